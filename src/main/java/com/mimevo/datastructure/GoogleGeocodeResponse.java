/*
 * Gson model of a geocoding answer: a status string and a list of results. Each result has its
 * address parts, a formatted address, a place id and a geometry whose location holds the point as
 * lat and lng. The fields are public and have no setters, and the nested static classes only
 * mirror the JSON nesting.
 */
package com.mimevo.datastructure;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of the geocoding service (its JSON format).
 */
public class GoogleGeocodeResponse {
	@SerializedName("results")
	public List<GeocodeResult> results;
	@SerializedName("status")
	public String status;

	public static class GeocodeResult {
		@SerializedName("address_components")
		public List<AddressComponent> addressComponents;
		@SerializedName("formatted_address")
		public String formattedAddress;
		@SerializedName("place_id")
		public String placeId;
		@SerializedName("geometry")
		public Geometry geometry;
	}

	public static class AddressComponent {
		@SerializedName("long_name")
		public String longName;
		@SerializedName("short_name")
		public String shortName;
		@SerializedName("types")
		public List<String> types;
	}

	public static class Geometry {
		@SerializedName("location")
		public Location location;
	}

	public static class Location {
		@SerializedName("lat")
		public double lat;
		@SerializedName("lng")
		public double lng;
	}
}
