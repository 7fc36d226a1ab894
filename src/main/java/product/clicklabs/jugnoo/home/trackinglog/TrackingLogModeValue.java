package product.clicklabs.jugnoo.home.trackinglog;

/** How a tracking point of the driver came: a reset of the track or a move. */
public enum TrackingLogModeValue {
    RESET(0), MOVE(1);

    private final int ordinal;

    TrackingLogModeValue(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
