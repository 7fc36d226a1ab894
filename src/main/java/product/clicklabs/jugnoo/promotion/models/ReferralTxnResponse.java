/*
 * Gson model of the referral transactions reply. The figures sit under a "data" object holding
 * counts and earnings as nullable Doubles, plus the referred users and the transaction lines. The
 * nested user and transaction types mainly offer toString, which joins their fields with two
 * spaces so a list can be shown as plain text. Only a transaction's date and today flag have
 * getters.
 */
package product.clicklabs.jugnoo.promotion.models;

import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.List;

/** The user's referral figures, the people referred and the money earned through them. */
public class ReferralTxnResponse extends FeedCommonResponse {

    @SerializedName("data")
    private Stats data;

    public Stats getData() {
        return data;
    }

    public static class Stats {
        /**
         * A Double even for a count. It is null when the key is missing, so unboxing it without a
         * check throws.
         */
        @SerializedName("referrals_count")
        private Double referralsCount;
        @SerializedName("referral_earned_total")
        private Double referralEarnedTotal;
        @SerializedName("referral_earned_today")
        private Double referralEarnedToday;
        /**
         * Null, not empty, when the server leaves the list out.
         */
        @SerializedName("referral_users")
        private List<ReferralUser> referralUsers;
        @SerializedName("referral_txns")
        private List<ReferralTxn> referralTxns;

        public Double getReferralsCount() {
            return referralsCount;
        }

        public Double getReferralEarnedTotal() {
            return referralEarnedTotal;
        }

        public Double getReferralEarnedToday() {
            return referralEarnedToday;
        }

        public List<ReferralUser> getReferralUsers() {
            return referralUsers;
        }

        public List<ReferralTxn> getReferralTxns() {
            return referralTxns;
        }
    }

    public static class ReferralUser {
        @SerializedName("name")
        private String name;
        @SerializedName("date")
        private String date;

        @Override
        public String toString() {
            // Example: name "A" and date "B" give "A  B". A missing field prints as null.
            return name + "  " + date;
        }
    }

    public static class ReferralTxn {
        @SerializedName("text")
        private String text;
        @SerializedName("amount")
        private Double amount;
        @SerializedName("date")
        private String date;
        /**
         * An Integer, so a missing flag is null rather than 0.
         */
        @SerializedName("today_flag")
        private Integer todayFlag;

        public String getDate() {
            return date;
        }

        public Integer getTodayFlag() {
            return todayFlag;
        }

        @Override
        public String toString() {
            // The amount uses Double's own toString, so 50 prints as 50.0.
            return text + "  " + amount + "  " + date;
        }
    }
}
