/*
 * Shows a driver's ride from the launching intent. The serialized ride fills pickup, drop, time
 * and status, and its active requests feed a horizontal LinkedCustomersAdapter. The activity is
 * that adapter's callback and keeps the selected request. The selection starts as the intent's
 * active_request extra, changes on each customer tap, and is read back by the adapter through
 * getSelectedRequest. openRideActivity builds the intent with both extras.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.driver.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.ActiveRequest
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.ScheduledRides
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.adapters.LinkedCustomersAdapter
import product.clicklabs.jugnoo.carpool.poolride.utiles.CarPoolUtils
import product.clicklabs.jugnoo.utils.CarPoolingStatusUtils
import product.clicklabs.jugnoo.utils.DateOperations

/** A driver's pool ride: pickup, drop, time, status and the customers linked to it; a tapped customer is selected. */
class DriverCarPoolRideActivity : AppCompatActivity(), LinkedCustomersAdapter.Callback {

    /**
     * Null until the intent brings a request or a customer is tapped. onCreate resets it to the
     * intent's request each time it runs.
     */
    private var selectedRequest: ActiveRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_car_pool_ride)
        // The ride extra is required: if it is absent, casting null to the non-null ScheduledRides
        // throws.
        val ride = intent.getSerializableExtra(KEY_RIDE) as ScheduledRides
        selectedRequest = intent.getSerializableExtra(KEY_REQUEST) as ActiveRequest?
        findViewById<TextView>(R.id.tvPickup).text = ride.pickupAddress
        findViewById<TextView>(R.id.tvDrop).text = ride.dropAddress
        findViewById<TextView>(R.id.tvTime).text = DateOperations.formatDateTimeShort(ride.startTime)
        // Uses the scheduled status text, where the customer tracking screen uses getStatusText.
        findViewById<TextView>(R.id.tvStatus).text = ride.status?.let { CarPoolingStatusUtils.getScheduledStatusText(it, this) }
        val recyclerView = findViewById<RecyclerView>(R.id.rvCustomers)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The activity is passed as the callback, so taps reach onCustomerClicked and the adapter
        // can ask for the current selection.
        val adapter = LinkedCustomersAdapter(this, recyclerView, true, this)
        recyclerView.adapter = adapter
        adapter.updateCustomers(ride.activeRequests, ride.currency)
    }

    override fun onCustomerClicked(request: ActiveRequest) {
        selectedRequest = request
    }

    override fun getSelectedRequest(): ActiveRequest? = selectedRequest

    companion object {
        private const val KEY_RIDE = "ride"
        private const val KEY_REQUEST = "active_request"

        @JvmStatic
        fun createIntent(context: Context, ride: ScheduledRides): Intent =
            Intent(context, DriverCarPoolRideActivity::class.java).putExtra(KEY_RIDE, ride)

        /** Opens the ride with one of its requests selected. */
        @JvmStatic
        fun openRideActivity(context: Context, ride: ScheduledRides, request: ActiveRequest?, openFrom: CarPoolUtils.FeedbackOpenFrom) {
            // A null request is still put as the extra, and onCreate reads it back as no
            // selection.
            val intent = createIntent(context, ride).putExtra(KEY_REQUEST, request).putExtra("open_from", openFrom.name)
            // Needed when the caller passes a context that is not an activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
