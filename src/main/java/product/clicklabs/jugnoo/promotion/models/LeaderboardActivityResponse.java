/*
 * Gson model of the user's referral activity figures, read on top of the common feed response
 * fields. When the server leaves a key out, the counts and earnings stay 0 and the message stays
 * null.
 */
package product.clicklabs.jugnoo.promotion.models;

import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

/** The user's referral activity: referrals, rewards, earnings and the message about them. */
public class LeaderboardActivityResponse extends FeedCommonResponse {
    @SerializedName("referral_count")
    private int referralCount;
    @SerializedName("reward_count")
    private int rewardCount;
    /**
     * A primitive double, so a missing or null value reads as 0.0 rather than null.
     */
    @SerializedName("earnings")
    private double earnings;
    @SerializedName("message_value")
    private String messageValue;

    public int getReferralCount() {
        return referralCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public double getEarnings() {
        return earnings;
    }

    public String getMessageValue() {
        return messageValue;
    }
}
