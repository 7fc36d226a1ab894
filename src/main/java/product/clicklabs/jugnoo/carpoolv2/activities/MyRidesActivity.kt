/*
 * Shows the signed-in user's carpool rides in two lists: rides taken as a customer and sessions
 * offered as a driver. It routes actions on those rows to server calls and other screens. Each
 * time the screen resumes, fetchMyRides reloads both lists from the server and toggles the empty
 * view. A tap branches on the ride's kind and opens a driver, tracking or matching-rides screen
 * after a lookup call, while the cancel, reschedule and recurring actions send a request and then
 * reload. Rescheduling takes two steps that share state: the chosen ride is parked in
 * pendingRescheduleRide, and the picker callback stores the chosen time before rescheduleRide
 * reads both.
 */
package product.clicklabs.jugnoo.carpoolv2.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import com.mimevo.utils.gone
import com.mimevo.utils.visible

import kotlinx.android.synthetic.main.activity_my_rides.*

import org.json.JSONException
import org.json.JSONObject

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.CarPoolingRideSummary
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.ScheduledRides
import product.clicklabs.jugnoo.carpool.poolride.activities.customer.activities.CustomerTrackingActivity
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.activities.DriverCarPoolRideActivity
import product.clicklabs.jugnoo.carpoolv2.adapters.MyRidesAdapter
import product.clicklabs.jugnoo.carpoolv2.enums.CarpoolEngagementStatus
import product.clicklabs.jugnoo.carpoolv2.enums.CarpoolSessionStatus
import product.clicklabs.jugnoo.carpoolv2.fragments.RecurringFragment
import product.clicklabs.jugnoo.carpoolv2.model.CarpoolMyRidesResponse
import product.clicklabs.jugnoo.carpoolv2.model.CouponDetails
import product.clicklabs.jugnoo.carpoolv2.model.MyRidesData
import product.clicklabs.jugnoo.carpoolv2.model.PromotionDetails
import product.clicklabs.jugnoo.carpoolv2.model.activerides.ActiveRide
import product.clicklabs.jugnoo.carpoolv2.model.activerides.CarpoolActiveRidesResponse
import product.clicklabs.jugnoo.carpoolv2.model.activerides.RelayRide
import product.clicklabs.jugnoo.config.Config
import product.clicklabs.jugnoo.p2prental.utiles.DateTimeCallBack
import product.clicklabs.jugnoo.p2prental.utiles.DateTimePicker
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Prefs

/**
 * Serves as the listener for both adapters and as the callback target for RecurringFragment, so
 * every row action and every saved schedule ends up in one of this class's methods.
 */
class MyRidesActivity : AppCompatActivity(), MyRidesAdapter.OnRideClickedListener,
    RecurringFragment.Callback {

    private val requestCode: Int = 100

    /**
     * Mirrors the list last given to customerAdapter. updateEmptyView reads this field rather than
     * the adapter, so it must be replaced together with setRides.
     */
    private var customerRides: ArrayList<MyRidesData> = ArrayList()

    private var driverRides: ArrayList<MyRidesData> = ArrayList()

    /**
     * Both adapters are built when the activity object is created, with this activity as listener.
     * They start on the empty lists until the first successful fetch replaces them through
     * setRides.
     */
    private val customerAdapter = MyRidesAdapter( this,customerRides,
        this)
    private val driverAdapter = MyRidesAdapter(this, driverRides,this)
    /**
     * The ride chosen for rescheduling. onRideCancel sets it before the picker opens,
     * rescheduleRide reads it later and does nothing while it is null, and nothing clears it
     * afterwards.
     */
    private var pendingRescheduleRide: MyRidesData? = null
    /**
     * Only the combined date-time result matters; the separate date and time callbacks are
     * ignored. The server-format string is stored before rescheduleRide runs, because that call
     * sends it as updated_timestamp.
     */
    private var dateTimeCallBack: DateTimeCallBack = object : DateTimeCallBack {
        override fun onDateSelected(pDate: String) = Unit
        override fun onTimeSelected(pTime: String) = Unit
        override fun onDateTimeSelected(pDateTime: String, pForServerDateTime: String) {
            selectedUTCTime = pForServerDateTime
            rescheduleRide()
        }
    }
    /**
     * Assigned only in the picker callback. Reading it earlier throws, so rescheduleRide must not
     * run before a date and time have been picked.
     */
    private lateinit var selectedUTCTime: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the helpers below, since they reach views through
        // synthetic view properties.
        setContentView(R.layout.activity_my_rides)
        setupTypeface()
        setupRecyclerViews()
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from the tracking, matching, recurring or home
        // screens shows fresh lists without any result handling.
        fetchMyRides(this)
    }

    fun setupTypeface() {
        tvUpcomingRides.typeface = Fonts.getRegularTypeface(this)
    }

    private fun setupRecyclerViews() {
        rvRidesAsCustomer.apply {
            layoutManager = LinearLayoutManager(this@MyRidesActivity)
            isNestedScrollingEnabled = false
            adapter = customerAdapter
        }

        rvRidesAsDriver.apply {
            layoutManager = LinearLayoutManager(this@MyRidesActivity)
            isNestedScrollingEnabled = false
            adapter = driverAdapter
        }
    }

    private fun setupClickListeners() {
        btCreateRide.setOnClickListener {
            // Reads the last saved client id, falling back to the config default when none is
            // stored.
            val lastClientId =
                Prefs.with(this).getString("last_opened_client_id", Config.getDefaultClientId())
            // When the stored id equals this fixed client id, the button just goes back. Any other
            // id opens the carpool home screen and finishes this one, so it is not left
            // underneath.
            if (lastClientId == "CPXXbmO7RpqoXvIN") {
                onBackPressed()
            } else {
                startActivity(Intent(this, CarpoolHomeActivity::class.java))
                finish()
            }
        }

        imageViewBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The activity parameter is used for the API helper and dialogs; every caller in this class
     * passes this activity. When offline, only a message is shown and both lists keep their
     * current contents.
     */
    fun fetchMyRides(activity: Activity) {
        if (MyApplication.getInstance().isOnline()) {
            val params = HashMap<String, String>()
            params["access_token"] = Data.userData.accessToken
            params["api_version"] = "v2"
            // Requests default params and a loader. The error handler shows the server message in
            // a dialog and returns true.
            ApiCommon<CarpoolMyRidesResponse>(activity)
                .putDefaultParams(true).showLoader(true)
                .execute(
                    params, ApiName.FETCH_USER_ACTIVE_RIDES,
                    object : APICommonCallback<CarpoolMyRidesResponse>() {
                        override fun onError(
                            carpoolMyRidesResponse: CarpoolMyRidesResponse,
                            message: String, flag: Int,
                        ): Boolean {
                            DialogPopup.showOneButtonMessageDialog(activity, "", message)
                            return true
                        }

                        override fun onSuccess(
                            carpoolMyRidesResponse: CarpoolMyRidesResponse, message: String,
                            flag: Int,
                        ) {
                            // Update adapters with the rides from the response
                            carpoolMyRidesResponse.activeRides?.let { myRidesData ->
                                // Update customer rides
                                myRidesData.customerRides?.let { customerRidesList ->
                                    customerRides = customerRidesList
                                    // Field and adapter are updated together so updateEmptyView
                                    // sees the same data the list shows. A null customer or driver
                                    // list in the response skips both steps and keeps the rides
                                    // from the earlier load.
                                    customerAdapter.setRides(customerRidesList)
                                }

                                // Update driver rides
                                myRidesData.driverRides?.let { driverRidesList ->
                                    driverRides = driverRidesList
                                    driverAdapter.setRides(driverRidesList)
                                }
                            }
                            // Runs even when activeRides is null; in that case it judges emptiness
                            // from the lists kept from earlier loads.
                            updateEmptyView()
                        }
                    })
        } else {
            DialogPopup.showOneButtonMessageDialog(
                activity,
                "",
                getString(R.string.connect_to_internet)
            )
        }
    }


    /**
     * Shows the no-items layout only when both lists are empty. For example, zero customer rides
     * and one driver session keeps it hidden.
     */
    fun updateEmptyView() {
        if (customerRides.isEmpty() && driverRides.isEmpty()) {
            linearLayoutNoItems.visible()
        } else {
            linearLayoutNoItems.gone()
        }
    }

    /**
     * Branches are checked top to bottom and the first true predicate wins, so a ride that is also
     * a driver session is always handled as one. An engagement whose status is neither ACCEPTED
     * nor STARTED falls through with no action, and a ride that matches no predicate is ignored.
     */
    private fun handleRideAction(ride: MyRidesData) {
        when {
            // Handle driver ride
            ride.isDriverSession() -> {
                // A driver session is looked up by session id and then opened in the driver ride
                // screen.
                fetchScheduledRides(ride.sessionId)
            }
            // Handle customer ride cases
            ride.isRideRequest() -> {
                // An open ride request searches for matching rides instead of opening tracking.
                fetchActiveRides(ride)
            }

            // Handle individual customer ride
            ride.isEngagement() -> {
                // Check ride status for view/ show on map
                if (ride.engagementStatus == CarpoolEngagementStatus.ACCEPTED.getOrdinal() ||
                    ride.engagementStatus == CarpoolEngagementStatus.STARTED.getOrdinal()
                ) {
                    fetchRideSummary(ride)
                }
            }
            // A relay ride takes the same summary call as an engagement, but fetchRideSummary
            // switches to relay parameters for it.
            ride.isRelayRide() -> {
                // View consolidated ride
                fetchRideSummary(ride)
            }
        }
    }

    private fun fetchScheduledRides(sessionId: Int?) {
        val hashMap = HashMap<String, String>()
        // Int?.toString gives the text "null" for a null id, and that text is what gets sent.
        hashMap.put("session_id", sessionId.toString())
        ApiCommon<CarPoolingRideSummary>(this)
            .showLoader(true)
            .execute(
                hashMap, ApiName.FETCH_SCHEDULE_RIDE,
                object : APICommonCallback<CarPoolingRideSummary>() {
                    // Returns false and shows nothing itself; only a successful response moves the
                    // user on.
                    override fun onError(
                        feedCommonResponse: CarPoolingRideSummary,
                        message: String, flag: Int,
                    ): Boolean {
                        return false
                    }

                    override fun onSuccess(
                        response: CarPoolingRideSummary, message: String,
                        flag: Int,
                    ) {
                        openDriverRide(response.scheduledRides)
                    }
                })
    }

    /**
     * Relay rides are looked up by relay id with is_relay set to "1", and other rides by
     * engagement id. The ride itself is passed on so openTracking can pick the leg to show.
     */
    private fun fetchRideSummary(ride: MyRidesData) {
        val hashMap = HashMap<String, String>()
        if (ride.isRelayRide()) {
            hashMap["relay_id"] = ride.relayId.toString()
            hashMap["is_relay"] = "1"
        } else {
            hashMap["engagement_id"] = ride.engagementId.toString()
        }
        ApiCommon<CarPoolingRideSummary>(this)
            .showLoader(true)
            .execute(
                hashMap, ApiName.PASSENGER_HISTORY,
                object : APICommonCallback<CarPoolingRideSummary>() {
                    override fun onError(
                        feedCommonResponse: CarPoolingRideSummary,
                        message: String, flag: Int,
                    ): Boolean {
                        return false
                    }

                    override fun onSuccess(
                        response: CarPoolingRideSummary, message: String,
                        flag: Int,
                    ) {
                        openTracking(response.scheduledRides, ride)
                    }
                })
    }

    /**
     * Expects at least one scheduled ride and opens the driver screen for the first one only.
     */
    private fun openDriverRide(rides: List<ScheduledRides>) {
        val intent = DriverCarPoolRideActivity.createIntent(this, rides[0])
        startActivity(intent)
    }

    /**
     * For a relay ride, the intent targets one leg: the first ride of the first leg while that leg
     * has not ended, otherwise the first ride of the second leg. For example, a firstRide whose
     * sessionStatus equals ENDED's ordinal opens secondRide[0] with is_first_ride false. Relay
     * intents also carry is_relay_ride and relay_id. A non-relay ride opens the first scheduled
     * ride directly.
     */
    private fun openTracking(scheduledRides: List<ScheduledRides>?, ride: MyRidesData) {
        val intent: Intent
        if (ride.isRelayRide()) {
            if (isFirstRideOngoing(ride)) {
                intent =
                    CustomerTrackingActivity.createIntent(this, scheduledRides?.get(0)?.firstRide!![0])
                intent.putExtra("is_first_ride", true)
            } else {
                intent =
                    CustomerTrackingActivity.createIntent(this, scheduledRides?.get(0)?.secondRide!![0])
                intent.putExtra("is_first_ride", false)
            }
            intent.putExtra("is_relay_ride", true)
            intent.putExtra("relay_id", ride.relayId)
        } else {
            intent = CustomerTrackingActivity.createIntent(this, scheduledRides!![0])
        }

        startActivity(intent)
    }

    // True unless the first leg of the relay ride has ended
    private fun isFirstRideOngoing(ride: MyRidesData): Boolean {
        // A null firstRide compares as not ended, so it counts as ongoing and the first leg is
        // chosen.
        return ride.firstRide?.sessionStatus != CarpoolSessionStatus.ENDED.getOrdinal()
    }

    /**
     * Searches for rides that match this request and opens the matching-rides screen with the
     * result. It shows a message instead when offline.
     */
    fun fetchActiveRides(rideData: MyRidesData) {
        if (MyApplication.getInstance().isOnline()) {
            val hashMap = HashMap<String, String>()
            hashMap["ride_id"] = rideData.rideId.toString()
            hashMap["access_token"] = Data.userData.accessToken
            hashMap["api_version"] = "v2"
            // seat_count, integrated "1" and gender "0" are always sent. existing_engagement_id is
            // added only when the ride already has an engagement.
            hashMap["seat_count"] = rideData.seatCount.toString()
            hashMap["integrated"] = "1"
            hashMap["gender"] = "0"
            if (rideData.hasExistingEngagement()) {
                hashMap["existing_engagement_id"] = rideData.existingEngagementId.toString()
            }

            // fareInString stays "0.0" when no fare is known, and then estimated_fare is not sent
            // at all. A known fare is converted to Double first, so an Int fare of 120 becomes
            // "120.0" both in the request and in the extra passed to the matching screen.
            var fareInString = "0.0"
            val fare: Number? = rideData.estimatedFare
            if (fare != null) {
                val estimatedFare = fare.toDouble()
                hashMap["estimated_fare"] = estimatedFare.toString()
                fareInString = estimatedFare.toString()
            }

            // Promo and coupon ids are added only when their detail objects are present.
            val promotionDetails: PromotionDetails? = rideData.promotionDetails
            if (promotionDetails != null) {
                hashMap["promo_id"] = promotionDetails.promoId.toString()
            }

            val couponDetails: CouponDetails? = rideData.couponDetails
            if (couponDetails != null) {
                hashMap["coupon_id"] = couponDetails.couponId.toString()
            }

            // Pickup and drop are sent as JSON strings, and only pickup carries a time. A
            // JSONException stops filling at the failing field, and the partly filled objects are
            // still sent.
            val pickupJsonObject = JSONObject()
            val dropJsonObject = JSONObject()

            try {
                pickupJsonObject.put("address", rideData.pickupAddress)
                pickupJsonObject.put("latitude", rideData.pickupLatitude)
                pickupJsonObject.put("longitude", rideData.pickupLongitude)
                pickupJsonObject.put("pickup_time", rideData.pickupTime)

                dropJsonObject.put("address", rideData.dropAddress)
                dropJsonObject.put("latitude", rideData.dropLatitude)
                dropJsonObject.put("longitude", rideData.dropLongitude)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            hashMap["pickup"] = pickupJsonObject.toString()
            hashMap["drop"] = dropJsonObject.toString()


            ApiCommon<CarpoolActiveRidesResponse>(this)
                .putDefaultParams(true)
                .showLoader(true)
                .execute(
                    hashMap, ApiName.FETCH_ACTIVE_RIDES,
                    object : APICommonCallback<CarpoolActiveRidesResponse>() {
                        override fun onError(
                            carpoolActiveRidesResponse: CarpoolActiveRidesResponse,
                            message: String,
                            flag: Int,
                        ): Boolean {
                            DialogPopup.showOneButtonMessageDialog(
                                this@MyRidesActivity,
                                "",
                                message
                            )
                            return true
                        }

                        override fun onSuccess(
                            carpoolActiveRidesResponse: CarpoolActiveRidesResponse, message: String,
                            flag: Int,
                        ) {
                            // If any of the four lists is non-empty, the matching screen opens at
                            // once. If all four are empty, a no-match dialog is shown, and its
                            // listener then opens the same screen with the empty lists.
                            if (carpoolActiveRidesResponse.activeRides.size > 0 || carpoolActiveRidesResponse.relayRides.size > 0 || carpoolActiveRidesResponse.remainingRelayRides.size > 0
                                || carpoolActiveRidesResponse.remainingActiveRides.size > 0
                            ) {
                                openMatchingRides(
                                    carpoolActiveRidesResponse.activeRides,
                                    carpoolActiveRidesResponse.remainingActiveRides,
                                    carpoolActiveRidesResponse.relayRides,
                                    carpoolActiveRidesResponse.remainingRelayRides,
                                    rideData, fareInString
                                )
                            } else {
                                val string =
                                    resources.getString(R.string.no_matching_ride_found)
                                DialogPopup.showOneButtonDialogWithListener(
                                    this@MyRidesActivity,
                                    "", string
                                ) { _ ->
                                    openMatchingRides(
                                        carpoolActiveRidesResponse.activeRides,
                                        carpoolActiveRidesResponse.remainingActiveRides,
                                        carpoolActiveRidesResponse.relayRides,
                                        carpoolActiveRidesResponse.remainingRelayRides,
                                        rideData,
                                        fareInString
                                    )
                                }
                            }
                        }
                    })
        } else {
            DialogPopup.showOneButtonMessageDialog(this, "", getString(R.string.connect_to_internet))
        }

    }

    /**
     * Passes all four lists, the ride and the fare string to MatchingRidesActivity as extras.
     * putExtra needs them to be Serializable or Parcelable.
     */
    private fun openMatchingRides(
        activeRides: ArrayList<ActiveRide>,
        remainingActiveRides: ArrayList<ActiveRide>,
        relayRides: ArrayList<RelayRide>,
        remainingRelayRides: ArrayList<RelayRide>,
        ride: MyRidesData,
        estimatedFare: String,
    ) {
        val intent = Intent(this, MatchingRidesActivity::class.java)
        intent.putExtra("active_rides", activeRides)
        intent.putExtra("remaining_active_rides", remainingActiveRides)
        intent.putExtra("relay_rides", relayRides)
        intent.putExtra("remaining_relay_rides", remainingRelayRides)
        intent.putExtra("ride_data", ride)
        intent.putExtra("estimated_fare", estimatedFare)
        startActivity(intent)
    }

    /**
     * Sends exactly one id, chosen in the order engagement, ride request, relay. A ride matching
     * none of these sends only the version and token. No loader is requested, errors return false,
     * and success reloads the lists.
     */
    private fun cancelRide(ride: MyRidesData) {
        val hashMap = HashMap<String, String>()
        hashMap["api_version"] = "v2"
        hashMap["access_token"] = Data.userData.accessToken

        if (ride.isEngagement()) {
            hashMap.put("engagement_id", ride.engagementId.toString())
        } else if (ride.isRideRequest()) {
            hashMap.put("ride_id", ride.rideId.toString())
        } else if (ride.isRelayRide()) {
            hashMap.put("relay_id", ride.relayId.toString())
        }

        ApiCommon<FeedCommonResponse>(this)
            .execute(
                hashMap, ApiName.CANCEL_CARPOOL_RIDE,
                object : APICommonCallback<FeedCommonResponse>() {
                    override fun onError(
                        `object`: FeedCommonResponse, message: String,
                        flag: Int,
                    ): Boolean {
                        return false
                    }

                    override fun onSuccess(
                        `object`: FeedCommonResponse, message: String,
                        flag: Int,
                    ) {
                        fetchMyRides(this@MyRidesActivity)
                    }

                })
    }

    /**
     * Driver-side cancel, keyed by session id with is_panel_request "0". Success reloads the
     * lists; an error returns false without showing a message here.
     */
    private fun cancelRequestByDriver(ride: MyRidesData) {
        val hashMap = HashMap<String, String>()
        hashMap["api_version"] = "v2"
        hashMap["access_token"] = Data.userData.accessToken
        hashMap.put("session_id", ride.sessionId.toString())
        hashMap.put("is_panel_request", "0")

        ApiCommon<FeedCommonResponse>(this)
            .execute(
                hashMap, ApiName.CANCEL_REQUEST_BY_DRIVER,
                object : APICommonCallback<FeedCommonResponse>() {
                    override fun onError(
                        feedCommonResponse: FeedCommonResponse, message: String,
                        flag: Int,
                    ): Boolean {
                        return false
                    }

                    override fun onSuccess(
                        feedCommonResponse: FeedCommonResponse, message: String,
                        flag: Int,
                    ) {
                        fetchMyRides(this@MyRidesActivity)
                    }
                })
    }

    // Listener callbacks from rides adapter
    override fun onRideClick(rideData: MyRidesData, position: Int) {
        handleRideAction(rideData)
    }

    override fun onRideRate(rideData: MyRidesData) {
        // This callback opens the recurring-schedule dialog for the session with its pickup time.
        // The dialog reports a save through onScheduleSaved.
        RecurringFragment.newInstance(rideData.sessionId, rideData.pickupTime,this).show(supportFragmentManager,
            "Recurring Dialog")
    }

    override fun onScheduleSaved() {
        // Reloads the lists after a recurring schedule is saved.
        fetchMyRides(this)
    }

    override fun onRideCancel(rideData: MyRidesData) {
        // This callback starts rescheduling. It parks the ride, then opens the date-time picker
        // with timeAfterDate set. The picker's combined result reaches dateTimeCallBack, which
        // stores the time and calls rescheduleRide.
        pendingRescheduleRide = rideData
        val datePickerDialog = DateTimePicker(
            this@MyRidesActivity,
            getDateTimeCallback(), timeAfterDate = true)
        datePickerDialog.start()
    }


    private fun getDateTimeCallback() = dateTimeCallBack

    /**
     * Sends the session id for driver sessions or the ride id for ride requests, together with the
     * picked server time. Engagements and relay rides get no id. Success reloads the lists; an
     * error returns false without a message.
     */
    fun rescheduleRide() {
        pendingRescheduleRide?.let { ride ->
            val hashMap = HashMap<String, String>()
            hashMap["api_version"] = "v2"
            hashMap["access_token"] = Data.userData.accessToken

            if (ride.isDriverSession()) {
                hashMap.put("session_id", ride.sessionId.toString())
            } else if (ride.isRideRequest()) {
                hashMap.put("ride_id", ride.rideId.toString())
            }
            hashMap.put("updated_timestamp", selectedUTCTime)

            ApiCommon<FeedCommonResponse>(this)
                .execute(
                    hashMap, ApiName.RESCHEDULE_CARPOOL_RIDE,
                    object : APICommonCallback<FeedCommonResponse>() {
                        override fun onError(
                            feedCommonResponse: FeedCommonResponse, message: String,
                            flag: Int,
                        ): Boolean {
                            return false
                        }

                        override fun onSuccess(
                            feedCommonResponse: FeedCommonResponse, message: String,
                            flag: Int,
                        ) {
                            fetchMyRides(this@MyRidesActivity)
                        }
                    })
        }
    }

    override fun onRideShare(rideData: MyRidesData) {
        // Hands the ride to the carpool home screen. CLEAR_TOP together with SINGLE_TOP reuses an
        // existing home instance in the task, which receives the intent in onNewIntent, instead of
        // stacking a new one. This screen finishes first, so it is not kept behind it.
        val intent = Intent(this, CarpoolHomeActivity::class.java)
        intent.putExtra("ride_data", rideData)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        finish()
        startActivity(intent)
    }

    override fun onRideDetails(rideData: MyRidesData) {
        // This callback cancels the ride. Driver sessions go through cancelRequestByDriver and all
        // other rides through cancelRide, and both reload the lists on success.
        if(rideData.isDriverSession()) {
            cancelRequestByDriver(rideData)
        } else {
            cancelRide(rideData)
        }
    }

}
