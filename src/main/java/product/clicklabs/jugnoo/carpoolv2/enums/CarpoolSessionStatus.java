package product.clicklabs.jugnoo.carpoolv2.enums;

/** Status of a driver's pool session; the server value is the ordinal. */
public enum CarpoolSessionStatus {
    SCHEDULED, STARTED, ENDED, CANCELLED;

    public int getOrdinal() {
        return ordinal();
    }
}
