/*
 * Adds the preference list to the common FeedCommonResponse fields.
 */
package product.clicklabs.jugnoo.carpoolv2.model

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

/** The user's car pool preferences. */
class UserPreferenceResponse : FeedCommonResponse() {
    /**
     * Stays null when the answer has no preferences key.
     */
    @SerializedName("preferences") var preferences: List<UserPreference>? = null
}
