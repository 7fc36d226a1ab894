/*
 * Kinds of dialog error, each with a fixed int code: no network 0, connection lost 1, server error
 * 2.
 */
package product.clicklabs.jugnoo.datastructure;

public enum DialogErrorType {
    NO_NET(0),
    CONNECTION_LOST(1),
    SERVER_ERROR(2);

    private final int ordinal;

    DialogErrorType(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
