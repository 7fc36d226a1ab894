package product.clicklabs.jugnoo.carpoolv2.enums;

/** Status of a customer's pool engagement; the server value is the ordinal. */
public enum CarpoolEngagementStatus {
    REQUESTED, STARTED, ENDED, REJECTED, ACCEPTED, UNLINKED, CANCELLED, REQUESTED_BY_CUSTOMER, CANCELLED_BY_CUSTOMER;

    public int getOrdinal() {
        return ordinal();
    }
}
