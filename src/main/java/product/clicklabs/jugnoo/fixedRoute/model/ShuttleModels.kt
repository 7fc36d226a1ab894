/*
 * Gson models for shuttle routes, seats, stops, fares, cancellation policies and bookings, plus
 * enums for the server's status and seat values. Models that fragments put into Bundles extend
 * SerialParcel, which writes the whole object as one Java-serialized value. Each such model has a
 * CREATOR that reads it back. Response wrappers extend FlagResponse for the shared flag, message
 * and error fields.
 */
package product.clicklabs.jugnoo.fixedRoute.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import product.clicklabs.jugnoo.retrofit.model.PaymentResponse

/** Status of a shuttle booking's engagement, by the value the server sends. */
enum class ShuttleEngagementStatus(val type: Int) {
    /**
     * Numbers 6 and 7 have no constant, so a lookup by type finds none for them.
     */
    ACCEPTED(1), STARTED(2), ENDED(3), REJECTED_BY_DRIVER(4), CANCELLED_BY_USER(5), CANCELLED_BY_ADMIN(8)
}

/** Kind of a cell in the seat map. */
enum class SeatTypes(val type: Int) { SEAT(1), AISLE_SEAT(2) }

/** Side of the driver's seat in the seat map. */
enum class DriverSeatPosition(val type: Int) { LEFT(0), RIGHT(1) }

/** Parcels a Serializable model whole; each model's CREATOR reads it back. */
abstract class SerialParcel : Serializable, Parcelable {
    /**
     * The whole object, nested lists included, goes in as one serialized value, so every field
     * type must be Serializable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)
    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents() = 0
    /**
     * The newArray lambda supplies a typed array, which generic code cannot create from T alone.
     */
    class Creator<T : SerialParcel>(private val newArray: (Int) -> Array<T?>) : Parcelable.Creator<T> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel) = source.readSerializable() as T
        override fun newArray(size: Int) = newArray.invoke(size)
    }
}

/**
 * isBooked, isSelected and isPreSelected have no SerializedName, so Gson matches them by their
 * field names. With no equals override, list lookups match only the same instance.
 */
class BookedSeats(
    @SerializedName("seat_id") var seatId: Int = 0,
    @SerializedName("seat_type") var seatType: Int = 0,
    @SerializedName("row") var row: Int = 0,
    @SerializedName("seat_number") var seatNumber: Int = 0,
    @SerializedName("column") var column: Int = 0,
    var isBooked: Boolean = false,
    var isSelected: Boolean = false,
    var isPreSelected: Boolean = false
) : SerialParcel() {
    /**
     * JvmField makes CREATOR a static field, which is where Android looks for it when
     * unparcelling.
     */
    companion object { @JvmField val CREATOR = Creator<BookedSeats> { arrayOfNulls(it) } }
}

/**
 * selected is the only mutable field, so it can be changed after parsing.
 */
class Slots(
    @SerializedName("slot_id") val slotId: Int? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("vehicle_name") val vehicleName: String? = null,
    @SerializedName("cancellation_policy_id") val cancellationPolicyId: Int? = null,
    @SerializedName("selected") var selected: Int = 0
) : SerialParcel() {
    companion object { @JvmField val CREATOR = Creator<Slots> { arrayOfNulls(it) } }
}

/** Orders slots by their start time ("HH:mm"). */
class SlotComparator : Comparator<Slots> {
    /**
     * Compared as text, with a null time treated as empty and sorting first. "09:30" sorts before
     * "10:00", which matches clock order as long as hours have two digits.
     */
    override fun compare(o1: Slots, o2: Slots) = (o1.startTime ?: "").compareTo(o2.startTime ?: "")
}

class Stops(
    @SerializedName("stop_id") val stopId: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("longitude") val longitude: String? = null,
    @SerializedName("stop_type") val stopType: Int? = null
) : SerialParcel() {
    /**
     * Throws NullPointerException when either coordinate is null, and NumberFormatException when
     * one is not a number.
     */
    fun getLatLng() = LatLng(latitude!!.toDouble(), longitude!!.toDouble())
    companion object { @JvmField val CREATOR = Creator<Stops> { arrayOfNulls(it) } }
}

class Fare(@SerializedName("amount") val amount: Double? = null) : SerialParcel() {
    companion object { @JvmField val CREATOR = Creator<Fare> { arrayOfNulls(it) } }
}

class StopDetails(
    @SerializedName("stop_id") val stopId: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("longitude") val longitude: String? = null
) : SerialParcel() {
    companion object { @JvmField val CREATOR = Creator<StopDetails> { arrayOfNulls(it) } }
}

/**
 * seats and bookedSeats share the BookedSeats type; driverSeatPosition matches
 * DriverSeatPosition's type values.
 */
class FetchAvailableSeats(
    @SerializedName("seat_count") val seatCount: Int = 0,
    @SerializedName("seats") val seats: ArrayList<BookedSeats>? = null,
    @SerializedName("booked_seats") val bookedSeats: ArrayList<BookedSeats>? = null,
    @SerializedName("driver_seat_position") val driverSeatPosition: Int = 0
) : SerialParcel() {
    companion object { @JvmField val CREATOR = Creator<FetchAvailableSeats> { arrayOfNulls(it) } }
}

/**
 * Open so response classes inherit flag, message and error alongside their own data.
 */
open class FlagResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null
)

/**
 * data is null when the server sends none; the fragments treat that as no routes.
 */
class FetchFixedRouteModel(@SerializedName("data") val data: ArrayList<RouteData>? = null) : FlagResponse()

/**
 * data defaults to an empty StopsData, so callers read stopDetails without a null check.
 */
class FetchFixedStopsDetailsModel(@SerializedName("data") val data: StopsData = StopsData()) : FlagResponse() {
    class StopsData(
        @SerializedName("stop_details") val stopDetails: ArrayList<StopDetails> = ArrayList(),
        @SerializedName("stop_index") val stopIndex: Int? = null,
        @SerializedName("from_view_stop_details") val fromViewStopDetails: Int? = null,
        @SerializedName("stops") val stops: ArrayList<StopDetails> = ArrayList(),
        @SerializedName("number_of_stops") val numberOfStops: Int? = null,
        @SerializedName("origin_stop_id") val originStopId: Int? = null
    )
}

class PolicyData(
    @SerializedName("first_slab_time") val firstSlabTime: String? = null,
    @SerializedName("first_slab_refund") val firstSlabRefund: String? = null,
    @SerializedName("first_slab_percent") val firstSlabPercent: Double = 0.0,
    @SerializedName("second_slab_start_time") val secondSlabStartTime: String? = null,
    @SerializedName("second_slab_end_time") val secondSlabEndTime: String? = null,
    @SerializedName("second_slab_refund") val secondSlabRefund: String? = null,
    @SerializedName("second_slab_percent") val secondSlabPercent: Double = 0.0,
    @SerializedName("third_slab_refund") val thirdSlabRefund: String? = null,
    @SerializedName("third_slab_percent") val thirdSlabPercent: Double = 0.0
)

/**
 * getPolicyData returns the same list object, not a copy.
 */
class CancellationPolicyModel(@SerializedName("policies") val policies: ArrayList<PolicyData> = ArrayList()) : FlagResponse() {
    fun getPolicyData() = policies
}

/**
 * Serializable but not Parcelable, unlike the SerialParcel models.
 */
class BookingData(
    @SerializedName("booking_id") val bookingId: String? = null,
    @SerializedName("booking_status") val bookingStatus: Int? = null,
    @SerializedName("order_id") val orderId: Int? = null,
    @SerializedName("payment_object") val paymentObject: PaymentResponse.ShuttlePaymentObject? = null
) : Serializable

/**
 * data is null when the server sends no booking.
 */
class BookFixedRideResponse(@SerializedName("data") val data: BookingData? = null) : FlagResponse()
