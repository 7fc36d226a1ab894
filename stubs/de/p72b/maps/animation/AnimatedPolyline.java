// Stand-in for de.p72b.maps.animation.AnimatedPolyline (not served): draws the route on the map point by point over the duration
package de.p72b.maps.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class AnimatedPolyline {
	private final GoogleMap map;
	private final PolylineOptions options;
	private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
	private Polyline polyline;

	public AnimatedPolyline(GoogleMap map, List<LatLng> points, PolylineOptions options, long duration, Interpolator interpolator, Animator.AnimatorListener listener) {
		this.map = map;
		this.options = options;
		animator.setDuration(duration);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(a -> {
			if (polyline != null && !points.isEmpty()) {
				polyline.setPoints(points.subList(0, Math.max(1, Math.round((float) a.getAnimatedValue() * points.size()))));
			}
		});
		if (listener != null) animator.addListener(listener);
	}

	public void start() {
		if (polyline == null) polyline = map.addPolyline(options);
		animator.start();
	}

	public void stop() {
		animator.cancel();
	}

	public void remove() {
		animator.cancel();
		if (polyline != null) {
			polyline.remove();
			polyline = null;
		}
	}
}
