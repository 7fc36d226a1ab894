/*
 * Shows the user's ride and order history as a paged list fetched from the server, and sends taps
 * on list items to detail screens that depend on which activity hosts the fragment.
 * fetchRecentRides builds the request from serviceId, statusFilter and the host's selected product
 * types, then replaces or extends recentRides, the same list object the adapter reads, and calls
 * showListState to switch between the list and the empty layout. Scheduled rides can get a new
 * drop point: onModifySchedule starts a location screen with request code 200, and
 * onActivityResult fetches directions on an IO coroutine. It then asks ApiFareEstimate for a fare,
 * whose callbacks open an EditDropDialog, and onDropLocationChosen sends the modify request and
 * refreshes the list. A local broadcast receiver registered in onCreateView and removed in
 * onDestroyView refreshes on push, as do onResume, swipe-to-refresh, deletes and cancellations.
 */
package product.clicklabs.jugnoo.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.maps.model.LatLng
import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import com.mimevo.utils.WrapContentLinearLayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import product.clicklabs.jugnoo.Constants.HistoryFilterSelection
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.RideTransactionsActivity
import product.clicklabs.jugnoo.SplashNewActivity
import product.clicklabs.jugnoo.adapters.RideTransactionsAdapter
import product.clicklabs.jugnoo.apis.ApiFareEstimate
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.ProductType
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.directions.JungleApisImpl
import product.clicklabs.jugnoo.fixedRoute.ModifyUpcomingFixedRideInteractor
import product.clicklabs.jugnoo.fixedRoute.model.FetchFixedRouteModel
import product.clicklabs.jugnoo.fixedRoute.model.FetchFixedStopsDetailsModel
import product.clicklabs.jugnoo.fixedRoute.model.RouteData
import product.clicklabs.jugnoo.history.HistoryActivity
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.home.TrackShuttleRideActivity
import product.clicklabs.jugnoo.home.dialogs.EditDropDialog
import product.clicklabs.jugnoo.home.models.Region
import product.clicklabs.jugnoo.home.models.RideTypeValue
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRideCommonApi
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRideModifyLocation
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesContract
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse.Datum
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue
import product.clicklabs.jugnoo.support.SupportActivity
import product.clicklabs.jugnoo.support.TransactionUtils
import product.clicklabs.jugnoo.utils.ASSL
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray

/**
 * Acts as the swipe listener, the fare-estimate callback and the upcoming-rides view at once. All
 * state lives in fields that are filled in onCreateView, onActivityResult and the network
 * callbacks, so most methods assume the view has been created.
 */
class RideTransactionsFragment : Fragment(),
    SwipeRefreshLayout.OnRefreshListener, ApiFareEstimate.Callback,
    UpcomingRidesContract.View {

    /**
     * Tag used only by the debug log written when the history request fails.
     */
    private val TAG = RideTransactionsFragment::class.java.simpleName
    private var rootView: View? = null
    /**
     * Backing list for the adapter. onCreateView gives it a fresh ArrayList just before building
     * the adapter, and from then on it is only changed in place (clear/addAll) so the adapter
     * keeps seeing the same object.
     */
    private var recentRides = ArrayList<HistoryResponse.Datum>()
    /**
     * Exposed through getFilteredList; inside this class it is only cleared when a history page
     * arrives.
     */
    private val filteredRides = ArrayList<HistoryResponse.Datum>()
    /**
     * Activity captured in onCreateView; its runtime type decides the title, the container used
     * for detail screens and whether the drawer may unlock.
     */
    private var hostActivity: Activity? = null
    private var rootLayout: RelativeLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: LinearLayout? = null
    private var retryButton: Button? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var adapter: RideTransactionsAdapter? = null
    /**
     * Total history count reported by the server, handed to the adapter as its show limit; reset
     * to 0 when the service filter changes.
     */
    private var historySize: Int = 0
    /**
     * Value sent as ride_status_filter: "0" when both or neither filter is chosen, "1" for
     * upcoming only and "2" for past only, set by applyHistoryFilter.
     */
    private var statusFilter = "0"
    /**
     * Holds the modify-ride dialog built in onModifyRide so it can be shown after construction.
     */
    private var interactor: ModifyUpcomingFixedRideInteractor? = null

    /**
     * Sent as selected_service; starts at 1 and is replaced by the "service_id" argument in
     * onCreateView or by setServiceFilter.
     */
    private var serviceId: Int = 1
    /**
     * Upcoming ride whose drop point is being changed, read from the "address" extra in
     * onActivityResult; the fare callbacks and modifyPickupSchedule read it later, and
     * modifyPickupSchedule requires it to be non-null.
     */
    private var ride: UpcomingRide? = null
    /**
     * Created in onCreateView with this fragment as its callback, so its results arrive in
     * onFareRangeReceived and onFareEstimateReceived.
     */
    private var fareEstimate: ApiFareEstimate? = null
    private var pickupLatLng: LatLng? = null
    /**
     * Text from the "current_route" extra; it serves both as the address check in
     * callDropLocationUpdateApi and as route text in the dialog data.
     */
    private var currentRoute: String? = ""
    private var dropLatLng: LatLng? = null
    /**
     * 1 when the ride being edited is a pool ride, otherwise 0; passed to the fare estimate.
     */
    private var poolFlag: Int = 0
    /**
     * Polyline of the last directions result; it is only overwritten by a non-empty one, so an
     * empty later response keeps the earlier value.
     */
    private var encodedPolyline: String = ""
    /**
     * Points of the last directions result, cleared and refilled each time and serialized into
     * path_lat_longs.
     */
    private var pathPoints = ArrayList<LatLng>()
    /**
     * First entry of the last fixed-route response, passed to the route status screen.
     */
    var routeData = RouteData()
    /**
     * Set in onAttach only when the host implements InteractionListener; while it is null, shuttle
     * item taps and edit requests do nothing.
     */
    private var listener: InteractionListener? = null
    /**
     * Receiver for push broadcasts; non-null only between onCreateView and onDestroyView.
     */
    private var pushReceiver: RegisterPusher? = null

    /**
     * Callbacks the host activity can implement to take over shuttle item taps and edits of
     * upcoming rides.
     */
    interface InteractionListener {
        fun onShuttleRideSelected(it: Datum, value: Int)
        fun onRideSelected(ride: UpcomingRide)
    }

    /**
     * Returns the live list the adapter reads, not a snapshot, so later fetches change what
     * callers hold.
     */
    fun getHistoryList() = recentRides
    fun getFilteredList() = filteredRides
    /**
     * Looks up the stops screen by the same class-name tag used when openFixedRouteDetails adds
     * it. requireActivity throws if the fragment is detached.
     */
    private val shuttleFragment: ShuttleNotificationHandlingFragment?
        get() = requireActivity().supportFragmentManager.findFragmentByTag(
            ShuttleNotificationHandlingFragment::class.java.name
        ) as ShuttleNotificationHandlingFragment?

    // view part ------------------------------------ View Presenter-------------------------------

    override fun onFareRangeReceived(
        currency: String?,
        minFare: String?,
        maxFare: String?,
        baseFare: Double,
        platformFee: Double
    ) {
        // Dialog data for the edited ride: pickup id and address from ride, pickup and drop points
        // from the last directions call. pickupId is parsed with toInt, which throws on a
        // non-numeric id.
        val result = EditDropDialog.EditDropDatum(
            ride?.pickupId?.toInt(),
            pickupLatLng,
            ride?.pickupAddress,
            dropLatLng,
            currentRoute,
            "",
            "",
            null,
            null,
            "",
            null
        )
        // Carries the ride's existing customer estimate along with the new range.
        result.fareEstimate = ride?.customerFareEstimate
        // Both ends start at 0.0, so a null bound shows as zero in the range text.
        var fromPrice = 0.0
        var toPrice = 0.0

        // Platform fee is added to each bound; for example minFare "120" and platformFee 10.0 give
        // 130.0, and maxFare "150" gives 160.0.
        if (minFare != null) {
            fromPrice = minFare.toDouble() + platformFee
        }
        if (maxFare != null) {
            toPrice = maxFare.toDouble() + platformFee
        }
        // Joins the two formatted amounts with " - ", e.g. the bounds above become the formatted
        // 130.0 and 160.0 around a dash.
        result.fareRange = Utils.formatCurrencyAmount(currency, fromPrice) + " - " + Utils.formatCurrencyAmount(
            currency, toPrice
        )
        // The fare dialog always uses limit 0, while onFareEstimateReceived passes on the limit it
        // receives.
        result.limit = 0
        // The dialog is shown as a child fragment tagged with its class simple name.
        childFragmentManager.beginTransaction().let {
            EditDropDialog.newInstance(result).show(it, EditDropDialog::class.java.simpleName)
        }
    }

    /**
     * Required by the callback interface; no action is taken here.
     */
    override fun onRetry() {

    }

    override fun onRoutesReceived(
        routeResponse: ArrayList<JungleApisImpl.DirectionsResult>?, from: String?, to: String?,
        distance: Double, duration: Double, couponObject: PromoCoupon?, isFromEtaAPI: Boolean
    ) {
    }

    override fun setPresenter(presenter: UpcomingRidesContract.Presenter) {

    }

    override fun onNoRetry() {

    }

    override fun onFareEstimateFailed() {

    }

    override fun onRouteFailed() {

    }

    override fun onRidesLoaded(rideList: List<UpcomingRide>?) {

    }

    /**
     * Same dialog data as onFareRangeReceived but without a fare range: it passes on the estimated
     * distance and the limit it receives.
     */
    override fun onFareEstimateReceived(
        currency: String?, distance: Double, duration: Double,
        minFare: String?, baseFare: Double, maxFare: String?,
        limit: Int, platformFee: Double, message: String?, discount: Double
    ) {
        val result = EditDropDialog.EditDropDatum(
            ride?.pickupId?.toInt(),
            pickupLatLng,
            ride?.pickupAddress,
            dropLatLng,
            currentRoute,
            "",
            "",
            null,
            null,
            "",
            null
        )
        result.fareEstimate = ride?.customerFareEstimate
        result.distance = distance
        result.limit = limit
        childFragmentManager.beginTransaction().let {
            EditDropDialog.newInstance(result).show(it, EditDropDialog::class.java.simpleName)
        }
    }

    //
    // local functions-------------------------------------------------------------------
    //
    private fun modifyPickupSchedule(dropAddress: String, poolFareLeasId: Int) {
        // Request body for moving the drop point; ride must be non-null here. If dropLatLng is
        // null, Kotlin's nullable toString sends the text "null" for the coordinates.
        val params = HashMap<String, String>()
        params["pickup_id"] = ride!!.pickupId
        params["access_token"] = Data.userData.accessToken
        params["pool_fare_id"] = poolFareLeasId.toString()
        params["drop_latitude"] = dropLatLng?.latitude.toString()
        params["drop_longitude"] = dropLatLng?.longitude.toString()
        params["drop_address"] = dropAddress
        // The polyline is sent only when one was kept from a directions result.
        if (encodedPolyline.isNotEmpty()) {
            params["encoded_polyline"] = encodedPolyline
        }
        // Path is sent as a JSON array of [lat, lng] pairs, e.g. two points become
        // "[[30.7,76.7],[30.8,76.8]]". A JSONException leaves path_lat_longs out of the request.
        try {
            val jsArr = JSONArray()
            pathPoints.forEach {
                val jsLatLng = JSONArray()
                jsLatLng.put(it.latitude)
                jsLatLng.put(it.longitude)
                jsArr.put(jsLatLng)
            }
            val pathPointsStr = jsArr.toString()
            params["path_lat_longs"] = pathPointsStr
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Sends the modify request with a loader; on success the list reloads from the first page
        // so the changed drop point appears.
        ApiCommon<FeedCommonResponse>(requireActivity()).showLoader(true).execute(
            params,
            ApiName.MODIFY_PICKUP_SCHEDULE,
            object : APICommonCallback<FeedCommonResponse>() {
                override fun onSuccess(
                    feedCommonResponse: FeedCommonResponse?,
                    message: String?,
                    flag: Int
                ) {
                    onRefresh()
                }

                override fun onError(
                    feedCommonResponse: FeedCommonResponse?,
                    message: String?,
                    flag: Int
                ): Boolean {
                    return false
                }
            })
    }

    /**
     * Loads stop details for a shuttle booking and opens the stops screen; datum must be non-null
     * because its route, stop and booking ids are read first.
     */
    private fun openFixedRouteDetails(datum: Datum?) {
        val map = HashMap<String, String>()
        map["route_id"] = datum!!.routeId.toString()
        map["pickup_stop_id"] = datum.pickupStopId.toString()
        map["drop_stop_id"] = datum.dropStopId.toString()
        // Default params go in before the token and booking id, so those two keys replace any
        // same-named defaults.
        HomeUtil().putDefaultParams(map)
        map["access_token"] = Data.userData.accessToken
        map["booking_id"] = datum.bookingId.toString()

        ApiCommon<FetchFixedStopsDetailsModel>(requireActivity()).showLoader(true).execute(
            map,
            ApiName.FETCH_FIXED_ROUTE_LIST,
            object : APICommonCallback<FetchFixedStopsDetailsModel>() {
                override fun onError(
                    fetchFixedStopDetailsModel: FetchFixedStopsDetailsModel?,
                    message: String?,
                    flag: Int
                ): Boolean {
                    return false
                }

                override fun onSuccess(
                    fetchFixedStopDetailsModel: FetchFixedStopsDetailsModel?,
                    message: String?,
                    flag: Int
                ) {
                    // The host must be a HistoryActivity here, since it is cast to hide its empty
                    // views and to supply the container.
                    fetchFixedStopDetailsModel?.let {
                        (hostActivity as HistoryActivity).hideEmptyViews()
                        val shuttle = shuttleFragment
                        // open the stops screen only when it is not already shown
                        if (shuttle == null || shuttle.isRemoving) {
                            // Replaces the host container and adds to the back stack under the
                            // class-name tag, so back returns to the list. numberOfStops and
                            // originStopId must be present in the response.
                            requireActivity().supportFragmentManager.beginTransaction()
                                .replace(
                                    (hostActivity as HistoryActivity?)!!.container!!.id,
                                    ShuttleNotificationHandlingFragment.newInstance(
                                        fetchFixedStopDetailsModel.data.stops,
                                        fetchFixedStopDetailsModel.data.numberOfStops!!,
                                        fetchFixedStopDetailsModel.data.originStopId!!,
                                        datum.bookingId.toString()
                                    ),
                                    ShuttleNotificationHandlingFragment::class.java.name
                                ).addToBackStack(ShuttleNotificationHandlingFragment::class.java.name)
                                .commit()
                        }
                    }
                }
            }
        )
    }


    /**
     * Title source depends on the host: the application's history name for
     * RideTransactionsActivity, the history string resource for SupportActivity, and no change for
     * any other host.
     */
    private fun updateTitle() {
        if (hostActivity is RideTransactionsActivity) {
            (hostActivity as RideTransactionsActivity).setHeaderTitle(
                MyApplication.getInstance().historyName
            )
        } else if (hostActivity is SupportActivity) {
            (hostActivity as SupportActivity).setHeaderTitle(
                hostActivity?.resources?.getString(R.string.history)
            )
        }
    }

    /**
     * Unlocks the drawer and shows the menu button only for a RideTransactionsActivity host when
     * the summed counters exceed 1. For example hasOfferings 1 plus pendingRides 1 gives 2 and
     * unlocks; a sum of 1 leaves the drawer as it was. Locking happens in onDestroyView and
     * onHiddenChanged.
     */
    fun updateDrawerLock() {
        if (hostActivity is RideTransactionsActivity &&
            (Data.userData.hasOfferings + Data.userData.pendingRides +
                    Data.userData.pendingMeals + Data.userData.pendingMenus +
                    Data.userData.pendingFeed + Data.userData.pendingDelivery +
                    Data.userData.pendingPay) > 1
        ) {
            (hostActivity as RideTransactionsActivity).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            (hostActivity as RideTransactionsActivity).menuButtonLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the retry button only when every pending counter checked here is 0 and hasOfferings is
     * 1. This check includes pendingFresh and pendingPros, which the drawer sum leaves out.
     */
    private fun updateEmptyState() {
        try {
            if (Data.userData.pendingRides == 0
                && Data.userData.pendingMeals == 0
                && Data.userData.pendingFresh == 0
                && Data.userData.pendingPros == 0
                && Data.userData.pendingMenus == 0
                && Data.userData.pendingFeed == 0
                && Data.userData.pendingPay == 0
                && Data.userData.pendingDelivery == 0
                && Data.userData.hasOfferings == 1
            ) {
                retryButton!!.visibility = View.VISIBLE
            } else {
                retryButton!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Switches between list and empty layout. An error always shows the empty layout; success
     * shows it only when no rows are loaded. Both paths give the adapter the current historySize
     * as its limit.
     */
    fun showListState(message: String, isError: Boolean) {
        if (isError) {
            emptyLayout!!.visibility = View.VISIBLE
            // Only a RideTransactionsActivity host can show the retry button; other hosts always
            // hide it.
            if (hostActivity is RideTransactionsActivity) {
                updateEmptyState()
            } else {
                retryButton!!.visibility = View.GONE
            }
            // On error the loaded rows are dropped, so the next fetch starts from an empty list.
            recentRides.clear()
            adapter!!.setShowLimit(historySize)
        } else {
            if (recentRides.size == 0) {
                emptyLayout!!.visibility = View.VISIBLE
                if (hostActivity is RideTransactionsActivity) {
                    updateEmptyState()
                } else {
                    retryButton!!.visibility = View.GONE
                }
            } else {
                emptyLayout!!.visibility = View.GONE
                retryButton!!.visibility = View.GONE
            }
            adapter!!.setShowLimit(historySize)
        }
        // Set on every call, whether the fetch succeeded or failed.
        HomeActivity.rideActive = true
    }

    /**
     * Needs all four values; if any is null it closes the progress dialog and shows a generic
     * error toast instead of fetching directions.
     */
    private fun callDropLocationUpdateApi(
        latitude: Double?, longitude: Double?, address: String?,
        ride: UpcomingRide?
    ) {
        if (latitude != null && longitude != null && ride != null && address != null) {
            pickupLatLng = LatLng(ride.pickupLatitude.toDouble(), ride.pickupLongitude.toDouble())
            dropLatLng = LatLng(latitude, longitude)
            // Region for the fare estimate is taken from the ride field, which onActivityResult
            // sets to the same object passed in as ride.
            val region = Region()
            region.setVehicleType(this.ride?.vehicleType)
            region.setRideType(this.ride?.rideType)
            region.setRegionId(this.ride?.regionId)
            poolFlag = if (this.ride?.rideType == RideTypeValue.POOL.getOrdinal()) 1 else 0
            // directions are fetched off the main thread, the fare estimate is requested back on it
            CoroutineScope(Dispatchers.IO).launch {
                // Blocking directions call made on the IO dispatcher, from pickup to drop with the
                // app's distance unit.
                val responseList = JungleApisImpl.getDirections(
                    pickupLatLng!!, dropLatLng!!, null,
                    ApiFareEstimate.getDistanceUnit(), "c_manim", true, true, false
                )
                withContext(Dispatchers.Main) {
                    // The progress dialog closes whether or not a route came back; with no routes,
                    // no estimate is requested and no message is shown.
                    DialogPopup.dismissProgressDialog()
                    if (responseList.size > 0) {
                        val response = responseList[0]
                        val overviewPath = response.path
                        val distance = response.routeInfo.distanceValue
                        val duration = response.routeInfo.durationValue
                        if (response.encodedPolyline.isNotEmpty()) {
                            encodedPolyline = response.encodedPolyline
                        }
                        pathPoints.clear()
                        pathPoints.addAll(response.path)
                        // Distance is divided by 1000 and duration by 60 before the estimate
                        // request, e.g. 12500 and 900 become 12.5 and 15.0. The ride's pickup id
                        // goes with it so the dialog can later be tied to the ride.
                        fareEstimate?.fetchFareEstimate(
                            requireActivity(), pickupLatLng!!, dropLatLng!!, distance / 1000.0,
                            duration / 60.0, poolFlag, region, null, overviewPath, null,
                            this@RideTransactionsFragment.ride?.pickupId
                        )
                    }
                }
            }
        } else {
            DialogPopup.dismissProgressDialog()
            Utils.showToast(requireContext(), getString(R.string.something_went_wrong))
        }
    }

    /**
     * Changing the service empties the list right away, resets the count and sets the status
     * filter back to "0" through applyHistoryFilter(false, false), which then loads the first
     * page.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setServiceFilter(serviceId: Int) {
        try {
            this.serviceId = serviceId
            recentRides.clear()
            adapter?.notifyDataSetChanged()
            historySize = 0
            applyHistoryFilter(upcoming = false, past = false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * showLoader true means the first page: start_from is 0 and the list is cleared when the
     * response arrives. False means the next page: start_from is the current row count, e.g. 20
     * loaded rows send "20".
     */
    fun fetchRecentRides(activity: Activity?, showLoader: Boolean) {
        try {
            // Any open progress dialog is closed before the request starts.
            DialogPopup.dismissProgressDialog()
            if (MyApplication.getInstance().isOnline()) {
                // The refresh spinner stays on until the callback, and the empty layout is hidden
                // while loading.
                swipeRefresh!!.isRefreshing = true
                emptyLayout!!.visibility = View.GONE
                val params = HashMap<String, String>()
                params["access_token"] = Data.userData.accessToken
                params["start_from"] = "" + if (showLoader) 0 else recentRides.size
                params["show_custom_fields"] = "1"
                params["selected_service"] = serviceId.toString()
                params["ride_status_filter"] = statusFilter
                // offering_array is sent only for a RideTransactionsActivity host with a non-empty
                // selection; a selection of 1 and 3 becomes "[1,3]".
                if (activity is RideTransactionsActivity) {
                    val tempSet = activity.selectedProductTypes
                    if (tempSet.size > 0) {
                        val jsonArray = JSONArray()
                        for (i in tempSet) jsonArray.put(i)

                        val selectedProductTypes = jsonArray.toString()
                        params["offering_array"] = selectedProductTypes
                    }
                }
                HomeUtil().putDefaultParams(params)
                RestClient.getApiService().getRecentRides(
                    params,
                    object : Callback<HistoryResponse> {
                        override fun success(
                            historyResponse: HistoryResponse,
                            response: Response
                        ) {
                            // A response that arrives after the view is destroyed is ignored,
                            // including the spinner reset, since the views are gone.
                            if (view == null) {
                                return
                            }
                            // The raw body is parsed again as JSON to read flag and history_size
                            // next to the typed response.
                            val resp =
                                String((response.body as TypedByteArray).bytes)
                            try {
                                val jObj = JSONObject(resp)
                                // When the shared error check handles the response, the list shows
                                // the connection-lost error state.
                                if (!SplashNewActivity.checkIfTrivialAPIErrors(
                                        activity,
                                        jObj
                                    )
                                ) {
                                    val flag = jObj.getInt("flag")
                                    // Only the RECENT_RIDES flag counts as success; any other flag
                                    // gives the error state.
                                    if (ApiResponseFlags.RECENT_RIDES.getOrdinal() == flag) {
                                        // A first-page load replaces the rows; a next-page load
                                        // appends to them.
                                        if (showLoader) {
                                            recentRides.clear()
                                        }
                                        // A missing history_size key throws here and lands in the
                                        // error path, even though the typed field below sets the
                                        // final value.
                                        historySize = jObj.getInt("history_size")
                                        filteredRides.clear()
                                        recentRides.addAll(historyResponse.history)
                                        // historySize must be present in the typed response; a
                                        // null throws and is handled by the catch as an error.
                                        historySize = historyResponse.historySize!!
                                        showListState(
                                            getString(
                                                R.string.no_rides_found,
                                                getString(com.razorpay.R.string.app_name)
                                            ), false
                                        )
                                    } else {
                                        showListState(getString(R.string.connection_lost_text), true)
                                    }
                                } else {
                                    showListState(getString(R.string.connection_lost_text), true)
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                showListState(getString(R.string.connection_lost_text), true)
                            }
                            // Spinner stops after every success-path outcome, including errors
                            // caught above.
                            swipeRefresh!!.isRefreshing = false
                        }

                        override fun failure(error: RetrofitError) {
                            if (view == null) {
                                return
                            }
                            Log.debug(TAG, "getRecentRidesAPI error=$error")
                            showListState(getString(R.string.connection_lost_text), true)
                            swipeRefresh!!.isRefreshing = false
                        }
                    })
            } else {
                showListState(getString(R.string.no_internet_connection), true)
                swipeRefresh!!.isRefreshing = false
            }
        } catch (e: Exception) {
            // An exception while building or sending the request stops the spinner without
            // changing the list.
            e.printStackTrace()
            swipeRefresh!!.isRefreshing = false
        }
    }


    /**
     * Alias of setServiceFilter.
     */
    fun setServiceId(serviceId: Int) = setServiceFilter(serviceId)

    /**
     * Alias of updateDrawerLock.
     */
    fun updateFilterMenu() = updateDrawerLock()

    /**
     * Alias of fetchRecentRides.
     */
    fun loadTransactions(activity: Activity?, showLoader: Boolean) = fetchRecentRides(activity, showLoader)

    /**
     * Alias of applyHistoryFilter.
     */
    fun filterTransactions(upcoming: Boolean, past: Boolean) = applyHistoryFilter(upcoming, past)

    /**
     * Forwards by position: subLocations becomes the drop address, lastPlaceId becomes address and
     * fetchAddressCounter becomes the pool fare id.
     */
    fun onLocationUpdated(latLng: LatLng?, subLocations: String?, lastPlaceId: String?, fetchAddressCounter: Int?) =
        onDropLocationChosen(latLng, subLocations, lastPlaceId, fetchAddressCounter)

    /**
     * Maps the two checkboxes to a status filter and stores the matching selection status in
     * Data.userData.maxRetries. It then always reloads from the first page; for example upcoming
     * only sends "1".
     */
    fun applyHistoryFilter(upcoming: Boolean, past: Boolean) {
        when {
            upcoming && past -> {
                Data.userData.maxRetries =
                    HistoryFilterSelection.BOTH_FILTER_SELECTED.status
                statusFilter = "0"
            }
            !upcoming && !past -> {
                Data.userData.maxRetries =
                    HistoryFilterSelection.BOTH_FILTER_NOT_SELECTED.status
                statusFilter = "0"
            }
            upcoming -> {
                Data.userData.maxRetries =
                    HistoryFilterSelection.UPCOMING_FILTER_SELECTED.status
                statusFilter = "1"
            }
            else -> {
                Data.userData.maxRetries =
                    HistoryFilterSelection.PAST_FILTER_SELECTED.status
                statusFilter = "2"
            }
        }
        fetchRecentRides(requireActivity(), true)
    }

    /**
     * dropAddress and poolFareLeasId must be non-null. The loading box shown here comes before
     * modifyPickupSchedule, whose request shows its own loader too.
     */
    fun onDropLocationChosen(
        latLng: LatLng?,
        dropAddress: String?,
        address: String?,
        poolFareLeasId: Int?
    ) {
        if (MyApplication.getInstance().isOnline()) {
            DialogPopup.showLoadingBox(requireContext(), getString(R.string.updating_schedule))
            modifyPickupSchedule(dropAddress!!, poolFareLeasId!!)
        } else {
            // Offline: only a message dialog is shown and nothing is sent.
            DialogPopup.showOneButtonMessageDialog(
                requireActivity(),
                "",
                getString(R.string.internet_lost_text)
            )
        }
    }

    /**
     * Deletes a scheduled ride by pickup id, with default params added. On success the list
     * reloads and HomeActivity.rideActive is set.
     */
    private fun deleteScheduledRide(upcomingRide: UpcomingRide, view: View) {
        ApiCommon<FeedCommonResponse>(requireActivity()).putDefaultParams(true)
            .execute(
                hashMapOf("pickup_id" to upcomingRide.pickupId),
                ApiName.DELETE_SCHEDULE_RIDE,
                object : APICommonCallback<FeedCommonResponse>() {
                    override fun onError(
                        data: FeedCommonResponse?,
                        message: String?,
                        flag: Int
                    ): Boolean {
                        return false
                    }

                    override fun onSuccess(
                        data: FeedCommonResponse?,
                        message: String?,
                        flag: Int
                    ) {
                        onRefresh()
                        HomeActivity.rideActive = true
                    }
                })
    }

    /**
     * The listener is taken from the hosting context only if it implements the interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InteractionListener) {
            listener = context
        }

    }

    /**
     * Handles only a successful result for request code 200, the code used by onModifySchedule;
     * every result still reaches the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                try {
                    DialogPopup.showLoadingBox(requireContext(), getString(R.string.updating_schedule))
                    // Missing coordinate extras default to 0.0. A null intent makes both null,
                    // which sends callDropLocationUpdateApi to its error toast.
                    val latitude = data?.getDoubleExtra("current_latitude", 0.0)
                    val longitude = data?.getDoubleExtra("current_longitude", 0.0)
                    currentRoute = data?.getStringExtra("current_route")
                    // A null extra stays null; an extra of another type throws, and the catch
                    // below logs it.
                    ride = data?.getSerializableExtra("address") as UpcomingRide?
                    if (MyApplication.getInstance().isOnline()) {
                        callDropLocationUpdateApi(latitude, longitude, currentRoute, ride)
                    } else {
                        DialogPopup.dismissProgressDialog()
                        DialogPopup.showOneButtonMessageDialog(
                            requireActivity(), "",
                            getString(R.string.internet_lost_text)
                        )
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Rides whose type is not shuttle ask for confirmation and then call the delete API. Shuttle
     * rides are cancelled through the shared cancel API, and the list refreshes only when the
     * result is true; the result must not be null.
     */
    private fun handleRideAction(ride: UpcomingRide) {
        if(ride.rideType != ServiceTypeValue.SHUTTLE.type){
            DialogPopup.showMessageDialog(requireActivity(), getString(R.string.confirm)) {
                deleteScheduledRide(ride, it)
            }
        }else {
            UpcomingRideCommonApi.cancelRide(
                hostActivity,
                ride,
                object : UpcomingRideCommonApi.Callback {
                    override fun onResult(success: Boolean?) {
                        if (success!!) {
                            onRefresh()
                            HomeActivity.rideActive = true
                        }
                    }
                })
        }
    }

    /**
     * A push broadcast without a "message" extra is treated as "{}". Invalid JSON is logged and
     * nothing refreshes.
     */
    private fun handleCpPush(intent: Intent) {
        val jsonData = if (intent.hasExtra("message")) intent.getStringExtra("message") else "{}"
        try {
            val jsonObject = JSONObject(jsonData)
            jsonObject.optInt("session_id", 0)
            jsonObject.optInt("engagement_id", 0)
            // The activity null check runs before requireActivity so a detached fragment does not
            // throw. Only an attached, non-finishing fragment refreshes and then clears the saved
            // "cp_push_data" preference.
            if (activity != null && !requireActivity().isFinishing && isAdded) {
                onRefresh()
                Prefs.with(context).save("cp_push_data", "")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Inner class so it can call handleCpPush on this fragment instance.
     */
    inner class RegisterPusher : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleCpPush(intent)
        }
    }


    /**
     * Builds the views, the adapter and its callbacks, sets the initial UI state and registers the
     * push receiver.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_ride_transactions, container, false)
        hostActivity = activity
        rootLayout = rootView?.findViewById<View>(R.id.rootLayout) as RelativeLayout
        try {
            // Layout scaling helper applied to the root layout; failures are logged and the layout
            // is kept as inflated.
            rootLayout?.let { ASSL(hostActivity, it, 1134, 720, false) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A new list for each created view, made before the adapter is built so the adapter holds
        // this instance.
        recentRides = ArrayList()
        fareEstimate = ApiFareEstimate(requireContext(), this)
        historySize = 0
        try {
            // requireArguments throws when there are no arguments; the catch keeps the current
            // serviceId, which starts at 1.
            serviceId = requireArguments().getInt("service_id")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        swipeRefresh = rootView?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefresh!!.setOnRefreshListener(this)
        recyclerView = rootView?.findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView!!.layoutManager = WrapContentLinearLayoutManager(hostActivity)
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.setHasFixedSize(false)
        emptyLayout = rootView?.findViewById<View>(R.id.emptyLayout) as LinearLayout
        retryButton = rootView?.findViewById<View>(R.id.retryButton) as Button
        retryButton!!.typeface = Fonts.getRegularTypeface(hostActivity)
        emptyLayout!!.visibility = View.GONE
        // The adapter gets recentRides by reference plus the current historySize, 0 at this point;
        // each callback below turns an item action into a request or a screen.
        adapter = RideTransactionsAdapter(
            recentRides, requireActivity(),
            R.layout.list_item_ride_transaction,
            object : RideTransactionsAdapter.Callback {
                // Scrolling to the end loads the next page, starting at the current row count.
                override fun onShowMore() {
                    fetchRecentRides(
                        hostActivity,
                        false
                    )
                }

                override fun onModifySchedule(upcomingRideModel: UpcomingRide) {
                    val intent = Intent(requireContext(), UpcomingRideModifyLocation::class.java)
                    // Request code 200 goes both as an extra and as the result code, and
                    // onActivityResult checks for it.
                    intent.putExtra("request_code", 200)
                    intent.putExtra("address", upcomingRideModel)
                    startActivityForResult(intent, 200)
                    hostActivity!!.overridePendingTransition(
                        R.anim.right_in,
                        R.anim.right_out
                    )
                }

                // The modify dialog's cancel goes through onRideSelected to handleRideAction, and
                // edit goes to the host listener if there is one.
                override fun onModifyRide(item: UpcomingRide) {
                    interactor = ModifyUpcomingFixedRideInteractor(requireActivity(),
                        object :
                            ModifyUpcomingFixedRideInteractor.Callback {
                            override fun onCancelRide(item: UpcomingRide) {
                                this@RideTransactionsFragment.onRideSelected(item)
                            }

                            override fun onClose() {
                            }

                            override fun onEditRide(item: UpcomingRide) {
                                listener?.onRideSelected(item)
                            }

                        }, item)
                    interactor!!.show()
                }

                override fun onDeleteSchedule(ride: UpcomingRide) {
                    this@RideTransactionsFragment.handleRideAction(ride)
                }

                override fun onRideInfo(ride: Datum?) {
                    openFixedRouteDetails(ride)
                }

                // Both branches open the tracking screen; only the third argument differs, 1 for
                // an active ride and 0 otherwise.
                override fun onViewDetails(upcomingRide: UpcomingRide) {
                    if (upcomingRide.isActive) {
                        hostActivity?.startActivity(
                            TrackShuttleRideActivity.createIntent(
                                requireContext(),
                                upcomingRide,
                                1,
                                false,
                                false
                            )
                        )
                        hostActivity?.overridePendingTransition(
                            R.anim.right_in,
                            R.anim.right_out
                        )
                    } else {
                        hostActivity?.startActivity(
                            TrackShuttleRideActivity.createIntent(
                                requireContext(),
                                upcomingRide,
                                0,
                                false,
                                false
                            )
                        )
                        hostActivity?.overridePendingTransition(
                            R.anim.right_in,
                            R.anim.right_out
                        )
                    }
                }

                override fun onMoreOptions(
                    position: Int,
                    datum: Datum?
                ) {
                    // datum must be non-null; an exception anywhere in this dispatch, including
                    // failed casts, is logged by the catch at the end. Shuttle rides are checked
                    // first, then productType picks the screen.
                    try {
                    datum!!
                    if (datum.rideType == RideTypeValue.SHUTTLE.getOrdinal()) {
                        // Shuttle taps need a listener and a HistoryActivity host, whose rental
                        // views are hidden before the listener is called.
                        if (listener != null) {
                            (hostActivity as HistoryActivity).hideRentalViews()
                            listener!!.onShuttleRideSelected(datum, datum.isCancelledRide)
                        }
                    } else {
                        when (datum.productType) {
                            ProductType.AUTO.getOrdinal() -> {
                                // Auto status needs a connection; the container and helper depend
                                // on the host, and autosStatus must be non-null.
                                if (MyApplication.getInstance().isOnline()) {
                                    if (hostActivity is RideTransactionsActivity) {
                                        TransactionUtils().showAutoStatus(
                                            (hostActivity as FragmentActivity),
                                            (hostActivity as RideTransactionsActivity).contentLayout,
                                            datum.engagementId,
                                            datum.isCancelledRide == 1,
                                            datum.autosStatus!!
                                        )
                                    } else if (hostActivity is HistoryActivity) {
                                        (hostActivity as HistoryActivity).title =
                                            getString(R.string.auto_history)
                                        TransactionUtils().showHistoryAutoStatus(
                                            (hostActivity as FragmentActivity),
                                            (hostActivity as HistoryActivity).container,
                                            datum.engagementId,
                                            datum.isCancelledRide == 1,
                                            datum.autosStatus!!
                                        )
                                        (hostActivity as HistoryActivity).hideRentalViews()
                                    } else if (hostActivity is SupportActivity) {
                                        TransactionUtils().showSupportStatus(
                                            (hostActivity as FragmentActivity),
                                            (hostActivity as SupportActivity).fragmentContainer,
                                            datum.engagementId,
                                            -1,
                                            null,
                                            null,
                                            0,
                                            datum.isCancelledRide == 1,
                                            datum.autosStatus!!,
                                            null,
                                            -1,
                                            -1,
                                            ""
                                        )
                                    }
                                } else {
                                    DialogPopup.showOneButtonMessageDialog(
                                        hostActivity,
                                        "",
                                        hostActivity!!.getString(R.string.connection_lost_desc)
                                    )
                                }
                            }
                            // Car-pool status uses the session id for scheduled rides and the
                            // engagement id otherwise, and expects a RideTransactionsActivity
                            // host.
                            ProductType.CAR_POOL.getOrdinal() -> {
                                TransactionUtils().showRideStatus(
                                    hostActivity as FragmentActivity?,
                                    (hostActivity as RideTransactionsActivity?)!!.contentLayout,
                                    if (datum.isScheduled == 1) datum.sessionId else datum.engagementId,
                                    datum.isScheduled
                                )
                            }
                            else -> {
                                // Kotlin takes the first matching branch, so FEED orders are
                                // handled by this group along with the other order products.
                                // orderId and productType must be non-null.
                                when (datum.productType) {
                                    ProductType.FRESH.getOrdinal(),
                                    ProductType.MEALS.getOrdinal(),
                                    ProductType.GROCERY.getOrdinal(),
                                    ProductType.MENUS.getOrdinal(),
                                    ProductType.DELIVERY_CUSTOMER.getOrdinal(),
                                    ProductType.PAY.getOrdinal(),
                                    ProductType.FEED.getOrdinal() -> {
                                        if (hostActivity is RideTransactionsActivity) {
                                            TransactionUtils().showProductStatus(
                                                hostActivity as FragmentActivity,
                                                (hostActivity as RideTransactionsActivity).contentLayout,
                                                datum.orderId!!,
                                                datum.productType!!,
                                                0,
                                                false,
                                                false
                                            )
                                        } else if (hostActivity is HistoryActivity) {
                                            (hostActivity as HistoryActivity).title =
                                                getString(
                                                    R.string.fresh_history
                                                )
                                            TransactionUtils().showProductStatus(
                                                hostActivity as FragmentActivity,
                                                (hostActivity as HistoryActivity).container,
                                                datum.orderId!!,
                                                datum.productType!!,
                                                0,
                                                false,
                                                false
                                            )
                                            (hostActivity as HistoryActivity).hideRentalViews()
                                        } else if (hostActivity is SupportActivity) {
                                            TransactionUtils().showSupportStatus(
                                                hostActivity as FragmentActivity,
                                                (hostActivity as SupportActivity).fragmentContainer,
                                                -1,
                                                datum.orderId!!,
                                                null,
                                                null,
                                                0,
                                                false,
                                                0,
                                                datum,
                                                -1,
                                                -1,
                                                ""
                                            )
                                        }
                                    }
                                    // PROS items use jobId, others orderId. The container depends
                                    // on the host, and no screen opens when the host has none.
                                    ProductType.PROS.getOrdinal(), ProductType.FEED.getOrdinal() -> {
                                        val viewGroup: ViewGroup? =
                                            if (hostActivity is RideTransactionsActivity) {
                                                (hostActivity as RideTransactionsActivity)
                                                    .contentLayout
                                            } else if (hostActivity is HistoryActivity) {
                                                val historyContainer =
                                                    (hostActivity as HistoryActivity)
                                                        .container
                                                (hostActivity as HistoryActivity)
                                                    .hideRentalViews()
                                                historyContainer
                                            } else if (hostActivity is SupportActivity) {
                                                (hostActivity as SupportActivity)
                                                    .fragmentContainer
                                            } else {
                                                null
                                            }
                                        viewGroup?.let {
                                            // A different TransactionUtils class from the one used
                                            // in the other branches.
                                            com.mimevo.home.TransactionUtils()
                                                .showGroupStatus(
                                                    hostActivity as FragmentActivity?, viewGroup,
                                                    if (datum.productType == ProductType.PROS.getOrdinal()) {
                                                        datum.jobId!!
                                                    } else {
                                                        datum.orderId!!
                                                    }, datum.productType!!
                                                )
                                        }
                                    }

                                    else -> {
                                        if (datum.rideType == RideTypeValue.SHUTTLE.getOrdinal() && datum.isCancelledRide != 1) {
                                            fetchFixedRoute(datum.bookingId.toString())
                                        }
                                    }
                                }
                            }
                        }
                    }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, historySize
        )
        // Attaching the adapter here makes its callbacks live before the first fetch in onResume.
        recyclerView!!.adapter = adapter
        retryButton!!.setOnClickListener { this@RideTransactionsFragment.onRetryClicked(it) }
        // Sets the retry button, title and drawer state from current user data before any rows
        // load.
        updateEmptyState()
        updateTitle()
        updateDrawerLock()
        // Registered for each created view and removed in onDestroyView, so there is one
        // registration per view.
        pushReceiver = RegisterPusher()
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(pushReceiver!!, IntentFilter("INTENT_ACTION_CP_PUSH"))
        return rootView
    }

    /**
     * Removes the receiver registered in onCreateView and locks the drawer closed again for a
     * RideTransactionsActivity host.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pushReceiver?.let {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(it)
        }
        pushReceiver = null
        if (hostActivity is RideTransactionsActivity) {
            (hostActivity as RideTransactionsActivity).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            (hostActivity as RideTransactionsActivity).menuButtonLayout.visibility = View.GONE
        }

    }

    /**
     * Showing the fragment again refreshes the title and drawer, and reloads the first page only
     * when ticket support or chat was open. Only isTicketSupportOpen is reset here; isChatOpen is
     * left as it is. Hiding locks the drawer for a RideTransactionsActivity host.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateTitle()
            if (Data.isTicketSupportOpen || Data.isChatOpen) {
                Data.isTicketSupportOpen = false
                fetchRecentRides(hostActivity, true)
            }
            updateDrawerLock()
        } else if (hostActivity is RideTransactionsActivity) {
            (hostActivity as RideTransactionsActivity).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            (hostActivity as RideTransactionsActivity).menuButtonLayout.visibility = View.GONE
        }
    }

    /**
     * Shared reload entry for swipe, resume, push and successful changes; it runs only while
     * attached and the activity is not finishing, and always loads the first page.
     */
    override fun onRefresh() {
        if (isAdded && hostActivity != null && !requireActivity().isFinishing) {
            fetchRecentRides(hostActivity, true)
        }
    }

    /**
     * Loads the first page each time the fragment resumes, including its first display.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    /**
     * On a RideTransactionsActivity host the retry button acts as back navigation; elsewhere it
     * only hides itself.
     */
    private fun onRetryClicked(view: View) {
        if (hostActivity is RideTransactionsActivity) {
            (hostActivity as RideTransactionsActivity).handleBack()
        } else {
            retryButton!!.visibility = View.GONE
        }
    }

    /**
     * Reached from the modify dialog's cancel action; delete or cancel follows the ride's type.
     */
    override fun onRideSelected(ride: UpcomingRide) {
        handleRideAction(ride)
    }

    /**
     * Loads the fixed route for a booking and opens its status screen inside a HistoryActivity
     * container. A failure only closes the loading box.
     */
    fun fetchFixedRoute(bookingId: String) {
        val params = HashMap<String, String>()

        params["booking_id"] = bookingId
        params["access_token"] = Data.userData.accessToken

        DialogPopup.showLoadingBox(hostActivity, "")
        RestClient.getApiService().getFixedRoute(params,
            object : Callback<FetchFixedRouteModel> {
                override fun failure(error: RetrofitError) {
                    DialogPopup.dismissProgressDialog()
                }

                override fun success(
                    fetchFixedRouteModel: FetchFixedRouteModel,
                    response: Response,
                ) {
                    DialogPopup.dismissProgressDialog()
                    try {
                        fetchFixedRouteModel.data?.let {
                            // Only the first route is used; an empty list throws and is logged by
                            // the catch below, leaving the previous routeData in place.
                            this@RideTransactionsFragment.routeData = it[0]
                            TransactionUtils().showRouteStatus(
                                hostActivity as FragmentActivity?,
                                (hostActivity as HistoryActivity?)!!.container,
                                routeData,
                                bookingId
                            )
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            })
    }
}
