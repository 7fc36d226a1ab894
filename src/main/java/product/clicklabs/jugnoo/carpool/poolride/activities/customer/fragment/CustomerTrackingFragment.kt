/*
 * Fills the ride layout with one ride's pickup, drop, start time and status. The ride can come
 * serialized in the arguments under KEY_RIDE. If it is absent, the fragment sends a
 * PASSENGER_HISTORY request for the engagement id parsed from a JSON "message" argument. Both
 * paths end in showRide. openRideDetails builds the launching intent, and CustomerTrackingActivity
 * passes that intent's extras on as this fragment's arguments.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.customer.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import org.json.JSONObject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.CarPoolingRideSummary
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.ScheduledRides
import product.clicklabs.jugnoo.carpool.poolride.activities.customer.activities.CustomerTrackingActivity
import product.clicklabs.jugnoo.carpool.poolride.utiles.CarPoolUtils
import product.clicklabs.jugnoo.utils.CarPoolingStatusUtils
import product.clicklabs.jugnoo.utils.DateOperations

/**
 * A customer's pool ride: pickup, drop, time and status. Opened from a push it has no ride, and
 * loads the ride of the push's engagement_id.
 */
class CustomerTrackingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_car_pool_ride, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ride = arguments?.getSerializable(KEY_RIDE) as ScheduledRides?
        if (ride != null) {
            showRide(view, ride)
        } else {
            // A missing "message" argument gives null, and a JSON string without the key gives an
            // empty id. In both cases nothing is fetched and the fields stay as inflated. A string
            // that is not valid JSON makes JSONObject throw.
            val engagementId = arguments?.getString("message")?.let { JSONObject(it).optString("engagement_id") }
            if (!engagementId.isNullOrEmpty()) fetchRide(engagementId)
        }
    }

    private fun fetchRide(engagementId: String) {
        ApiCommon<CarPoolingRideSummary>(requireActivity()).showLoader(true).execute(hashMapOf("engagement_id" to engagementId),
            ApiName.PASSENGER_HISTORY, object : APICommonCallback<CarPoolingRideSummary>() {
                override fun onSuccess(response: CarPoolingRideSummary, message: String, flag: Int) {
                    // The view is read when the answer arrives, not when the request was made. If
                    // the view has been destroyed in the meantime, nothing is shown.
                    val v = view
                    // Only the first ride in the answer is shown. An empty list leaves the layout
                    // unfilled.
                    if (v != null && response.data.isNotEmpty()) showRide(v, response.data[0])
                }

                override fun onError(response: CarPoolingRideSummary, message: String, flag: Int) = false
            })
    }

    private fun showRide(view: View, ride: ScheduledRides) {
        view.findViewById<TextView>(R.id.tvPickup).text = ride.pickupAddress
        view.findViewById<TextView>(R.id.tvDrop).text = ride.dropAddress
        view.findViewById<TextView>(R.id.tvTime).text = DateOperations.formatDateTimeShort(ride.startTime)
        // A null status sets null text, so the status field shows empty.
        view.findViewById<TextView>(R.id.tvStatus).text = ride.status?.let { CarPoolingStatusUtils.getStatusText(it, requireContext()) }
    }

    companion object {
        const val KEY_RIDE = "ride"

        fun newInstance(args: Bundle?) = CustomerTrackingFragment().apply { arguments = args }

        /** Opens the ride's tracking screen; the location and extras go with it. */
        @JvmStatic
        fun openRideDetails(context: Context, ride: ScheduledRides, latitude: Double, longitude: Double, extras: Bundle?,
                            openFrom: CarPoolUtils.FeedbackOpenFrom) {
            val intent = CustomerTrackingActivity.createIntent(context, ride)
                .putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("open_from", openFrom.name)
            // Caller extras are added last. Any of their keys named ride, latitude, longitude or
            // open_from replace the values set just above.
            extras?.let { intent.putExtras(it) }
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK. From an activity, the screen opens in that activity's task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
