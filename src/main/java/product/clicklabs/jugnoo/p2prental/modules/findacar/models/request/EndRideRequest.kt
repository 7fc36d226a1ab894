/*
 * Body of the end ride call; the booking id and both coordinates are non-null, so each is always
 * set.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.request

import com.google.gson.annotations.SerializedName

data class EndRideRequest(
    @SerializedName("booking_id") val bookingId: Int,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
)
