/*
 * Holds a list of delivery promo coupons that starts empty; the getter hands back the list itself,
 * not a copy.
 */
package product.clicklabs.jugnoo.datastructure;

import java.util.ArrayList;

public class DeliveryData {

    private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();

    public ArrayList<PromoCoupon> getPromoCoupons() {
        return promoCoupons;
    }
}
