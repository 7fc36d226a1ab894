/*
 * Gson maps a server response that carries an invite message, a flag, a header and many lists of
 * offers. Each service appears under a key prefix, with a promotions list of PromotionInfo and a
 * coupons list of CouponInfo. Every list starts empty, so a response that leaves out a key still
 * gives an empty list when Gson builds the object through the default constructor; an explicit
 * JSON null replaces the list with null. The getters hand back the stored lists themselves.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PromCouponResponse {
    @SerializedName("invite_message")
    @Expose
    private String inviteMessage;

    /**
     * Boxed, so a response without "flag" leaves null rather than 0.
     */
    @Expose
    @SerializedName("flag")
    private Integer flag;

    @Expose
    @SerializedName("head")
    private String head;

    /**
     * Plain coupons and promotions lists, separate from the prefixed and common ones below.
     */
    @SerializedName("coupons")
    @Expose
    private List<CouponInfo> coupons = new ArrayList<>();

    @SerializedName("promotions")
    @Expose
    private List<PromotionInfo> promotions = new ArrayList<>();

    /**
     * The common_ lists arrive apart from the per-service lists and are read through
     * getCommonPromotions and getCommonCoupons.
     */
    @SerializedName("common_promotions")
    @Expose
    private List<PromotionInfo> commonPromotions = new ArrayList<>();

    @SerializedName("common_coupons")
    @Expose
    private List<CouponInfo> commonCoupons = new ArrayList<>();

    /**
     * From here each service prefix pairs a promotions list with a coupons list of the same
     * prefix.
     */
    @SerializedName("autos_promotions")
    @Expose
    private List<PromotionInfo> autosPromotions = new ArrayList<>();
    @SerializedName("autos_coupons")
    @Expose
    private List<CouponInfo> autosCoupons = new ArrayList<>();
    @SerializedName("fresh_promotions")
    @Expose
    private List<PromotionInfo> freshPromotions = new ArrayList<>();
    @SerializedName("fresh_coupons")
    @Expose
    private List<CouponInfo> freshCoupons = new ArrayList<>();
    @SerializedName("meals_promotions")
    @Expose
    private List<PromotionInfo> mealsPromotions = new ArrayList<>();
    @SerializedName("meals_coupons")
    @Expose
    private List<CouponInfo> mealsCoupons = new ArrayList<>();
    @SerializedName("delivery_promotions")
    @Expose
    private List<PromotionInfo> deliveryPromotions = new ArrayList<>();
    @SerializedName("delivery_coupons")
    @Expose
    private List<CouponInfo> deliveryCoupons = new ArrayList<>();
    @SerializedName("grocery_promotions")
    @Expose
    private List<PromotionInfo> groceryPromotions = new ArrayList<>();
    @SerializedName("grocery_coupons")
    @Expose
    private List<CouponInfo> groceryCoupons = new ArrayList<>();
    /**
     * Its coupons partner, menus_coupons, is declared further down; Gson matches by key, so
     * declaration order does not matter.
     */
    @SerializedName("menus_promotions")
    @Expose
    private List<PromotionInfo> menusPromotions = new ArrayList<>();

    /**
     * fatafat_coupons, the partner list, is declared below as well.
     */
    @SerializedName("fatafat_promotions")
    @Expose
    private List<PromotionInfo> fatafatPromotions = new ArrayList<>();

    @SerializedName("carpool_promotions")
    @Expose
    private List<PromotionInfo> carpoolPromotions = new ArrayList<>();
    @SerializedName("carpool_coupons")
    @Expose
    private List<CouponInfo> carpoolCoupons = new ArrayList<>();


    /**
     * Paired with delivery_customer_coupons further down.
     */
    @SerializedName("delivery_customer_promotions")
    @Expose
    private List<PromotionInfo> deliveryCustomerPromotions = new ArrayList<>();

    @SerializedName("menus_coupons")
    @Expose
    private List<CouponInfo> menusCoupons = new ArrayList<>();


    @SerializedName("fatafat_coupons")
    @Expose
    private List<CouponInfo> fatafatCoupons = new ArrayList<>();
    @SerializedName("delivery_customer_coupons")
    @Expose
    private List<CouponInfo> deliveryCustomerCoupons = new ArrayList<>();



    /**
     * The pay pair follows the same pattern.
     */
    @SerializedName("pay_promotions")
    @Expose
    private List<PromotionInfo> payPromotions = new ArrayList<>();
    @SerializedName("pay_coupons")
    @Expose
    private List<CouponInfo> payCoupons = new ArrayList<>();


    /**
     * Returns the stored list, not a copy, so changes made through it show up in this response.
     */
    public List<CouponInfo> getAutosCoupons() {
        return autosCoupons;
    }

    public List<PromotionInfo> getAutosPromotions() {
        return autosPromotions;
    }

    public List<CouponInfo> getCarpoolCoupons() {
        return carpoolCoupons;
    }

    public List<PromotionInfo> getCarpoolPromotions() {
        return carpoolPromotions;
    }

    public List<CouponInfo> getCommonCoupons() {
        return commonCoupons;
    }

    public List<PromotionInfo> getCommonPromotions() {
        return commonPromotions;
    }

    public List<CouponInfo> getDeliveryCustomerCoupons() {
        return deliveryCustomerCoupons;
    }

    public List<PromotionInfo> getDeliveryCustomerPromotions() {
        return deliveryCustomerPromotions;
    }

    public List<CouponInfo> getFatafatCoupons() {
        return fatafatCoupons;
    }

    public List<PromotionInfo> getFatafatPromotions() {
        return fatafatPromotions;
    }

    public List<CouponInfo> getFreshCoupons() {
        return freshCoupons;
    }

    public List<PromotionInfo> getFreshPromotions() {
        return freshPromotions;
    }

    public List<CouponInfo> getGroceryCoupons() {
        return groceryCoupons;
    }

    public List<PromotionInfo> getGroceryPromotions() {
        return groceryPromotions;
    }

    public List<CouponInfo> getMealsCoupons() {
        return mealsCoupons;
    }

    public List<PromotionInfo> getMealsPromotions() {
        return mealsPromotions;
    }

    public List<CouponInfo> getMenusCoupons() {
        return menusCoupons;
    }

    public List<PromotionInfo> getMenusPromotions() {
        return menusPromotions;
    }
}
