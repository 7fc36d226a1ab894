/*
 * Feedback reply: a numeric flag defaulting to 0 and an optional message.
 */
package product.clicklabs.jugnoo.p2prental.modules.feedback.models.response

import com.google.gson.annotations.SerializedName

data class FeedbackResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null
)
