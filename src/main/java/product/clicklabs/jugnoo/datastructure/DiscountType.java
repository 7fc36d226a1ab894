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
}
