/*
 * Widens map bounds so their corners are at least a given distance apart, which stops a camera fit
 * from zooming in too far on points close together.
 */
package product.clicklabs.jugnoo.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class MapLatLngBoundsCreator {

    private static final double METRES_PER_DEGREE = 111320;

    /** The builder's bounds, widened around their centre when their diagonal is shorter than minDiagonal metres. */
    public static LatLngBounds createBoundsWithMinDiagonal(LatLngBounds.Builder builder, double minDiagonal) {
        LatLngBounds bounds = builder.build();
        if (MapUtils.distance(bounds.southwest, bounds.northeast) >= minDiagonal) {
            return bounds;
        }
        LatLng center = bounds.getCenter();
        // Half the wanted diagonal, split into equal north and east legs. A 1000 m minimum gives
        // about 354 m each way, or about 0.00318 degrees of latitude.
        double half = minDiagonal / 2 / Math.sqrt(2);
        double dLat = half / METRES_PER_DEGREE;
        // A degree of longitude shrinks with the cosine of latitude. The 0.01 floor keeps the
        // division finite near the poles.
        double dLng = half / (METRES_PER_DEGREE * Math.max(Math.cos(Math.toRadians(center.latitude)), 0.01));
        return bounds.including(new LatLng(center.latitude - dLat, center.longitude - dLng))
                .including(new LatLng(center.latitude + dLat, center.longitude + dLng));
    }
}
