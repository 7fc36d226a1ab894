package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.SerializedName;

/** A partner program offered to the user. */
public class PartnerData {
	@SerializedName("title") private String title;
	@SerializedName("url") private String url;

	public String getTitle() { return title; }
	public String getUrl() { return url; }
}
