/*
 * Passenger screen states in order: initial, search, assigning, final request, driver arrived, in
 * ride and ride end, coded 0 to 6.
 */
package product.clicklabs.jugnoo.datastructure;

public enum PassengerScreenMode {
    P_INITIAL(0),
    P_SEARCH(1),
    P_ASSIGNING(2),
    P_REQUEST_FINAL(3),
    P_DRIVER_ARRIVED(4),
    P_IN_RIDE(5),
    P_RIDE_END(6);

    private final int ordinal;

    PassengerScreenMode(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
