/*
 * Holds the texts and image reference for a referral claim-gift prompt, which Gson reads from four
 * keys on top of the FeedCommonResponse fields; each getter returns null when its key was absent.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

public final class ReferralClaimGift extends FeedCommonResponse {

    @Expose
    @SerializedName("claim_gift_button_text")
    private String claimGiftButtonText;

    @Expose
    @SerializedName("claim_gift_title")
    private String claimGiftTitle;

    @Expose
    @SerializedName("claim_gift_text")
    private String claimGiftText;

    /**
     * Stored as the raw string value of referee_user_image; nothing here loads or validates it.
     */
    @Expose
    @SerializedName("referee_user_image")
    private String refereeUserImage;

    public final String getClaimGiftButtonText() {
        return claimGiftButtonText;
    }

    public final String getClaimGiftText() {
        return claimGiftText;
    }

    public final String getClaimGiftTitle() {
        return claimGiftTitle;
    }

    public final String getRefereeUserImage() {
        return refereeUserImage;
    }
}
