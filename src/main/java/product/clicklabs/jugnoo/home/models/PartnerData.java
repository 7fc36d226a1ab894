package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.SerializedName;

/** A partner program offered to the user. */
public class PartnerData {
	@SerializedName("title") private String title;
	@SerializedName("url") private String url;
	@SerializedName("image_url") private String imageUrl;

	public String getTitle() { return title; }
	public String getUrl() { return url; }
	public String getImageUrl() { return imageUrl; }
}
