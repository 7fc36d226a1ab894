/*
 * Codes run from 0 to 28 in declaration order with no gaps, so getOrdinal currently equals
 * ordinal(). Only the explicit value is tied to the flag number, so reordering the constants
 * changes ordinal() but not getOrdinal, and adding one needs a new, unused code.
 */
package product.clicklabs.jugnoo.datastructure;

/**
 * The "flag" values of the push messages that the server sends.
 */
public enum PushFlags {
    DISPLAY_MESSAGE(0),
    RIDE_ENDED(1),
    DRIVER_ARRIVED(2),
    STATUS_CHANGED(3),
    CHAT_MESSAGE(4),
    BID_RECEIVED(5),
    SCHEDULE_RIDE_REQUEST_CANCELLED(6),
    INITIATE_PAYTM_RECHARGE(7),
    RAZORPAY_PAYMENT_SUCCESS(8),
    MPESA_PAYMENT_SUCCESS(9),
    MPESA_PAYMENT_FAILURE(10),
    MENUS_STATUS(11),
    MENUS_STATUS_SILENT(12),
    PROS_STATUS_SILENT(13),
    ACCOUNT_DELETION_REQUESTED(14),
    UNLOCK_BLE_DEVICE(15),
    CP_RIDE_REQUESTED(16),
    CP_JOIN_RIDE(17),
    CP_START_RIDE(18),
    CP_CANCEL_AS_CUSTOMER(19),
    P2P_REQUEST_FOR_APPROVAL(20),
    P2P_REQUEST_ACCEPTED(21),
    P2P_REQUEST_REJECTED(22),
    P2P_REQUEST_FAILED(23),
    P2P_BOOKING_CANCELLED(24),
    P2P_PRE_RIDE_NOTIFICATION(25),
    P2P_RIDE_STARTED(26),
    P2P_RIDE_ENDED(27),
    P2P_RIDE_END_RATING(28);

    private final int ordinal;

    PushFlags(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
