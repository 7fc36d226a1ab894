/*
 * Gson model for a Google Directions reply with waypoints: routes hold legs, and each leg holds a
 * total duration and its steps, each step with its own duration and start coordinates. Only the
 * fields the app reads are mapped, and every list stays null when its key is absent from the JSON.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoogleDirectionWayPointsResponse {
	
	@SerializedName("geocoded_waypoints")
	@Expose
	private List<Object> geocodedWaypoints = null;
	@SerializedName("routes")
	@Expose
	private List<Route> routes = null;

	public List<Route> getRoutes() {
		return routes;
	}

	public class Route {

		@SerializedName("legs")
		@Expose
		private List<Leg> legs = null;

		public List<Leg> getLegs() {
			return legs;
		}

    }

	public class Step {

		@SerializedName("duration")
		@Expose
		private TextValue duration;
		@SerializedName("start_location")
		@Expose
		private Location startLocation;

		public TextValue getDuration() {
			return duration;
		}

		public Location getStartLocation() {
			return startLocation;
		}

	}

	public class TextValue {

		@SerializedName("value")
		@Expose
		private double value;

		public double getValue() {
			return value;
		}

	}

	public class Location {

		@SerializedName("lat")
		@Expose
		private Double lat;
		@SerializedName("lng")
		@Expose
		private Double lng;

		/**
		 * Unboxes both Doubles, so a location whose lat or lng was absent throws
		 * NullPointerException here instead of yielding a point.
		 */
		public LatLng getLatLng() {
			return new LatLng(lat, lng);
		}

	}

	public class Leg {
		@SerializedName("duration")
		@Expose
		private TextValue duration;
		@SerializedName("steps")
		@Expose
		private List<Step> steps = null;

		public TextValue getDuration() {
			return duration;
		}

		public List<Step> getSteps() {
			return steps;
		}

    }
    
}
