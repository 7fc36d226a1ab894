// Stand-in for the Maps SDK's PolylineOptions
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers points and look by chained calls for Polyline to copy; defaults are black and 10 pixels
 * wide, as in the SDK.
 */
public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<>();
	int color = 0xff000000;
	float width = 10f, zIndex;
	boolean geodesic, visible = true;
	List<PatternItem> pattern;

	public PolylineOptions add(LatLng point) { points.add(point); return this; }
	public PolylineOptions add(LatLng... points) { for (LatLng p : points) this.points.add(p); return this; }
	public PolylineOptions addAll(Iterable<LatLng> points) { for (LatLng p : points) this.points.add(p); return this; }
	public PolylineOptions color(int color) { this.color = color; return this; }
	public PolylineOptions width(float width) { this.width = width; return this; }
	public PolylineOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }
	public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
	public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }
	public PolylineOptions pattern(List<PatternItem> pattern) { this.pattern = pattern; return this; }
	public List<LatLng> getPoints() { return points; }
	public int getColor() { return color; }
	public float getWidth() { return width; }
}
