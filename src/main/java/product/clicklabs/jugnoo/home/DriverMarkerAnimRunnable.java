package product.clicklabs.jugnoo.home;

import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.LatLngInterpolator;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.Prefs;

class DriverMarkerAnimRunnable implements Runnable {
    final DriverRouteTask this$1;
    final List val$allPoints;
    final List val$routePoints;

    DriverMarkerAnimRunnable(DriverRouteTask this$1, List list, List list2) {
        this.this$1 = this$1;
        this.val$allPoints = list;
        this.val$routePoints = list2;
    }

    public void run() {
        try {
            // With no driver marker, or at most one location point, there is nothing to animate.
            // Any running animation is stopped and, only when drawRoute is set, every known point
            // is relayed instead.
            if (this.this$1.homeActivity.driverMarker == null || this.this$1.val$locationPoints == null || this.this$1.val$locationPoints.size() <= 1) {
                MarkerAnimation.clearAnimations();

                if (this.this$1.val$drawRoute) {
                    if (this.this$1.val$locationPoints != null) {
                        this.val$allPoints.addAll(this.this$1.val$locationPoints);
                    }

                    if (this.val$routePoints != null) {
                        this.val$allPoints.addAll(this.val$routePoints);
                    }

                    if(HomeActivity.routePolyline2 != null && HomeActivity.routePolyline2.isVisible()) {
                        // Points of a route already visible on the map are added too, so the same
                        // point can appear more than once across the three sources.
                        this.val$allPoints.addAll(HomeActivity.routePolyline2.getPoints());
                    }

                    HomeActivity.relayRoutePoints(this.this$1.homeActivity, Data.autoData.getDriverInfo().latLng, this.val$allPoints, 0);
                }
                return;
            }
            int colorTrail;
            // The trail colour stays 0 until a last position is known.
            if (Data.autoData.getLastLatLng() != null) {
                colorTrail = this.this$1.homeActivity.getResources().getColor(R.color.google_path_polyline_color);
            } else {
                colorTrail = 0;
            }
            MarkerAnimation.clearAnimations();
            // The covered path is drawn only when the show_ride_covered_path pref is exactly 1; it
            // is off by default.
            MarkerAnimation.animateMarkerOnList(this.this$1.homeActivity.driverMarker, this.this$1.val$locationPoints, new LatLngInterpolator.LinearFixed(), Prefs.with(this.this$1.homeActivity).getInt("show_ride_covered_path", 0) == 1, this.this$1.homeActivity.googleMap, -65536, colorTrail, 5.0f * ASSL.getMinRatio(), HomeActivity.getAnimCallback(this.this$1.homeActivity), false, MapUtils.getAnimationSpeed(this.this$1.homeActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
