/*
 * Body of the cancel call. userType is declared in the class body, so equals, hashCode, toString
 * and copy leave it out.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.request

import com.google.gson.annotations.SerializedName

data class CancelBookingRequest(
    @SerializedName("booking_id") val bookingId: Int? = null,
    @SerializedName("engagement_id") val engagementId: Int? = null
) {
    @SerializedName("user_type")
    var userType: Int? = null
}
