package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.SerializedName;

/** Where promotions show; the wallet screen shows its promo row when show_promotions is 1. */
public class PromoConfig {
    @SerializedName("wallet")
    private WalletPromoConfig walletPromoConfig;

    public WalletPromoConfig getWalletPromoConfig() {
        return walletPromoConfig;
    }

    public static class WalletPromoConfig {
        @SerializedName("show_promotions")
        private int showPromotions;

        public int getShowPromotions() {
            return showPromotions;
        }
    }
}
