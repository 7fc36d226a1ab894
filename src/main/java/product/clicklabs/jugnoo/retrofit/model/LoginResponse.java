/*
 * Gson maps the login JSON's data object onto LoginData, and the client sections onto a small
 * class tree. FeedbackData holds the order fields that every section shares, and CouponsData adds
 * the promotions list. Menus, Meals and DeliveryCustomer extend CouponsData, while Pros and Feed
 * extend FeedbackData. Gson fills inherited fields from the same JSON object, so a menus section
 * that carries order_id and promotions fills both levels. Keys missing from the JSON leave ints
 * and doubles at 0 and object fields at null.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.PromoCoupon;

/**
 * The login answer's typed parts: the data of each delivery client (menus, meals, feed, pros,
 * delivery customer); the user and ride data are read from the raw JSON by JSONParser.
 */
public class LoginResponse {

    /**
     * Stays null when the answer has no data key, so callers of getData must allow for that.
     */
    @Expose
    @SerializedName("data")
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    /** The signed-in user's state; status 1 once a referral code was applied. */
    public static class LoginData {
        /**
         * A primitive int, so an absent status reads as 0, never as 1.
         */
        @Expose
        @SerializedName("status")
        private int status;

        public int getStatus() {
            return status;
        }
    }

    /** The order that a client's feedback screen asks about. */
    public static class FeedbackData {
        /**
         * Gson or the setters below write these seven fields. A subclass must not declare a field
         * under any of their JSON names, because Gson rejects a class that has two fields
         * serialized under one name; the same holds for promotions in CouponsData.
         */
        @Expose
        @SerializedName("order_id")
        private String orderId;
        @Expose
        @SerializedName("restaurant_name")
        private String restaurantName;
        @Expose
        @SerializedName("driver_name")
        private String driverName;
        /**
         * amount is a primitive double and falls to 0 when absent. paymentMode is an Integer that
         * stays null, so code reading it must check for null before unboxing.
         */
        @Expose
        @SerializedName("amount")
        private double amount;
        @Expose
        @SerializedName("currency")
        private String currency;
        @Expose
        @SerializedName("client_id")
        private String clientId;
        @Expose
        @SerializedName("payment_mode")
        private Integer paymentMode;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setRestaurantName(String restaurantName) {
            this.restaurantName = restaurantName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setPaymentMode(Integer paymentMode) {
            this.paymentMode = paymentMode;
        }
    }

    /** A text, or a named item with an id, that a client shows. */
    public static class Message {
        /**
         * Each of the three Strings is null when its key is absent, so a Message that carries only
         * a text has null id and name.
         */
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("text")
        private String text;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }
    }

    /** A client with promo coupons. */
    public static class CouponsData extends FeedbackData {
        /**
         * Reaches every Menus, Meals and DeliveryCustomer through CouponsData. It is null, not
         * empty, when promotions is absent.
         */
        @Expose
        @SerializedName("promotions")
        private ArrayList<PromoCoupon> promoCoupons;

        public ArrayList<PromoCoupon> getPromoCoupons() {
            return promoCoupons;
        }

        public void setPromoCoupons(ArrayList<PromoCoupon> promoCoupons) {
            this.promoCoupons = promoCoupons;
        }
    }

    public static class Menus extends CouponsData {
        @Expose
        @SerializedName("type")
        private int type;

        public int getType() {
            return type;
        }
    }

    public static class Meals extends CouponsData {
        @Expose
        @SerializedName("cart_message")
        private Message cartMessage;
        @Expose
        @SerializedName("category_count")
        private int categoryCount;
        /**
         * Parsed as a Message, not as the Pros class below, so it carries only id, name and text.
         */
        @Expose
        @SerializedName("pros")
        private Message pros;

        public Message getCartMessage() {
            return cartMessage;
        }

        public int getCategoryCount() {
            return categoryCount;
        }

        public Message getPros() {
            return pros;
        }
    }

    public static class DeliveryCustomer extends CouponsData {
    }

    public static class Pros extends FeedbackData {
    }

    public static class Feed extends FeedbackData {
        @Expose
        @SerializedName("anywhere_message")
        private Message anywhereMessage;
        @Expose
        @SerializedName("ask_hint")
        private String askHint;
        @Expose
        @SerializedName("bottom_strip")
        private Message bottomStrip;
        /**
         * Each category is a Message, and the list is null when the key is absent.
         */
        @Expose
        @SerializedName("categories")
        private ArrayList<Message> categories;
        @Expose
        @SerializedName("feed_item")
        private Message feedItem;
        @Expose
        @SerializedName("max_image_count")
        private int maxImageCount;
        @Expose
        @SerializedName("review_hint")
        private String reviewHint;
        @Expose
        @SerializedName("user_name")
        private String userName;

        public Message getAnywhereMessage() {
            return anywhereMessage;
        }

        public String getAskHint() {
            return askHint;
        }

        public Message getBottomStrip() {
            return bottomStrip;
        }

        public ArrayList<Message> getCategories() {
            return categories;
        }

        public Message getFeedItem() {
            return feedItem;
        }

        public int getMaxImageCount() {
            return maxImageCount;
        }

        public String getReviewHint() {
            return reviewHint;
        }

        public String getUserName() {
            return userName;
        }
    }
}
