// Stand-in for the Maps SDK's LatLngBounds: a latitude range and a longitude range that may cross the 180th meridian
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * Nothing is checked here, while the SDK throws IllegalArgumentException when the south
	 * latitude is above the north one.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder() {
		return new Builder();
	}

	public boolean contains(LatLng point) {
		return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude && containsLongitude(point.longitude);
	}

	private boolean containsLongitude(double lng) {
		return southwest.longitude <= northeast.longitude ? southwest.longitude <= lng && lng <= northeast.longitude
				: southwest.longitude <= lng || lng <= northeast.longitude;
	}

	public LatLngBounds including(LatLng point) {
		double south = Math.min(southwest.latitude, point.latitude), north = Math.max(northeast.latitude, point.latitude);
		double west = southwest.longitude, east = northeast.longitude;
		if (!containsLongitude(point.longitude)) {
			if (((west - point.longitude) + 360.0) % 360.0 < ((point.longitude - east) + 360.0) % 360.0) west = point.longitude;
			else east = point.longitude;
		}
		return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
	}

	public LatLng getCenter() {
		double east = northeast.longitude, west = southwest.longitude;
		double lng = west <= east ? (east + west) / 2.0 : (east + 360.0 + west) / 2.0;
		return new LatLng((southwest.latitude + northeast.latitude) / 2.0, lng);
	}

	public static final class Builder {
		private LatLngBounds bounds;

		public Builder include(LatLng point) {
			bounds = bounds == null ? new LatLngBounds(point, point) : bounds.including(point);
			return this;
		}

		public LatLngBounds build() {
			if (bounds == null) throw new IllegalStateException("no included points");
			return bounds;
		}
	}
}
