/*
 * Body of the start ride call, carrying only the required booking id.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.request

import com.google.gson.annotations.SerializedName

data class StartRideRequest(@SerializedName("booking_id") val bookingId: Int)
