package product.clicklabs.jugnoo.t20.models;

/** The T20 lists kept between launches: the schedule, the user's picks and the teams. */
public enum T20DataType {
    SCHEDULE(0), SELECTION(1), TEAM(2);

    private final int ordinal;

    T20DataType(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
