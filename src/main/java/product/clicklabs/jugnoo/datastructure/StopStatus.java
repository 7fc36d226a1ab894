/*
 * A stop's status with its integer code; pending, code 0, is the only one defined.
 */
package product.clicklabs.jugnoo.datastructure;

public enum StopStatus {
    PENDING(0);

    private final int type;

    StopStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
