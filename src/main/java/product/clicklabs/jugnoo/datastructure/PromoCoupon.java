/*
 * The abstract base that PromotionInfo and CouponInfo share. It maps the fields common to both
 * from JSON: region ids, city ids, auto-apply and auto-select. It also keeps an amount and a
 * repeat count that carry no serialized name. Subclasses supply everything else through the
 * abstract getters, and isApplicableTo, isSameAs and getDisplayText build their answers from those
 * getters. Implementing Serializable lets instances pass through Java serialization.
 */
package product.clicklabs.jugnoo.datastructure;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import product.clicklabs.jugnoo.R;

public abstract class PromoCoupon implements Serializable {

    /**
     * Carries no Gson annotation; it is set through setAmount and shown as a rupee value by
     * getDisplayText.
     */
    private int amount;

    @Expose
    @SerializedName("allowed_region_ids")
    private ArrayList<Integer> allowedRegionIds = new ArrayList<>();

    @Expose
    @SerializedName("city_ids")
    private ArrayList<Integer> cityIds = new ArrayList<>();

    @Expose
    @SerializedName("auto_apply")
    private int autoApply;

    @Expose
    @SerializedName("auto_select")
    private Integer autoSelect;

    /**
     * Starts at 1, since one instance stands for one occurrence; setRepeatedCount changes it.
     */
    private int repeatedCount = 1;



    /**
     * Declared abstract so each subclass must define equality itself; PromotionInfo routes it
     * through isSameAs.
     */
    @Override
    public abstract boolean equals(Object o);

    /**
     * The operator id must match before vehicles are checked. A null or empty allowed-vehicle list
     * accepts any service type. Otherwise the id must appear in that list: with allowed [1, 3],
     * service type 3 passes and 2 fails.
     */
    public boolean isApplicableTo(int serviceTypeId, int operatorId) {
        if (operatorId != getOperatorId()) {
            return false;
        }
        if (getAllowedVehicles() != null && getAllowedVehicles().size() > 0) {
            for (Integer serviceType : getAllowedVehicles()) {
                if (serviceTypeId == serviceType) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public boolean isSameAs(PromoCoupon promo) {
        try {
            // Equal only when both are the same subclass, share a promo id, have equal non-null
            // master-coupon values and have equal values for every per-service flag. Any exception
            // during the checks yields false.
            if (((this instanceof CouponInfo && promo instanceof CouponInfo) ||
                    (this instanceof PromotionInfo && promo instanceof PromotionInfo))
                    && getPromoId() == promo.getPromoId()
                    && getMasterCoupon() != null && getMasterCoupon().equals(promo.getMasterCoupon())
                    && getAutos().equals(promo.getAutos())
                    && getFresh().equals(promo.getFresh())
                    && getMeals().equals(promo.getMeals())
                    && getGrocery().equals(promo.getGrocery())
                    && getMenus().equals(promo.getMenus())
                    && getDeliveryCustomer().equals(promo.getDeliveryCustomer())
                    && getPay().equals(promo.getPay())
                    ) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public abstract String getPromoName();

    /**
     * Coupons show the amount in the rupee format. Promotions prefer their promo text and use the
     * amount only when that text is empty. Either one gets a non-empty applicableOn value on a
     * second line; for example, amount 50 with applicableOn "Rides" shows the formatted 50, a
     * newline, then "Rides". Any other subclass gets "".
     */
    public String getDisplayText(Context context) {
        String displayText = "";
        if (this instanceof CouponInfo) {
            displayText = context.getString(R.string.rupees_value_format, String.valueOf(getAmount()));
            if(!TextUtils.isEmpty(((CouponInfo)this).getApplicableOn())){
                displayText = displayText+"\n"+((CouponInfo)this).getApplicableOn();
            }
        } else if (this instanceof PromotionInfo) {
            if(!TextUtils.isEmpty(((PromotionInfo)this).getPromoText())){
                displayText = ((PromotionInfo) this).getPromoText();
            }else{
                displayText = context.getString(R.string.rupees_value_format, String.valueOf(getAmount()));
            }
            if(!TextUtils.isEmpty(((PromotionInfo)this).getApplicableOn())){
                displayText = displayText+"\n"+((PromotionInfo)this).getApplicableOn();
            }

        }
        return displayText;
    }

    public abstract int getPromoId();

    public abstract Integer getDeliveryCustomer();

    public abstract Integer getMenus();

    public abstract Integer getMeals();

    public abstract Integer getPay();

    public abstract Integer getGrocery();

    public abstract Integer getAutos();

    public abstract Integer getFresh();

    public abstract Integer getMasterCoupon();

    public abstract Integer getSelectedFlag();

    public abstract Integer getValidFlag();

    public abstract String getInvalidMessage();

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public abstract boolean isPromoApplied();

    public abstract void setPromoApplied(boolean isPromoApplied);

    public abstract String getStartDate();

    public abstract String getEndDate();

    public abstract String getTitle();

    public abstract int getOperatorId();

    public abstract int getPromoType();

    public abstract boolean isScratched();

    public abstract void setScratched(int isScratched);

    public abstract String getMessageToDisplay();

    public abstract void setMessageToDisplay(String messageToDisplay);

    public abstract boolean isShowPromoBox();

    public abstract int getBenefitType();

    /**
     * Only forwards to the subclass's allowed payment gateways.
     */
    public ArrayList<Integer> getPaymentGateways() {
        return getAllowedPaymentGateways();
    }

    public abstract ArrayList<Integer> getAllowedPaymentGateways();

    public abstract ArrayList<Integer> getAllowedVehicles();

    public abstract String getEndOn();

    public abstract Double getDiscount();

    public abstract double getDropRadius();

    public abstract Integer getCouponCardType();

    public abstract ArrayList<LatLngCoordinates> getDropLocationCoordinates();

    public abstract void setPromoName(String promoName);

    public ArrayList<Integer> getAllowedRegionIds() {
        // A null list yields a new empty list that is not stored, so anything added to it is lost.
        return allowedRegionIds == null ? new ArrayList<Integer>() : allowedRegionIds;
    }

    public ArrayList<Integer> getCityIds() {
        return cityIds == null ? new ArrayList<Integer>() : cityIds;
    }

    public int getAutoApply() {
        return autoApply;
    }

    public Integer getAutoSelect() {
        // A missing auto_select reads as 0.
        return autoSelect == null ? 0 : autoSelect;
    }

    public int getRepeatedCount() {
        return repeatedCount;
    }

    public void setRepeatedCount(int repeatedCount) {
        this.repeatedCount = repeatedCount;
    }

}
