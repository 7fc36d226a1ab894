// Stand-in for the Maps SDK's CameraUpdateFactory
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {}

	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate(c -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(c -> new CameraPosition(latLng, zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(c -> position);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(c -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
	}

	/**
	 * Here the padding, and in the overload below the width and height, are ignored, and the zoom
	 * comes from the bounds' span alone; the Maps SDK fits the bounds inside that size less the
	 * padding.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(c -> new CameraPosition(bounds.getCenter(), zoomFor(bounds), c.tilt, c.bearing));
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return newLatLngBounds(bounds, padding);
	}

	/** The zoom at which the bounds' larger side spans about one 256-dp tile. */
	private static float zoomFor(LatLngBounds bounds) {
		double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
				bounds.northeast.longitude - bounds.southwest.longitude);
		return span <= 0 ? 21f : (float) Math.max(2, Math.min(21, Math.log(360 / span) / Math.log(2)));
	}
}
