package product.clicklabs.jugnoo.retrofit.model;

/** A choice of the gender spinner: the value sent and the text shown. */
public class Gender {

    private final int value;
    private final String name;

    public Gender(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
