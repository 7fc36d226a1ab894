// Stand-in for the Maps SDK's CameraPosition
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	/**
	 * The values are kept as given here, while the SDK rejects a null target or a tilt outside 0
	 * to 90 and wraps the bearing into 0 to 360.
	 */
	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
		return new CameraPosition(target, zoom, 0f, 0f);
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private LatLng target;
		private float zoom, tilt, bearing;

		public Builder target(LatLng target) { this.target = target; return this; }
		public Builder zoom(float zoom) { this.zoom = zoom; return this; }
		public Builder tilt(float tilt) { this.tilt = tilt; return this; }
		public Builder bearing(float bearing) { this.bearing = bearing; return this; }
		public CameraPosition build() { return new CameraPosition(target, zoom, tilt, bearing); }
	}
}
