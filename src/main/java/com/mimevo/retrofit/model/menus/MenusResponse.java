/*
 * Maps the server's restaurant listing reply for Gson: a status flag and message, the categories
 * and vendors to show, and the cuisines and sort options the list can use. Vendor is the only
 * nested type that implements Serializable, so one restaurant can be written out on its own;
 * Category and KeyValuePair also have constructors so code can build entries that did not come
 * from the server.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.datastructure.FilterCuisine;
import java.io.Serializable;
import java.util.ArrayList;

/** The restaurants around the delivery point, with the categories and filters. */
public class MenusResponse {

    @Expose
    @SerializedName("flag")
    private int flag;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Has no initializer, unlike cuisines and sortings, so a reply without categories leaves this
     * null.
     */
    @Expose
    @SerializedName("categories")
    private ArrayList<Category> categories;

    /**
     * Likewise null when the reply has no vendors key.
     */
    @Expose
    @SerializedName("vendors")
    private ArrayList<Vendor> vendors;

    /**
     * Starts empty so a reply without the key still gives an empty filter list; an explicit JSON
     * null replaces it.
     */
    @Expose
    @SerializedName("cuisines")
    private ArrayList<FilterCuisine> cuisines = new ArrayList<>();

    /**
     * The JSON key is the singular sorting while the field is plural; SerializedName ties them, so
     * the field can be renamed but the annotation value cannot.
     */
    @Expose
    @SerializedName("sorting")
    private ArrayList<KeyValuePair> sortings = new ArrayList<>();

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Vendor> getVendors() {
        return vendors;
    }

    /** The cuisines the list can be filtered by. */
    public ArrayList<FilterCuisine> getCuisines() {
        return cuisines;
    }

    /** The orders the list can be sorted in. */
    public ArrayList<KeyValuePair> getSortings() {
        return sortings;
    }

    /** A restaurant of the list. */
    public static class Vendor implements Serializable {

        /**
         * id, vendorId and restaurantId come from three separate keys; nothing here links them, so
         * use the one the receiving request expects.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("vendor_id")
        private Integer vendorId;

        @Expose
        @SerializedName("restaurant_id")
        private Integer restaurantId;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("address")
        private String address;

        @Expose
        @SerializedName("image")
        private String image;

        /**
         * Boxed, so a missing payment mode reads as null rather than 0.
         */
        @Expose
        @SerializedName("applicable_payment_mode")
        private Integer applicablePaymentMode;

        @Expose
        @SerializedName("cart_message")
        private String cartMessage;

        @Expose
        @SerializedName("close_time")
        private String closeTime;

        @Expose
        @SerializedName("contact_numbers")
        private String contactNumbers;

        /**
         * directCheckout, freeDeliveryFlag and isAvailable are primitive ints that read 0 when
         * absent, while isClosed and isRated are boxed and read through the null-safe boolean
         * getters below.
         */
        @Expose
        @SerializedName("direct_checkout")
        private int directCheckout;

        /**
         * Like minimumOrderAmount, a primitive double that reads 0.0 when the key is missing.
         */
        @Expose
        @SerializedName("free_delivery_amount")
        private double freeDeliveryAmount;

        @Expose
        @SerializedName("free_delivery_flag")
        private int freeDeliveryFlag;

        @Expose
        @SerializedName("is_available")
        private int isAvailable;

        @Expose
        @SerializedName("label")
        private String label;

        @Expose
        @SerializedName("minimum_order_amount")
        private double minimumOrderAmount;

        @Expose
        @SerializedName("order_mode")
        private Integer orderMode;

        @Expose
        @SerializedName("page_type")
        private String pageType;

        /**
         * Boxed, so an unrated restaurant can carry null here while ratingCount still reads 0.
         */
        @Expose
        @SerializedName("rating")
        private Double rating;

        @Expose
        @SerializedName("rating_color")
        private String ratingColor;

        @Expose
        @SerializedName("rating_count")
        private long ratingCount;

        @Expose
        @SerializedName("status_prefix")
        private String statusPrefix;

        @Expose
        @SerializedName("status_value")
        private String statusValue;

        @Expose
        @SerializedName("is_closed")
        private Integer isClosed;

        @Expose
        @SerializedName("is_rated")
        private Integer isRated;

        /**
         * Cuisine names; the list stays empty when the key is missing.
         */
        @Expose
        @SerializedName("cuisines")
        private ArrayList<String> cuisines = new ArrayList<>();

        public Integer getId() {
            return id;
        }

        public Integer getVendorId() {
            return vendorId;
        }

        public Integer getRestaurantId() {
            return restaurantId;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getImage() {
            return image;
        }

        public Integer getApplicablePaymentMode() {
            return applicablePaymentMode;
        }

        public String getCartMessage() {
            return cartMessage;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public String getContactNumbers() {
            return contactNumbers;
        }

        public int getDirectCheckout() {
            return directCheckout;
        }

        public double getFreeDeliveryAmount() {
            return freeDeliveryAmount;
        }

        public int getFreeDeliveryFlag() {
            return freeDeliveryFlag;
        }

        public int getIsAvailable() {
            return isAvailable;
        }

        public String getLabel() {
            return label;
        }

        public double getMinimumOrderAmount() {
            return minimumOrderAmount;
        }

        public Integer getOrderMode() {
            return orderMode;
        }

        public String getPageType() {
            return pageType;
        }

        public Double getRating() {
            return rating;
        }

        /**
         * Rating and its count are the only Vendor fields with setters, so they can be changed
         * after parsing without a new reply.
         */
        public void setRating(Double rating) {
            this.rating = rating;
        }

        public String getRatingColor() {
            return ratingColor;
        }

        public long getRatingCount() {
            return ratingCount;
        }

        public void setRatingCount(long ratingCount) {
            this.ratingCount = ratingCount;
        }

        public String getStatusPrefix() {
            return statusPrefix;
        }

        public String getStatusValue() {
            return statusValue;
        }

        /**
         * True only for exactly 1: null, 0 or 2 all read as open.
         */
        public boolean isClosed() {
            return isClosed != null && isClosed == 1;
        }

        /**
         * Same rule: only a value of 1 counts as rated.
         */
        public boolean isRated() {
            return isRated != null && isRated == 1;
        }

        public ArrayList<String> getCuisines() {
            return cuisines;
        }
    }

    /** A category of restaurants to filter by. */
    public static class Category {

        /**
         * Category has no no-arg constructor, so Gson creates it without running a constructor;
         * fields missing from the reply keep Java defaults, id 0 and null strings.
         */
        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("category_name")
        private String categoryName;

        @Expose
        @SerializedName("image")
        private String image;

        public int getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getImage() {
            return image;
        }

        /**
         * Builds a local category with only an id; its name and image stay null.
         */
        public Category(int id) {
            this.id = id;
        }

        /**
         * Also sets the name; the image stays null.
         */
        public Category(int id, String categoryName) {
            this.id = id;
            this.categoryName = categoryName;
        }
    }

    /** A filter or sort option. */
    public static class KeyValuePair {

        @Expose
        @SerializedName("key")
        private String key;

        @Expose
        @SerializedName("value")
        private String value;

        /**
         * Sets only the key; value stays null for pairs built this way.
         */
        public KeyValuePair(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
