/*
 * Holds the referral texts, counts and earnings that Gson fills from a server answer through the
 * @Expose and @SerializedName fields, and turns three integer flags into booleans.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReferralMessages {

    @Expose
    @SerializedName("referral_message")
    public String message;

    @Expose
    @SerializedName("referral_short_message")
    public String referralShortMessage;

    @Expose
    @SerializedName("referral_long_message")
    public String referralLongMessage;

    @Expose
    @SerializedName("no_offers_message")
    public String noOffersMessage;

    /**
     * Counts and earnings arrive as JSON numbers and are kept as doubles; a missing key leaves 0.
     */
    @Expose
    @SerializedName("referrals_count")
    public double referralsCount;

    @Expose
    @SerializedName("referral_earned_total")
    public double referralEarnedTotal;

    @Expose
    @SerializedName("referral_earned_today")
    public double referralEarnedToday;

    /**
     * Each flag is stored as the raw integer, and only the value 1 counts as on, so 0, 2 or a
     * missing key all read as off through the is… getters below.
     */
    @Expose
    @SerializedName("referral_data_enabled")
    private int referralDataEnabled;

    @Expose
    @SerializedName("free_rides_enabled")
    private int freeRidesEnabled;

    @Expose
    @SerializedName("part_time_partner")
    private int partTimePartner;

    @Expose
    @SerializedName("media_info")
    public ArrayList<MediaInfo> mediaInfoList;

    public boolean isReferralDataEnabled() {
        return referralDataEnabled == 1;
    }

    public boolean isFreeRidesEnabled() {
        return freeRidesEnabled == 1;
    }

    public boolean isPartTimePartner() {
        return partTimePartner == 1;
    }

    /**
     * Has no fields, so each media_info entry parses to an empty object.
     */
    public static class MediaInfo {
    }
}
