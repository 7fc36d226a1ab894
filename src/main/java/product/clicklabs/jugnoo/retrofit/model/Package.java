package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A rental package of a region. */
public class Package {

	@Expose
	@SerializedName("package_id")
	private Integer packageId;

	public Integer getPackageId() {
		return packageId;
	}
}
