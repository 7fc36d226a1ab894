/*
 * Runs on the UI thread after DriverRouteTask. It either moves the driver marker along the task's
 * location points or, when there is nothing to animate, gathers route points and hands them to
 * HomeActivity.relayRoutePoints. It shares allPoints with DriverRouteDrawRunnable, which is queued
 * first and adds the fetched route points before this one reads the list. Any exception is caught
 * and printed.
 */
package product.clicklabs.jugnoo.home;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.LatLngInterpolator;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.Prefs;

class DriverMarkerAnimRunnable implements Runnable {
    final DriverRouteTask task;
    final List<LatLng> allPoints;
    final List<LatLng> routePoints;

    DriverMarkerAnimRunnable(DriverRouteTask task, List<LatLng> allPoints, List<LatLng> routePoints) {
        this.task = task;
        this.allPoints = allPoints;
        this.routePoints = routePoints;
    }

    public void run() {
        try {
            // Takes the relay branch when there is no marker, no point list, or a list of size 0
            // or 1, since a single point gives the marker nothing to move between.
            if (this.task.homeActivity.driverMarker == null || this.task.locationPoints == null || this.task.locationPoints.size() <= 1) {
                MarkerAnimation.clearAnimations();

                if (this.task.drawRoute) {
                    if (this.task.locationPoints != null) {
                        this.allPoints.addAll(this.task.locationPoints);
                    }

                    if (this.routePoints != null) {
                        this.allPoints.addAll(this.routePoints);
                    }

                    // The in-ride path polyline's points are added only while that polyline is
                    // shown on the map.
                    if(HomeActivity.routePolyline2 != null && HomeActivity.routePolyline2.isVisible()) {
                        this.allPoints.addAll(HomeActivity.routePolyline2.getPoints());
                    }

                    // The relayed route is anchored at the driver's position held in
                    // Data.autoData.
                    HomeActivity.relayRoutePoints(this.task.homeActivity, Data.autoData.getDriverInfo().latLng, this.allPoints, 0);
                }
                return;
            }
            int colorTrail;
            // The trail gets the path colour only when a last location exists; otherwise it is 0,
            // which as an ARGB int is fully transparent.
            if (Data.autoData.getLastLatLng() != null) {
                colorTrail = this.task.homeActivity.getResources().getColor(R.color.google_path_polyline_color);
            } else {
                colorTrail = 0;
            }
            MarkerAnimation.clearAnimations();
            // The marker moves with linear interpolation at the map speed. The covered path is
            // drawn only when the "show_ride_covered_path" preference equals 1. Line width is 5
            // scaled by the screen ratio.
            MarkerAnimation.animateMarkerOnList(this.task.homeActivity.driverMarker, this.task.locationPoints, new LatLngInterpolator.LinearFixed(), Prefs.with(this.task.homeActivity).getInt("show_ride_covered_path", 0) == 1, this.task.homeActivity.googleMap, Color.RED, colorTrail, 5.0f * ASSL.getMinRatio(), HomeActivity.getAnimCallback(this.task.homeActivity), false, MapUtils.getAnimationSpeed(this.task.homeActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
