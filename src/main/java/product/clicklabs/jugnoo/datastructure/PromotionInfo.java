/*
 * Gson maps one promotion from the server into this PromoCoupon subclass. Its getters turn missing
 * boxed values into defaults: 0 for the per-service and master-coupon flags, 0 for selected, 1 for
 * valid, "" for the title and empty lists. Some getters store the default and others only return
 * it. Int flags are exposed as booleans by comparing them with 1, and equality is delegated to
 * isSameAs in the base class.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PromotionInfo extends PromoCoupon {

    @Expose
    @SerializedName("pay")
    private Integer pay;

    @Expose
    @SerializedName("master_coupon")
    private Integer masterCoupon;

    @Expose
    @SerializedName("discount")
    private Double discount;

    /**
     * Boxed so absence can be told apart; getSelectedFlag turns null into 0 and stores it.
     */
    @Expose
    @SerializedName("is_selected")
    private Integer isSelected;

    /**
     * A missing is_valid counts as valid: getValidFlag stores 1 in its place.
     */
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
     * Stored as an int; isPromoApplied treats only 1 as applied, and setPromoApplied writes 1 or
     * 0.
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

    /**
     * Public and boxed. getPromoId unboxes it, so it must be set before that call or it throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("promo_id")
    public Integer promoId;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("terms_n_conds")
    public String termsAndConditions;

    /**
     * Returns the raw terms text, which is null when the response left it out.
     */
    public String getTerms() {
        return termsAndConditions;
    }

    @Expose
    @SerializedName("end_on")
    public String endOn;

    @Expose
    @SerializedName("start_date")
    public String startDate;

    @Expose
    @SerializedName("end_date")
    public String endDate;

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
    @SerializedName("delivery")
    private Integer delivery;

    @Expose
    @SerializedName("promo_name")
    private String promoName;

    @Expose
    @SerializedName("promo_type")
    private int promoType;

    @Expose
    @SerializedName("grocery")
    private Integer grocery;

    @Expose
    @SerializedName("drop_radius")
    private double dropRadius;

    /**
     * Read through getDropLocationCoordinates, which replaces null with a stored empty list.
     */
    @Expose
    @SerializedName("drop_location_coordinates")
    private ArrayList<LatLngCoordinates> dropLocationCoordinates;

    @Expose
    @SerializedName("promo_text")
    private String promoText;

    @Expose
    @SerializedName("applicable_on")
    private String applicableOn;

    /**
     * Any value other than 1 reads as not scratched, so setScratched(2) makes isScratched false.
     */
    @Expose
    @SerializedName("is_scratched")
    private int isScratched;

    @Expose
    @SerializedName("coupon_card_type")
    private int couponCardType;

    @Expose
    @SerializedName("benefit_type")
    private int benefitType;
    @Expose
    @SerializedName("menus")
    private Integer menus;

    @Expose
    @SerializedName("delivery_customer")
    private Integer deliveryCustomer;


    @Override
    public Integer getMasterCoupon() {
        // Returns 0 for null without storing it. Because the result is never null, isSameAs's
        // non-null master-coupon check passes here, and two promotions that both lack
        // master_coupon compare equal on it.
        return masterCoupon == null ? 0 : masterCoupon;
    }

    @Override
    public Integer getMeals() {
        return meals == null ? 0 : meals;
    }

    @Override
    public Integer getMenus() {
        return menus == null ? 0 : menus;
    }

    @Override
    public Integer getPay() {
        return pay==null ? 0 :pay;
    }

    @Override
    public String getTitle() {
        // Stores "" in place of null, so later reads of the public field also see "".
        if(title==null){
            title = "";
        }
        return title;
    }

    @Override
    public ArrayList<Integer> getAllowedPaymentGateways() {
        // Creates and stores the empty list, so items a caller adds to the returned list stay with
        // this object.
        if(allowedPaymentGateways==null){
            allowedPaymentGateways = new ArrayList<>();
        }
        return allowedPaymentGateways;
    }

    @Override
    public ArrayList<Integer> getAllowedVehicles() {
        if (allowedVehicles == null) {
            allowedVehicles = new ArrayList<Integer>();
        }
        return allowedVehicles;
    }

    @Override
    public Integer getAutos() {
        return autos == null ? 0 : autos;
    }

    @Override
    public Integer getDeliveryCustomer() {
        return deliveryCustomer==null ? 0 :deliveryCustomer;
    }

    @Override
    public ArrayList<LatLngCoordinates> getDropLocationCoordinates() {
        if(dropLocationCoordinates==null){
            dropLocationCoordinates = new ArrayList<>();
        }
        return dropLocationCoordinates;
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
    public Integer getSelectedFlag() {
        // Stores 0 in place of null, so the field itself stops being null after the first read.
        if(isSelected==null){
            isSelected = 0;
        }
        return isSelected;
    }

    @Override
    public Integer getValidFlag() {
        // Stores 1 in place of null.
        if(isValid==null){
            isValid = 1;
        }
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
    public int getPromoType() {
        return promoType;
    }

    @Override
    public boolean isPromoApplied() {
        // Only the value 1 counts as applied.
        return promoApplied==1;
    }

    @Override
    public boolean isScratched() {
        return isScratched ==1;
    }

    @Override
    public String getMessageToDisplay() {
        return messageToDisplay;
    }

    @Override
    public void setPromoApplied(boolean isPromoApplied) {
        this.promoApplied = isPromoApplied?1:0;
    }

    @Override
    public void setScratched(int isScratched) {
        this.isScratched = isScratched;
    }

    @Override
    public boolean isShowPromoBox() {
        // Only 1 shows the promo box; 0 or a missing key hides it.
        return showPromoBox==1;
    }

    public String getApplicableOn() {
        return applicableOn;
    }

    public String getPromoText() {
        return promoText;
    }

    @Override
    public int getBenefitType() {
        return benefitType;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            // A non-PromoCoupon argument fails the cast and returns false. A null argument fails
            // isSameAs's type check, which also returns false.
            return isSameAs((PromoCoupon) obj);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Integer getCouponCardType() {
        return couponCardType;
    }

    @Override
    public Double getDiscount() {
        // May be null, since the value is boxed and no default is applied.
        return discount;
    }

    @Override
    public double getDropRadius() {
        return dropRadius;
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
    public int getPromoId() {
        // Unboxes promoId; see the rule on that field.
        return promoId;
    }

    @Override
    public String getInvalidMessage() {
        return invalidMessage;
    }


    @Override
    public void setMessageToDisplay(String messageToDisplay) {
        this.messageToDisplay = messageToDisplay;
    }
}
