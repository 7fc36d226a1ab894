package product.clicklabs.jugnoo.rentals.models;

/** The lock of a rented vehicle as the server reports it (gps_lock_status), and the requests for a change. */
public enum GpsLockStatus {
    LOCK(0), UNLOCK(1), REQ_LOCK(2), REQ_UNLOCK(3), END_RIDE_LOCK(4), REQ_END_RIDE_LOCK(5), UNLOCK_FAILED(6);

    private final int ordinal;

    GpsLockStatus(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
