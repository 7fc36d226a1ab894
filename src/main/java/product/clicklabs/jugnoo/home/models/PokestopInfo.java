/*
 * Holds one point record read by Gson from the JSON keys id, type, latitude, longitude and title,
 * exposing them through getters only. Equality and hashing depend on id alone, so records with the
 * same id count as one in sets and maps.
 */
package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PokestopInfo {

	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("type")
	@Expose
	private Integer type;
	@SerializedName("latitude")
	@Expose
	private Double latitude;

	@SerializedName("longitude")
	@Expose
	private Double longitude;
	@SerializedName("title")
	@Expose
	private String title;

	/**
	 *
	 * @return The id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 *
	 * @return The latitude
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 *
	 * @return The longitude
	 */
	public Double getLongitude() {
		return longitude;
	}


	/**
	 *
	 * @return The title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 *
	 * @return The type
	 */
	public Integer getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			// A null argument, another class or a null id on the argument throws here and is
			// caught, which yields false.
			return ((PokestopInfo)obj).getId().equals(this.getId());
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals, with a null id hashing to 0.
		return id == null ? 0 : id.hashCode();
	}

}
