package product.clicklabs.jugnoo.retrofit.model;

/** The service_type values of the services. */
public enum ServiceTypeValue {
	NORMAL(1), RENTAL(2), OUTSTATION(3), POOL(4), SHUTTLE(5), AIRPORT(6), CAR_RENTAL(7), BIKE_RENTAL(8), CAR_POOL(9);

	private final int type;

	ServiceTypeValue(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
