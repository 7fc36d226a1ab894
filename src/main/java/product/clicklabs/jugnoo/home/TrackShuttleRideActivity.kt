/*
 * Shows a booked fixed-route shuttle ride on a Google map with a locked bottom sheet of ride
 * details, and keeps the bus position current while the ride is accepted or started. Ride data
 * comes from the booking-details API into routeData, and its status decides which bottom-sheet
 * fragment is shown and where the shuttle marker takes its coordinates from. Two refresh paths
 * share one marker: a main-looper Handler polls the API at an interval set in Prefs, and a socket
 * listener stores positions for the current journey and restarts a 30-second offline timer. Local
 * broadcasts for ride-ended and driver-arrived pushes open the feedback dialog or refetch details;
 * the refetch waits for onResume if the screen is paused. Route, stop and walking layers are drawn
 * once from a directions call, and later calls only show, hide or re-fit them.
 */
package product.clicklabs.jugnoo.home

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import com.mimevo.widgets.LockableBottomSheetBehavior
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.LocationFetcher
import product.clicklabs.jugnoo.PaytmBaseActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.apis.ApiFareEstimate
import product.clicklabs.jugnoo.datastructure.PushFlags
import product.clicklabs.jugnoo.directions.JungleApisImpl
import product.clicklabs.jugnoo.fixedRoute.FeedbackDialogInteractor
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats
import product.clicklabs.jugnoo.fixedRoute.model.FetchFixedRouteModel
import product.clicklabs.jugnoo.fixedRoute.model.FetchFixedStopsDetailsModel
import product.clicklabs.jugnoo.fixedRoute.model.RouteData
import product.clicklabs.jugnoo.fixedRoute.model.ShuttleEngagementStatus
import product.clicklabs.jugnoo.home.fragments.ShuttleEngagedDetailNewFragment
import product.clicklabs.jugnoo.home.fragments.ShuttleEngagedLayoutNewFragment
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreator
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.LatLngInterpolator
import product.clicklabs.jugnoo.utils.MapLatLngBoundsCreator
import product.clicklabs.jugnoo.utils.MarkerAnimation
import product.clicklabs.jugnoo.utils.NetworkMonitor
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.utils.UtilsKt
import product.clicklabs.jugnoo.utils.UtilsKt.setTopMargin
import product.clicklabs.jugnoo.utils.UtilsKt.setTopPadding
import product.clicklabs.jugnoo.websocket.SocketHelper

/**
 * Hosts the map and the engaged-ride bottom sheet, and implements its child fragments' listener
 * interfaces so they can ask it to fetch stops, open seat selection, open driver details or
 * re-frame the map. It must be started with an intent from createIntent, because initShuttleRide
 * casts the ride extra to a non-null UpcomingRide and then force-unwraps it.
 */
class TrackShuttleRideActivity : PaytmBaseActivity(), OnMapReadyCallback, ShuttleEngagedLayoutNewFragment.InteractionListener, ShuttleEngagedDetailNewFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener, SelectSeatFragment.SeatSelectListener {

    /**
     * Booking from the launch intent. It supplies the booking, engagement, route and stop ids for
     * the API calls, several of which force-unwrap it, so it has to be set before any fetch runs.
     */
    private var upcomingRide: UpcomingRide? = null
    /**
     * When true, back with an empty fragment back stack goes through exitAndResetCounter instead
     * of the default back handling.
     */
    private var fromStateRestore = false
    /**
     * Only forwarded to ShuttleEngagedDetailNewFragment.newInstance when the detail fragment is
     * added.
     */
    private var isFromBanner = false
    /**
     * Behavior of rlEngagedContainer1. It is locked so it cannot be dragged, and the code sets it
     * to expanded each time a fragment is shown or refreshed.
     */
    private var bottomSheet: LockableBottomSheetBehavior<*>? = null
    /**
     * Null until onMapReady. Every drawing path calls map through ?., so calls made before then
     * add nothing and the marker and polyline fields stay null.
     */
    private var map: GoogleMap? = null
    private var viewType = 0
    /**
     * Top system-window inset in pixels, recorded by applyWindowInsets.
     */
    private var topInset = 0

    /**
     * First entry of the latest booking-details response. Its status selects the fragment, gates
     * polling and socket use, and picks which points the walking route joins.
     */
    private var routeData: RouteData? = null

    companion object {

        /**
         * Keys under which createIntent stores the extras that initShuttleRide reads back.
         */
        const val EXTRA_UPCOMING_RIDE = "upcomingRide"
        const val EXTRA_VIEW_TYPE = "ViewType"
        const val EXTRA_FROM_STATE_RESTORE = "fromStateRestore"
        const val EXTRA_IS_FROM_BANNER = "isFromBanner"
        /**
         * How long, in milliseconds, the screen can go without a socket location event before the
         * offline timer sets isSocketTracking to false.
         */
        private const val SHUTTLE_SOCKET_TIMEOUT_MS = 30_000L

        /**
         * Builds the launch intent. The UpcomingRide is read back with getSerializableExtra in
         * initShuttleRide, and the other three extras default to 0 or false there when absent.
         */
        fun createIntent(context: Context, upcomingRide: UpcomingRide, viewType: Int, fromStateRestore: Boolean, isFromBanner: Boolean): Intent {
            return Intent(context, TrackShuttleRideActivity::class.java).apply {
                putExtra(EXTRA_UPCOMING_RIDE, upcomingRide)
                putExtra(EXTRA_VIEW_TYPE, viewType)
                putExtra(EXTRA_FROM_STATE_RESTORE, fromStateRestore)
                putExtra(EXTRA_IS_FROM_BANNER, isFromBanner)
            }
        }
    }

    /**
     * Set only after a successful directions call. showRoute reads a non-null value as "route
     * already drawn" and then just toggles visibility and refits the camera.
     */
    private var routePolyline: Polyline? = null
    /**
     * The single bus marker: created on the first position update and animated on later ones.
     * closeSeatSelection clears it on default back, so any later update creates a fresh marker.
     */
    private var shuttleMarker: Marker? = null
    private var pickupMarker: Marker? = null
    private var dropMarker: Marker? = null
    private var walkingPolyline: Polyline? = null
    private var walkingStartMarker: Marker? = null
    private var walkingEndMarker: Marker? = null
    /**
     * Stage the walking polyline was drawn for: true for drop, false for pickup, null before any
     * successful draw. showWalkingRoute reuses the existing walking layers only when the current
     * stage equals this value.
     */
    private var walkingAtDropStage: Boolean? = null
    /**
     * Markers for each route stop. drawRouteMarkers clears and refills the list, and showRoute
     * removes the markers before a redraw.
     */
    private val stopMarkers: Lazy<ArrayList<Marker?>> = lazy { ArrayList<Marker?>() }

    /**
     * Length in milliseconds of the camera animations for my-location, bounds and route framing.
     */
    private val animationDuration = 500
    /**
     * Last socket position for the matched journey. The initial (0, 0) means none has arrived yet,
     * and updateShuttleMarker skips its socket branch while the latitude is 0.0.
     */
    private var socketLatLng = LatLng(0.0, 0.0)
    /**
     * Restarted on each socket location event, so it only finishes after SHUTTLE_SOCKET_TIMEOUT_MS
     * without events.
     */
    private var socketTrackingTimer: CountDownTimer? = null
    private var isSocketTracking = false

    /**
     * Incremented by each exitAndResetCounter call; resetCounterTask sets it back to 0.
     */
    private var backPressCount = 0
    private val resetCounterTask = Runnable { backPressCount = 0 }

    /**
     * Set when a driver-arrived broadcast comes in while the screen is paused. onResume then
     * refetches once and clears it.
     */
    private var needsRefresh = false

    /**
     * Finishes the activity, then increments backPressCount and reschedules the reset. Removing
     * the pending callback before posting keeps a single reset, so the counter returns to 0 two
     * seconds after the latest call rather than the first.
     */
    private fun exitAndResetCounter() {
        finish()
        backPressCount++
        handler.removeCallbacks(resetCounterTask)
        handler.postDelayed(resetCounterTask, 2000L)
    }

    /**
     * System back takes the same path as the on-screen back button: pop a stacked overlay fragment
     * first, otherwise leave the screen.
     */
    override fun onBackPressed() {
        closeSeatSelection()
    }

    /**
     * Reads the launch extras, starts the first booking fetch, requests the map asynchronously,
     * and locks and expands the bottom sheet. The fetch and the map load are not ordered. If the
     * response arrives before onMapReady, zoomToRouteBounds adds no layers, because every
     * addMarker and addPolyline call goes through map?.
     */
    private fun initShuttleRide() {
        this.upcomingRide = intent.getSerializableExtra(EXTRA_UPCOMING_RIDE) as UpcomingRide
        this.viewType = intent.getIntExtra(EXTRA_VIEW_TYPE, 0)
        this.fromStateRestore = intent.getBooleanExtra(EXTRA_FROM_STATE_RESTORE, false)
        this.isFromBanner = intent.getBooleanExtra(EXTRA_IS_FROM_BANNER, false)

        // isAutoRefresh is false here, so the response handler chooses and adds the bottom-sheet
        // fragment and then zooms to the route.
        fetchBookingDetails(upcomingRide!!.bookingId, upcomingRide!!.engagementId, false)

        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)?.getMapAsync(this)


        // The cast needs the layout to declare LockableBottomSheetBehavior on rlEngagedContainer1.
        // A plain BottomSheetBehavior there makes this line throw.
        bottomSheet = BottomSheetBehavior.from<View>(findViewById(R.id.rlEngagedContainer1)) as LockableBottomSheetBehavior<*>
        bottomSheet?.setLocked(true)
        bottomSheet!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Passes sheet state changes to the engaged-layout fragment, only when one is
                // attached.
                getEngagedLayoutFragment()?.onBottomSheetStateChanged(newState)
            }

        })
        bottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)

    }

    /**
     * Posts the booking and engagement ids without a loader and stores the first returned entry as
     * routeData. With isAutoRefresh true (the polling path) it only moves the shuttle marker,
     * connects the socket and refreshes the layout. With false it also picks the fragment, starts
     * polling for a live ride and zooms to the route. A null bookingId is sent as the string
     * "null", because Kotlin's toString on a null value returns that text.
     */
    private fun fetchBookingDetails(bookingId: Int?, engagementId: String?, isAutoRefresh: Boolean) {

        val params = hashMapOf("booking_id" to bookingId.toString(), "engagement_id" to engagementId)

        ApiCommon<FetchFixedRouteModel>(this@TrackShuttleRideActivity)
            .showLoader(false)
            .execute(params, ApiName.FIXED_ROUTE_FETCH_BOOKING_DETAILS, object : APICommonCallback<FetchFixedRouteModel>() {
                override fun onSuccess(t: FetchFixedRouteModel?, message: String?, flag: Int) {
                    if (t != null) {
                        // Only the first route entry is used, so the response's data list must
                        // hold at least one entry.
                        routeData = t.data!![0]

                        val status = routeData?.status
                        // Accepted and started are the two live states. The same pair gates
                        // polling, socket connection and marker movement elsewhere in this class.
                        val isShuttleActive = (status == ShuttleEngagementStatus.STARTED.type) || (status == ShuttleEngagementStatus.ACCEPTED.type)

                        // Polling path, no fragment changes. A live ride moves the bus from socket
                        // or driver coordinates; any other status puts it at the pickup stop
                        // coordinates.
                        if (isAutoRefresh) {
                            if (isShuttleActive) {
                                connectSocketIfNeeded()
                                updateShuttleMarker()
                            } else {
                                updateShuttleMarkerFromApi()
                            }
                            if (isShuttleActive) refreshEngagedLayout()
                        } else {
                            // First-load path, also taken by driver-arrived broadcasts. A live
                            // ride gets the layout fragment, starts the polling loop and runs
                            // UtilsKt.onRideStarted.
                            if (isShuttleActive) {
                                showEngagedLayoutFragment()
                                restartLocationRefresh()
                                UtilsKt.onRideStarted(this@TrackShuttleRideActivity)
                            } else if (status == ShuttleEngagementStatus.ENDED.type) {
                                showEngagedLayoutFragment()
                                val  driverRating = routeData?.driverEngagementRating
                                if (driverRating!= null && driverRating < 0.0){
                                    showFeedbackDialog()
                                }
                            } else {
                                // Any other status, including null, shows the detail fragment
                                // instead.
                                showEngagedDetailFragment()
                            }
                            // Runs after every first-load status and draws or reshows the route
                            // layers framed on pickup and drop.
                            zoomToRouteBounds()
                        }
                    }
                }

                override fun onError(t: FetchFixedRouteModel?, message: String?, flag: Int): Boolean {
                    return false
                }
            })
    }

    /**
     * Pushes the fresh upcomingRide and routeData into an attached layout fragment. With none
     * attached, it only expands the sheet.
     */
    private fun refreshEngagedLayout() {
        getEngagedLayoutFragment()?.updateRideData(upcomingRide, routeData)
        bottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)
    }



    /**
     * Opens the driver detail screen with plain extras; the rating is passed already formatted by
     * RouteData.
     */
    override fun openDriverDetail(routeData: RouteData) {
        startActivity(Intent(this, ShuttleDriverDetailActivity::class.java).apply {
            putExtra("driverImage", routeData.driverImage)
            putExtra("vehicleName", routeData.vehicleName)
            putExtra("vehicleNo", routeData.vehicleNo)
            putExtra("rating", routeData.getFormattedDriverRating())
            putExtra("driverName", routeData.driverName)
            putExtra("driver_id", routeData.driverId)
        })
    }

    /** _______________________Route Stops Interaction Listeners_______________________ **/

    override fun fetchFixedRouteStops() {

        // Builds the stop-list request from the ride's route, pickup and drop stop ids, then adds
        // HomeUtil's default params and the access token. upcomingRide is force-unwrapped, so it
        // must be set.
        val paramsMap: HashMap<String, String> = HashMap()
        paramsMap["route_id"] = upcomingRide!!.routeId.toString()
        paramsMap["pickup_stop_id"] = upcomingRide!!.pickupStopId.toString()
        paramsMap["drop_stop_id"] = upcomingRide!!.dropStopId.toString()
        HomeUtil().putDefaultParams(paramsMap)
        paramsMap["access_token"] = Data.userData.accessToken

        ApiCommon<FetchFixedStopsDetailsModel>(this@TrackShuttleRideActivity).showLoader(true)
            .execute(paramsMap, ApiName.FETCH_FIXED_ROUTE_LIST,
                object : APICommonCallback<FetchFixedStopsDetailsModel>() {
                    override fun onSuccess(fixedRouteStopDetails: FetchFixedStopsDetailsModel?,
                                           message: String?, flag: Int) {

                        // The stops fragment goes into the shared rlViewStopsContainer overlay on
                        // the back stack, so back or closeSeatSelection pops it. An attached one
                        // that is not being removed is left as it is rather than added twice.
                        if (fixedRouteStopDetails != null) {
                            findViewById<RelativeLayout>(R.id.rlViewStopsContainer).visibility = View.VISIBLE

                            if (getRouteStopsFragment() == null || getRouteStopsFragment()?.isRemoving == true) {
                                // The response's stopIndex and fromViewStopDetails are
                                // force-unwrapped, so both must be present.
                                supportFragmentManager.beginTransaction().add(findViewById<RelativeLayout>(R.id.rlViewStopsContainer).id, RouteStopsDetail.newInstance(
                                    fixedRouteStopDetails.data.stopDetails,
                                    fixedRouteStopDetails.data.stopIndex!!,
                                    fixedRouteStopDetails.data.fromViewStopDetails!!),
                                    RouteStopsDetail::class.java.name
                                ).addToBackStack(RouteStopsDetail::class.java.name).commit()
                            }

                        }
                    }

                    override fun onError(fixedRouteStopDetails: FetchFixedStopsDetailsModel?,
                                         message: String?, flag: Int): Boolean {
                        return false
                    }
                })


    }

    /**
     * Uses the same overlay container and back-stack scheme as the stops list, tagged with its
     * class name so getSelectSeatFragment and closeSeatSelection can find and pop it.
     */
    override fun showSeatSelection(upcomingRide: UpcomingRide) {

        // Show seat selection fragment
        findViewById<RelativeLayout>(R.id.rlViewStopsContainer).visibility = View.VISIBLE

        if (getSelectSeatFragment() == null || getSelectSeatFragment()?.isRemoving == true)
            supportFragmentManager.beginTransaction()
                .add(
                    findViewById<RelativeLayout>(R.id.rlViewStopsContainer).id,
                    SelectSeatFragment.newInstance(upcomingRide, true),
                    SelectSeatFragment::class.java.name
                ).addToBackStack(SelectSeatFragment::class.java.name)
                .commit()
    }

    /**
     * Has three outcomes. With back-stack entries it pops the top one and hides the overlay
     * container. From state restore it exits through exitAndResetCounter. Otherwise it clears
     * shuttleMarker and falls back to default back handling. popBackStackImmediate runs
     * synchronously, so the fragment is gone before the container is hidden.
     */
    override fun closeSeatSelection() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
            findViewById<RelativeLayout>(R.id.rlViewStopsContainer).visibility = View.GONE
        } else  if (fromStateRestore){
            exitAndResetCounter()
        }else {
            shuttleMarker = null
            super.onBackPressed()
        }
    }

    /** _______________________Seat Selection Listeners_______________________ **/


    override fun onSeatSelected(seat: BookedSeats) {}

    /**
     * Individual seat events need no handling on this screen; only onPreviousSeatsRestored changes
     * state.
     */
    override fun onSeatDeselected(seat: BookedSeats) {}

    override fun onSelectionConfirmed() {}

    override fun onSelectionCancelled() {}

    /**
     * Writes the restored seats into both upcomingRide and routeData, so the detail fragment, if
     * attached, is updated with matching seat data.
     */
    override fun onPreviousSeatsRestored(previousSelection: ArrayList<BookedSeats>) {
        upcomingRide?.setSeats(previousSelection)
        this.routeData?.setSelectedSeats(previousSelection)
        getEngagedDetailFragment()?.updateRideData(upcomingRide, this.routeData)
    }


    /**
     * Fragment-triggered re-frame: zooms to pickup and drop and reshows the route layers.
     */
    override fun onRouteRefreshRequested() {
        zoomToRouteBounds()
    }

    /**
     * The interactor is lazily created, so repeated calls reuse the same instance.
     */
    fun showFeedbackDialog() {
        getFeedbackDialogInteractor().show()
    }

    /**
     * Takes the booking id from routeData, then from upcomingRide, else an empty string. For
     * example, a null routeData.bookingId and an upcomingRide.bookingId of 57 send "57". With no
     * booking id and no engagement id the dialog just closes. Otherwise the rating is posted, and
     * success closes the dialog and finishes the screen.
     */
    private fun submitRating(rating: Float, feedback: String) {
        val bookingId = routeData?.bookingId?.toString()?.takeIf { it.isNotEmpty() }
            ?: upcomingRide?.bookingId?.toString()?.takeIf { it.isNotEmpty() }
            ?: ""
        if (bookingId == "") {
            // Reached only when both booking ids are missing. routeData is force-unwrapped here,
            // so this path needs a fetched ride.
            val engagementId = routeData!!.engagementId
            if (engagementId == null || engagementId.toString() == "") {
                getFeedbackDialogInteractor().dismiss()
                return
            }
        }
        // engagement_id is always sent; a null engagementId becomes the text "null" through
        // toString.
        val params = hashMapOf(
            "engagement_id" to routeData!!.engagementId.toString(),
            "given_rating" to rating.toString(),
            "feedback" to feedback,
            "is_fixed_route" to "1",
            "booking_id" to bookingId,
            "access_token" to Data.userData.accessToken,
        )
        ApiCommon<SettleUserDebt>(this).execute(params, ApiName.RATE_THE_DRIVER,


            object : APICommonCallback<SettleUserDebt>() {
                // Success ends the screen. onError does not dismiss, so the dialog stays open
                // after a failed post.
                override fun onSuccess(t: SettleUserDebt?, message: String?, flag: Int) {
                    getFeedbackDialogInteractor().dismiss()
                    finish()
                }

                override fun onError(t: SettleUserDebt?, message: String?, flag: Int): Boolean {
                    return false
                }

            })
    }

    /**
     * Fragment-triggered: frames the active leg of the ride and shows the walking route.
     */
    override fun onEngagementUpdated() {
        zoomToActiveBounds()
    }



    /**
     * Turns on the location layer only when fine location is granted. Without the permission the
     * my-location button still moves the camera but shows no dot.
     */
    private fun enableMyLocation() {
        if (map != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map!!.isMyLocationEnabled = true
        }
    }

    /**
     * Stores the map, applies the raw style, and turns off zoom controls, tilt and the built-in
     * location button. It enables traffic only when the Prefs flag equals 1, then starts at zoom
     * 14 on the saved location. It draws no ride layers; those come from zoomToRouteBounds after a
     * fetch.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_json_new))
        val uiSettings = googleMap.uiSettings
        uiSettings.setZoomControlsEnabled(false)
        uiSettings.setTiltGesturesEnabled(false)
        uiSettings.setMyLocationButtonEnabled(false)
        enableMyLocation()
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        if (Prefs.with(this).getInt("customer_google_traffic_enabled", 0) == 1) {
            googleMap.setTrafficEnabled(true)
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(
            LocationFetcher.getSavedLatitude(this), LocationFetcher.getSavedLongitude(this)), 14f))

    }



    /**
     * Uses HomeActivity's last known location, or Data's fallback coordinates when there is none.
     */
    private fun getCurrentLatLng(): LatLng {
        val location = HomeActivity.lastKnownLocation
        return if (location != null) {
            LatLng(location.latitude, location.longitude)
        } else {
            LatLng(Data.fallbackLatitude, Data.fallbackLongitude)
        }
    }


    /**
     * Replaces routeData without redrawing anything or updating fragments.
     */
    fun setRouteData(selectedRouteData: RouteData) {
        routeData = selectedRouteData

    }

    /**
     * Also read once when the feedback interactor is first built, which keeps the RouteData object
     * current at that moment.
     */
    fun getRouteData(): RouteData? = routeData

    /**
     * Removes the detail fragment synchronously first, so the two fragments never share
     * rlEngagedContainer1. It then updates a live layout fragment in place or adds a new one,
     * which needs non-null upcomingRide and routeData. commitAllowingStateLoss lets this run from
     * an API callback after the activity state is saved.
     */
    private fun showEngagedLayoutFragment() {
        removeEngagedDetailFragment()

        if (getEngagedLayoutFragment() !=null && getEngagedLayoutFragment()?.isRemoving == false){
            getEngagedLayoutFragment()?.updateRideData(upcomingRide, routeData)
        }else {
            supportFragmentManager.beginTransaction().add(
                findViewById<RelativeLayout>(R.id.rlEngagedContainer1).id,
                ShuttleEngagedLayoutNewFragment.newInstance(upcomingRide!!, routeData!!),
                ShuttleEngagedLayoutNewFragment::class.java.name
            ).commitAllowingStateLoss()
        }

        bottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)

    }


    /**
     * Mirror of showEngagedLayoutFragment for the pre-ride detail fragment, which also receives
     * isFromBanner.
     */
    private fun showEngagedDetailFragment() {
        removeEngagedLayoutFragment()

        if (getEngagedDetailFragment() !=null && getEngagedDetailFragment()?.isRemoving == false){
            getEngagedDetailFragment()?.updateRideData(upcomingRide, routeData)
        }else {
            supportFragmentManager.beginTransaction().add(
                findViewById<RelativeLayout>(R.id.rlEngagedContainer1).id,
                ShuttleEngagedDetailNewFragment.newInstance(upcomingRide!!, routeData!!, isFromBanner),
                ShuttleEngagedDetailNewFragment::class.java.name
            ).commitAllowingStateLoss()
        }
        bottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * commitNow applies the removal synchronously, so the caller's next findFragmentByTag lookup
     * no longer returns this fragment. The transaction is committed even when it holds nothing.
     */
    private fun removeEngagedDetailFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment? = getEngagedDetailFragment()
        if (fragment != null && !fragment.isRemoving) {
            transaction.remove(fragment)
        }
        transaction.commitNow()
    }

    /**
     * Same as removeEngagedDetailFragment, for the layout fragment.
     */
    private fun removeEngagedLayoutFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment? = getEngagedLayoutFragment()
        if (fragment != null && !fragment.isRemoving) {
            transaction.remove(fragment)
        }
        transaction.commitNow()
    }


    /**
     * Written by startSocketTracking and by the offline timer's onFinish.
     */
    fun setSocketTracking(active: Boolean) {
        isSocketTracking = active
    }

    /**
     * These listener callbacks drive the API polling loop: resume posts refreshTask at once, and
     * pause removes it.
     */
    override fun resumeSocketTracking() {
        restartLocationRefresh()
    }

    override fun pauseSocketTracking() {
        stopLocationRefresh()
    }

    /**
     * Polling delay in milliseconds: a value stored in Prefs, or else the integer resource
     * default.
     */
    private fun getRefreshInterval(): Long = Prefs.with(this).getLong("shuttle_driver_location_refresh_interval", resources.getInteger(R.integer.shuttle_driver_location_refresh_interval).toLong())

    /**
     * Handles "shuttle-broadcast" intents by flag; other flags are ignored. Ride-ended shows the
     * feedback dialog on the UI thread and disconnects the socket. Driver-arrived refetches
     * details as a first load, or, while paused, only sets needsRefresh so onResume does it.
     */
    private val rideEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val flag = intent.getIntExtra("flag", 0)
            if (flag == PushFlags.RIDE_ENDED.getOrdinal()){
               runOnUiThread {
                   showFeedbackDialog()
               }
                SocketHelper.disconnect()
            }else if (flag == PushFlags.DRIVER_ARRIVED.getOrdinal()) {

                if (!isResumed) {
                    needsRefresh = true
                    return
                } else {
                    runOnUiThread {
                        // Uses routeData's booking id when loaded and falls back to
                        // upcomingRide's.
                        fetchBookingDetails(routeData?.bookingId ?: upcomingRide!!.bookingId, upcomingRide!!.engagementId, false)
                    }
                }
            }
        }
    }



    /**
     * Fragments are added with their class name as tag, so these lookups return the current
     * instance or null.
     */
    private fun getSelectSeatFragment(): SelectSeatFragment? {
        return supportFragmentManager.findFragmentByTag(SelectSeatFragment::class.java.name) as SelectSeatFragment?
    }


    private fun getEngagedDetailFragment(): ShuttleEngagedDetailNewFragment? {
        return supportFragmentManager.findFragmentByTag(ShuttleEngagedDetailNewFragment::class.java.name) as ShuttleEngagedDetailNewFragment?
    }

    private fun getEngagedLayoutFragment(): ShuttleEngagedLayoutNewFragment? {
        return supportFragmentManager.findFragmentByTag(ShuttleEngagedLayoutNewFragment::class.java.name) as ShuttleEngagedLayoutNewFragment?
    }

    private fun getRouteStopsFragment(): RouteStopsDetail? {
        return supportFragmentManager.findFragmentByTag(RouteStopsDetail::class.java.name) as RouteStopsDetail?
    }


    /**
     * Order matters here: layout and inset handling come first, then receiver registration, then
     * initShuttleRide, which needs the views for the bottom sheet, and last the click listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_track_shuttle_ride)
        // Lets the layout draw under the status bar; applyWindowInsets then moves the floating
        // controls below it.
        findViewById<ConstraintLayout>(R.id.clRoot).systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.clRoot)) { v, insets ->
                applyWindowInsets(v, insets)

        }

        UtilsKt.applyTransparentStatusBar(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        try {
            // Registered here and unregistered only in onDestroy, so broadcasts still arrive while
            // the screen is stopped. Driver-arrived ones are then deferred through needsRefresh.
            LocalBroadcastManager.getInstance(this).registerReceiver(rideEventReceiver, IntentFilter("shuttle-broadcast"))
        } catch (e: Exception) {
        }

        initShuttleRide()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The on-screen back icon uses the same path as system back.
        findViewById<ImageView>(R.id.ic_back).setOnClickListener { closeSeatSelection() }
        // Turns on the location layer if permitted, then animates to the current location at zoom
        // 16.
        findViewById<ImageView>(R.id.customerInRideMyLocationBtn).setOnClickListener {
            enableMyLocation()
            moveCameraToMyLocation()
        }
    }

    /**
     * Exceptions from the location lookup or the camera call are only printed.
     */
    private fun moveCameraToMyLocation() {
        try {
            val currentLocation = getCurrentLatLng()
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16f), animationDuration, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Frames pickup and drop, then draws or reshows the route. showRoute ends in fitRouteCamera,
     * whose animation follows this one. Does nothing while routeData is null.
     */
    private fun zoomToRouteBounds() {
        val routeData = this.routeData ?: return
        val pickupLatLng = routeData.getPickupLatLng()
        val dropLatLng = routeData.getDropStopLatLng()
        zoomToBounds(pickupLatLng, dropLatLng)
        showRoute()
    }

    /**
     * Bounds of the two points go through MapLatLngBoundsCreator.createBoundsWithMinDiagonal with
     * offsetKm (100.0 by default), then the camera animates to them with 20 dp of padding.
     */
    private fun zoomToBounds(startLatLng: LatLng, endLatLng: LatLng, offsetKm: Double = 100.0) {
        val width = Utils.dpToPx(this, 20f)
        val builder = LatLngBounds.Builder()

        builder.include(startLatLng)
        builder.include(endLatLng)

        val bounds = MapLatLngBoundsCreator.createBoundsWithMinDiagonal(builder, offsetKm)


        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width), animationDuration, null)
    }


    /**
     * Any non-null status other than accepted counts as the drop stage, which frames the drop stop
     * and routeData.getCurrentLatLng(). Accepted or null frames getCurrentLatLng() and the pickup
     * stop. For example, STARTED frames drop and current. Null points are left out of the builder.
     */
    private fun zoomToActiveBounds() {
        val routeData = this.routeData ?: return

        val status = routeData.status
        val isAtDropStage = status != ShuttleEngagementStatus.ACCEPTED.type && status != null
        val sourceLatLng: LatLng?
        val destLatLng: LatLng?
        if (isAtDropStage) {
            sourceLatLng = routeData.getDropStopLatLng()
            destLatLng = routeData.getCurrentLatLng()
        } else {
            sourceLatLng = routeData.getCurrentLatLng()
            destLatLng = routeData.getPickupLatLng()
        }
        val width = Utils.dpToPx(this, 20f)
        val builder = LatLngBounds.Builder()

        if (sourceLatLng != null) {
            builder.include(sourceLatLng)
        }
        if (destLatLng != null) {
            builder.include(destLatLng)
        }
        val bounds = MapLatLngBoundsCreator.createBoundsWithMinDiagonal(builder, 100.0)

        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width), animationDuration, null)
        showWalkingRoute()
    }


    // ── Socket Tracking ──

    private fun subscribeSocketMessages() {
        // Called on each onResume so socket messages are routed to handleSocketMessage.
        SocketHelper.setMessageListener { message ->
            handleSocketMessage(message)
        }
    }

    /**
     * Parses each socket message as JSON and acts only on the SHUTTLE_LOCATION_UPDATE event.
     * Missing coordinates default to 0.0. Every location event, matched or not, restarts the
     * offline timer. Parse errors are logged with the exception message.
     */
    private fun handleSocketMessage(message: String) {
        try {
            Log.d("shuttle_location_update", message)
            val json = JSONObject(message)
            val event = json.optString("event", "")
            val data = json.optJSONObject("data") ?: JSONObject()
            if (event == "SHUTTLE_LOCATION_UPDATE"){
                Log.d("shuttle_location_update", "__Shuttle_location_update$message")
                val lat = data.optDouble("latitude", 0.0)
                val lng = data.optDouble("longitude", 0.0)

                // socketLatLng is stored only for location events whose journey matches, so a
                // later updateShuttleMarker call from polling never uses a position from another
                // journey.

                val isMatchedJourney = routeData?.let {
                    // optInt returns 0 when journey_id is absent, so such messages match only a
                    // journeyId of 0.
                    val oldJourneyId = data.optInt("journey_id")
                    val newJourneyId = it.journeyId
                    // For example, journey_id 812 in the message with routeData.journeyId 812
                    // matches; a null journeyId never matches.
                    newJourneyId != null && oldJourneyId == newJourneyId
                } ?: false
                if (isMatchedJourney) {
                    Log.d("shuttle_location_update", "___journey_id_matched$message")
                    socketLatLng = LatLng(lat, lng)
                    // Marker and camera changes are posted to the UI thread, because the map may
                    // only be touched there.
                    runOnUiThread {
                        updateShuttleMarker()
                    }
                }

                startSocketTracking()
            }
        } catch (e: Exception) {
            Log.d("Websocket", e.message!!)
        }
    }

    /**
     * Cancels the previous timer before creating a new one, so only the newest event's countdown
     * can clear isSocketTracking.
     */
    private fun startSocketTracking() {
        runOnUiThread {
            try {
                isSocketTracking = true
                socketTrackingTimer?.cancel()
                socketTrackingTimer = createOfflineTimer()
                socketTrackingTimer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    /**
     * Ticks each second with no action; only onFinish changes state.
     */
    private fun createOfflineTimer(): CountDownTimer {
        return object : CountDownTimer(SHUTTLE_SOCKET_TIMEOUT_MS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                setSocketTracking(false)
            }
        }
    }

    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending run.
     */
    private val refreshTask: Runnable by lazy {
        Runnable { refreshDriverLocation() }
    }

    /**
     * Removing first keeps a single polling chain; posting without delay runs one refresh right
     * away on the main looper.
     */
    private fun restartLocationRefresh() {
        handler2.removeCallbacks(refreshTask)
        handler2.post(refreshTask)
    }

    private fun stopLocationRefresh() {
        handler2.removeCallbacks(refreshTask)
    }

    /**
     * Polling loop body. It stops when the stored status is neither accepted nor started.
     * Otherwise it fetches with isAutoRefresh true and reschedules itself after
     * getRefreshInterval. The fetch is asynchronous, so the loop stops on the first tick after a
     * response reports a non-live status.
     */
    private fun refreshDriverLocation() {
        val status = routeData?.status
        val isTrackingAllowed = status == ShuttleEngagementStatus.STARTED.type ||
                status == ShuttleEngagementStatus.ACCEPTED.type
        if (isTrackingAllowed.not()){
            handler2.removeCallbacks(refreshTask)
            return
        }
        // routeData is force-unwrapped, so polling needs a fetched ride, which the status check
        // above already requires.
        fetchBookingDetails(routeData!!.bookingId, upcomingRide!!.engagementId, true)
        val interval = getRefreshInterval()
        handler2.postDelayed(refreshTask, interval)
    }

    /**
     * Main-looper handler used only for the polling task.
     */
    private val handler2: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Connects only when the socket flag is set, routeData exists, the ride is live, and no
     * connection is open or opening. It then registers NetworkMonitor and enables auto-reconnect
     * before connecting.
     */
    private fun connectSocketIfNeeded() {
        // Socket updates are enabled when bit 4 of the flags is set
        val socketEnabled = (Prefs.with(this).getInt("enabled_notifications_via_socket", 0) and 4) == 4
        if (socketEnabled) {
            val routeData = routeData ?: return
            val status = routeData.status
            if (status == ShuttleEngagementStatus.STARTED.type || status == ShuttleEngagementStatus.ACCEPTED.type) {
                if (!SocketHelper.isConnected() && !SocketHelper.isConnecting()) {
                    NetworkMonitor.register(this)
                    SocketHelper.setAutoReconnect(true)
                    SocketHelper.connect()
                }
            }
        }
    }

    /**
     * Built on first use with the upcomingRide and routeData current at that time. Submit posts
     * the rating through submitRating, and skip only finishes the screen.
     */
    private val feedbackDialogInteractor: Lazy<FeedbackDialogInteractor> = lazy {
        FeedbackDialogInteractor(
            this@TrackShuttleRideActivity,
            upcomingRide,
            getRouteData(),
            object : FeedbackDialogInteractor.Callback {
                override fun onSubmit(rating: Float, feedback: String) {
                    submitRating(rating, feedback)
                }

                override fun onSkip() {
                    finish()
                }
            }
        )
    }

    private fun getFeedbackDialogInteractor(): FeedbackDialogInteractor = feedbackDialogInteractor.value

    /**
     * Works in two modes keyed on routePolyline. Once drawn, it reshows pickup and drop, hides the
     * walking layers and refits. Otherwise it clears the old route layers, draws the stop,
     * shuttle, pickup and drop markers, and requests directions, drawing the first returned path.
     * A loading box stays up until the directions call succeeds or fails.
     */
    private fun showRoute() {
        val routeData = routeData ?: return
        if (routePolyline != null) {
            pickupMarker?.setVisible(true)
            dropMarker?.setVisible(true)
            // Hide walking layers
            walkingPolyline?.setVisible(false)
            walkingStartMarker?.setVisible(false)
            walkingEndMarker?.setVisible(false)
            fitRouteCamera()
            return
        }

        // routePolyline is null here. Removing the markers prevents duplicates after an earlier
        // directions call failed or returned no route.
        routePolyline?.remove()
        pickupMarker?.remove()
        dropMarker?.remove()
        stopMarkers.value.forEach { it?.remove() }

        // Each stop's coordinates go to fetchDirections along with the pickup and drop endpoints.
        val stopsList = ArrayList<LatLng>().apply {
            for (feStop in routeData.stops) {
                add(feStop.getLatLng())
            }
        }

        val pickupLatLng = routeData.getPickupLatLng()
        val dropLatLng = routeData.getDropStopLatLng()
        drawRouteMarkers(pickupLatLng, dropLatLng)


        DialogPopup.showLoadingBox(this, getString(R.string.loading))
        JungleApisImpl.fetchDirections(
            pickupLatLng,
            dropLatLng,
            stopsList,
            ApiFareEstimate.getDistanceUnit(),
            "c_shuttle_path",
            false,
            false,
            object : JungleApisImpl.Callback {
                override fun onSuccess(routes: ArrayList<JungleApisImpl.DirectionsResult>) {
                    DialogPopup.dismissProgressDialog()
                    if (routes.size > 0) {
                        val route = routes[0]
                        // Only the first returned route is drawn; an empty result leaves markers
                        // without a line.
                        drawRoutePolyline(route.path, pickupLatLng, dropLatLng)
                    }
                }
                override fun onFailure() {
                    DialogPopup.dismissProgressDialog()
                }
            },
            false
        )
    }

    private fun drawRouteMarkers(pickupLatLng: LatLng, dropLatLng: LatLng) {
        stopMarkers.value.clear()
        routeData!!.stops!!.forEach { stop ->
            val stopLat = stop.latitude!!.toDouble()
            val stopLng = stop.longitude!!.toDouble()
            val stopLatLng = LatLng(stopLat, stopLng)
            val marker = map?.addMarker(
                MarkerOptions().title(getString(R.string.stop_address)).position(stopLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator.createMarkerBitmap(this, if (stop.stopType == 0) {R.drawable.ic_map_ovel_orange} else R.drawable.ic_map_ovel_gray,
                    28f,28f)))
                    .anchor(0.5f, 0.5f)
            )
            stopMarkers.value.add(marker)
        }
        val status = this@TrackShuttleRideActivity.routeData?.status
        val isMovementAllowed = status == ShuttleEngagementStatus.STARTED.type ||
                status == ShuttleEngagementStatus.ACCEPTED.type
        // Live rides place the bus from socket or driver coordinates; other statuses put it at the
        // pickup stop through updateShuttleMarkerFromApi.
        if (isMovementAllowed) {
            updateShuttleMarker()
        } else {
            updateShuttleMarkerFromApi()
        }

        pickupMarker = map?.addMarker(
            MarkerOptions()
                .title(getString(R.string.pickup))
                .position(pickupLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator.createMarkerBitmap(this, R.drawable.ic_map_ovel_orange, 30f, 30f)))
        )

        // The bottom-center anchor puts the pin's tip on the drop point.
        dropMarker = map?.addMarker(
            MarkerOptions()
                .title(getString(R.string.drop))
                .position(dropLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator.createMarkerBitmap(this, R.drawable.ic_drop_new_grad, 20f,32f)))
                .anchor(0.5f,1f)

        )


    }

    /**
     * Places the bus at routeData's pickup stop coordinates: it creates the marker on first use
     * and animates it there afterwards. Nothing happens when either coordinate is null.
     */
    private fun updateShuttleMarkerFromApi() {
        val shuttleData = routeData ?: return
        val shuttleLat = shuttleData.pickupStopLatitude
        val shuttleLng = shuttleData.pickupStopLongitude

        if (shuttleLat != null && shuttleLng != null) {
            val shuttlePosition = LatLng(shuttleLat.toDouble(), shuttleLng.toDouble())

            if (shuttleMarker == null) {
                val markerOptions = MarkerOptions().title(getString(R.string.shuttle))
                    .position(shuttlePosition).icon(
                        BitmapDescriptorFactory.fromBitmap(
                            CustomMapMarkerCreator.createMarkerBitmapPx(this, R.drawable.ic_shuttle_map_bus_icon,
                                Utils.dpToPx(this, 40f),
                                Utils.dpToPx(this, 41f))
                        )
                    )

                shuttleMarker = map?.addMarker(markerOptions)
            } else {

                // The animation is keyed by the engagement id as a string.
                MarkerAnimation.animateMarker(
                    shuttleData.engagementId.toString(),
                    shuttleMarker,
                    shuttlePosition,
                    LatLngInterpolator.LinearFixed(), null,
                    false,
                    20000L
                )
            }

        }
    }

    /**
     * Tries the socket branch first. When the socket is connected, a non-zero socket latitude
     * exists and the ride is live, it creates or animates the bus, moves the camera to it and
     * returns. Otherwise it uses the driver coordinates from the last API response. For example,
     * connected with no matched event yet (latitude still 0.0) falls through to the API position.
     */
    private fun updateShuttleMarker() {
        if (SocketHelper.isConnected()) {
        // Use Socket Data (Updates from the shuttle socket)
        val currentSocketPos = socketLatLng
        val status = routeData?.status
        val isTrackingAllowed = status == ShuttleEngagementStatus.STARTED.type || status == ShuttleEngagementStatus.ACCEPTED.type
        // Latitude 0.0 is socketLatLng's initial value, meaning no matched event has arrived.
        if (currentSocketPos != null && currentSocketPos.latitude != 0.0 && isTrackingAllowed) {
            if (shuttleMarker == null) {
                Log.d("shuttle_location_update","___in_new_shuttle_Socket_connected_case")
                val markerOptions = MarkerOptions().title(getString(R.string.shuttle)).position(currentSocketPos).icon(
                       BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator.createMarkerBitmapPx(this, R.drawable.ic_shuttle_map_bus_icon,
                               Utils.dpToPx(this, 40f),
                               Utils.dpToPx(this, 41f))
                       )
                   )

                shuttleMarker = map?.addMarker(markerOptions)
            } else {
                // Animate existing marker to new position
                Log.d("shuttle_location_update","___in_old_shuttle_Socket_connected_case")
                MarkerAnimation.animateMarker(
                    routeData!!.engagementId.toString(),
                    shuttleMarker,
                    socketLatLng,
                    LatLngInterpolator.LinearFixed(),
                    null, false,
                    20000L
                )
            }

            // The camera follows the bus after every socket-driven update.
            animateCameraTo(currentSocketPos)

                return
            }
        }
        // Fallback (No socket data): Update marker using data from the last fetched route
        routeData?.let { shuttleData ->
            val driverCurrentLatitude = shuttleData.driverCurrentLatitude
            // Fallback branch. It runs only when the socket branch did not return, and needs both
            // driver coordinates to be non-null.
            val driverCurrentLongitude = shuttleData.driverCurrentLongitude
            if (driverCurrentLatitude != null && driverCurrentLongitude != null) {
                val pos = LatLng(driverCurrentLatitude.toDouble(), driverCurrentLongitude.toDouble())
                if (shuttleMarker == null) {

                    Log.d("shuttle_location_update","___in_new_api_connected_case")

                    val markerOptions = MarkerOptions()
                        .title(getString(R.string.shuttle))
                        .position(pos)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                CustomMapMarkerCreator.createMarkerBitmapPx(
                                    this,
                                    R.drawable.ic_shuttle_map_bus_icon,
                                    Utils.dpToPx(this, 40f),
                                    Utils.dpToPx(this, 41f)
                                )
                            )
                        )

                    shuttleMarker = map?.addMarker(markerOptions)
                }else{

                    Log.d("shuttle_location_update","___in_old_api_connected_case")

                    MarkerAnimation.animateMarker(
                        routeData!!.engagementId.toString(),
                        shuttleMarker,
                        pos,
                        LatLngInterpolator.LinearFixed(),
                        null, false,
                        20000L
                    )
                }

                // The camera follows the bus after every API-driven update too.
                animateCameraTo(pos)
            }
        }
    }

    /**
     * Helper to move the camera smoothly while tracking the bus
     */
    private fun animateCameraTo(targetPos: LatLng) {

        // Centers on the marker's position at call time, or on targetPos when there is no marker
        // (for example, the map was not ready), at defaultZoom.
        val currentPosition = shuttleMarker?.position ?: targetPos
        map?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(currentPosition, defaultZoom)
        )

    }

    private val defaultZoom = 16f

    private val stopMarkerTag = "marker_stop"

    private fun drawRoutePolyline(routePolyPoints: MutableList<LatLng>, pickupLatLng: LatLng,
                                  dropLatLng: LatLng) {
        val lineOptions = PolylineOptions()
        lineOptions.color(ContextCompat.getColor(this, R.color.theme_color))

        routePolyPoints.add(0, pickupLatLng)
        routePolyPoints.add(dropLatLng)

        val width = Utils.dpToPx(this, 4f)
        lineOptions.width(width.toFloat())
        lineOptions.addAll(routePolyPoints)
        routePolyline = map?.addPolyline(lineOptions)
        fitRouteCamera()
    }

    /**
     * Bounds cover both markers and every polyline point, framed with 200 px of padding.
     */
    private fun fitRouteCamera() {
        val builder = LatLngBounds.Builder()
        pickupMarker?.position?.let { builder.include(it) }
        dropMarker?.position?.let { builder.include(it) }
        routePolyline?.points?.forEach { builder.include(it) }

        // The bottom padding equals the sheet's measured height so the route sits above it. The
        // padding stays on the map and also offsets later camera moves such as animateCameraTo.
        map?.setPadding(0, 0, 0, findViewById<RelativeLayout>(R.id.rlEngagedContainer1).measuredHeight)
        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200), animationDuration, null)
    }

    /**
     * The stage is drop for any non-null status other than accepted. If walking layers exist for
     * that same stage, it hides the marker the walk replaces (drop at the drop stage, pickup
     * otherwise), shows the walking layers and refits. Otherwise it removes the old walking
     * layers, draws start and end markers, and requests a directions path with no stops.
     */
    private fun showWalkingRoute() {
        val routeData = routeData ?: return

        val currentStatus = routeData.status
        if (walkingPolyline != null && walkingAtDropStage == (currentStatus != ShuttleEngagementStatus.ACCEPTED.type && currentStatus != null)) {
            if (currentStatus != ShuttleEngagementStatus.ACCEPTED.type && currentStatus != null) {
                dropMarker?.setVisible(false)
            } else {
                pickupMarker?.setVisible(false)
            }
            // Show walking layers
            walkingPolyline?.setVisible(true)
            walkingStartMarker?.setVisible(true)
            walkingEndMarker?.setVisible(true)
            fitWalkingCamera()
            return
        }

        walkingPolyline?.remove()
        walkingStartMarker?.remove()
        walkingEndMarker?.remove()


        val stopsList = ArrayList<LatLng>()
        val status = routeData.status

        val isAtDropStage = status != ShuttleEngagementStatus.ACCEPTED.type && status != null

        val walkingStart: LatLng?
        val walkingEnd: LatLng?

        if (isAtDropStage) {
            walkingStart = routeData.getDropStopLatLng()
            walkingEnd = routeData.getCurrentLatLng()
            // At the drop stage, the start marker goes on the current position and the end marker
            // on the drop stop, while the directions request and the polyline run from the drop
            // stop to the current position.
            drawWalkingMarkers(walkingEnd!!, walkingStart!!)
        } else {
            walkingStart = routeData.getCurrentLatLng()
            walkingEnd = routeData.getPickupLatLng()
            // At the pickup stage, the start marker is the current position and the end marker is
            // the pickup stop. The current position is force-unwrapped, so it must be known.
            drawWalkingMarkers(walkingStart!!, walkingEnd!!)
        }

        DialogPopup.showLoadingBox(this, getString(R.string.loading))
        JungleApisImpl.fetchDirections(
            walkingStart,
            walkingEnd,
            stopsList,
            ApiFareEstimate.getDistanceUnit(),
            "c_shuttle_path",
            false,
            false,
            object : JungleApisImpl.Callback {
                override fun onSuccess(routes: ArrayList<JungleApisImpl.DirectionsResult>) {
                    DialogPopup.dismissProgressDialog()
                    if (routes.size > 0) {
                        val route = routes[0]
                        // The stage is stored together with a successful draw, so later calls
                        // compare against the stage actually drawn.
                        walkingAtDropStage = isAtDropStage
                        drawWalkingPolyline(route.path, walkingStart, walkingEnd)
                    }
                }
                override fun onFailure() {
                    DialogPopup.dismissProgressDialog()
                }
            },
            false
        )
    }

    /**
     * Adds start and end walking markers, both 30 by 30. The end marker's bottom-center anchor
     * puts its tip on the point.
     */
    private fun drawWalkingMarkers(walkingStart: LatLng, walkingEnd: LatLng) {
        // Walking start marker
        val startMarker = MarkerOptions().title(getString(R.string.pickup))
            .position(walkingStart).icon(
                BitmapDescriptorFactory.fromBitmap(
                    CustomMapMarkerCreator.createMarkerBitmap(this, R.drawable.walking_start_point,
                    30f,30f)))


        // Walking end marker
        val endMarker = MarkerOptions()
            .title(getString(R.string.drop)).position(walkingEnd)

            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    CustomMapMarkerCreator.createMarkerBitmap(
                        this,
                        R.drawable.walking_end_point,
                        30f,
                        30f
                    )
                )
            )
            .anchor(0.5f,1f)

        walkingStartMarker = map?.addMarker(startMarker)
        walkingEndMarker = map?.addMarker(endMarker)
    }

    /**
     * Draws a black line whose pattern alternates a 5 dp gap and a dot. Like drawRoutePolyline, it
     * changes the path list by adding the start first and the end last.
     */
    private fun drawWalkingPolyline(routePolyPoints: MutableList<LatLng>, walkingStart: LatLng, walkingEnd: LatLng) {
        val lineOptions = PolylineOptions()

        val gap = 5f

        val gapWidth = Utils.dpToPx(this, gap)

        val gapPattern = listOf(Gap(gapWidth.toFloat()), Dot())
        lineOptions.color(ContextCompat.getColor(this, R.color.black))

        routePolyPoints.add(0, walkingStart)
        routePolyPoints.add(walkingEnd)
        lineOptions.pattern(gapPattern)

        val width = Utils.dpToPx(this, 4f)
        lineOptions.width(width.toFloat())
        lineOptions.addAll(routePolyPoints)
        walkingPolyline = map?.addPolyline(lineOptions)
        fitWalkingCamera()
    }

    /**
     * Frames the walking markers and path above the bottom sheet, with the same padding rules as
     * fitRouteCamera.
     */
    private fun fitWalkingCamera() {
        val builder = LatLngBounds.Builder().apply {
            walkingStartMarker?.position?.let { include(it) }
            walkingEndMarker?.position?.let { include(it) }
            walkingPolyline?.points?.forEach { include(it) }
        }

        map?.setPadding(0, 0, 0, findViewById<RelativeLayout>(R.id.rlEngagedContainer1).measuredHeight)
        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200), animationDuration, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Pairs with the registration in onCreate; a failure to unregister is only printed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(rideEventReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Polling stops while paused, and isResumed = false sends driver-arrived broadcasts to
     * needsRefresh.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
        stopLocationRefresh()
    }

    /**
     * Restarts polling for a live ride, runs a deferred refetch, connects the socket if needed and
     * reattaches the message listener. On the first resume routeData is null unless the fetch has
     * already returned, so polling then starts from the fetch response instead.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        val status = routeData?.status
        val hasTrackingAllowed = status == ShuttleEngagementStatus.STARTED.type || status == ShuttleEngagementStatus.ACCEPTED.type
        if (hasTrackingAllowed){
            restartLocationRefresh()
        }
        if (needsRefresh) {
            fetchBookingDetails(routeData!!.bookingId, upcomingRide!!.engagementId, false)
            needsRefresh = false
        }
        connectSocketIfNeeded()
        subscribeSocketMessages()

    }

    /**
     * The socket is closed and NetworkMonitor unregistered whenever the screen leaves view;
     * onResume connects again.
     */
    override fun onStop() {
        super.onStop()
        SocketHelper.disconnect()
        NetworkMonitor.unregister(this)
    }

    /**
     * Starts true, so a driver-arrived broadcast before the first onResume refetches at once.
     */
    private var isResumed = true

    /**
     * Moves the back and my-location buttons down by the status-bar inset plus 15 dp, and pads the
     * overlay container by the inset. For example, a 72 px inset at density 2 gives a 102 px top
     * margin. The returned insets have their top set to 0, so views below do not apply it again.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val marginDp = 15f
        val basePadding = Utils.dpToPx(this@TrackShuttleRideActivity, marginDp)
        topInset = insets.systemWindowInsetTop

        val ic_back = findViewById<ImageView>(R.id.ic_back)
        ic_back.setTopMargin(topInset + (basePadding))

        val customerInRideMyLocationBtn = findViewById<ImageView>(R.id.customerInRideMyLocationBtn)
        customerInRideMyLocationBtn.setTopMargin(basePadding + (topInset))

        val rlViewStopsContainer = findViewById<RelativeLayout>(R.id.rlViewStopsContainer)
        rlViewStopsContainer.setTopPadding(topInset)

        return insets.replaceSystemWindowInsets(
            insets.systemWindowInsetLeft,
            0,
            insets.systemWindowInsetRight,
            insets.systemWindowInsetBottom
        )
    }


}
