package product.clicklabs.jugnoo.retrofit.model;

/** The promo types of coupons that depend on the drop. */
public enum CouponType {
    DROP_BASED(2), PICKUP_DROP_BASED(3);

    private final int type;

    CouponType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
