/*
 * Represents one feedback entry, as listed in DriverData, decoded by Gson: id, rating, review
 * text, creation time, author name and untyped image badges. Only the review text and the
 * normalized creation time have getters. The remaining fields take part only in equals, hashCode
 * and toString, which together treat two entries with identical data as the same value.
 */
package product.clicklabs.jugnoo.home.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import product.clicklabs.jugnoo.utils.DateOperations

class FeedbackList : Serializable {

    @Expose
    @SerializedName("feedback_id")
    private var feedbackId: Int = 0

    @Expose
    @SerializedName("rating")
    private var rating: Int = 0

    @Expose
    @SerializedName("review_desc")
    private var reviewDesc: String? = null

    @Expose
    @SerializedName("created_at")
    private var createdAt: String? = null

    @Expose
    @SerializedName("user_name")
    private var userName: String? = null

    /**
     * The element type is Any, so each badge is whatever Gson builds for untyped JSON (maps,
     * lists, strings or numbers). Equality compares those structures element by element.
     */
    @Expose
    @SerializedName("image_badges")
    private var imageBadges: List<Any>? = null


    /**
     * Same pattern as the driver registration date: the value is normalized through
     * DateOperations, and an empty string is returned when it is absent.
     */
    fun getCreatedAt(): String {
        return createdAt?.let { DateOperations.normalizeDateTime(it) } ?: ""
    }

    fun getReviewDesc(): String? {
        return reviewDesc
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedbackList) return false

        if (feedbackId != other.feedbackId) return false
        if (rating != other.rating) return false
        if (reviewDesc != other.reviewDesc) return false
        if (createdAt != other.createdAt) return false
        if (userName != other.userName) return false
        if (imageBadges != other.imageBadges) return false

        return true
    }

    override fun hashCode(): Int {
        var result = feedbackId
        result = 31 * result + rating
        result = 31 * result + (reviewDesc?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (imageBadges?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FeedbackList(feedBackId=$feedbackId, rating=$rating, reviewDesc=$reviewDesc, createdAt=$createdAt, userName=$userName, imageBadges=$imageBadges)"
    }

}
