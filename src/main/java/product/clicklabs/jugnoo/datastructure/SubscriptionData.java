/*
 * Holds the server's answer for subscription plans, parsed by Gson: the plans on offer, the user's
 * own plans, a status code, and header, footer, title and benefit texts. Lists start empty and
 * status starts at 0, so a missing key leaves those defaults rather than null. Each Subscription
 * keeps its purchase type as the raw integer and turns it into a StarPurchaseType only when asked.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionData {

    /**
     * The plans on offer; the setter replaces the list object itself, so earlier references keep
     * the old list.
     */
    @Expose
    @SerializedName("subscriptions")
    private List<Subscription> subscriptions = new ArrayList<>();

    /**
     * Plans the user already holds, in the same Subscription shape as the offered ones.
     */
    @Expose
    @SerializedName("user_subscriptions")
    private List<Subscription> userSubscriptions = new ArrayList<>();

    /**
     * Boxed: it stays 0 when the key is absent but can become null when the key is sent as null.
     */
    @Expose
    @SerializedName("status")
    private Integer status = 0;

    @Expose
    @SerializedName("header_text")
    private String headerText;

    @Expose
    @SerializedName("sub_title")
    private String subTitle;

    @Expose
    @SerializedName("footer_text")
    private String footerText;

    @Expose
    @SerializedName("subscription_title")
    private String subscriptionTitle;

    @Expose
    @SerializedName("subscription_title_new")
    private String subscriptionTitleNew;

    @Expose
    @SerializedName("benefits")
    private ArrayList<String> benefits = new ArrayList<>();

    /**
     * Getters hand back the live lists, so changes made by callers show in this object.
     */
    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<Subscription> getUserSubscriptions() {
        return userSubscriptions;
    }

    public void setUserSubscriptions(List<Subscription> userSubscriptions) {
        this.userSubscriptions = userSubscriptions;
    }

    public Integer getStatus() {
        return status;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getSubscriptionTitle() {
        return subscriptionTitle;
    }

    public void setSubscriptionTitle(String subscriptionTitle) {
        this.subscriptionTitle = subscriptionTitle;
    }

    public String getSubscriptionTitleNew() {
        return subscriptionTitleNew;
    }

    public ArrayList<String> getBenefits() {
        return benefits;
    }

    /**
     * One plan; every field is boxed and has no default, so each is null when its key is missing.
     */
    public static class Subscription {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("amount")
        private Double amount;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("plan_name")
        private String planName;

        @Expose
        @SerializedName("plan_string")
        private String planString;

        @Expose
        @SerializedName("display_text")
        private String displayText;

        @Expose
        @SerializedName("badge_text")
        private String badgeText;

        @Expose
        @SerializedName("period")
        private String period;

        /**
         * Kept as the raw integer the server sends, not as a boolean.
         */
        @Expose
        @SerializedName("is_selected")
        private Integer isSelected;

        /**
         * Raw code, matched to StarPurchaseType only in getPurchaseType.
         */
        @Expose
        @SerializedName("purchase_type")
        private Integer purchaseType;

        public Integer getId() {
            return id;
        }

        public Double getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public String getPlanName() {
            return planName;
        }

        public String getPlanString() {
            return planString;
        }

        public String getDisplayText() {
            return displayText;
        }

        public String getBadgeText() {
            return badgeText;
        }

        public String getPeriod() {
            return period;
        }

        public Integer getIsSelected() {
            return isSelected;
        }

        /** How this plan is bought (purchase, renewal, upgrade); null when the server names none. */
        public StarPurchaseType getPurchaseType() {
            if (purchaseType != null) {
                // Scans the enum for the matching code, so 1 gives PURCHARE, 2 RENEW and 3
                // UPGRADE; any other code, such as 4, falls through to null.
                for (StarPurchaseType type : StarPurchaseType.values()) {
                    // purchaseType is unboxed here, which the null check above makes possible.
                    if (type.getOrdinal() == purchaseType) {
                        return type;
                    }
                }
            }
            return null;
        }
    }
}
