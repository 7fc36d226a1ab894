/*
 * Computes a route and then fares for a ride. getFareEstimate fetches directions on an IO
 * coroutine and switches to the main dispatcher. There it keeps the routes in directionsResults
 * and reports the first route's distance and time before any fare request. Unless only directions
 * were asked for, fetchFareEstimate runs for every other region of Data.autoData with a countdown
 * continuation and, after all those answers, for the chosen region, whose answer alone reaches the
 * fare callbacks. A completed single-fare answer writes a FareStructure into the matching regions,
 * and retryDialog reruns the request when the user taps retry.
 */
package product.clicklabs.jugnoo.apis

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.JSONParser
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.DialogErrorType
import product.clicklabs.jugnoo.datastructure.FareStructure
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.directions.JungleApisImpl
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.home.models.Region
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.Package
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Utils
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray

/**
 * The route between two points and the fare of a ride along it: the routes come first (so the
 * map can draw them), then the server's fare estimate for the first route, of each vehicle; a fare the server only
 * knows as a range comes as text. No route (the server not reached) offers to try again.
 */
class ApiFareEstimate(private val context: Context, private val callback: Callback) {

    /**
     * Replaced, not appended, each time a non-empty set of routes arrives; an empty result keeps
     * the previous routes.
     */
    private var directionsResults = ArrayList<JungleApisImpl.DirectionsResult>()

    companion object {
        // JvmStatic lets Java call this on the class; the result is null while Data.autoData is
        // null.
        @JvmStatic
        fun getDistanceUnit(): String? = Data.autoData?.unitSystem
    }

    /** The routes of the last estimate. */
    fun getDirectionsResults(): ArrayList<JungleApisImpl.DirectionsResult> = directionsResults

    /** A duration in seconds as minutes to show on the route. */
    fun getEtaText(durationSeconds: Double): String = "${Math.max(1, Math.round(durationSeconds / 60.0))} min"

    /**
     * directionsOnly skips the fare; the other flags go to the server with the request (corporate
     * pricing, asked from the fare screen, a bid request, a round trip offered).
     */
    fun getFareEstimate(source: LatLng, destination: LatLng?, waypoints: ArrayList<LatLng>?, rideType: Int, corporate: Boolean,
                        region: Region?, promoCoupon: PromoCoupon?, packageData: Package?, sourceTag: String, fromFareScreen: Boolean,
                        directionsOnly: Boolean, bidRequest: Boolean, roundTrip: Boolean?) {
        // A null destination reports onRouteFailed, which does nothing unless the caller overrides
        // it, and shows no dialog.
        if (destination == null) {
            callback.onRouteFailed()
            return
        }
        if (!MyApplication.getInstance().isOnline()) {
            // context as? Activity is null for a non-activity context; retryDialog then only
            // reports the failure and never uses the lambda that reruns this call.
            retryDialog(context as? Activity, DialogErrorType.NO_NET) {
                getFareEstimate(source, destination, waypoints, rideType, corporate, region, promoCoupon, packageData, sourceTag,
                        fromFareScreen, directionsOnly, bidRequest, roundTrip)
            }
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val routes = JungleApisImpl.getDirections(source, destination, waypoints, getDistanceUnit(), sourceTag, false, true, false)
            withContext(Dispatchers.Main) {
                // No routes counts as a lost connection: onRouteFailed, then onFareEstimateFailed
                // inside retryDialog, then the retry dialog.
                if (routes.isEmpty()) {
                    callback.onRouteFailed()
                    retryDialog(context as? Activity, DialogErrorType.CONNECTION_LOST) {
                        getFareEstimate(source, destination, waypoints, rideType, corporate, region, promoCoupon, packageData, sourceTag,
                                fromFareScreen, directionsOnly, bidRequest, roundTrip)
                    }
                    return@withContext
                }
                directionsResults = routes
                // Distance and time come from the first route only, treated as metres and seconds:
                // they are divided by 1000 for km and by 60 for minutes.
                val routeInfo = routes[0].routeInfo
                // The duration text rounds to whole minutes with a floor of one, e.g. 150 s gives
                // 2.5, rounded to "3 min", and 20 s rounds to 0, raised to "1 min".
                callback.onRoutesReceived(routes, Utils.getDecimalFormat().format(routeInfo.distanceValue / 1000.0),
                        getEtaText(routeInfo.durationValue), routeInfo.distanceValue, routeInfo.durationValue, promoCoupon, directionsOnly)
                // These shared params go into every fare request below; fetchFareEstimate sets its
                // own keys after copying them, so its keys win on a clash.
                if (!directionsOnly) {
                    val params = HashMap<String, String>()
                    params["corporate"] = if (corporate) "1" else "0"
                    params["from_fare_screen"] = if (fromFareScreen) "1" else "0"
                    params["bid_request"] = if (bidRequest) "1" else "0"
                    // A null roundTrip is sent as "0", the same as false.
                    params["round_trip"] = if (roundTrip == true) "1" else "0"
                    params["source"] = sourceTag
                    if (packageData?.packageId != null) {
                        params["package_id"] = packageData.packageId.toString()
                    }
                    // fareOf fixes everything but the region and the continuation, e.g. 12345 m
                    // and 900 s go as 12.345 km and 15.0 minutes.
                    fun fareOf(of: Region?, then: (() -> Unit)?) = fetchFareEstimate(context as Activity, source, destination,
                            routeInfo.distanceValue / 1000.0, routeInfo.durationValue / 60.0, rideType, of, promoCoupon, routes[0].path, params, null, then)
                    // each other vehicle's fare for the route first (its row in the vehicle list), then the chosen one's, whose answer redraws them
                    val others = Data.autoData?.regions?.filter { it.regionId != region?.regionId }.orEmpty()
                    // The countdown starts at one more than the number of other regions because
                    // chosen is also called once directly. Example: two other regions give 3; the
                    // direct call makes 2, and the two answers bring it to 1 and then 0, which
                    // triggers the chosen region's request.
                    var left = others.size + 1
                    // --left decrements before the comparison, so only the call that reaches 0
                    // fetches; any later call leaves it negative and does nothing.
                    val chosen = { if (--left == 0) fareOf(region, null) }
                    others.forEach { fareOf(it, chosen) }
                    // With no other regions left starts at 1, so this direct call fetches the
                    // chosen fare at once.
                    chosen()
                }
            }
        }
    }

    /** The fare of a ride of a known distance (km) and duration (minutes); with then, only the region's fare, and then follows any answer. */
    fun fetchFareEstimate(activity: Activity, source: LatLng, destination: LatLng, distanceKm: Double, durationMinutes: Double,
                          rideType: Int, region: Region?, promoCoupon: PromoCoupon?, path: List<LatLng>?, extraParams: HashMap<String, String>?,
                          pickupId: String?, then: (() -> Unit)? = null) {
        val params = HashMap<String, String>()
        // extraParams are copied first, so the keys set below replace any of theirs with the same
        // name.
        extraParams?.let { params.putAll(it) }
        params["access_token"] = Data.userData.accessToken
        params["start_latitude"] = source.latitude.toString()
        params["start_longitude"] = source.longitude.toString()
        params["drop_latitude"] = destination.latitude.toString()
        params["drop_longitude"] = destination.longitude.toString()
        params["ride_distance"] = distanceKm.toString()
        params["ride_time"] = durationMinutes.toString()
        params["ride_type"] = rideType.toString()
        region?.regionId?.let { params["region_id"] = it.toString() }
        region?.vehicleType?.let { params["vehicle_type"] = it.toString() }
        // Only a coupon with a positive promoId is sent.
        if (promoCoupon != null && promoCoupon.promoId > 0) {
            params["promo_id"] = promoCoupon.promoId.toString()
        }
        pickupId?.let { params["pickup_id"] = it }
        HomeUtil().putDefaultParams(params)
        RestClient.getApiService().getFareEstimate(params, object : retrofit.Callback<SettleUserDebt> {
            override fun success(settleUserDebt: SettleUserDebt?, response: Response) {
                try {
                    val jObj = JSONObject(String((response.body as TypedByteArray).bytes))
                    // With a continuation, a refused flag or a range answer ends here by calling
                    // then, with no dialog and no callback.
                    if (then != null && (jObj.optInt("flag") != ApiResponseFlags.ACTION_COMPLETE.getOrdinal() || jObj.has("min_fare_text"))) return then()
                    if (jObj.optInt("flag") != ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        DialogPopup.showOneButtonMessageDialog(activity, "", JSONParser.getServerMessage(jObj))
                        callback.onFareEstimateFailed()
                        return
                    }
                    val currency = jObj.optString("currency")
                    // A range answer passes min and max as server text and stores nothing on the
                    // region.
                    if (jObj.has("min_fare_text")) {
                        callback.onFareRangeReceived(currency, jObj.optString("min_fare_text"), jObj.optString("max_fare_text"),
                                jObj.optDouble("convenience_charge", 0.0), jObj.optDouble("surcharge", 0.0))
                    } else {
                        // the estimate is the region's fare, which its vehicle row, the sheet and its fare dialog show (the region as
                        // asked, and as the regions found since give it)
                        val regionFare = FareStructure(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, "", "", 0, currency, "",
                                region?.vehicleType ?: 0, 0.0, 0.0, jObj.optDouble("fare", 0.0), 0.0, 0.0, 0.0, 0.0)
                        // Missing min_fare, max_fare or fare keys give 0.0.
                        regionFare.minFare = jObj.optDouble("min_fare", 0.0)
                        regionFare.maxFare = jObj.optDouble("max_fare", 0.0)
                        region?.regionFare = regionFare
                        // Matching by id also reaches region objects in Data.autoData other than
                        // the passed-in instance.
                        Data.autoData?.regions?.filter { it.regionId == region?.regionId }?.forEach { it.regionFare = regionFare }
                        // A continuation stops after storing, so other vehicles' fares never reach
                        // onFareEstimateReceived.
                        if (then != null) return then()
                        callback.onFareEstimateReceived(currency, jObj.optDouble("min_fare", 0.0), jObj.optDouble("max_fare", 0.0),
                                jObj.optString("fare_text"), jObj.optDouble("fare", 0.0), jObj.optString("fare_message"),
                                jObj.optInt("status", 0), jObj.optDouble("convenience_charge", 0.0), jObj.optString("offer_text"),
                                jObj.optDouble("surcharge", 0.0))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // An unreadable reply still advances the countdown when a continuation is
                    // present, so one bad answer does not hold back the chosen region's fare.
                    if (then != null) then() else callback.onFareEstimateFailed()
                }
            }

            override fun failure(error: RetrofitError) {
                // With a continuation a network failure just moves the countdown on; without one
                // the user may rerun this single request.
                if (then != null) return then()
                retryDialog(activity, DialogErrorType.CONNECTION_LOST) {
                    fetchFareEstimate(context as Activity, source, destination, distanceKm, durationMinutes, rideType, region, promoCoupon, path,
                            extraParams, pickupId)
                }
            }
        })
    }

    /**
     * onFareEstimateFailed runs even without an activity for the dialog; on retry, onRetry runs
     * before the again lambda reruns the request.
     */
    private fun retryDialog(activity: Activity?, dialogErrorType: DialogErrorType, again: () -> Unit) {
        callback.onFareEstimateFailed()
        if (activity == null) return
        DialogPopup.showErrorDialog(activity, dialogErrorType, object : Utils.AlertCallBackWithButtonsInterface {
            override fun positiveClick(view: View?) {
                callback.onRetry()
                again()
            }

            override fun negativeClick(view: View?) {
                callback.onNoRetry()
            }
        })
    }

    /**
     * onRouteFailed alone has a default body; a fare outcome arrives through
     * onFareEstimateReceived, onFareRangeReceived or onFareEstimateFailed.
     */
    interface Callback {
        fun onRoutesReceived(routes: ArrayList<JungleApisImpl.DirectionsResult>?, distanceText: String?, durationText: String?,
                             distance: Double, duration: Double, promoCoupon: PromoCoupon?, skipRouteFare: Boolean)

        fun onFareEstimateReceived(currency: String?, minFare: Double, maxFare: Double, fareText: String?, fare: Double,
                                   fareMessage: String?, status: Int, convenienceCharge: Double, offerText: String?, surcharge: Double)

        fun onFareRangeReceived(currency: String?, minFare: String?, maxFare: String?, convenienceCharge: Double, surcharge: Double)

        fun onFareEstimateFailed()

        fun onRouteFailed() {}

        fun onRetry()

        fun onNoRetry()
    }
}
