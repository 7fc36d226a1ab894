/*
 * Body of the tracking call, with one booking id that may be null.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.response

import com.google.gson.annotations.SerializedName

data class TrackingP2PDriverRequest(@SerializedName("booking_id") val bookingId: Int?)
