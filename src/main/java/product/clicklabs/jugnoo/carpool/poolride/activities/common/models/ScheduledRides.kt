/*
 * Gson model of one pool ride row. The "first_ride" and "second_ride" lists hold legs built from
 * this same class.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.common.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A pool ride (a driver's session or a customer's ride); a relay ride holds its two legs. */
class ScheduledRides : Serializable {
    @SerializedName("session_id") var sessionId: Int? = null
    @SerializedName("engagement_id") var engagementId: Int? = null
    @SerializedName("status") var status: Int? = null
    @SerializedName("pickup_address") var pickupAddress: String? = null
    @SerializedName("drop_address") var dropAddress: String? = null
    @SerializedName("start_time") var startTime: String? = null
    @SerializedName("currency") var currency: String? = null
    /**
     * Keeps this empty list when the JSON leaves out the key, because every property has an
     * initial value and Gson can use the no-argument constructor.
     */
    @SerializedName("active_requests") var activeRequests: ArrayList<ActiveRequest> = ArrayList()
    /**
     * This and secondRide stay null when their keys are absent.
     */
    @SerializedName("first_ride") var firstRide: List<ScheduledRides>? = null
    @SerializedName("second_ride") var secondRide: List<ScheduledRides>? = null
}
