// Stand-in for the Maps SDK's GoogleMap (no renderer here): keeps the markers, polylines, camera and settings the app gives it
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3, MAP_TYPE_HYBRID = 4;

	public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
	public interface OnPolylineClickListener { void onPolylineClick(Polyline polyline); }
	public interface OnCameraIdleListener { void onCameraIdle(); }
	public interface OnCameraMoveStartedListener { int REASON_GESTURE = 1; void onCameraMoveStarted(int reason); }
	public interface OnCameraMoveListener { void onCameraMove(); }
	public interface OnMapLoadedCallback { void onMapLoaded(); }
	public interface CancelableCallback { void onFinish(); void onCancel(); }
	public interface InfoWindowAdapter { View getInfoWindow(Marker marker); View getInfoContents(Marker marker); }

	public final List<Marker> markers = new ArrayList<>();
	public final List<Polyline> polylines = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled, trafficEnabled;
	private MapStyleOptions style;
	private OnCameraIdleListener onCameraIdleListener;
	private OnCameraMoveStartedListener onCameraMoveStartedListener;
	private OnCameraMoveListener onCameraMoveListener;
	private OnMarkerClickListener onMarkerClickListener;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void moveCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		animateCamera(update, callback);
	}

	/**
	 * The camera jumps at once, and each listener and the callback run before this returns; in the
	 * Maps SDK the camera animates, and these calls come later on the main thread.
	 */
	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		cameraPosition = update.move.apply(cameraPosition);
		if (onCameraMoveStartedListener != null) onCameraMoveStartedListener.onCameraMoveStarted(3);
		if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
		if (callback != null) callback.onFinish();
		if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
	}

	public UiSettings getUiSettings() { return uiSettings; }
	public void setMapType(int type) { mapType = type; }
	public int getMapType() { return mapType; }
	/**
	 * This always reports success, while the SDK returns false when the style can't be parsed.
	 */
	public boolean setMapStyle(MapStyleOptions style) { this.style = style; return true; }
	/**
	 * Padding is ignored here; in the SDK it moves the map's centre and its controls inward.
	 */
	public void setPadding(int left, int top, int right, int bottom) {}
	public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
	public boolean isMyLocationEnabled() { return myLocationEnabled; }
	public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
	public void setBuildingsEnabled(boolean enabled) {}
	public void setIndoorEnabled(boolean enabled) {}
	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {}
	public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }
	/** A tap on the marker: the listener set answers whether it took the tap. */
	public boolean clickMarker(Marker marker) { return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker); }
	/**
	 * The listener is dropped, so a polyline tap never reaches it, unlike the SDK, which calls it
	 * when a clickable polyline is tapped.
	 */
	public void setOnPolylineClickListener(OnPolylineClickListener listener) {}
	public void setOnCameraIdleListener(OnCameraIdleListener listener) { onCameraIdleListener = listener; }
	public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { onCameraMoveStartedListener = listener; }
	public void setOnCameraMoveListener(OnCameraMoveListener listener) { onCameraMoveListener = listener; }
	/**
	 * The callback runs at once, on the caller's thread, while the SDK calls it only after the map
	 * has finished rendering.
	 */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { if (callback != null) callback.onMapLoaded(); }
}
