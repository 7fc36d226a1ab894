package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests

import com.google.gson.annotations.SerializedName

/** The owner's answer to a booking request: the status it moves to (accepted or rejected). */
data class UpdateBookingStatusRequest(
    @SerializedName("engagement_id") val engagementId: Int,
    @SerializedName("status") val status: Int
)
