/*
 * Runs on the UI thread with directions fetched by DriverRouteTask. It shows the first result's
 * duration as an ETA in whole minutes on the engaged layout fragment. During a ride it rebuilds
 * the in-ride path polyline (HomeActivity.routePolyline2) from the last known location through the
 * route points. Each route point is also copied into allPoints, the list it shares with
 * DriverMarkerAnimRunnable. With multi-route suggestions on and no multiple destinations, it also
 * redraws HomeActivity.routePolyline from the decoded ride id and colours the path green.
 */
package product.clicklabs.jugnoo.home;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
import product.clicklabs.jugnoo.home.fragments.EngagedLayoutFragment;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.MapUtils;

class DriverRouteDrawRunnable implements Runnable {
    final DriverRouteTask task;
    final ArrayList<JungleApisImpl.DirectionsResult> directionsResults;
    final List<LatLng> routePoints;
    final List<LatLng> allPoints;

    DriverRouteDrawRunnable(DriverRouteTask task, ArrayList<JungleApisImpl.DirectionsResult> directionsResults, List<LatLng> routePoints, List<LatLng> allPoints) {
        this.task = task;
        this.directionsResults = directionsResults;
        this.routePoints = routePoints;
        this.allPoints = allPoints;
    }

    public void run() {
        try {
            EngagedLayoutFragment engagedLayoutFragment;
            engagedLayoutFragment = this.task.homeActivity.getEngagedLayoutFragment();
            // get(0) relies on a non-empty list; DriverRouteTask queues this only after checking
            // results.size() > 0.
            if (engagedLayoutFragment != null
                    && this.directionsResults.get(0).getDuration() != null) {
                // The duration value is divided by 60 and truncated toward zero, e.g. 425 gives
                // 7.08 and then the string "7".
                String estimate = String.valueOf((int) (this.directionsResults
                        .get(0).getDuration().getValue() / 60.0d));
                engagedLayoutFragment.updateEta(HomeActivity.passengerScreenMode, estimate);
                if (Data.autoData != null) {
                    // The same ETA string is stored through setCouponCode whenever autoData
                    // exists.
                    Data.autoData.setCouponCode(estimate);
                }
            }

            if (this.task.homeActivity.isInRide()) {
                // A fresh options object is used on each run, so points from earlier routes do not
                // pile up in the path.
                this.task.homeActivity.pathPolylineOptions = new PolylineOptions();

                // The multi-route style needs a positive suggestion count, a non-null, non-empty
                // ride id, and an empty multi-destination list.
                if(Data.getMultiRouteSuggestions(this.task.homeActivity)>0 && Data.autoData.getRideId() != null
                        && !Data.autoData.getRideId().isEmpty() && Data.autoData.getMultiDests().size() <= 0) {
                    // The old route polyline is removed before its replacement is added, so only
                    // one copy stays on the map.
                    if (HomeActivity.routePolyline != null) {
                        HomeActivity.routePolyline.remove();
                    }
                    // Here the path is green at z-index 10, while the decoded route below uses the
                    // bottom-offset z-index.
                    this.task.homeActivity.pathPolylineOptions.width(8.0f * ASSL.getMinRatio())
                            .color(ContextCompat.getColor(this.task.homeActivity,
                                    R.color.google_path_polyline_color_green))
                            .geodesic(true).zIndex(10.0f);

                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(8.0f * ASSL.getMinRatio())
                            .color(ContextCompat.getColor(this.task.homeActivity,
                                    R.color.google_path_polyline_color)).geodesic(true).zIndex(HomeActivity.getBottomOffset(this.task.homeActivity));
                    // The ride id string is decoded as an encoded polyline to give this line's
                    // points.
                    polylineOptions.addAll(MapUtils.decodePolyline(Data.autoData.getRideId()));
                    HomeActivity.routePolyline = this.task.homeActivity.googleMap.addPolyline(polylineOptions);
                }
                else {
                    this.task.homeActivity.pathPolylineOptions.width(8.0f * ASSL.getMinRatio())
                            .color(ContextCompat.getColor(this.task.homeActivity,
                                    R.color.google_path_polyline_color)).geodesic(true).zIndex(HomeActivity.getBottomOffset(this.task.homeActivity));
                }

                // start the path from the last known location point
                if (this.task.locationPoints != null) {
                    // The last location point is added only when the list has at least two points;
                    // a one-point list adds nothing, so the path starts at the first route point.
                    if (this.task.locationPoints.size() > 1) {
                        this.task.homeActivity.pathPolylineOptions.add(this.task.locationPoints.get(this.task.locationPoints.size() - 1));
                    }
                }

                for (LatLng latLng : this.routePoints) {
                    this.task.homeActivity.pathPolylineOptions.add(latLng);
                    // This runnable is queued before DriverMarkerAnimRunnable on the UI thread, so these
                    // points are already in allPoints when that one reads it.
                    this.allPoints.add(latLng);
                }


                // The previous in-ride polyline is removed first so repeated runs do not stack
                // lines.
                if (HomeActivity.routePolyline2 != null) {
                    HomeActivity.routePolyline2.remove();
                }
                HomeActivity.routePolyline2 = this.task.homeActivity.googleMap.addPolyline(this.task.homeActivity.pathPolylineOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
