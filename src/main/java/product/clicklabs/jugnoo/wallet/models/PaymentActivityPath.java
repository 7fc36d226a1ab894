/*
 * Names the screens PaymentActivity can open on; each carries a fixed int code that getOrdinal
 * returns.
 */
package product.clicklabs.jugnoo.wallet.models;

/** The screen PaymentActivity opens with (extra "paymentActivityPath"). */
public enum PaymentActivityPath {
    WALLET(0),
    WALLET_ADD_MONEY(1),
    ADD_WALLET(2);

    private final int ordinal;

    PaymentActivityPath(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
