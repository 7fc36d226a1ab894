/*
 * Gives each server flag a fixed integer code. getOrdinal returns that stored code rather than
 * Enum.ordinal(), so the numbers stay the same even if constants are reordered.
 */
package product.clicklabs.jugnoo.datastructure;

/**
 * The "flag" values that the server sends in its answers.
 */
public enum ApiResponseFlags {
    INVALID_ACCESS_TOKEN(101),
    SHOW_ERROR_MESSAGE(102),
    SHOW_MESSAGE(103),
    AUTH_LOGOUT_SUCCESSFUL(104),
    AUTH_LOGOUT_FAILURE(105),
    USER_IN_DEBT(106),
    PROFILE_INFORMATION(107),
    RECENT_RIDES(108),
    COUPONS(109),
    DRIVER_LOCATION(110),
    ASSIGNING_DRIVERS(111),
    NO_DRIVERS_AVAILABLE(112),
    RIDE_ACCEPTED(113),
    RIDE_ARRIVED(114),
    RIDE_STARTED(115),
    RIDE_ENDED(116),
    RIDE_CANCELLED_BY_CUSTOMER(117),
    RIDE_PATH_INFO_SUCCESS(118),
    FILL_ENGAGMENT_DOCUMENTS(119),
    PAYMENT_IN_PROCESS(120),
    PAYTM_ALL_IN_ONE_SUCCESS(121),
    MEALS_PRICE_MISMATCH(122),
    INSUFFICIENT_BALANCE(123),
    INVALID_DELIVERY_SLOT(124),
    FRESH_NOT_AVAILABLE(125),
    /**
     * Codes jump from 125 to 143 here, and 126 to 142 have no constant.
     */
    ACTION_COMPLETE(143),
    ACTION_FAILED(144);

    /**
     * Shares its name with Enum.ordinal() but holds the server code; read it through getOrdinal.
     */
    private final int ordinal;

    ApiResponseFlags(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
