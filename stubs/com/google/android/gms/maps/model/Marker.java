// Stand-in for the Maps SDK's Marker: the state a marker on the map holds
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
	private final GoogleMap map;
	private LatLng position;
	private BitmapDescriptor icon;
	private float anchorU, anchorV, rotation, zIndex, alpha;
	private String title, snippet;
	private boolean visible;
	private Object tag;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		icon = options.icon;
		anchorU = options.anchorU;
		anchorV = options.anchorV;
		rotation = options.rotation;
		zIndex = options.zIndex;
		alpha = options.alpha;
		title = options.title;
		snippet = options.snippet;
		visible = options.visible;
	}

	public void remove() { map.markers.remove(this); }
	public LatLng getPosition() { return position; }
	public void setPosition(LatLng position) { this.position = position; }
	public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
	public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
	public float getRotation() { return rotation; }
	public void setRotation(float rotation) { this.rotation = rotation; }
	public void setZIndex(float zIndex) { this.zIndex = zIndex; }
	public void setAlpha(float alpha) { this.alpha = alpha; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSnippet() { return snippet; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public Object getTag() { return tag; }
	public void setTag(Object tag) { this.tag = tag; }
	/**
	 * No info window ever opens here, while the SDK shows one above the marker with its title and
	 * snippet.
	 */
	public void showInfoWindow() {}
	public void hideInfoWindow() {}
}
