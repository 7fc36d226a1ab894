package product.clicklabs.jugnoo.retrofit.model;

/** How a scheduled ride is dispatched: the normal way, or at once for rentals and outstation. */
public enum ScheduleDispatchValues {
    NORMAL(0), INSTANT_RENTAL_OUTSTATION(1);

    private final int type;

    ScheduleDispatchValues(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
