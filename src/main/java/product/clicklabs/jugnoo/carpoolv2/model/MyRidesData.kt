/*
 * Holds one pool ride as the server sends it and sorts it into kinds. The four is_ flags mark a
 * session, request, booking or match, while the ids decide between an engagement and a relay ride.
 * A relay ride carries its two legs in firstRide and secondRide, and the people and vehicle sit in
 * nested types. MyRidesData and its nested types implement Serializable, so the ride can be passed
 * on as one object.
 */
package product.clicklabs.jugnoo.carpoolv2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One of the user's pool rides: a driver's session, a customer's request, booking or match, or a
 * relay ride of two legs.
 */
class MyRidesData : Serializable {
    @SerializedName("ride_id") var rideId: Int? = null
    @SerializedName("session_id") var sessionId: Int? = null
    @SerializedName("engagement_id") var engagementId: Int? = null
    @SerializedName("relay_id") var relayId: Int? = null
    @SerializedName("existing_engagement_id") var existingEngagementId: Int? = null
    @SerializedName("status") var status: Int? = null
    @SerializedName("engagement_status") var engagementStatus: Int? = null
    @SerializedName("seat_count") var seatCount: Int? = null
    @SerializedName("seats") var seats: Int? = null
    @SerializedName("start_time") var startTime: String? = null
    @SerializedName("date_time") var dateTime: String? = null
    @SerializedName("pickup_time") var pickupTime: String? = null
    @SerializedName("pickup_address") var pickupAddress: String? = null
    @SerializedName("drop_address") var dropAddress: String? = null
    @SerializedName("pickup_latitude") var pickupLatitude: Double? = null
    @SerializedName("pickup_longitude") var pickupLongitude: Double? = null
    @SerializedName("drop_latitude") var dropLatitude: Double? = null
    @SerializedName("drop_longitude") var dropLongitude: Double? = null
    @SerializedName("estimated_fare") var estimatedFare: Double? = null
    @SerializedName("fare") var fare: Int? = null
    @SerializedName("payment_mode") var paymentMode: Int? = null
    @SerializedName("driver_image") var driverImage: String? = null
    @SerializedName("promotion_details") var promotionDetails: PromotionDetails? = null
    @SerializedName("coupon_details") var couponDetails: CouponDetails? = null
    @SerializedName("vehicle_details") var vehicleDetails: VehicleDetails? = null
    /**
     * These lists start empty, so a ride whose data has no customers or drivers key still has
     * lists to read.
     */
    @SerializedName("customers") var customers: ArrayList<Person> = ArrayList()
    @SerializedName("drivers") var drivers: ArrayList<Person> = ArrayList()
    /**
     * These are the two legs of a relay ride; each stays null when the data has no such key.
     */
    @SerializedName("first_ride") var firstRide: Leg? = null
    @SerializedName("second_ride") var secondRide: Leg? = null
    /**
     * These raw flags are private and are read only through the isX properties below.
     */
    @SerializedName("is_session") private var session: Int = 0
    @SerializedName("is_request") private var request: Int = 0
    @SerializedName("is_booking") private var booking: Int = 0
    @SerializedName("is_match") private var match: Int = 0

    /**
     * Only the value 1 counts as set; 0, 2 or any other number reads as false.
     */
    val isSession get() = session == 1
    val isRequest get() = request == 1
    val isBooking get() = booking == 1
    val isMatch get() = match == 1
    /**
     * Only the presence of the id is checked, not its value, so an id of 0 still counts as an
     * existing engagement.
     */
    val isExistingEngagement get() = existingEngagementId != null

    /**
     * These three are aliases of the properties above and give the same answers.
     */
    fun hasExistingEngagement() = isExistingEngagement
    fun isDriverSession() = isSession
    fun isRideRequest() = isRequest
    /**
     * A ride with both an engagementId and a relayId counts as a relay ride, not an engagement, so
     * isEngagement and isRelayRide never both hold.
     */
    fun isEngagement() = engagementId != null && relayId == null
    fun isRelayRide() = relayId != null

    class VehicleDetails : Serializable {
        @SerializedName("vehicle_id") var vehicleId: String? = null
        @SerializedName("vehicle_type") var vehicleType: String? = null
        @SerializedName("vehicle_name") var vehicleName: String? = null
    }

    /** A customer or driver of the ride. */
    class Person : Serializable {
        @SerializedName("name") var name: String? = null
        @SerializedName("image") var image: String? = null
    }

    /** One leg of a relay ride. */
    class Leg : Serializable {
        @SerializedName("engagement_status") var engagementStatus: Int? = null
        @SerializedName("session_status") var sessionStatus: Int? = null
        @SerializedName("pickup_address") var pickupAddress: String? = null
        @SerializedName("drop_address") var dropAddress: String? = null
        @SerializedName("start_time") var startTime: String? = null
    }
}
