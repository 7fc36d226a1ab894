// Stand-in for the Maps SDK's MapView (play-services-maps, not served): a plain frame where the map would draw
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
