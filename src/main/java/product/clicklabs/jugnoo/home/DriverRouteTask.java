/*
 * Background job that fetches directions from the given position to the last location in
 * Data.autoData, passing intermediate points as waypoints when there are any. If a route with
 * points comes back, it queues DriverRouteDrawRunnable to draw it. It then queues
 * DriverMarkerAnimRunnable with the same allPoints list. Both are posted in order from this
 * thread, so the draw runs before the animation reads the list.
 */
package product.clicklabs.jugnoo.home;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
import product.clicklabs.jugnoo.utils.MapUtils;

class DriverRouteTask implements Runnable {
    final HomeActivity homeActivity;
    final LatLng latLng;
    final List<LatLng> locationPoints;
    final boolean drawRoute;

    DriverRouteTask(HomeActivity homeActivity, LatLng latLng, List<LatLng> locationPoints, boolean drawRoute) {
        this.homeActivity = homeActivity;
        this.latLng = latLng;
        this.locationPoints = locationPoints;
        this.drawRoute = drawRoute;
    }

    public void run() {
        try {
            ArrayList<LatLng> allPoints = new ArrayList();
            List<LatLng> routePoints = null;
            // Directions are fetched only when online, both ends are known and a ride is on.
            // Otherwise routePoints stays null and only the marker runnable is queued.
            if (MyApplication.getInstance().isOnline()
                    && Data.autoData.getLastLatLng() != null
                    && this.latLng != null
                    && this.homeActivity.isInRide()) {
                ArrayList<LatLng> wayPoints = new ArrayList();
                // The empty list created above is replaced by the intermediate points.
                wayPoints = MapUtils.getIntermediateLatLngs(true);
                ArrayList<JungleApisImpl.DirectionsResult> results;
                if (!wayPoints.isEmpty()) {
                    results = JungleApisImpl.INSTANCE.getDirections(this.latLng, Data.autoData.getLastLatLng(), wayPoints, Data.autoData.getUnitSystem(), "c_dr2d", false, false, false);
                } else {
                    results = JungleApisImpl.INSTANCE.getDirections(this.latLng,
                            Data.autoData.getLastLatLng(), null, Data.autoData.getUnitSystem(), "c_dr2d", false, false, false);
                }
                if (results != null && results.size() > 0) {
                     routePoints = results.get(0).getPath();
                    // The status flag is set as soon as any result arrives, even when its path
                    // turns out empty.
                    HomeActivity.setStatusFlag(this.homeActivity, true);
                    if (routePoints.size() > 0) {
                        this.homeActivity.runOnUiThread(new DriverRouteDrawRunnable(this, results, routePoints, allPoints));
                    }
                }
            }
            // Queued whether or not a route was fetched, so the marker is animated or the route
            // relayed on every run.
            this.homeActivity.runOnUiThread(new DriverMarkerAnimRunnable(this, allPoints, routePoints));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
