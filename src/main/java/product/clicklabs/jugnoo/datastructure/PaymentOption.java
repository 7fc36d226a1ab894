/*
 * Payment modes, coded 0 to 17, with a lookup from code to mode.
 */
package product.clicklabs.jugnoo.datastructure;

/**
 * Payment modes by the value that the server sends and takes.
 */
public enum PaymentOption {
    NONE(0),
    CASH(1),
    PAYTM(2),
    MOBIKWIK(3),
    FREECHARGE(4),
    RAZOR_PAY(5),
    MPESA(6),
    STRIPE_CARDS(7),
    ACCEPT_CARD(8),
    PAY_STACK_CARD(9),
    CORPORATE(10),
    POS(11),
    ICICI_UPI(12),
    MIVEVEX_PAY(13),
    PAYTM_ALL_IN_ONE(14),
    TELR(15),
    UPI_RAZOR_PAY(16),
    JUNGLEPAY(17);

    private final int ordinal;

    PaymentOption(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

    /**
     * Scans values() for a matching code. Any unknown code falls back to CASH, not NONE, so 99
     * gives CASH while 0 still gives NONE.
     */
    public static PaymentOption getPaymentOptionByValue(int value) {
        for (PaymentOption option : values()) {
            if (option.ordinal == value) {
                return option;
            }
        }
        return CASH;
    }
}
