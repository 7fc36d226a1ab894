// Stand-in for the Maps SDK's PatternItem: one dash, dot or gap of a line's pattern
package com.google.android.gms.maps.model;

public class PatternItem {
	public final float length;

	PatternItem(float length) {
		this.length = length;
	}
}
