package product.clicklabs.jugnoo.support.models;

/** The kind of support asked for, sent as support_category. */
public enum SupportCategory {
    NOT_SURE(-1);

    private final int ordinal;

    SupportCategory(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
