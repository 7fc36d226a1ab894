/*
 * Holds one coupon parsed by Gson and exposes it through the PromoCoupon accessors. Nullable
 * Integer flags such as pay, masterCoupon, the per-service flags and isSelected read as 0 when
 * absent. isValid, discount and couponCardType are returned as they are and may be null. Several
 * int fields act as 1/0 booleans, and only the value 1 counts as true. equals defers to isSameAs
 * from PromoCoupon.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for one coupon, the counterpart of PromotionInfo.
 */
public class CouponInfo extends PromoCoupon {

    @Expose
    @SerializedName("coupon_id")
    public int id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("terms_n_conds")
    public String termsAndConditions;

    @Expose
    @SerializedName("expiry_date")
    public String endOn;

    @Expose
    @SerializedName("pay")
    private Integer pay;

    @Expose
    @SerializedName("master_coupon")
    private Integer masterCoupon;

    @Expose
    @SerializedName("discount")
    private Double discount;

    @Expose
    @SerializedName("is_selected")
    private Integer isSelected;

    @Expose
    @SerializedName("is_valid")
    private Integer isValid;

    @Expose
    @SerializedName("invalid_message")
    private String invalidMessage;

    @Expose
    @SerializedName("allowed_vehicles")
    private ArrayList<Integer> allowedVehicles;

    @Expose
    @SerializedName("message_to_display")
    private String messageToDisplay;

    /**
     * Stored as an int rather than a boolean; isPromoApplied and setPromoApplied convert it to and
     * from 1 or 0.
     */
    @Expose
    @SerializedName("is_promo_applied")
    private int promoApplied;

    @Expose
    @SerializedName("allowed_payment_gateway")
    private ArrayList<Integer> allowedPaymentGateways;

    @Expose
    @SerializedName("operator_id")
    private int operatorId;

    @Expose
    @SerializedName("show_promo_box")
    private int showPromoBox;

    @Expose
    @SerializedName("autos")
    private Integer autos;

    @Expose
    @SerializedName("fresh")
    private Integer fresh;

    @Expose
    @SerializedName("meals")
    private Integer meals;

    @Expose
    @SerializedName("grocery")
    private Integer grocery;

    @Expose
    @SerializedName("menus")
    private Integer menus;

    @Expose
    @SerializedName("delivery_customer")
    private Integer deliveryCustomer;

    @Expose
    @SerializedName("promo_name")
    private String promoName;

    @Expose
    @SerializedName("coupon_type")
    private int promoType;

    @Expose
    @SerializedName("drop_radius")
    private double dropRadius;

    @Expose
    @SerializedName("drop_location_coordinates")
    private ArrayList<LatLngCoordinates> dropLocationCoordinates;

    @Expose
    @SerializedName("applicable_on")
    private String applicableOn;

    @Expose
    @SerializedName("is_scratched")
    private int isScratched;

    @Expose
    @SerializedName("coupon_card_type")
    private Integer couponCardType;

    @Expose
    @SerializedName("benefit_type")
    private int benefitType;

    @Expose
    @SerializedName("start_date")
    private String startDate;

    @Expose
    @SerializedName("end_date")
    private String endDate;

    /**
     * Has no Gson annotations, so it is never read from JSON; it starts false and changes only
     * through setFromOffering.
     */
    private boolean fromOffering;

    /**
     * Sets only the id and title. Every other field stays null, 0 or false, so the getters below
     * fall back to their defaults.
     */
    public CouponInfo(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public Integer getPay() {
        // Example: JSON without "pay" leaves the field null, and this returns 0; with "pay": 1 it
        // returns 1.
        return pay == null ? 0 : pay;
    }

    @Override
    public Integer getMasterCoupon() {
        return masterCoupon == null ? 0 : masterCoupon;
    }

    @Override
    public Integer getMeals() {
        // The same null-to-0 rule applies to each service flag getter that follows.
        return meals == null ? 0 : meals;
    }

    @Override
    public Integer getMenus() {
        return menus == null ? 0 : menus;
    }

    @Override
    public Integer getAutos() {
        return autos == null ? 0 : autos;
    }

    @Override
    public Integer getFresh() {
        return fresh == null ? 0 : fresh;
    }

    @Override
    public Integer getGrocery() {
        return grocery == null ? 0 : grocery;
    }

    @Override
    public Integer getDeliveryCustomer() {
        return deliveryCustomer == null ? 0 : deliveryCustomer;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getPromoId() {
        // The PromoCoupon promo id is the coupon_id value.
        return id;
    }

    @Override
    public ArrayList<Integer> getAllowedPaymentGateways() {
        // Returns the field itself, not a copy, so a caller's changes show up here. It is null
        // when the JSON had no such key.
        return allowedPaymentGateways;
    }

    @Override
    public ArrayList<Integer> getAllowedVehicles() {
        return allowedVehicles;
    }

    @Override
    public ArrayList<LatLngCoordinates> getDropLocationCoordinates() {
        return dropLocationCoordinates;
    }

    @Override
    public Integer getSelectedFlag() {
        // Null-safe, unlike getValidFlag below, which can return null; unboxing that result into
        // an int throws NullPointerException.
        return isSelected == null ? 0 : isSelected;
    }

    @Override
    public Integer getValidFlag() {
        return isValid;
    }

    @Override
    public int getOperatorId() {
        return operatorId;
    }

    @Override
    public String getPromoName() {
        return promoName;
    }

    @Override
    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }

    @Override
    public String getStartDate() {
        return startDate;
    }

    @Override
    public String getEndDate() {
        return endDate;
    }

    @Override
    public String getEndOn() {
        return endOn;
    }

    @Override
    public int getPromoType() {
        return promoType;
    }

    @Override
    public boolean isPromoApplied() {
        // Only 1 means applied; 0, 2 or any other number reads as false.
        return promoApplied == 1;
    }

    @Override
    public void setPromoApplied(boolean isPromoApplied) {
        promoApplied = isPromoApplied ? 1 : 0;
    }

    @Override
    public boolean isScratched() {
        // Same rule of 1 only, but setScratched stores the raw int, so setScratched(2) makes this
        // return false.
        return isScratched == 1;
    }

    @Override
    public void setScratched(int isScratched) {
        this.isScratched = isScratched;
    }

    @Override
    public String getMessageToDisplay() {
        return messageToDisplay;
    }

    @Override
    public void setMessageToDisplay(String messageToDisplay) {
        this.messageToDisplay = messageToDisplay;
    }

    @Override
    public boolean isShowPromoBox() {
        // True only when show_promo_box is exactly 1.
        return showPromoBox == 1;
    }

    @Override
    public int getBenefitType() {
        return benefitType;
    }

    @Override
    public Integer getCouponCardType() {
        return couponCardType;
    }

    @Override
    public Double getDiscount() {
        // May return null when the JSON had no discount, and unboxing that into a double would
        // throw.
        return discount;
    }

    @Override
    public double getDropRadius() {
        // A primitive field, so a missing drop_radius reads as 0.0.
        return dropRadius;
    }

    @Override
    public String getInvalidMessage() {
        return invalidMessage;
    }

    /**
     * Not an override, so it can only be reached through a CouponInfo reference.
     */
    public String getApplicableOn() {
        return applicableOn;
    }

    public void setFromOffering(boolean fromOffering) {
        this.fromOffering = fromOffering;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            // An argument that is not a PromoCoupon fails the cast and ends in the catch, giving
            // false. Any exception thrown by isSameAs also yields false.
            return isSameAs((PromoCoupon) obj);
        } catch (Exception e) {
            return false;
        }
    }
}
