/*
 * Feedback body: the booking id is fixed at construction, while rating, comment and badges stay
 * null until assigned and serialize under the shown keys.
 */
package product.clicklabs.jugnoo.p2prental.modules.feedback.models.request

import com.google.gson.annotations.SerializedName

data class FeedbackRequest(@SerializedName("booking_id") val bookingId: Int) {
    @SerializedName("rating") var rating: Int? = null
    @SerializedName("comment") var comment: String? = null
    @SerializedName("badges") var badges: String? = null
}
