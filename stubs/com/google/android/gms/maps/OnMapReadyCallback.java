// Stand-in for the Maps SDK (its renderer lives in Google Play services, which no registry serves): map-ready callback
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
