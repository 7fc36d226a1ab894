/*
 * Gson maps one partner program entry: its title, link and image, a status, full-time and
 * part-time media, and a nested ReferEarnData. ReferEarnData holds the texts and picture of the
 * refer & earn screen. No field has a setter. A key absent from the JSON makes its getter return
 * null.
 */
package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.SerializedName;

/** A partner program offered to the user. */
public class PartnerData {
        @SerializedName("title") private String title;
        @SerializedName("url") private String url;
        @SerializedName("image_url") private String imageUrl;
        /**
         * Integer, so an absent status stays null instead of 0; unboxing it unchecked would throw.
         */
        @SerializedName("status") private Integer status;
        /**
         * Full-time and part-time partners each have their own video and image field, four fields
         * in all.
         */
        @SerializedName("full_time_partner_video") private String fullTimePartnerVideo;
        @SerializedName("part_time_partner_video") private String partTimePartnerVideo;
        @SerializedName("full_time_image") private String fullTimeImage;
        @SerializedName("part_time_image") private String partTimeImage;
        @SerializedName("refer_win_image") private String referWinImage;
        /**
         * Null when refer_earn_data is absent, and then none of the refer & earn texts are
         * reachable.
         */
        @SerializedName("refer_earn_data") private ReferEarnData referEarnData;

        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public String getImageUrl() { return imageUrl; }
        public Integer getStatus() { return status; }
        public String getFullTimePartnerVideo() { return fullTimePartnerVideo; }
        public String getPartTimePartnerVideo() { return partTimePartnerVideo; }
        public String getFullTimeImage() { return fullTimeImage; }
        public String getPartTimeImage() { return partTimeImage; }
        public String getReferWinImage() { return referWinImage; }
        public ReferEarnData getReferEarnData() { return referEarnData; }

        /** The texts and picture of the refer & earn screen. */
        public static class ReferEarnData {
                /**
                 * The make-money pair has only a title and a description, while the customer and
                 * driver referrals each add an action text.
                 */
                @SerializedName("make_money_title") private String makeMoneyTitle;
                @SerializedName("make_money_desc") private String makeMoneyDesc;
                @SerializedName("refer_customer_title") private String referCustomerTitle;
                @SerializedName("refer_customer_desc") private String referCustomerDesc;
                @SerializedName("refer_customer_action") private String referCustomerAction;
                @SerializedName("refer_driver_title") private String referDriverTitle;
                @SerializedName("refer_driver_desc") private String referDriverDesc;
                @SerializedName("refer_driver_action") private String referDriverAction;
                /**
                 * This image_url belongs to the refer & earn data and is separate from the
                 * partner's own image_url above.
                 */
                @SerializedName("image_url") private String imageUrl;

                public String getMakeMoneyTitle() { return makeMoneyTitle; }
                public String getMakeMoneyDesc() { return makeMoneyDesc; }
                public String getReferCustomerTitle() { return referCustomerTitle; }
                public String getReferCustomerDesc() { return referCustomerDesc; }
                public String getReferCustomerAction() { return referCustomerAction; }
                public String getReferDriverTitle() { return referDriverTitle; }
                public String getReferDriverDesc() { return referDriverDesc; }
                public String getReferDriverAction() { return referDriverAction; }
                public String getImageUrl() { return imageUrl; }
        }
}
