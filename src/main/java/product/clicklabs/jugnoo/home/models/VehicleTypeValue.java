package product.clicklabs.jugnoo.home.models;

/** The vehicle types a region or ride has (vehicle_type). */
public enum VehicleTypeValue {
        AUTOS(1), BIKES(2), TAXI(3), HELICOPTER(4), ERICKSHAW(5), TRANSPORT(6);

        private final int ordinal;

        VehicleTypeValue(int ordinal) {
                this.ordinal = ordinal;
        }

        public int getOrdinal() {
                return ordinal;
        }
}
