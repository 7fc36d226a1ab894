package product.clicklabs.jugnoo.carpoolv2.model.stripeonboarding

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

/** The link that opens the payout account onboarding. */
class OnboardingLinkResponse : FeedCommonResponse() {
    @SerializedName("data") var data: Data? = null

    class Data {
        @SerializedName("url") var url: String? = null
    }
}
