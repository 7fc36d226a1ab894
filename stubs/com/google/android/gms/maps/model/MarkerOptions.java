// Stand-in for the Maps SDK's MarkerOptions
package com.google.android.gms.maps.model;

/**
 * Collects a marker's settings through chained setters; flat is ignored here, unlike the Maps SDK,
 * which records it for isFlat.
 */
public final class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon;
	float anchorU = 0.5f, anchorV = 1f, rotation, zIndex, alpha = 1f;
	String title, snippet;
	boolean visible = true;

	public MarkerOptions position(LatLng position) { this.position = position; return this; }
	public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
	public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
	public MarkerOptions title(String title) { this.title = title; return this; }
	public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
	public MarkerOptions rotation(float rotation) { this.rotation = rotation; return this; }
	public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
	public MarkerOptions alpha(float alpha) { this.alpha = alpha; return this; }
	public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
	public MarkerOptions flat(boolean flat) { return this; }
	public LatLng getPosition() { return position; }
}
