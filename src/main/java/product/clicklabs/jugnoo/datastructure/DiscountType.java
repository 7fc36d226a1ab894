/*
 * Gson model of a named amount with an id, as used in the end-ride discount, coupon and payment
 * lists; the JSON key value fills amount.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountType {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("value")
    public double amount;

    @Expose
    @SerializedName("id")
    public int id;

    public DiscountType(String name, double amount, int id) {
        this.name = name;
        this.amount = amount;
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries are equal when their ids match and their names match, with two null names
        // counted as equal; amount is not compared, so entries that differ only in amount are
        // equal.
        return o instanceof DiscountType && id == ((DiscountType) o).id
                && (name == null ? ((DiscountType) o).name == null : name.equals(((DiscountType) o).name));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; a null name adds 0, so a null name with id 5 hashes
        // to 5.
        return (name == null ? 0 : name.hashCode()) * 31 + id;
    }
}
