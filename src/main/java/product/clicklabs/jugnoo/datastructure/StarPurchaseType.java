/*
 * The ways a plan is bought, each tied to the integer code the server sends in purchase_type.
 */
package product.clicklabs.jugnoo.datastructure;

public enum StarPurchaseType {
    PURCHARE(1),
    RENEW(2),
    UPGRADE(3);

    /**
     * Separate from Enum.ordinal(): these codes start at 1.
     */
    private final int ordinal;

    StarPurchaseType(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
