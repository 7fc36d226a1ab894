// Stand-in for the Maps SDK's Polyline: the points and look of a line on the map
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies points and look from its options at construction; the options' pattern and geodesic flag
 * are dropped, unlike the Maps SDK.
 */
public final class Polyline {
	private final GoogleMap map;
	private List<LatLng> points;
	private int color;
	private float width, zIndex;
	private boolean visible, clickable;
	private Object tag;

	public Polyline(GoogleMap map, PolylineOptions options) {
		this.map = map;
		points = new ArrayList<>(options.points);
		color = options.color;
		width = options.width;
		zIndex = options.zIndex;
		visible = options.visible;
	}

	public void remove() { map.polylines.remove(this); }
	public List<LatLng> getPoints() { return new ArrayList<>(points); }
	public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
	public int getColor() { return color; }
	public void setColor(int color) { this.color = color; }
	public float getWidth() { return width; }
	public void setWidth(float width) { this.width = width; }
	public void setZIndex(float zIndex) { this.zIndex = zIndex; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isClickable() { return clickable; }
	public void setClickable(boolean clickable) { this.clickable = clickable; }
	public Object getTag() { return tag; }
	public void setTag(Object tag) { this.tag = tag; }
}
