// Stand-in for the Maps SDK's BitmapDescriptorFactory
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap, 0);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null, resourceId);
	}

	public static BitmapDescriptor defaultMarker() {
		// This gives no icon here, while the SDK gives its default red pin.
		return new BitmapDescriptor(null, 0);
	}
}
