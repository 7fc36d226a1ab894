package product.clicklabs.jugnoo.retrofit.model;

/** The ride types (a region's or ride's ride_type, a service's supported ride types), numbered as RideTypeValue; 5 is one the rides history counts as normal. */
public enum ServiceTypeValue {
    NORMAL(0), RENTAL(6), OUTSTATION(7), POOL(1), SHUTTLE(3), AIRPORT(8), CAR_RENTAL(9), BIKE_RENTAL(2), CAR_POOL(4);

    private final int type;

    ServiceTypeValue(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
