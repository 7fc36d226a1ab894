/*
 * Fixed gender codes, MALE 1, FEMALE 2 and OTHER 3, each read back with getType.
 */
package product.clicklabs.jugnoo.retrofit.model;

public enum GenderValues {
    MALE(1), FEMALE(2), OTHER(3);

    private final int type;

    GenderValues(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
