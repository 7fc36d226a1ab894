/*
 * Builds a map of request parameters from two points, optional stops and flags, calls the
 * directions endpoint through RestClient, and parses the JSON body into DirectionsResult objects.
 * getDirections does this work in place, while fetchDirections runs it on an IO coroutine and
 * hands the list to a Callback on the main thread. Data.userData supplies the access token when it
 * is set.
 */
package product.clicklabs.jugnoo.directions

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.utils.MapUtils
import retrofit.mime.TypedByteArray

/**
 * The routes between two points (with optional stops), asked of the server's directions
 * endpoint; each route comes with its path, its encoded polyline, distance and duration.
 */
object JungleApisImpl {

    /**
     * Raw distance and duration numbers from one route, 0.0 when the answer leaves them out; no
     * unit is attached here.
     */
    class RouteInfo(val distanceValue: Double, val durationValue: Double)

    /**
     * routeId defaults to 0, but getDirections always passes one, falling back to the route's
     * index.
     */
    class DirectionsResult(val path: MutableList<LatLng>, val encodedPolyline: String, val isPrimary: Boolean, val routeInfo: RouteInfo,
                           val routeId: Int = 0) {
        /** The route picked on the map; the primary one until the user picks another. */
        var isSelected = isPrimary

        fun getLatLngs() = path

        fun getEncodedPath() = encodedPolyline

        /** The route's duration in seconds, as the directions answer names it. */
        fun getDuration() = Duration(routeInfo.durationValue)
    }

    /**
     * Wraps the route's duration value as a plain number, with no conversion.
     */
    class Duration(val value: Double)

    interface Callback {
        fun onSuccess(routes: ArrayList<DirectionsResult>)

        fun onFailure()
    }

    /** Blocking: call it off the main thread. An empty list when there is no route or no answer. */
    @JvmStatic
    fun getDirections(origin: LatLng, destination: LatLng, waypoints: List<LatLng>?, unit: String?, source: String,
                      alternatives: Boolean, cached: Boolean, avoidTolls: Boolean): ArrayList<DirectionsResult> {
        // Filled as routes parse; a failure partway leaves the routes read so far in the list,
        // since the catch below returns it as is.
        val results = ArrayList<DirectionsResult>()
        try {
            val params = HashMap<String, String>()
            // Without a signed-in user the token is left out rather than sent empty.
            if (Data.userData != null) {
                params["access_token"] = Data.userData.accessToken
            }
            params["origin_latitude"] = origin.latitude.toString()
            params["origin_longitude"] = origin.longitude.toString()
            params["destination_latitude"] = destination.latitude.toString()
            params["destination_longitude"] = destination.longitude.toString()
            // Stops go as one JSON string of [lat, lng] pairs, e.g. two stops give
            // [[30.7,76.7],[30.9,76.8]]; with null or empty waypoints the key is not sent.
            if (!waypoints.isNullOrEmpty()) {
                val array = JSONArray()
                for (point in waypoints) {
                    array.put(JSONArray().put(point.latitude).put(point.longitude))
                }
                params["waypoints"] = array.toString()
            }
            // A null unit is sent as an empty string, so the key is always present.
            params["unit"] = unit ?: ""
            params["source"] = source
            // Flags go as the strings "1" or "0".
            params["alternatives"] = if (alternatives) "1" else "0"
            params["cached"] = if (cached) "1" else "0"
            params["avoid_tolls"] = if (avoidTolls) "1" else "0"
            HomeUtil().putDefaultParams(params)
            val response = RestClient.getApiService().getDirections(params)
            // The body is read as raw bytes and parsed with org.json; a missing routes array gives
            // an empty list, while a body that is not a TypedByteArray or not JSON throws into the
            // catch.
            val routes = JSONObject(String((response.body as TypedByteArray).bytes)).optJSONArray("routes") ?: JSONArray()
            for (i in 0 until routes.length()) {
                val route = routes.getJSONObject(i)
                val polyline = route.optString("overview_polyline")
                // When is_primary is missing the first route counts as primary; the polyline is
                // kept both decoded into points and as received, and a missing distance or
                // duration reads as 0.0.
                results.add(DirectionsResult(MapUtils.decodePolyline(polyline), polyline, route.optInt("is_primary", if (i == 0) 1 else 0) == 1,
                        RouteInfo(route.optDouble("distance", 0.0), route.optDouble("duration", 0.0)), route.optInt("route_id", i)))
            }
        } catch (e: Exception) {
            // Any failure, network or parsing, is only logged, so callers get an empty or partial
            // list rather than an exception.
            e.printStackTrace()
        }
        return results
    }

    /** Asks off the main thread and answers on it. */
    @JvmStatic
    fun fetchDirections(origin: LatLng, destination: LatLng, waypoints: List<LatLng>?, unit: String?, source: String,
                        alternatives: Boolean, cached: Boolean, callback: Callback, avoidTolls: Boolean) {
        // Each call starts its own scope, not tied to a screen's lifecycle; nothing here cancels
        // it once launched.
        CoroutineScope(Dispatchers.IO).launch {
            val routes = getDirections(origin, destination, waypoints, unit, source, alternatives, cached, avoidTolls)
            withContext(Dispatchers.Main) {
                // Only an empty list reaches onFailure; a partial list left by a failed parse
                // still goes to onSuccess.
                if (routes.isNotEmpty()) callback.onSuccess(routes) else callback.onFailure()
            }
        }
    }
}
