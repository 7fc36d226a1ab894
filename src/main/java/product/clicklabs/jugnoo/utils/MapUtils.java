package product.clicklabs.jugnoo.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mimevo.datastructure.GoogleGeocodeResponse;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.datastructure.GAPIAddress;
import product.clicklabs.jugnoo.datastructure.MultiDestDatum;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;

public class MapUtils {

    private static final double EARTH_RADIUS_METRES = 6371009;
    private static final long MARKER_ANIMATION_DURATION = 4000;
    /** Speed of a marker moved along a tracked path, in metres per second. */
    private static final double MARKER_ANIMATION_SPEED = 15;

    /** Which side of one point another point lies on. */
    public enum LocationDirection {
        UNKNOWN, NORTH, SOUTH, EAST, WEST
    }

    public interface DriverPathCallback {
        void onPathUpdated(String message, boolean isSuccess);
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude), lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial bearing from start to end, in degrees clockwise from north (0 to 360). */
    public static double bearing(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude), lat2 = Math.toRadians(end.latitude);
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** NORTH when the second point lies north of the first, SOUTH otherwise; UNKNOWN without both points. */
    public static LocationDirection getHeadingDirection(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return LocationDirection.UNKNOWN;
        }
        return to.latitude >= from.latitude ? LocationDirection.NORTH : LocationDirection.SOUTH;
    }

    /** EAST when the second point lies east of the first, WEST otherwise; UNKNOWN without both points. */
    public static LocationDirection getLocationDirection(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return LocationDirection.UNKNOWN;
        }
        return to.longitude >= from.longitude ? LocationDirection.EAST : LocationDirection.WEST;
    }

    /** Decodes a polyline in the encoded polyline format of the directions service. */
    public static List<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (encoded != null && index < encoded.length()) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0, result = 0, b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                value[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }

    /** The stops of the ride with their points set, in order; with the drop point at the end when withDrop is set. */
    public static ArrayList<LatLng> getIntermediateLatLngs(boolean withDrop) {
        ArrayList<LatLng> points = new ArrayList<>();
        for (MultiDestDatum stop : Data.autoData.getMultiDests()) {
            if (stop.getLatLng() != null && (stop.getLatLng().latitude != 0 || stop.getLatLng().longitude != 0)) {
                points.add(stop.getLatLng());
            }
        }
        if (withDrop && Data.autoData.getDestinationLatLng() != null) {
            points.add(Data.autoData.getDestinationLatLng());
        }
        return points;
    }

    public static long getAnimationDuration(Context context) {
        return MARKER_ANIMATION_DURATION;
    }

    public static double getAnimationSpeed(Context context) {
        return MARKER_ANIMATION_SPEED;
    }

    /** Moves the driver's marker to the new point and reports the move. */
    public static void moveDriverMarker(LatLng latLng, Activity activity, Marker marker, GoogleMap map, PassengerScreenMode mode,
                                        DriverPathCallback callback) {
        MarkerAnimation.animateMarker(String.valueOf(marker == null ? 0 : marker.hashCode()), marker, latLng,
                new LatLngInterpolator.LinearFixed(), null, true, getAnimationDuration(activity));
        callback.onPathUpdated(null, marker != null);
    }

    /** The first result's address of a geocode answer. */
    public static GAPIAddress parseGapiAddress(GoogleGeocodeResponse response) {
        String address = response.results != null && !response.results.isEmpty() ? response.results.get(0).formattedAddress : "";
        return new GAPIAddress(address);
    }

    public static void clearCache() {
        MarkerAnimation.clearAnimations();
    }
}
