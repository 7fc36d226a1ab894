// Stand-in for the Maps SDK's UiSettings: keeps the gesture and control switches
package com.google.android.gms.maps;

public final class UiSettings {
	/**
	 * These switches are only stored, and nothing reads them to allow or block gestures, as the
	 * SDK's map does.
	 */
	private boolean scroll = true, zoom = true, tilt = true, rotate = true, zoomControls, myLocationButton = true, compass = true, mapToolbar = true;

	public void setAllGesturesEnabled(boolean enabled) { scroll = zoom = tilt = rotate = enabled; }
	public void setScrollGesturesEnabled(boolean enabled) { scroll = enabled; }
	public boolean isScrollGesturesEnabled() { return scroll; }
	public void setZoomGesturesEnabled(boolean enabled) { zoom = enabled; }
	public void setTiltGesturesEnabled(boolean enabled) { tilt = enabled; }
	public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
	public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
	public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
	public void setCompassEnabled(boolean enabled) { compass = enabled; }
	public boolean isCompassEnabled() { return compass; }
	public boolean isMyLocationButtonEnabled() { return myLocationButton; }
	public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
}
