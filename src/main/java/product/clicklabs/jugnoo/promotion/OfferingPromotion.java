package product.clicklabs.jugnoo.promotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;

/**
 * One offering with its coupons, each distinct coupon kept once and carrying how many times it
 * appeared.
 */
public class OfferingPromotion {

    private String name;
    private String code;
    private int activePromo;
    private ArrayList<PromoCoupon> coupons;

    public OfferingPromotion(String name, String code, int activePromo, final ArrayList<PromoCoupon> promotions) {
        this.name = name;
        this.code = code;
        this.activePromo = activePromo;
        // Counts are set before de-duplication because the set keeps the first instance met. A
        // null list throws here.
        for(PromoCoupon promoCoupon: promotions){
            if(promoCoupon instanceof CouponInfo){
                ((CouponInfo)promoCoupon).setFromOffering(true);
            }
            promoCoupon.setRepeatedCount(Collections.frequency(promotions, promoCoupon));     // count of particular coupon in given list
        }
        // The comparator returns 0 only for equal coupons and otherwise orders coupons by the first
        // position of an equal coupon in the given list. Duplicates drop and the input order
        // stays.
        Set<PromoCoupon> promotionSet = new TreeSet<PromoCoupon>(new Comparator<PromoCoupon>() {
            @Override
            public int compare(PromoCoupon lhs, PromoCoupon rhs) {
                return lhs.equals(rhs) ? 0 : promotions.indexOf(lhs) - promotions.indexOf(rhs);
            }
        });
        promotionSet.addAll(promotions);
        this.coupons = new ArrayList<PromoCoupon>(promotionSet);
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<PromoCoupon> getCoupons() {
        return this.coupons;
    }

    public String getCode() {
        return code;
    }
}
