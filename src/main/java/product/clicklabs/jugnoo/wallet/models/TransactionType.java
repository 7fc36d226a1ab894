package product.clicklabs.jugnoo.wallet.models;

/** A wallet transaction's type as the server sends it. */
public enum TransactionType {
    CREDIT(1),
    DEBIT(2);

    private final int ordinal;

    TransactionType(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
