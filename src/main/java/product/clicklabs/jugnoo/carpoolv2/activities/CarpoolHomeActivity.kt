package product.clicklabs.jugnoo.carpoolv2.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.UserLocations
import product.clicklabs.jugnoo.carpoolv2.fragments.OfferPoolFragment
import product.clicklabs.jugnoo.carpoolv2.model.ActiveVehicles
import product.clicklabs.jugnoo.carpoolv2.model.MyRidesData
import product.clicklabs.jugnoo.carpoolv2.model.activerides.CarpoolActiveRidesResponse
import product.clicklabs.jugnoo.home.dialogs.CustomerSubscriptionPlanDialog
import product.clicklabs.jugnoo.home.models.SubscriptionPlan
import product.clicklabs.jugnoo.home.MenuBar
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.v2newui.OfferVehiclesFragment

/**
 * Car pool home: the ride form (pickup, drop, time, vehicle and seats) with the side menu. The
 * vehicle and seats are picked on OfferVehiclesFragment from the user's active vehicles; a
 * submitted ride is sent as a ride request and My Rides opens. A user with no vehicle asks for a
 * ride instead, with the seats needed: the rides matching it open (MatchingRidesActivity with no
 * ride_data), where one is joined, or back sends the ask. A "ride_data" extra fills the form from
 * an existing ride.
 */
class CarpoolHomeActivity : AppCompatActivity(), OfferPoolFragment.InteractionListener, OfferVehiclesFragment.InteractionListener {

    private lateinit var menuBar: MenuBar
    private lateinit var offerPoolFragment: OfferPoolFragment
    private var pickupLocation: UserLocations? = null
    private var dropLocation: UserLocations? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_a_car)
        menuBar = MenuBar(this, findViewById<DrawerLayout>(R.id.drawerLayout))
        offerPoolFragment = supportFragmentManager.findFragmentByTag(OfferPoolFragment::class.java.name) as OfferPoolFragment?
            ?: OfferPoolFragment.newInstance().also {
                supportFragmentManager.beginTransaction().replace(R.id.container, it, OfferPoolFragment::class.java.name).commitNow()
            }
    }

    /** The form's views stand once the activity has started, so a ride fills it from here. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyRideData(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        applyRideData(intent)
    }

    private fun applyRideData(intent: Intent) {
        (intent.getSerializableExtra("ride_data") as MyRidesData?)?.let {
            offerPoolFragment.setRideData(it)
            // the ride's places, which setRideData keeps in the form without telling its listener
            onPickupLocationChanged(UserLocations(it.pickupLatitude!!, it.pickupLongitude!!, it.pickupAddress!!))
            onDropLocationChanged(UserLocations(it.dropLatitude!!, it.dropLongitude!!, it.dropAddress!!))
        }
    }

    fun getMenuBar(): MenuBar = menuBar

    /** Loads the subscription plans at the user's location and offers them when there are any. */
    fun loadSubscriptionPlan(customerFlow: Boolean) {
        val params = hashMapOf("access_token" to Data.userData.accessToken, "latitude" to Data.latitude.toString(),
            "longitude" to Data.longitude.toString(), "device_type" to "0")
        ApiCommon<SubscriptionPlan>(this).execute(params, ApiName.GET_SUBSCRIPTION, object : APICommonCallback<SubscriptionPlan>() {
            override fun onSuccess(response: SubscriptionPlan, message: String, flag: Int) {
                val plans = response.subscriptionList
                if (!plans.isNullOrEmpty()) CustomerSubscriptionPlanDialog.newInstance(customerFlow, false, Gson().toJson(plans))
                    .show(supportFragmentManager.beginTransaction(), CustomerSubscriptionPlanDialog::class.java.name)
            }

            override fun onError(response: SubscriptionPlan, message: String, flag: Int) = false
        })
    }

    /** The places are kept in Data.autoData too, where the matching rides read a new trip's. */
    override fun onPickupLocationChanged(location: UserLocations) {
        pickupLocation = location
        Data.autoData.pickupLatLng = LatLng(location.latitude, location.longitude)
        Data.autoData.setSearchResultFromLatLng(location.address, Data.autoData.pickupLatLng)
    }

    override fun onDropLocationChanged(location: UserLocations) {
        dropLocation = location
        Data.autoData.destinationLatLng = LatLng(location.latitude, location.longitude)
        Data.autoData.destinationAddress = location.address
    }

    /** Opens the vehicle and seats picker over the form with the user's active cars and bikes. */
    override fun onRideOptionsChanged(seats: Int, triggerFor: Int, fare: Int) {
        val params = hashMapOf("access_token" to Data.userData.accessToken, "api_version" to "v2")
        ApiCommon<ActiveVehicles>(this).showLoader(true).execute(params, ApiName.FETCH_USER_VEHICLE_LIST,
            object : APICommonCallback<ActiveVehicles>() {
                override fun onSuccess(activeVehicles: ActiveVehicles, message: String, flag: Int) {
                    val vehicles = activeVehicles.vehicles ?: ArrayList()
                    if (vehicles.isEmpty()) return askForSeats(seats, fare, triggerFor)
                    val cars = ArrayList(vehicles.filter { it.vehicleType != BIKE })
                    val bikes = ArrayList(vehicles.filter { it.vehicleType == BIKE })
                    supportFragmentManager.beginTransaction()
                        .add(R.id.container, OfferVehiclesFragment.newInstance(fare, seats, triggerFor, cars, bikes), OfferVehiclesFragment::class.java.name)
                        .addToBackStack(OfferVehiclesFragment::class.java.name).commit()
                }

                override fun onError(activeVehicles: ActiveVehicles, message: String, flag: Int) = false
            })
    }

    /**
     * With no vehicle the user can ask for a ride: the seats needed stand in the form's vehicle
     * field with no vehicle id, which makes the form's request an ask. Add a vehicle opens the
     * vehicle picker, which sends a user with none to the add-vehicle forms.
     */
    private fun askForSeats(seats: Int, fare: Int, triggerFor: Int) {
        val seatsField = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = getString(R.string.seats)
            if (seats > 0) setText(seats.toString())
        }
        AlertDialog.Builder(this).setTitle(R.string.ask_for_a_ride).setMessage(R.string.ask_for_a_ride_with_no_vehicle).setView(seatsField)
            .setPositiveButton(R.string.ask_for_a_ride) { _, _ ->
                val asked = seatsField.text.toString().toIntOrNull() ?: 0
                if (asked < 1) Utils.showToast(this, getString(R.string.fillRequiredFields))
                else offerPoolFragment.updateVehicleDetails(0.0, asked, getString(R.string.ask_for_a_ride), 0, null)
            }
            .setNegativeButton(R.string.add_vehicle) { _, _ ->
                supportFragmentManager.beginTransaction()
                    .add(R.id.container, OfferVehiclesFragment.newInstance(fare, seats, triggerFor, ArrayList(), ArrayList()), OfferVehiclesFragment::class.java.name)
                    .addToBackStack(OfferVehiclesFragment::class.java.name).commit()
            }
            .show()
    }

    /** The picker closes itself (back) once it has told its choice. */
    override fun onOfferSubmitted(fare: Double, seats: Int, modelName: String?, vehicleType: Int, vehicleId: Int?) {
        offerPoolFragment.updateVehicleDetails(fare, seats, modelName, vehicleType, vehicleId)
    }

    override fun onRequestSubmit(fare: Double, seats: Int, mode: Int, dateTime: String?, triggerFor: Int, vehicleType: Int,
                                 vehicleId: Int?, numOfSeatsGroup: Int?, stringExtra: String?) {
        if (vehicleId == null) return findRides(seats, dateTime)
        val params = hashMapOf("access_token" to Data.userData.accessToken, "fare" to fare.toString(), "seat_count" to seats.toString(),
            "mode" to mode.toString(), "trigger_for" to triggerFor.toString(), "vehicle_type" to vehicleType.toString(),
            "api_version" to "v2", "integrated" to "1")
        numOfSeatsGroup?.let { params["num_of_seats_group"] = it.toString() }
        dateTime?.let { params["start_time"] = it }
        vehicleId?.let { params["vehicle_id"] = it.toString() }
        stringExtra?.let { params["driver_notes"] = it }
        pickupLocation?.let { params["pickup"] = locationJson(it) }
        dropLocation?.let { params["drop"] = locationJson(it) }
        ApiCommon<FeedCommonResponse>(this).showLoader(true).execute(params, ApiName.PASSENGER_REQUEST_RIDE,
            object : APICommonCallback<FeedCommonResponse>() {
                override fun onSuccess(response: FeedCommonResponse, message: String, flag: Int) {
                    offerPoolFragment.reset()
                    startActivity(Intent(this@CarpoolHomeActivity, MyRidesActivity::class.java))
                }

                override fun onError(response: FeedCommonResponse, message: String, flag: Int) = false
            })
    }

    /**
     * A ride asked for: the seats and the pickup time go where the matching rides read a new
     * trip's (Data.seatCount, and Data.lastPlaceId, sent as the pickup's pickup_time), and the
     * rides matching the trip open.
     */
    private fun findRides(seats: Int, dateTime: String?) {
        Data.seatCount = seats.toString()
        Data.lastPlaceId = dateTime.orEmpty()
        Data.selectedFare = null
        val params = hashMapOf("access_token" to Data.userData.accessToken, "seat_count" to seats.toString(), "api_version" to "v2",
            "integrated" to "1", "gender" to "0")
        pickupLocation?.let { params["pickup"] = JSONObject(locationJson(it)).put("pickup_time", Data.lastPlaceId).toString() }
        dropLocation?.let { params["drop"] = locationJson(it) }
        ApiCommon<CarpoolActiveRidesResponse>(this).showLoader(true).putDefaultParams(true).execute(params, ApiName.FETCH_ACTIVE_RIDES,
            object : APICommonCallback<CarpoolActiveRidesResponse>() {
                override fun onSuccess(rides: CarpoolActiveRidesResponse, message: String, flag: Int) {
                    startActivityForResult(Intent(this@CarpoolHomeActivity, MatchingRidesActivity::class.java)
                        .putExtra("active_rides", rides.activeRides).putExtra("remaining_active_rides", rides.remainingActiveRides)
                        .putExtra("relay_rides", rides.relayRides).putExtra("remaining_relay_rides", rides.remainingRelayRides), REQUEST_MATCHES)
                }

                override fun onError(rides: CarpoolActiveRidesResponse, message: String, flag: Int) = false
            })
    }

    /** A ride joined, or the ask sent, on the matching rides: the form is cleared and My Rides opens. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_MATCHES && resultCode == Activity.RESULT_OK) {
            offerPoolFragment.reset()
            startActivity(Intent(this, MyRidesActivity::class.java))
        }
    }

    private fun locationJson(location: UserLocations) = JSONObject().put("address", location.address)
        .put("latitude", location.latitude).put("longitude", location.longitude).toString()

    companion object {
        private const val BIKE = 2
        private const val REQUEST_MATCHES = 334
    }
}
