package product.clicklabs.jugnoo.home.models;

/** The ride types a region or ride has (ride_type). */
public enum RideTypeValue {
        NORMAL(0), POOL(1), BIKE_RENTAL(2), SHUTTLE(3), CAR_POOL(4);

        private final int ordinal;

        RideTypeValue(int ordinal) {
                this.ordinal = ordinal;
        }

        public int getOrdinal() {
                return ordinal;
        }
}
