/*
 * Shows the user's scheduled rides and handles cancelling, deleting, tracking and changing the
 * drop point of each ride. UpcomingRidesPresenter is built in onCreate and reports back through
 * onRidesLoaded, which fills the adapter and stops the swipe spinner. Row actions reach this
 * activity through adapter and dialog callbacks. A drop change runs in a fixed order:
 * onChangeLocation opens UpcomingRideModifyLocation, onActivityResult stores selectedRide and
 * currentRoute, updateDropLocation fetches directions on an IO coroutine and then a fare estimate
 * on the main thread, a fare callback opens EditDropDialog, and onDropLocationSelected finally
 * posts the change. The coordinate, polyline and path fields written by the directions step are
 * read by modifyPickupSchedule, so the steps cannot run out of order. A local broadcast and each
 * resume re-query the list.
 */
package product.clicklabs.jugnoo.home.schedulerides

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.maps.model.LatLng
import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException

import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.apis.ApiFareEstimate
import product.clicklabs.jugnoo.databinding.ActivityUpcomingRidesBinding
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.datastructure.PushFlags
import product.clicklabs.jugnoo.directions.JungleApisImpl
import product.clicklabs.jugnoo.fixedRoute.ModifyUpcomingFixedRideInteractor
import product.clicklabs.jugnoo.fixedRoute.fragments.DetailsFragment
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.TrackShuttleRideActivity
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog
import product.clicklabs.jugnoo.home.dialogs.EditDropDialog
import product.clicklabs.jugnoo.home.models.Region
import product.clicklabs.jugnoo.home.models.RideTypeValue
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils

class UpcomingRidesActivity :
    BaseAppCompatActivity(),
    UpcomingRidesContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    UpcomingRidesAdapter.OnClickFixed,
    CancellationOptionsDialog.Callback,
    UpcomingRidesAdapter.UpcomingRidesAdapterMenuCallback,
    EditDropDialog.Callback,
    ApiFareEstimate.Callback {

    /**
     * Assigned only through setPresenter. Most callers check isInitialized first, but onResume
     * does not, so setPresenter must have run before the first resume.
     */
    lateinit var mPresenter: UpcomingRidesContract.Presenter
    lateinit var adapter: UpcomingRidesAdapter
    /**
     * Created in onCreate and shared by the layout binding, the adapter and the reload after a
     * drop change.
     */
    private var ridesPresenter: UpcomingRidesPresenter? = null
    lateinit var binding: ActivityUpcomingRidesBinding
    /**
     * Stays null until the end of onCreate, and the safe call in updateDropLocation skips the
     * estimate while it is null.
     */
    private var apiFareEstimate: ApiFareEstimate? = null
    private var modifyInteractor: ModifyUpcomingFixedRideInteractor? = null
    // Edit-drop state
    private var pickupLatLng: LatLng? = null
    private var dropLatLng: LatLng? = null
    /**
     * Reset to 0 on every updateDropLocation call and set to 1 only when the selected ride's
     * rideType equals the POOL ordinal, then passed to the fare estimate.
     */
    private var poolFlag: Int = 0
    /**
     * Taken from the "address" extra of the location result. modifyPickupSchedule dereferences it
     * with !!, so a location result must arrive before a drop change is posted.
     */
    private var selectedRide: UpcomingRide? = null
    private var currentRoute: String? = ""
    /**
     * Replaced only when a directions result has a non-empty polyline, so an empty result keeps
     * the polyline of the previous lookup.
     */
    private var encodedPolyline = ""
    /**
     * Cleared and refilled from each directions result, then serialised into path_lat_longs when
     * the drop change is posted.
     */
    private val pathPoints = ArrayList<com.google.android.gms.maps.model.LatLng>()
    /** Distance in km of the last directions result to the edited drop, passed to the edit dialog. */
    private var editedDropDistance = 0.0

    override fun setPresenter(presenter: UpcomingRidesContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before the layout and adapter exist. onRidesLoaded ignores rows while the
        // adapter is uninitialised, so rows that arrive that early are not shown, and the refresh
        // from onResume loads them again.
        ridesPresenter = UpcomingRidesPresenter(this, ApiCommon(this))
        ridesPresenter?.loadRides()

        Utils.setStatusBarColor(R.color.theme_color, this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_upcoming_rides)
        binding.topBar.ivBack.setOnClickListener { onBackPressed() }
        binding.presenter = ridesPresenter
        binding.topBar.tvTitle.typeface = Fonts.getRegularTypeface(this)
        binding.topBar.tvTitle.isAllCaps = true
        binding.topBar.tvTitle.setText(R.string.title_upcoming_rides)
        // The adapter is created only when Data.autoData is non-null. Without it the list stays
        // empty, because onRidesLoaded skips rows when there is no adapter.
        Data.autoData?.let {
            adapter =
                UpcomingRidesAdapter(
                    this,
                    ridesPresenter!!,
                    it.currency ?: resources.getString(R.string.default_currency),
                    this,
                    this
                )
            binding.ridesRecyclerView.adapter = adapter
        }
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.theme_color, R.color.theme_color_alpha)
        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white)
        binding.swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT)
        binding.swipeRefreshLayout.isEnabled = true
        try {
            // The receiver is registered here and unregistered in onDestroy, so refresh pushes
            // reach the list only while the activity exists.
            LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, IntentFilter("fatafat-cart-broadcast"))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        apiFareEstimate = ApiFareEstimate(this, this)
    }

    private val pushReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            // Reads the "flag" extra with -1 as the default. DISPLAY_MESSAGE and
            // SCHEDULE_RIDE_REQUEST_CANCELLED both cause the same refresh with true, and every
            // other flag, a missing flag included, is ignored.
            override fun onReceive(context: Context?, intent: Intent?) {
                runOnUiThread {
                    intent?.let {
                        try {
                            val flag = it.getIntExtra("flag", -1)
                            if (flag == PushFlags.DISPLAY_MESSAGE.getOrdinal()) {
                                if (::mPresenter.isInitialized) mPresenter.refreshRides(true)
                            } else if (flag == PushFlags.SCHEDULE_RIDE_REQUEST_CANCELLED.getOrdinal()) {
                                if (::mPresenter.isInitialized) mPresenter.refreshRides(true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

    override fun onDestroy() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onResume() {
        // Runs on every resume, so the list also reloads after returning from the tracking or
        // location screens.
        mPresenter.refreshRides(true)
        super.onResume()
    }

    override fun onRefresh() {
        // A swipe passes false, while every other refresh path in this activity passes true.
        if (::mPresenter.isInitialized) mPresenter.refreshRides(false)
    }

    override fun onCancelFinished(
        success: Boolean,
        canRefresh: Boolean
    ) = Unit

    override fun onDialogDismissed() = Unit

    override fun onBackPressed() {
        // When a fragment is on the back stack, it is popped and the screen title is restored
        // instead of the activity being closed.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            if (::binding.isInitialized)
                binding.topBar.tvTitle.setText(getString(R.string.title_upcoming_rides))
        } else
            super.onBackPressed()
    }


    override fun onRidesLoaded(rides: MutableList<UpcomingRide>?) {
        // A null list leaves the current rows in place, but the spinner is stopped in both cases.
        rides?.let {
            if (::adapter.isInitialized) adapter.setRides(it)
        }
        if (::binding.isInitialized)
            binding.swipeRefreshLayout.isRefreshing = false
    }


    override fun onRideSelected(upcomingRide: UpcomingRide) {
        // Shuttle rides go straight to UpcomingRideCommonApi.cancelRide without the confirmation
        // dialog used here. A true result refreshes the list and sets HomeActivity.rideActive.
        if (upcomingRide.rideType == ServiceTypeValue.SHUTTLE.type) {
            UpcomingRideCommonApi.cancelRide(
                this,
                upcomingRide,
                object : UpcomingRideCommonApi.Callback {
                    override fun onResult(isRequestFired: Boolean?) {
                        if (isRequestFired!!) {
                            mPresenter.refreshRides(true)
                            HomeActivity.rideActive = true
                        }
                    }
                })
        } else {
            // Other ride types are deleted only after the user confirms the message dialog.
            DialogPopup.showMessageDialog(
                this, getString(R.string.deleteRideMsg)
            ) {
                deleteScheduleRide(upcomingRide, it)
            }
        }
    }

    private fun deleteScheduleRide(
        upcomingRide: UpcomingRide,
        it: View?
    ) {
        // Sends only the ride's pickup_id. On success the list refreshes and
        // HomeActivity.rideActive is set to true, and onError returns false.
        ApiCommon<FeedCommonResponse>(this@UpcomingRidesActivity).showLoader(true).execute(
            params = mapOf("pickup_id" to upcomingRide.pickupId),
            apiName = ApiName.DELETE_SCHEDULE_RIDE,
            apiCommonCallback = object : APICommonCallback<FeedCommonResponse>() {
                override fun onError(
                    feedCommonResponse: FeedCommonResponse?,
                    message: String?,
                    flag: Int
                ): Boolean {
                    return false
                }

                override fun onSuccess(
                    feedCommonResponse: FeedCommonResponse?,
                    message: String?,
                    flag: Int
                ) {
                    mPresenter.refreshRides(true)
                    HomeActivity.rideActive = true
                }
            }
        )
    }

    fun getDetailsFragment(): DetailsFragment? {
        // Looks up the fragment by its class-name tag and returns null when no such fragment is
        // attached.
        return supportFragmentManager.findFragmentByTag(DetailsFragment::class.java.name)
                as DetailsFragment?
    }

    override fun onReasonSubmitted(reason: String, data: String) {
        getDetailsFragment()
    }

    override fun onModifyRide(upcomingRide: UpcomingRide) {
       // A cancel from the interactor reuses onRideSelected, so it follows the same shuttle or
       // confirm-and-delete path. Edit and close do nothing here.
       modifyInteractor = ModifyUpcomingFixedRideInteractor(this, object : ModifyUpcomingFixedRideInteractor.Callback {
           override fun onCancelRide(ride: UpcomingRide) {
               onRideSelected(ride)
           }

           override fun onEditRide(ride: UpcomingRide?) = Unit

           override fun onClose() = Unit

       }, upcomingRide)
        modifyInteractor!!.show()
    }

    override fun onTrackRide(upcomingRide: UpcomingRide) {
        // The two branches differ only in the third createIntent argument, 1 for an active ride
        // and 0 otherwise.
        if(upcomingRide.isActive){
            startActivity(
                TrackShuttleRideActivity.createIntent(
                    this@UpcomingRidesActivity,
                    upcomingRide,
                    1,
                    false,
                    false
                )
            )
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        } else {
            startActivity(
                TrackShuttleRideActivity.createIntent(
                    this@UpcomingRidesActivity,
                    upcomingRide,
                    0,
                    false,
                    false
                )
            )
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    override fun onChangeLocation(upcomingRide: UpcomingRide) {
            val intentLocation =
                Intent(
                    this@UpcomingRidesActivity,
                    UpcomingRideModifyLocation::class.java
                )
            // Request code 200 is the only code onActivityResult handles. The ride goes out under
            // "address" and is read back under the same key from the result.
            intentLocation.putExtra("request_code", 200)
            intentLocation.putExtra("address", upcomingRide)
            startActivityForResult(intentLocation, 200)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onDropLocationSelected(
        dropLatLng: LatLng?,
        dropLocation: String?,
        dropRoute: String?,
        pickupId: Int?
    ) {
        // Called from EditDropDialog. The dropLatLng and dropRoute arguments are not used, and the
        // request uses the dropLatLng field set by updateDropLocation instead.
        if (MyApplication.getInstance().isOnline()) {
            DialogPopup.showLoadingBox(
                this,
                getString(R.string.loading_data)
            )
            modifyPickupSchedule(dropLocation!!, pickupId!!)
        } else {
            DialogPopup.showOneButtonMessageDialog(
                this,
                "",
                getString(R.string.connection_lost_please_try_again)
            )
        }
    }

    /** Fetches the route to the edited drop and requests a fare estimate for it. */
    private fun updateDropLocation(
        latitude: Double?,
        longitude: Double?,
        droproute: String?,
        address: UpcomingRide?
    ) {
        // The address argument and selectedRide are the same object when this is called from
        // onActivityResult, and the region below is built from selectedRide.
        val pickup = address
        // If any input is missing, the loading box opened in onActivityResult is dismissed and a
        // toast is shown, so no directions or fare request is made.
        if (latitude == null || longitude == null || pickup == null || droproute == null) {
            DialogPopup.dismissProgressDialog()
            Utils.showToast(this, getString(R.string.wrong_location))
            return
        }
        pickupLatLng = LatLng(
            pickup.pickupLatitude.toDouble(),
            pickup.pickupLongitude.toDouble()
        )
        dropLatLng = LatLng(latitude, longitude)

        val region = Region().apply {
            vehicleType = selectedRide?.vehicleType
            rideType = selectedRide?.rideType
            regionId = selectedRide?.regionId
        }

        poolFlag = 0
        if (selectedRide?.rideType != null && selectedRide!!.rideType == RideTypeValue.POOL.getOrdinal()) {
            poolFlag = 1
        }

        var distance = 0.0
        var duration = 0.0
        // The directions call runs on Dispatchers.IO, and its result is handled on Main, where the
        // dialogs and fields are touched.
        CoroutineScope(Dispatchers.IO).launch {
            val directionsResults = JungleApisImpl.getDirections(
                pickupLatLng!!,
                dropLatLng!!,
                null,
                distanceUnitParam(),
                "c_manim",
                true,
                true,
                false
            )
            withContext(Dispatchers.Main) {
                DialogPopup.dismissProgressDialog()
                // An empty result only dismisses the loader, so no fare estimate is requested and
                // no edit dialog opens.
                if (directionsResults.isNotEmpty()) {
                    val directionsResult = directionsResults[0]
                    val path = directionsResult.path
                    distance = directionsResult.routeInfo.distanceValue
                    // distanceValue is divided by 1000 to give km, for example 12500 becomes 12.5.
                    // The same value is passed to the fare estimate below.
                    editedDropDistance = distance / 1000.0
                    // duration is divided by 60 before the fare call, for example 900 becomes
                    // 15.0.
                    duration = directionsResult.routeInfo.durationValue
                    // The polyline is assigned only in the else branch, when the result's polyline
                    // is non-empty.
                    if (directionsResult.encodedPolyline.isNotEmpty().not()) Unit
                    else encodedPolyline = directionsResult.encodedPolyline
                    pathPoints.clear()
                    pathPoints.addAll(path)
                    // The fare result comes back through onFareRangeReceived or
                    // onFareEstimateReceived, and each of them opens EditDropDialog.
                    apiFareEstimate?.fetchFareEstimate(
                        this@UpcomingRidesActivity,
                        pickupLatLng!!,
                        dropLatLng!!,
                        distance / 1000.0,
                        duration / 60.0,
                        poolFlag,
                        region,
                        null,
                        path,
                        null,
                        selectedRide?.pickupId
                    )
                }
            }
        }
    }

    override fun onRetry() = Unit

    override fun onRoutesReceived(
        ambulancePricingModelList: ArrayList<JungleApisImpl.DirectionsResult>?,
        fareStructure: String?,
        airportPickup: String?,
        fatafaatFreeWaitTime: Double,
        fatafaatRideWaitTime: Double,
        coupon: PromoCoupon?,
        poolServiceProvided: Boolean
    ) = Unit

    override fun onFareEstimateFailed() = Unit

    /**
     * Builds the dialog data from the stored pickup, drop, route and selected ride. Only the
     * formatted range and index 0 come from this call, and the etaMinutes and distance arguments
     * are not used.
     */
    override fun onFareRangeReceived(
        currency: String?,
        startRange: String?,
        endRange: String?,
        etaMinutes: Double,
        distance: Double
    ) {
        val address = EditDropDialog.EditDropDatum(
            selectedRide?.pickupId?.toInt(),
            pickupLatLng,
            selectedRide?.pickupAddress,
            dropLatLng,
            currentRoute,
            "",
            "",
            null,
            null,
            "",
            null
        ).apply {
            customerFareEstimate = selectedRide?.customerFareEstimate
            // Joins both ends with " - ", so start "100" and end "120" become the two formatted
            // amounts separated by a dash.
            this.fareRange = Utils.formatCurrencyAmount(
                currency,
                startRange
            ) + " - " + Utils.formatCurrencyAmount(currency, endRange)
            this.selectedIndex = 0
        }

        val supportFragmentManager = supportFragmentManager
        val editDropDialog = EditDropDialog.newInstance(address)
        editDropDialog.show(
            supportFragmentManager.beginTransaction(),
            EditDropDialog::class.java.simpleName
        )
    }

    override fun onFareEstimateReceived(
        editedDropLat: String?,
        editedEtaMinutes: Double,
        editedDistance: Double,
        drop: String?,
        dropLatitude: Double,
        dropLongitude: String?,
        i: Int,
        tip: Double,
        dropPlaceId: String?,
        distance: Double
    ) {
        // Here the distance comes from editedDropDistance and the index from i, and every other
        // argument of the call is unused.
        val address = EditDropDialog.EditDropDatum(
            selectedRide?.pickupId?.toInt(),
            pickupLatLng,
            selectedRide?.pickupAddress,
            dropLatLng,
            currentRoute,
            "",
            "",
            null,
            null,
            "",
            null
        ).apply {
            customerFareEstimate = selectedRide?.customerFareEstimate
            this.distance = editedDropDistance
            this.selectedIndex = i
        }

        val supportFragmentManager = supportFragmentManager
        val editDropDialog = EditDropDialog.newInstance(address)
        editDropDialog.show(
            supportFragmentManager.beginTransaction(),
            EditDropDialog::class.java.simpleName
        )
    }

    override fun onNoRetry() = Unit

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only RESULT_OK with request code 200 is handled, and every result is still passed to the
        // superclass.
        if (resultCode == RESULT_OK
        ) {
            when (requestCode) {
                200 -> {
                    try {
                        DialogPopup.showLoadingBox(
                            this,
                            getString(R.string.loading_data)
                        )
                        // With a non-null Intent, missing coordinates default to 0.0 and pass the
                        // null check in updateDropLocation. Only a null Intent yields null and the
                        // wrong-location toast.
                        val latitude =
                            data?.getDoubleExtra("current_latitude", 0.0)
                        val longitude =
                            data?.getDoubleExtra("current_longitude", 0.0)
                        currentRoute = data?.getStringExtra("current_route")
                        selectedRide =
                            data?.getSerializableExtra("address") as UpcomingRide?
                        if (MyApplication.getInstance().isOnline()) {
                            updateDropLocation(
                                latitude,
                                longitude,
                                currentRoute,
                                selectedRide
                            )
                        } else {
                            DialogPopup.dismissProgressDialog()
                            DialogPopup.showOneButtonMessageDialog(
                                this,
                                "",
                                getString(R.string.connection_lost_please_try_again)
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns "imperial" when Data.autoData.distanceUnit is non-empty and contains "mile". It
     * returns "metric" otherwise, including when autoData is null.
     */
    private fun distanceUnitParam(): String {
        var distanceUnitParam = "metric"
        Data.autoData?.let {
            if (TextUtils.isEmpty(it.distanceUnit).not()
                && it.distanceUnit!!
                    .contains("mile")
            ) {
                distanceUnitParam = "imperial"
            }
        }
        return distanceUnitParam
    }

    private fun modifyPickupSchedule(dropLocation: String, pickupId: Int) {
        val pickup = selectedRide!!
        val params = HashMap<String, String>()
        // pickup_id comes from the stored ride, while pool_fare_id comes from the pickupId
        // argument given by EditDropDialog.
        params["pickup_id"] = pickup.pickupId
        params["access_token"] = Data.userData.accessToken
        params["pool_fare_id"] = pickupId.toString()
        // The drop coordinates are read from the field set by updateDropLocation, not from the
        // dialog's arguments.
        params["drop_latitude"] = dropLatLng?.latitude.toString()
        params["drop_longitude"] = dropLatLng?.longitude.toString()
        params["drop_address"] = dropLocation
        // encoded_polyline is sent only when a polyline has been stored.
        if (encodedPolyline.isNotEmpty()) {
            params["encoded_polyline"] = encodedPolyline
        }
        try {
            // Each path point becomes a [lat, lng] pair, so two points serialise as
            // [[28.6,77.2],[28.7,77.3]]. A JSONException skips path_lat_longs and the request is
            // still sent.
            val array = JSONArray()
            for (pathPoint in pathPoints) {
                val jsonPathPoint = JSONArray()
                jsonPathPoint.put(pathPoint.latitude)
                jsonPathPoint.put(pathPoint.longitude)
                array.put(jsonPathPoint)
            }
            params["path_lat_longs"] = array.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ApiCommon<FeedCommonResponse>(this).showLoader(true)
            .execute(
                params, ApiName.MODIFY_PICKUP_SCHEDULE,
                object : APICommonCallback<FeedCommonResponse>() {
                    override fun onError(
                        response: FeedCommonResponse?,
                        message: String?,
                        flag: Int
                    ): Boolean = false

                    override fun onSuccess(
                        response: FeedCommonResponse?,
                        message: String?,
                        flag: Int
                    ) {
                        // A success reloads through ridesPresenter.loadRides rather than
                        // mPresenter.refreshRides, and onError returns false.
                        ridesPresenter?.loadRides()
                    }
                })
    }
}
