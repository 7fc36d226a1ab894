package product.clicklabs.jugnoo.adapters

import android.app.Activity
import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import product.clicklabs.jugnoo.Constants
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.CarPoolingRideSummary
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.UserLocations
import product.clicklabs.jugnoo.carpool.poolride.activities.customer.fragment.CustomerTrackingFragment
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.activities.DriverCarPoolRideActivity
import product.clicklabs.jugnoo.carpool.poolride.utiles.CarPoolUtils
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse
import product.clicklabs.jugnoo.utils.Utils

/**
 * The actions of a car pool ride's popup menu in the ride lists: cancel its rides (once, for the
 * week, today or all) or open the driver's or the customer's ride. Pick the ride with forRide first. Its class name
 * is also the key under which a scheduled pool ride reaches HomeActivity.
 */
class CarPoolPopUpMenuHandler(private val activity: Activity, private var ride: HistoryResponse.Datum?, private var userLocations: UserLocations?) {

    fun forRide(datum: HistoryResponse.Datum) = apply { ride = datum }

    fun setUserLocations(locations: UserLocations) = apply { userLocations = locations }

    fun cancelRides(recurring: Constants.Recurring) = cancel(recurring.name)

    fun cancelToday() = cancel("TODAY")

    fun cancelAll() = cancel("ALL")

    /** Cancels the ride's pool rides of the given span; the server's message is shown. */
    private fun cancel(cancelType: String) {
        val datum = ride ?: return
        val params = hashMapOf("access_token" to Data.userData.accessToken, "session_id" to datum.sessionId.toString(),
            "engagement_id" to datum.engagementId.toString(), "cancel_type" to cancelType, "api_version" to "v2")
        ApiCommon<FeedCommonResponse>(activity).showLoader(true).execute(params, ApiName.CANCEL_CARPOOL_RIDE,
            object : APICommonCallback<FeedCommonResponse>() {
                override fun onSuccess(response: FeedCommonResponse, message: String, flag: Int) = Utils.showToast(activity, message)

                override fun onError(response: FeedCommonResponse, message: String, flag: Int) = false
            })
    }

    /** Loads the ride's schedule and opens it as the driver's ride, its first request selected. */
    fun openDriverDetails(fromHistory: Boolean) {
        val datum = ride ?: return
        ApiCommon<CarPoolingRideSummary>(activity).showLoader(true).execute(hashMapOf("session_id" to datum.sessionId.toString()),
            ApiName.FETCH_SCHEDULE_RIDE, object : APICommonCallback<CarPoolingRideSummary>() {
                override fun onSuccess(response: CarPoolingRideSummary, message: String, flag: Int) {
                    val scheduled = response.data.firstOrNull() ?: return
                    DriverCarPoolRideActivity.openRideActivity(activity, scheduled, scheduled.activeRequests.firstOrNull(),
                        if (fromHistory) CarPoolUtils.FeedbackOpenFrom.FROMHISTORY else CarPoolUtils.FeedbackOpenFrom.FROMRIDE)
                }

                override fun onError(response: CarPoolingRideSummary, message: String, flag: Int) = false
            })
    }

    /** Loads the customer's ride and opens its tracking at the user's location. */
    fun openCustomerDetails(fromHistory: Boolean) {
        val datum = ride ?: return
        ApiCommon<CarPoolingRideSummary>(activity).showLoader(true).execute(hashMapOf("engagement_id" to datum.engagementId.toString()),
            ApiName.PASSENGER_HISTORY, object : APICommonCallback<CarPoolingRideSummary>() {
                override fun onSuccess(response: CarPoolingRideSummary, message: String, flag: Int) {
                    val scheduled = response.data.firstOrNull() ?: return
                    CustomerTrackingFragment.openRideDetails(activity, scheduled, userLocations?.latitude ?: 0.0, userLocations?.longitude ?: 0.0,
                        null, if (fromHistory) CarPoolUtils.FeedbackOpenFrom.FROMHISTORY else CarPoolUtils.FeedbackOpenFrom.FROMRIDE)
                }

                override fun onError(response: CarPoolingRideSummary, message: String, flag: Int) = false
            })
    }
}
