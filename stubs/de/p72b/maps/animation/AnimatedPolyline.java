// Stand-in for de.p72b.maps.animation.AnimatedPolyline (not served): draws the route on the map point by point over the duration
// (in steps posted on the main looper, so that a route the app animates again and again holds no frame callback of its own)
package de.p72b.maps.animation;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class AnimatedPolyline {
	private static final int STEPS = 10;
	private final GoogleMap map;
	private final List<LatLng> points;
	private final PolylineOptions options;
	private final long duration;
	private final Interpolator interpolator;
	private final Animator.AnimatorListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Polyline polyline;
	private int step;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			step++;
			float done = interpolator == null ? step / (float) STEPS : interpolator.getInterpolation(step / (float) STEPS);
			if (polyline != null && !points.isEmpty()) {
				polyline.setPoints(points.subList(0, Math.max(1, Math.min(points.size(), Math.round(done * points.size())))));
			}
			if (step < STEPS) {
				handler.postDelayed(this, duration / STEPS);
			} else if (listener != null) {
				listener.onAnimationEnd(null);
			}
		}
	};

	public AnimatedPolyline(GoogleMap map, List<LatLng> points, PolylineOptions options, long duration, Interpolator interpolator, Animator.AnimatorListener listener) {
		this.map = map;
		this.points = points;
		this.options = options;
		this.duration = duration;
		this.interpolator = interpolator;
		this.listener = listener;
	}

	public void start() {
		if (polyline == null) polyline = map.addPolyline(options);
		handler.removeCallbacks(next);
		step = 0;
		if (listener != null) listener.onAnimationStart(null);
		handler.postDelayed(next, duration / STEPS);
	}

	public void stop() {
		handler.removeCallbacks(next);
	}

	public void remove() {
		stop();
		if (polyline != null) {
			polyline.remove();
			polyline = null;
		}
	}
}
