/*
 * Gson model of pay account details: a nested pay object with VPA, account status and enabled
 * values, plus a promo coupon list that starts empty.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PayData {

    @Expose
    @SerializedName("pay")
    private Pay pay;

    /**
     * Has no Gson annotations, so the list starts empty and is filled by callers through the
     * returned reference.
     */
    private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();

    public Pay getPay() {
        return pay;
    }

    public ArrayList<PromoCoupon> getPromoCoupons() {
        return promoCoupons;
    }

    public static class Pay {

        @Expose
        @SerializedName("has_vpa")
        private int hasVpa;

        public int getHasVpa() {
            return hasVpa;
        }

        @Expose
        @SerializedName("account_status")
        private int accountStatus;
        /**
         * A boxed Integer that starts at 0 and keeps it when the key is missing; an explicit JSON
         * null makes it null, so unboxing would then throw.
         */
        @Expose
        @SerializedName("is_enabled")
        private Integer isEnabled = 0;

        /** 1 when the pay account is set up. */
        public int getAccountStatus() {
            return accountStatus;
        }

        public Integer getIsEnabled() {
            return isEnabled;
        }
    }
}
