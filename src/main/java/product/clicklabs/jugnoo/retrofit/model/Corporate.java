package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.SerializedName;

/** A corporate account the user may bill a ride to (a payment mode's "corporates"). */
public class Corporate {

	@SerializedName("business_name")
	private String businessName;

	public String getBusinessName() {
		return businessName;
	}
}
