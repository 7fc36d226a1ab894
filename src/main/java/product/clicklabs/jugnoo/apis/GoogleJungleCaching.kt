/*
 * Runs two lookups on Dispatchers.IO. Each makes a blocking Retrofit call, parses the raw body,
 * and hands the result to a callback on Dispatchers.Main. Geocode answers that have results are
 * kept in one map for the whole object, keyed by the point rounded to five decimals. Nearby places
 * are fetched anew on every call. Each call starts its own CoroutineScope and returns the launched
 * Job, which the caller can cancel.
 */
package product.clicklabs.jugnoo.apis

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimevo.datastructure.GoogleGeocodeResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.datastructure.SearchResult
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import retrofit.mime.TypedByteArray

/**
 * The address of a point and the places near it, asked of the server's map endpoints; answers
 * are kept by point, so a point is asked only once.
 */
object GoogleJungleCaching {

    fun interface GeocodeCallback {
        fun onResult(response: GoogleGeocodeResponse?, address: String?)
    }

    fun interface NearbyPlacesCallback {
        fun onResult(veryNearby: ArrayList<SearchResult>, nearby: ArrayList<SearchResult>)
    }

    /**
     * Holds entries for the process's life, with no eviction. It is read and written under its own
     * lock because calls run on IO threads at the same time.
     */
    private val geocodeCache = HashMap<String, GoogleGeocodeResponse>()

    /**
     * For example, (28.6139391, 77.2090212) gives "28.61394,77.20902", so points that round alike
     * share one cached answer.
     */
    private fun key(latLng: LatLng) = String.format("%.5f,%.5f", latLng.latitude, latLng.longitude)

    /**
     * access_token is added only when a user is signed in.
     */
    private fun params(latLng: LatLng): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (Data.userData != null) {
            params["access_token"] = Data.userData.accessToken
        }
        params["latitude"] = latLng.latitude.toString()
        params["longitude"] = latLng.longitude.toString()
        HomeUtil().putDefaultParams(params)
        return params
    }

    /** Answers on the main thread, with a null response when the point could not be looked up. */
    @JvmStatic
    fun getAddressFromLatLng(latLng: LatLng, callback: GeocodeCallback): Job = CoroutineScope(Dispatchers.IO).launch {
        // The lock is not held across the network call. Two calls for the same uncached point both
        // fetch, and the later write wins.
        var response = synchronized(geocodeCache) { geocodeCache[key(latLng)] }
        if (response == null) {
            try {
                val body = String((RestClient.getApiService().getGeocode(params(latLng)).body as TypedByteArray).bytes)
                response = Gson().fromJson(body, GoogleGeocodeResponse::class.java)
                // Only answers with results are stored, so an empty answer is asked for again next
                // time.
                if (response?.results?.isNotEmpty() == true) {
                    synchronized(geocodeCache) { geocodeCache[key(latLng)] = response }
                }
            } catch (e: Exception) {
                // A failed call or parse leaves response null, and the callback gets null for both
                // arguments.
                e.printStackTrace()
            }
        }
        // The address is the first result's formatted address, or null when there are none.
        val address = response?.results?.firstOrNull()?.formattedAddress
        withContext(Dispatchers.Main) {
            callback.onResult(response, address)
        }
    }

    /** The places very near (a few steps) and near the point, on the main thread; empty lists when none. */
    @JvmStatic
    fun fetchNearbyPlaces(latLng: LatLng, callback: NearbyPlacesCallback): Job = CoroutineScope(Dispatchers.IO).launch {
        // Both lists start empty. If a parse fails partway, whatever was already added is still
        // delivered.
        val veryNearby = ArrayList<SearchResult>()
        val nearby = ArrayList<SearchResult>()
        try {
            val jObj = JSONObject(String((RestClient.getApiService().getNearbyPlaces(params(latLng)).body as TypedByteArray).bytes))
            val type = object : TypeToken<ArrayList<SearchResult>>() {}.type
            // A missing key leaves its list empty.
            jObj.optJSONArray("very_nearby")?.let { veryNearby.addAll(Gson().fromJson<ArrayList<SearchResult>>(it.toString(), type)) }
            jObj.optJSONArray("nearby")?.let { nearby.addAll(Gson().fromJson<ArrayList<SearchResult>>(it.toString(), type)) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) {
            callback.onResult(veryNearby, nearby)
        }
    }
}
