/*
 * Engagement states with their server code; ENDED, code 3, is the only constant listed.
 */
package product.clicklabs.jugnoo.datastructure;

public enum EngagementStatus {
    ENDED(3);

    private final int ordinal;

    EngagementStatus(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
