/*
 * Product lines, each with an int code from 0 for AUTO up to 10 for NOT_SURE.
 */
package product.clicklabs.jugnoo.datastructure;

public enum ProductType {
    AUTO(0),
    FRESH(1),
    MEALS(2),
    GROCERY(3),
    MENUS(4),
    PAY(5),
    FEED(6),
    PROS(7),
    DELIVERY_CUSTOMER(8),
    CAR_POOL(9),
    NOT_SURE(10);

    private final int ordinal;

    ProductType(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
