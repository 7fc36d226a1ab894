/*
 * Moves map markers along a list of points with a ValueAnimator, at constant ground speed across
 * legs of different length. It can turn the marker to its heading and draw the covered path as a
 * polyline. animateMarker builds a two-point path from the marker's position, and
 * animateMarkerOnList builds a longer one with a duration from its length and speed. Both hand the
 * path to animate. Running animators sit in one static map by tag, so a new animation under a tag
 * cancels the old one, and clearAnimations cancels them all.
 */
package product.clicklabs.jugnoo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Moves map markers smoothly to new positions. Each running animation is kept by its tag, so
 * clearAnimations can stop all of them.
 */
public class MarkerAnimation {

    public interface CallbackAnim {
        void onPathUpdated(List<LatLng> trackingList);

        default void onAnimationStart() {
        }

        void onAnimationEnd();

        default void onAnimationCancelled() {
        }

        void onProgress(LatLng currentLatLng, double percentage);
    }

    /**
     * Tag to the animator now running under it. An entry is removed when its own animation ends,
     * not when a newer animator has replaced it.
     */
    private static final HashMap<String, ValueAnimator> animators = new HashMap<>();

    public static void clearAnimations() {
        // Iterates over a copy because cancel runs the end listener, which can remove entries from
        // the map.
        for (ValueAnimator animator : new ArrayList<>(animators.values())) {
            animator.cancel();
        }
        animators.clear();
    }

    /** Moves the marker from where it is to the given point over the duration, turning it to face the way it goes when rotate is set. */
    public static void animateMarker(String tag, final Marker marker, final LatLng finalPosition, final LatLngInterpolator interpolator,
                                     final CallbackAnim callback, final boolean rotate, long duration) {
        // A missing marker or target does nothing, and no callback is called.
        if (marker == null || finalPosition == null) {
            return;
        }
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(marker.getPosition());
        points.add(finalPosition);
        animate(tag, marker, points, interpolator, null, callback, rotate, duration);
    }

    /** Moves the marker along the points at the given speed in metres per second, drawing the covered path when drawPath is set. */
    public static void animateMarkerOnList(Marker marker, List<LatLng> points, LatLngInterpolator interpolator, boolean drawPath,
                                           GoogleMap map, int pathColor, int trailColor, float width, CallbackAnim callback,
                                           boolean rotate, double speed) {
        if (marker == null || points == null || points.isEmpty()) {
            return;
        }
        // The marker's current position becomes the first point, so the first leg runs from where
        // it stands to points[0].
        ArrayList<LatLng> path = new ArrayList<>();
        path.add(marker.getPosition());
        path.addAll(points);
        double length = 0;
        for (int i = 1; i < path.size(); i++) {
            length += MapUtils.distance(path.get(i - 1), path.get(i));
        }
        // A trailColor of 0 falls back to pathColor. The polyline starts empty and the update
        // listener fills it.
        Polyline trail = drawPath && map != null
                ? map.addPolyline(new PolylineOptions().width(width).color(trailColor == 0 ? pathColor : trailColor)) : null;
        // Duration is length over speed in milliseconds: 600 m at 15 m/s gives 40000 ms. A speed
        // of zero or less gives 0, so the marker goes straight to the end.
        animate(String.valueOf(marker.hashCode()), marker, path, interpolator, trail, callback, rotate,
                speed > 0 ? (long) (length / speed * 1000) : 0);
    }

    private static void animate(final String tag, final Marker marker, final List<LatLng> path, final LatLngInterpolator interpolator,
                                final Polyline trail, final CallbackAnim callback, final boolean rotate, long duration) {
        // Removing the old animator before cancelling it means its end listener finds no matching
        // entry and leaves the map alone.
        ValueAnimator old = animators.remove(tag);
        if (old != null) {
            old.cancel();
        }
        // lengths[i] is the distance along the path up to point i, with lengths[0] at 0. Legs of
        // 100 m and 300 m give 0, 100, 400.
        final double[] lengths = new double[path.size()];
        for (int i = 1; i < path.size(); i++) {
            lengths[i] = lengths[i - 1] + MapUtils.distance(path.get(i - 1), path.get(i));
        }
        final double total = lengths[path.size() - 1];
        final ArrayList<LatLng> covered = new ArrayList<>();
        covered.add(path.get(0));
        if (callback != null) {
            callback.onPathUpdated(path);
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(duration, 0));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // done is how far along the path the marker should be. The loop stops at the first
                // leg whose end reaches done, or at the last leg. With lengths 0, 100, 400 and
                // fraction 0.5, done is 200, i becomes 2, and the fraction within that leg is
                // (200-100)/300, about 0.33.
                double done = animation.getAnimatedFraction() * total;
                int i = 1;
                while (i < path.size() - 1 && lengths[i] < done) {
                    i++;
                }
                double part = lengths[i] - lengths[i - 1];
                // A zero-length leg counts as finished, which avoids dividing by zero. If all
                // points are equal, total is 0 and every frame puts the marker on point 1.
                float fraction = part > 0 ? (float) ((done - lengths[i - 1]) / part) : 1f;
                LatLng from = path.get(i - 1), to = path.get(i);
                LatLng position = interpolator.interpolate(fraction, from, to);
                marker.setPosition(position);
                // A zero-length leg has no bearing, so the marker keeps its last heading.
                if (rotate && !from.equals(to)) {
                    marker.setRotation((float) MapUtils.bearing(from, to));
                }
                if (trail != null) {
                    // covered holds the points already passed, indices 0 to i-1. The trail is
                    // those plus the current position, so it ends under the marker.
                    while (covered.size() < i) {
                        covered.add(path.get(covered.size()));
                    }
                    ArrayList<LatLng> trailPoints = new ArrayList<>(covered);
                    trailPoints.add(position);
                    trail.setPoints(trailPoints);
                }
                if (callback != null) {
                    // Progress is the animated fraction as a percentage, 0 to 100.
                    callback.onProgress(position, animation.getAnimatedFraction() * 100d);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Set on cancel so the end call that follows a cancel does not also report
            // onAnimationEnd.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (callback != null) {
                    callback.onAnimationCancelled();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the entry only while it still points at this animator, so a replaced
                // animation ending late does not drop its successor.
                if (animators.get(tag) == animator) {
                    animators.remove(tag);
                }
                if (!cancelled && callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
        animators.put(tag, animator);
        animator.start();
    }
}
