/*
 * Shows the carpool rides that match a trip and lets the rider widen, sort or refresh that list,
 * open vehicle and driver-note dialogs, and book a direct or relay ride. Intent extras fill four
 * lists: initial and remaining, for both direct and relay rides. collapseRides and expandRides
 * copy from those lists into the two displayed lists that feed the two adapters. The adapters
 * report clicks through the listener methods, which open dialogs or call bookRide. Each request
 * takes its trip data from rideData when an existing ride was passed in, and from the global Data
 * state otherwise; a successful booking or new request ends the screen with RESULT_OK.
 */
package product.clicklabs.jugnoo.carpoolv2.activities

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import com.mimevo.utils.applyTextStyle
import com.mimevo.utils.gone
import com.mimevo.utils.visible
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.PaytmBaseActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.utiles.CarPoolUtils
import product.clicklabs.jugnoo.carpoolv2.adapters.MatchingRidesAdapter
import product.clicklabs.jugnoo.carpoolv2.adapters.RelayRidesAdapter
import product.clicklabs.jugnoo.carpoolv2.fragments.PreferenceFragment
import product.clicklabs.jugnoo.carpoolv2.model.MyRidesData
import product.clicklabs.jugnoo.carpoolv2.model.activerides.ActiveRide
import product.clicklabs.jugnoo.carpoolv2.model.activerides.CarpoolActiveRidesResponse
import product.clicklabs.jugnoo.carpoolv2.model.activerides.RelayDetails
import product.clicklabs.jugnoo.carpoolv2.model.activerides.RelayRide
import product.clicklabs.jugnoo.datastructure.CouponInfo
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.datastructure.PromotionInfo
import product.clicklabs.jugnoo.home.dialogs.NotesDialogViewer
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

/**
 * Serves as the click listener for both adapters, so it implements the callbacks of
 * MatchingRidesAdapter.RideClickListener and RelayRidesAdapter.JoinRelayListners.
 */
class MatchingRidesActivity : PaytmBaseActivity(), MatchingRidesAdapter.RideClickListener, RelayRidesAdapter.JoinRelayListners {

    /**
     * Each adapter is a single instance kept for the screen's lifetime; the setup methods and
     * expand/collapse feed new rides into it rather than creating another.
     */
    private val matchingRidesAdapter = MatchingRidesAdapter()
    private val relayRidesAdapter = RelayRidesAdapter()


    /**
     * These are the working lists handed to the adapters; expandRides and collapseRides clear and
     * refill these same instances instead of replacing them.
     */
    private var displayedActiveRides = ArrayList<ActiveRide>()
    private var displayedRelayRides = ArrayList<RelayRide>()

    /**
     * The initial lists are what the collapsed view shows; the remaining lists hold the extra
     * rides that expandRides appends. fetchRidesForFare replaces all four with the server's lists.
     */
    var initialRelayRides = ArrayList<RelayRide>()
    var remainingRelayRides = ArrayList<RelayRide>()
    var initialActiveRides = ArrayList<ActiveRide>()
    var remainingActiveRides = ArrayList<ActiveRide>()

    /**
     * True while only the initial rides are shown (set by collapseRides) and false after
     * expandRides; the tvViewAll click and updateNoItemsView both branch on it.
     */
    private var showingAll = true
    /**
     * Non-null only when the intent carried a MyRidesData. It decides whether requests use this
     * ride's stored trip or the global Data state, and whether back sends a new ride request.
     */
    private var rideData: MyRidesData? = null
    private var estimatedFare: String? = null
    /**
     * Falls back to empty when the intent lacks the promoID or couponID extra; only
     * fetchSortedActiveRides reads these fields, on its path without rideData.
     */
    private var promoId = ""
    private var couponId = ""
    private val noSelectionCoupon by lazy {
        CouponInfo(-1, getString(R.string.no_coupons_available))
    }
    /**
     * Assigned in onCreate before its callback can fire; the callback reads this field rather than
     * its stateChange argument.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Filled by onJoinRelayClicked just before bookRide(…, true). bookRide reads both fields only
     * on the relay path, and reading a lateinit property before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var relayDetails: RelayDetails
    lateinit var relaySessionIdSecondRide: String

    /**
     * Reads the ride lists and trip data from the intent, then wires the lists, bottom sheet and
     * buttons. It ends with collapseRides, so the first frame shows only the initial rides. The
     * lists are first bound to the still-empty displayed lists and are filled by that final
     * collapse.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matching_rides)
        
        // Initialize data from intent
        initialActiveRides = intent.getSerializableExtra("active_rides") as ArrayList<ActiveRide>
        remainingActiveRides = intent.getSerializableExtra("remaining_active_rides") as ArrayList<ActiveRide>
        initialRelayRides = intent.getSerializableExtra("relay_rides") as ArrayList<RelayRide>
        remainingRelayRides = intent.getSerializableExtra("remaining_relay_rides") as ArrayList<RelayRide>
        // The when with a type check turns a missing or wrongly typed extra into null instead of
        // throwing.
        rideData = when (val value = intent.getSerializableExtra("ride_data")) {
            is MyRidesData -> value
            else -> null
        }
        
        estimatedFare = when (val value = intent.getSerializableExtra("estimated_fare")) {
            is String -> value
            else -> null
        }
        promoId = intent.getStringExtra("promoID").orEmpty()
        couponId = intent.getStringExtra("couponID").orEmpty()

        Log.debug("dataFeting- 1 >", Gson().toJson(initialActiveRides))
        Log.debug("dataFeting- 2 >", Gson().toJson(remainingActiveRides))
        Log.debug("dataFeting- 3 >", Gson().toJson(initialRelayRides))
        Log.debug("dataFeting- 4 >", Gson().toJson(remainingRelayRides))
        Log.debug("dataFeting- 5 >", Gson().toJson(rideData))


        // Attaches the adapters to their RecyclerViews; the actual rows arrive later through
        // updateRides in collapseRides.
        setupActiveRidesList(displayedActiveRides)
        setupRelayRidesList(displayedRelayRides)
        showPreferenceFragment()

        findViewById<TextView>(R.id.tvViewPreferences).applyTextStyle()

        
        // Each time the sheet settles collapsed, the preferences label returns and
        // fetchRidesForFare reloads all four lists. While the sheet slides or stays expanded, the
        // label is hidden.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.linearLayoutBottomSwipeUp)).apply {
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, f: Float) {
                    findViewById<TextView>(R.id.tvViewPreferences).gone()
                }

                override fun onStateChanged(bottomSheet: View, stateChange: Int) {
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        findViewById<TextView>(R.id.tvViewPreferences).visible()
                        fetchRidesForFare()
                    } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        findViewById<TextView>(R.id.tvViewPreferences).gone()
                    }
                }
            })
        }

        findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener { 
            onBackPressed() 
        }
        
        // At this point both displayed lists are still empty, so the no-items view is shown;
        // collapseRides calls this again once the lists hold data.
        updateNoItemsView()
        
        // Set up click listeners
        findViewById<Button>(R.id.btnViewAll).setOnClickListener {
            // The button inside the no-items view always expands to every ride, whatever
            // showingAll holds; expandRides already sets the same label text as the next two
            // lines.
            expandRides()
            val txt = getString(R.string.title_view_less_matches)
            findViewById<TextView>(R.id.tvViewAll).text = txt
        }
        
        findViewById<TextView>(R.id.tvViewAll).setOnClickListener {
            // showingAll true means the collapsed view is up, so a tap expands; otherwise the tap
            // collapses back to the initial rides.
            if (showingAll) {
                expandRides()
            } else {
                collapseRides()
            }
        }

        // Each option in the filter menu asks the server for a freshly sorted list.
        findViewById<ImageView>(R.id.ivFiler).setOnClickListener {
            showFilterMenu(findViewById<ImageView>(R.id.ivFiler))
        }

        applyTitleFont()

        // The last setup step: it fills the displayed lists with the initial rides and sets the
        // view-all label and empty state.
        collapseRides()
    }

    /**
     * Asks FETCH_ACTIVE_RIDES for matches sorted by type and passes the returned initial lists
     * straight to the adapters. The four stored lists are left as they were, so a later expand or
     * collapse rebuilds from the lists held before sorting. When offline, no request is sent and a
     * dialog says so.
     */
    private fun fetchSortedActiveRides(type: String) {
        if (MyApplication.getInstance().isOnline()) {
            val params = hashMapOf<String, String>()

            // With an existing ride, every trip field comes from rideData; the engagement, fare,
            // promotion and coupon are added only when present.
            if (rideData != null){
                params["matching_rides_sorting_type"] = type
                params["ride_id"] = rideData?.rideId.toString()
                params["access_token"] = Data.userData.accessToken
                params["api_version"] = "v2"
                params["seat_count"] = rideData?.seatCount.toString()
                params["integrated"] = "1"
                params["gender"] = "0"
                if (rideData?.isExistingEngagement == true) {
                    params["existing_engagement_id"] = rideData?.engagementId.toString()
                }
                // The fare text is parsed and printed back as a double, so "250" goes out as
                // "250.0".
                rideData?.estimatedFare?.let { params["estimated_fare"] = it.toDouble().toString()
                }
                rideData?.promotionDetails?.let { params["promo_id"] = it.promoId.toString() }
                rideData?.couponDetails?.let { params["coupon_id"] = it.couponId.toString() }

                // Convert pickup and drop objects to JSON format
                val pickupJson = JSONObject()
                // Pickup and drop travel as JSON strings inside the form map. A null field from
                // rideData leaves its key out, because JSONObject.put with a null value removes
                // that name.
                val dropJson = JSONObject()
                try {
                    pickupJson.put("address", rideData?.pickupAddress)
                    pickupJson.put("latitude", rideData?.pickupLatitude)
                    pickupJson.put("longitude", rideData?.pickupLongitude)
                    pickupJson.put("pickup_time", rideData?.pickupTime)

                    dropJson.put("address", rideData?.dropAddress)
                    dropJson.put("latitude", rideData?.dropLatitude)
                    dropJson.put("longitude", rideData?.dropLongitude)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                params["pickup"] = pickupJson.toString()
                params["drop"] = dropJson.toString()

            }else{
                // Without rideData, the request is built from global state: Data.seatCount, this
                // screen's promoId and couponId, and the pickup and destination held in
                // Data.autoData.
                params["matching_rides_sorting_type"] = type
                params["access_token"] = Data.userData.accessToken
                params["api_version"] = "v2"
                params["seat_count"] = Data.seatCount
                // The per-seat fare is multiplied by the seat count, so "250" with seatCount "2"
                // sends "500.0". The fare is left out when Data.selectedFare is null or empty.
                if (!Data.selectedFare.isNullOrEmpty()) {
                    params["estimated_fare"] =
                        (Data.selectedFare!!.toDouble() * (Data.seatCount.toInt()))
                            .toString()
                }
                params["integrated"] = "1"
                params["gender"] = "0"
                params["promo_id"] = promoId
                params["coupon_id"] = couponId

                // Convert pickup and drop objects to JSON format
                val pickupJson = JSONObject()
                val dropJson = JSONObject()
                try {
                    pickupJson.put("address", Data.autoData.getSearchAddress(Data.autoData.pickupLatLng))
                    pickupJson.put("latitude", Data.autoData.pickupLatLng.latitude)
                    pickupJson.put("longitude", Data.autoData.pickupLatLng.longitude)
                    // Data.lastPlaceId is what goes out as pickup_time on every path that builds
                    // from global state.
                    pickupJson.put("pickup_time", Data.lastPlaceId)

                    dropJson.put("address", Data.autoData.destinationAddress)
                    dropJson.put("latitude", Data.autoData.destinationLatLng.latitude)
                    dropJson.put("longitude", Data.autoData.destinationLatLng.longitude)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                params["pickup"] = pickupJson.toString()
                params["drop"] = dropJson.toString()

            }
            // The loader and default params are configured before execute; the callback below runs
            // once the response arrives.
            ApiCommon<CarpoolActiveRidesResponse>(this)
                .showLoader(true)
                .putDefaultParams(true)
                .execute(params, ApiName.FETCH_ACTIVE_RIDES, object : APICommonCallback<CarpoolActiveRidesResponse>() {
                    override fun onError(activeRidesResponse: CarpoolActiveRidesResponse, message: String, flag: Int): Boolean {
                        DialogPopup.showOneButtonMessageDialog(this@MatchingRidesActivity, "", message)
                        return true
                    }

                    override fun onSuccess(activeRidesResponse: CarpoolActiveRidesResponse, message: String, flag: Int) {
                        // Any non-empty list among the four counts as a result; the no-rides
                        // dialog appears only when all four are empty.
                        if (activeRidesResponse.activeRides.size > 0 || activeRidesResponse.relayRides.size > 0
                            || activeRidesResponse.remainingActiveRides.size > 0 || activeRidesResponse.remainingRelayRides.size > 0
                        ) {
                            // These calls re-bind the same adapters and hand them the response's
                            // lists through setRides.
                            setupActiveRidesList(activeRidesResponse.activeRides)
                            setupRelayRidesList(activeRidesResponse.relayRides)

                        } else {
                            DialogPopup.showOneButtonMessageDialog(
                                this@MatchingRidesActivity,
                                "",
                                getString(R.string.we_couldnt_find_any_rides)
                            )
                        }
                    }
                })
        } else {
            DialogPopup.showOneButtonMessageDialog(this@MatchingRidesActivity, "", getString(R.string.no_internet_connected))

        }
    }

    /**
     * Each call rebinds the layout manager and the shared adapter, then passes the rides with a
     * display name. The name is Data.autoData's displayName, or the generic friend string when
     * Data.autoData is null.
     */
    private fun setupActiveRidesList(rides: ArrayList<ActiveRide>) {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvMatchingRides).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvMatchingRides).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvMatchingRides).adapter = matchingRidesAdapter
        val s = if (Data.autoData != null) Data.autoData.displayName else resources.getString(R.string.friend)
        matchingRidesAdapter.setRides(rides,s)
    }

    /**
     * Shows the initial rides followed by the remaining ones: 2 initial plus 3 remaining give 5
     * rows, with the initial 2 first. Both displayed lists are cleared first, so repeated taps
     * never duplicate rows.
     */
    private fun expandRides() {
        displayedActiveRides.clear()
        displayedRelayRides.clear()
        displayedActiveRides.addAll(initialActiveRides + remainingActiveRides)
        displayedRelayRides.addAll(initialRelayRides + remainingRelayRides)
        matchingRidesAdapter.updateRides(displayedActiveRides)
        relayRidesAdapter.updateRides(displayedRelayRides)
        updateRelayVisibility()
        // False marks the expanded view, so the next tvViewAll tap collapses.
        showingAll = false

        findViewById<TextView>(R.id.tvViewAll).text = getString(R.string.title_view_less_matches)
        updateNoItemsView()
    }

    /**
     * Puts only the initial rides back into the same displayed lists and resets the label and
     * empty state. Both onCreate and fetchRidesForFare end here.
     */
    private fun collapseRides() {
        displayedActiveRides.clear()
        displayedRelayRides.clear()
        displayedActiveRides.addAll(initialActiveRides)
        displayedRelayRides.addAll(initialRelayRides)
        matchingRidesAdapter.updateRides(displayedActiveRides)
        relayRidesAdapter.updateRides(displayedRelayRides)
        updateRelayVisibility()
        showingAll = true
        
        findViewById<TextView>(R.id.tvViewAll).text = getString(R.string.title_view_all_matches)
        updateNoItemsView()
    }
    /**
     * Adds a PreferenceFragment(0) into the container view, tagged with MyRidesActivity's class
     * name. It uses add, so each call places another instance.
     */
    private fun showPreferenceFragment() {
        supportFragmentManager.beginTransaction()
            .add(findViewById<RelativeLayout>(R.id.container).id, PreferenceFragment(0), MyRidesActivity::class.java.name).commit()
    }

    /**
     * When relay rides are displayed, the matching list gets 60dp of bottom padding, and the relay
     * heading, status text and divider appear. With no relay rides, the padding drops to 0 and all
     * three are hidden.
     */
    private fun updateRelayVisibility() {
        if (displayedRelayRides.size > 0) {
            findViewById<RecyclerView>(R.id.rvMatchingRides).setPadding(0, 0, 0, Utils.dpToPx(this, 60))

        } else {
            findViewById<RecyclerView>(R.id.rvMatchingRides).setPadding(0, 0, 0, 0)
        }

        // Show/hide relay rides section
        if (displayedRelayRides.size > 0) {
            findViewById<TextView>(R.id.tvRelayRides).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRideStatus).visibility = View.VISIBLE
            findViewById<View>(R.id.vwDivider).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRelayRides).applyTextStyle()

        } else {
            findViewById<TextView>(R.id.tvRelayRides).visibility = View.GONE
            findViewById<TextView>(R.id.tvRideStatus).visibility = View.GONE
            findViewById<View>(R.id.vwDivider).visibility = View.GONE
        }

    }

    fun applyTitleFont() {
        findViewById<TextView>(R.id.textViewTitle).typeface = Fonts.getRegularTypeface(this)
    }

    /**
     * Follows the same binding steps as setupActiveRidesList, but the display name always comes
     * from Data.autoData, with no fallback.
     */
    private fun setupRelayRidesList(rides: ArrayList<RelayRide>) {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvRelayRides).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvRelayRides).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvRelayRides).adapter = relayRidesAdapter
        relayRidesAdapter.setRides(rides, Data.autoData.displayName)
    }

    /**
     * The adapter callbacks only forward to a dialog or to bookRide; they keep no state of their
     * own except onJoinRelayClicked.
     */
    override fun onVehicleDetailsClicked(details: ActiveRide) {
        showVehicleDetailsDialog(details)
    }

    override fun onRelayVehicleDetailsClicked(details: RelayRide) {
        showRelayVehicleDetailsDialog(details)
    }

    /**
     * Builds a dialog that cannot be cancelled: with setCancelable(false), back presses and
     * outside taps do not close it, so the view bound to ivCancel is the only way out.
     */
    private fun showVehicleDetailsDialog(ride: ActiveRide) {
        val dialog = Dialog(this).apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            setContentView(R.layout.dialog_vehicle_details)
        }

        // Vehicle details views
        val vehicleBrand = dialog.findViewById<TextView>(R.id.tvBrand)
        val vehicleModel = dialog.findViewById<TextView>(R.id.tvModel)
        val vehicleColor = dialog.findViewById<TextView>(R.id.tvVehicleColor)
        val vehicleTransmission = dialog.findViewById<TextView>(R.id.tvVehicleTransmission)
        val vehicleCategory = dialog.findViewById<TextView>(R.id.tvCategory)
        val vehicleImage = dialog.findViewById<ImageView>(R.id.ivCancel)
        val driverImage = dialog.findViewById<ImageView>(R.id.ivImage)

        // Set vehicle details
        vehicleBrand.text = ride.vehicleDetails.brand
        vehicleModel.text = ride.vehicleDetails.model
        vehicleColor.text = ride.vehicleDetails.color
        vehicleCategory.text = ride.category
        // A transmission code of 3 shows the manual label; every other value shows the automatic
        // label.
        if (ride.vehicleDetails.transmission == 3) {
            vehicleTransmission.text =
                getString(R.string.pool_transmission_manual)
        } else {
            vehicleTransmission.text =
                getString(R.string.pool_transmission_auto)
        }

        // The driver photo is loaded only for a non-empty URL, cropped to a circle, with a
        // placeholder while it loads. An empty URL leaves the layout's own image in place.
        if (ride.driverImage.length > 0) {
            Picasso.with(this).load( ride.driverImage)
                .transform(CircleTransform())
                .placeholder(R.drawable.ic_vehicle_removed)
                .into(driverImage)       }

        // Close button
        vehicleImage.setOnClickListener { dismissVehicleDialog(dialog, it) }
        dialog.show()
    }

    /**
     * Always hides the empty view first, then shows it only when both displayed lists are empty.
     * In the expanded state nothing more can be revealed, so the info text changes and btnViewAll
     * is hidden. In the collapsed state the button stays, so the remaining rides can still be
     * opened.
     */
    private fun updateNoItemsView() {
        findViewById<LinearLayout>(R.id.linearLayoutNoItems).gone()

        if (displayedActiveRides.isEmpty() && displayedRelayRides.isEmpty()) {
            findViewById<LinearLayout>(R.id.linearLayoutNoItems).visible()
            if (!showingAll) {
                findViewById<TextView>(R.id.textViewInfoDisplay).text = getString(R.string.matching_rides_empty_info)
                findViewById<Button>(R.id.btnViewAll).gone()
            }
        }
    }

    private fun dismissVehicleDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Prefixes the driver's note with a label and shows it in a NotesDialogViewer; an empty note
     * still opens the dialog, with empty text. Any exception while building or showing the dialog
     * is printed and swallowed.
     */
    private fun showDriverNotes(notes: String) {
        try {
            val allNotes = StringBuilder()
            if (notes.isNotEmpty()) {
                allNotes.append(resources.getString(R.string.note_from_driver))
                    .append(": ")
                    .append(notes)
            }

            val notesDialog =
                NotesDialogViewer(this, String(allNotes),
                    object : NotesDialogViewer.NotesViewerCallback {
                        fun onPositiveButtonClicked() {}
                    })
            notesDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Joins both drivers' notes, each labelled with its driver's name. A blank line separates them
     * only when both are present. With notes1 empty and notes2 "Call first", the text is just
     * name2's label followed by "Call first". If both are empty, the dialog opens with empty text.
     */
    private fun showRelayDriverNotes(notes1: String, notes2: String, name1: String, name2: String) {
        try {
            val allNotes = StringBuilder()
            if (notes1.isNotEmpty()) {
                allNotes.append(resources.getString(R.string.note_from_driver_with_name, name1))
                    .append(" ")
                    .append(notes1)
            }
            if (notes2.isNotEmpty()) {
                allNotes.append(if (allNotes.isNotEmpty()) "\n\n" else "")
                allNotes.append(resources.getString(R.string.note_from_driver_with_name, name2))
                    .append(" ")
                    .append(notes2)
            }

            val notesDialog =
                NotesDialogViewer(this, String(allNotes),
                    object : NotesDialogViewer.NotesViewerCallback {
                        fun onPositiveButtonClicked() {}
                    })
            notesDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDriverNotesClicked(driverNotes: String) {
        showDriverNotes(driverNotes)
    }

    override fun onRelayDriverNotesClicked(driverNotes1: String, driverNotes2: String, driverName1: String, driverName2: String) {
        showRelayDriverNotes(driverNotes1, driverNotes2, driverName1, driverName2)
    }

    /**
     * A direct ride books with isRelay false, so the relay fields are never read on this path.
     */
    override fun onJoinRideClicked(sessionId: String) {
        bookRide(sessionId, false)
    }

    /**
     * Stores the relay point and the second leg's session before booking, because bookRide reads
     * both fields on the relay path.
     */
    override fun onJoinRelayClicked(relayDetails: RelayDetails, sessionId: String, relaySessionIdSecondRide: String) {
        this.relayDetails = relayDetails
        this.relaySessionIdSecondRide = relaySessionIdSecondRide
        bookRide(sessionId, true)
    }

    /**
     * Without rideData, leaving the screen first sends a new ride request. finish is called only
     * from that request's success callback, so on an error the dialog shows and the screen stays.
     * With rideData, back behaves normally.
     */
    override fun onBackPressed() {
        if (rideData == null){
            requestNewRide()
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Sends PASSENGER_REQUEST_RIDE from the global trip state with vehicle_type "1" and, on
     * success, ends the screen with RESULT_OK.
     */
    fun requestNewRide() {
        if (MyApplication.getInstance().isOnline()) {
            val params = hashMapOf<String, String>()
            params["access_token"] = Data.userData.accessToken
            params["seat_count"] = Data.seatCount
            params["vehicle_type"] = "1"
            val pickupJson = JSONObject()
            val dropJson = JSONObject()
            try {
                pickupJson.put("address", Data.autoData.getSearchAddress(Data.autoData.pickupLatLng))
                pickupJson.put("latitude", Data.autoData.pickupLatLng.latitude)
                pickupJson.put("longitude", Data.autoData.pickupLatLng.longitude)
                pickupJson.put("pickup_time", Data.lastPlaceId)

                dropJson.put("address", Data.autoData.destinationAddress)
                dropJson.put("latitude", Data.autoData.destinationLatLng.latitude)
                dropJson.put("longitude", Data.autoData.destinationLatLng.longitude)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            params["pickup"] = pickupJson.toString()
            params["drop"] = dropJson.toString()

            ApiCommon<FeedCommonResponse>(this)
                .showLoader(true)
                .putDefaultParams(true)
                .execute(params, ApiName.PASSENGER_REQUEST_RIDE, object : APICommonCallback<FeedCommonResponse>() {
                    override fun onError(feedCommonResponse: FeedCommonResponse, message: String, flag: Int): Boolean {
                        DialogPopup.showOneButtonMessageDialog(this@MatchingRidesActivity, "", message)
                        return false
                    }

                    override fun onSuccess(feedCommonResponse: FeedCommonResponse, message: String, flag: Int) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
        } else {
            DialogPopup.showOneButtonMessageDialog(this@MatchingRidesActivity, "", getString(R.string.no_internet_connected))
        }
    }

    /**
     * Builds booking params from global state for a rider without an existing ride. A Stripe card
     * id is added only when the payment option is Stripe cards and the saved preference differs
     * from its "0" default.
     */
    private fun buildNewRideParams(): HashMap<String, String> {
        val params = hashMapOf<String, String>()


        params["access_token"] = Data.userData.accessToken
        params["seat_count"] = Data.seatCount
        params["payment_mode"] = Data.autoData.paymentOption.toString()

        if (Data.autoData.paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal()) {
            val cardId = Prefs.with(this).getString("selected_stripe_card", "0")
            if (!cardId.equals("0", ignoreCase = true)) {
                params["card_id"] = cardId
            }
        }

        // A PromotionInfo goes out as promo_id and a CouponInfo as coupon_id, both taken from the
        // object's promoId, and only when that id is above 0.
        Data.userData.selectedPromoCoupon?.let { coupon ->
            when (coupon) {
                is PromotionInfo -> if (coupon.promoId.toInt() > 0) params["promo_id"] = coupon.promoId.toString()
                is CouponInfo -> if (coupon.promoId.toInt() > 0) params["coupon_id"] = coupon.promoId.toString()
            }
        }

        val pickupJson = JSONObject()
        val dropJson = JSONObject()
        try {
            pickupJson.put("address", Data.autoData.getSearchAddress(Data.autoData.pickupLatLng))
            pickupJson.put("latitude", Data.autoData.pickupLatLng.latitude)
            pickupJson.put("longitude", Data.autoData.pickupLatLng.longitude)
            pickupJson.put("pickup_time", Data.lastPlaceId)
            dropJson.put("address", Data.autoData.destinationAddress)
            dropJson.put("latitude", Data.autoData.destinationLatLng.latitude)
            dropJson.put("longitude", Data.autoData.destinationLatLng.longitude)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        params["pickup"] = pickupJson.toString()
        params["drop"] = dropJson.toString()

        return params
    }

    /**
     * Builds booking params from rideData's stored trip, payment mode, engagement and offers. If
     * rideData is null, the map comes back empty; its callers use it only when rideData is
     * non-null.
     */
    private fun buildExistingRideParams(): HashMap<String, String> {

        val params = hashMapOf<String, String>()
        rideData?.let {
            params["ride_id"] = it.rideId.toString()
            params["access_token"] = Data.userData.accessToken
            params["seat_count"] = it.seatCount.toString()
            params["payment_mode"] = it.paymentMode.toString()

            if (it.paymentMode == PaymentOption.STRIPE_CARDS.getOrdinal()) {
                val cardId = Prefs.with(this).getString("selected_stripe_card", "0")
                if (!cardId.equals("0", ignoreCase = true)) {
                    params["card_id"] = cardId
                }
            }


            if(it.isExistingEngagement){
                params["existing_engagement_id"]=it.engagementId.toString()
            }

            it.promotionDetails?.let { params["promo_id"] = it.promoId.toString() }
            it.couponDetails?.let { params["coupon_id"] = it.couponId.toString() }

            val pickupJson = JSONObject()
            val dropJson = JSONObject()
            try {
                pickupJson.put("address", it.pickupAddress)
                pickupJson.put("latitude", it.pickupLatitude)
                pickupJson.put("longitude", it.pickupLongitude)
                pickupJson.put("pickup_time", it.pickupTime)
                dropJson.put("address", it.dropAddress)
                dropJson.put("latitude", it.dropLatitude)
                dropJson.put("longitude", it.dropLongitude)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            params["pickup"] = pickupJson.toString()
            params["drop"] = dropJson.toString()
        }

        return params
    }

    /**
     * Books the chosen session. The base params come from rideData when present and from global
     * state otherwise. On success it shows the server message as a toast and finishes with
     * RESULT_OK; when offline it only shows a dialog.
     */
    fun bookRide(sessionId: String, isRelay: Boolean) {
        if (MyApplication.getInstance().isOnline()) {
            val params = if (rideData != null) {
                buildExistingRideParams()
            } else {
                buildNewRideParams()
            }

            // The relay path adds the is_relay flag, the relay point as JSON and the session id of
            // the second leg.
            if (isRelay) {
                params["is_relay"] = "1"

                // Relay point as JSON
                val relay = JSONObject()
                try {
                    // The relay coordinates are held as text and parsed to doubles here.
                    relay.put("latitude", relayDetails.lat.toDouble())
                    relay.put("longitude", relayDetails.lng.toDouble())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                params["relay"] = relay.toString()
                params["relay_session_id"] = relaySessionIdSecondRide
            }
            // session_id, gender, integrated and api_version are added to every booking, direct or
            // relay.
            params["session_id"] = sessionId
            params["gender"] = "0"
            params["integrated"] = "1"
            params["api_version"] = "v2"

            ApiCommon<FeedCommonResponse>(this)
                .showLoader(true)
                .putDefaultParams(true)
                .execute(params, ApiName.BOOK_RIDE, object : APICommonCallback<FeedCommonResponse>() {
                    override fun onError(activeRidesResponse: FeedCommonResponse, message: String, flag: Int): Boolean {
                        DialogPopup.showOneButtonMessageDialog(this@MatchingRidesActivity, "", message)
                        return false
                    }

                    override fun onSuccess(activeRidesResponse: FeedCommonResponse, message: String, flag: Int) {
                        Utils.showToast(this@MatchingRidesActivity, message)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
        } else {
            DialogPopup.showOneButtonMessageDialog(this, "", getString(R.string.no_internet_connected))
        }
    }

    /**
     * Inflates filter_menu and maps each item to one server sort key for fetchSortedActiveRides.
     * The listener returns true for every item, including ids the when does not list.
     */
    private fun showFilterMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.inflate(R.menu.filter_menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.optLowestPrice -> {
                    fetchSortedActiveRides("PRICE_LOW_TO_HIGH")
                }
                R.id.optHighestPrice -> {
                    fetchSortedActiveRides("PRICE_HIGH_TO_LOW")
                }
                R.id.optSoonestDeparture -> {
                    fetchSortedActiveRides("DEPARTURE_TIME_LOW_TO_HIGH")
                }
                R.id.optLatestDeparture -> {
                    fetchSortedActiveRides("DEPARTURE_TIME_HIGH_TO_LOW")
                }
                R.id.optHighestMatchPercentage -> {
                    fetchSortedActiveRides("MATCH_PERCENTAGE_HIGH_TO_LOW")
                }
                R.id.optLowestMatchPercentage -> {
                    fetchSortedActiveRides("MATCH_PERCENTAGE_LOW_TO_HIGH")
                }
            }
            true
        }
        // Show the menu
        popupMenu.show()
    }

    /**
     * Fills a two-part dialog from the relay's firstRide and secondRide, applying the same rules
     * to each leg: gender icon, rating, transmission label and photo. Like the direct dialog, it
     * cannot be cancelled and closes only through ivCancel.
     */
    private fun showRelayVehicleDetailsDialog(ride: RelayRide) {
        val dialog = Dialog(this).apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            setContentView(R.layout.dialog_vehicle_details_relay)
        }

        val vehicleBrand = dialog.findViewById<TextView>(R.id.tvBrand)
        val vehicleModel = dialog.findViewById<TextView>(R.id.tvModel)
        val vehicleColor = dialog.findViewById<TextView>(R.id.tvVehicleColor)
        val vehicleCategory = dialog.findViewById<TextView>(R.id.tvCategory)
        val vehicleTransmission = dialog.findViewById<TextView>(R.id.tvVehicleTransmission)
        val rating = dialog.findViewById<TextView>(R.id.tvRatingFirst)
        val driverImage = dialog.findViewById<ImageView>(R.id.ivImage)
        val gender = dialog.findViewById<ImageView>(R.id.ivGenderFirst)


        // Set vehicle details
        vehicleBrand.text = ride.firstRide.vehicleDetails.brand
        vehicleModel.text = ride.firstRide.vehicleDetails.model
        vehicleColor.text = ride.firstRide.vehicleDetails.color
        vehicleCategory.text = ride.firstRide.category

        val iGender = ride.firstRide.gender

        // A gender that matches neither CarPoolUtils value hides the icon instead of leaving a
        // default.
        if (iGender == CarPoolUtils.Gender.FEMALE.getPGenderValue()) {
            gender.setImageResource(R.drawable.ic_female)


        } else if (iGender == CarPoolUtils.Gender.MALE.getPGenderValue()) {
            gender.setImageResource(R.drawable.ic_male)


        } else {
            gender.visibility = View.GONE

        }


        // Handle ratings and reviews
        if (ride.firstRide.rating != null) {
            // The rating shows one decimal place, with the review count in brackets when present:
            // 4.56 with 12 reviews gives "4.6(12)". A null rating shows "0". String.format uses
            // the default locale, so the decimal mark follows the device settings.
            if (ride.firstRide.reviewCount != null) {
                rating.text =
                    "${String.format("%.1f", ride.firstRide.rating)}(${ride.firstRide.reviewCount})"
            } else {
                rating.text =
                    String.format("%.1f", ride.firstRide.rating)
            }
        } else {
            rating.text = "0"
        }

        if (ride.firstRide.vehicleDetails.transmission == 3) {
            vehicleTransmission.text =
                getString(R.string.pool_transmission_manual)
        } else {
            vehicleTransmission.text =
                getString(R.string.pool_transmission_auto)
        }

        if (ride.firstRide.driverImage.length > 0) {
            Picasso.with(this).load(ride.firstRide.driverImage).transform(CircleTransform()).placeholder(R.drawable.ic_vehicle_removed)
                .into(driverImage)
        }


        // The second leg's views have their own ids with a Second suffix and go through the same
        // steps as the first leg.
        val vehicleBrandSecond = dialog.findViewById<TextView>(R.id.tvBrandSecond)
        val vehicleModelSecond = dialog.findViewById<TextView>(R.id.tvModelSecond)
        val vehicleColorSecond = dialog.findViewById<TextView>(R.id.tvVehicleColorSecond)
        val vehicleCategorySecond = dialog.findViewById<TextView>(R.id.tvCategorySecond)
        val vehicleTransmissionSecond =
            dialog.findViewById<TextView>(R.id.tvVehicleTransmissionSecond)
        val ratingSecond = dialog.findViewById<TextView>(R.id.tvRatingSecond)
        val driverImageSecond = dialog.findViewById<ImageView>(R.id.ivImageSecond)
        val genderSecond = dialog.findViewById<ImageView>(R.id.ivGenderSecond)

        // Set vehicle details
        vehicleBrandSecond.text = ride.secondRide.vehicleDetails.brand
        vehicleModelSecond.text = ride.secondRide.vehicleDetails.model
        vehicleColorSecond.text = ride.secondRide.vehicleDetails.color
        vehicleCategorySecond.text = ride.secondRide.category

        // The same gender, rating, transmission and photo rules apply here as for the first leg.
        val iGenderSecond = ride.secondRide.gender

        if (iGenderSecond == CarPoolUtils.Gender.FEMALE.getPGenderValue()) {
            genderSecond.setImageResource(R.drawable.ic_female)

        } else if (iGenderSecond == CarPoolUtils.Gender.MALE.getPGenderValue()) {
            genderSecond.setImageResource(R.drawable.ic_male)
        } else {
            genderSecond.visibility = View.GONE
        }

        // Handle ratings and reviews
        if (ride.secondRide.rating != null) {
            if (ride.secondRide.reviewCount != null) {
                ratingSecond.text = "${String.format("%.1f", ride.secondRide.rating)}(${(ride.secondRide.reviewCount)})"
            } else {
                ratingSecond.text = String.format("%.1f", ride.secondRide.rating)
            }
        } else {
            ratingSecond.text = "0"
        }

        if (ride.secondRide.vehicleDetails.transmission == 3) {
            vehicleTransmissionSecond.text =
                getString(R.string.pool_transmission_manual)
        } else {
            vehicleTransmissionSecond.text =
                getString(R.string.pool_transmission_auto)
        }

        if (ride.secondRide.driverImage.length > 0) {
            Picasso.with(this).load( ride.secondRide.driverImage)
                .transform(CircleTransform())
                .placeholder(R.drawable.ic_vehicle_removed)
                .into(driverImageSecond)
        }


        // Close button
        dialog.findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dismissRelayVehicleDialog(dialog, it)
        }
        dialog.show()
    }

    private fun dismissRelayVehicleDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Reloads all matches with the estimated fare from the intent, using the same param builders
     * as bookRide. When offline, it only shows a dialog.
     */
    fun fetchRidesForFare() {
        if (MyApplication.getInstance().isOnline()) {
            val params = if (rideData != null) {
                buildExistingRideParams()
            } else {
                buildNewRideParams()
            }
            params["gender"] = "0"
            params["integrated"] = "1"
            params["api_version"] = "v2"
            // The estimated fare is sent exactly as it was stored; fetchSortedActiveRides instead
            // re-formats or multiplies its fare.
            params["estimated_fare"] = estimatedFare.toString()

            ApiCommon<CarpoolActiveRidesResponse>(this)
                .showLoader(true)
                .putDefaultParams(true)
                .execute(params, ApiName.FETCH_ACTIVE_RIDES, object : APICommonCallback<CarpoolActiveRidesResponse>() {
                    override fun onError(activeRidesResponse: CarpoolActiveRidesResponse, message: String, flag: Int): Boolean {
                        DialogPopup.showOneButtonMessageDialog(this@MatchingRidesActivity, "", message)
                        return true
                    }

                    // The four stored lists are replaced by the server's lists, and collapseRides
                    // then shows the new initial rides. Any earlier expand or sort is therefore
                    // dropped.
                    override fun onSuccess(activeRidesResponse: CarpoolActiveRidesResponse, message: String, flag: Int) {
                        initialActiveRides = activeRidesResponse.activeRides
                        initialRelayRides = activeRidesResponse.relayRides
                        remainingActiveRides = activeRidesResponse.remainingActiveRides
                        remainingRelayRides = activeRidesResponse.remainingRelayRides
                        collapseRides()
                    }
                })


        } else {
            DialogPopup.showOneButtonMessageDialog(this@MatchingRidesActivity, "", getString(R.string.no_internet_connected))

        }
    }
}
