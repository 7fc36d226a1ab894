/*
 * Holds one shuttle route or booking as read from JSON through Gson's Expose and SerializedName
 * mapping, and carries it between Android components as a Parcelable. The status field drives most
 * helpers: it picks the status strings, the red or green colours and which map point is the
 * current target. Coordinates stay as strings and become LatLng values only when a helper is
 * called, preferring request coordinates over stop coordinates where both exist. The parcel
 * constructor and writeToParcel must keep one field order. setSelectedSeats, getSortedSlots and
 * getActiveSlot change the object's own state: the seat strings, the order of the slots list and a
 * slot's selected flag.
 */
package product.clicklabs.jugnoo.fixedRoute.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Collections
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Utils

/**
 * Every constructor parameter has a default, so the object can be built with no arguments; counts
 * and ids default to 0, isSeatSelectionEnabled to 1, strings and fare to null, and the two lists
 * to empty lists.
 */
class RouteData(
    @Expose @SerializedName("route_id") val routeId: Int? = 0,
    @Expose @SerializedName("pickup_stop_id") val pickupStopId: Int? = 0,
    @Expose @SerializedName("pickup_stop_latitude") val pickupStopLatitude: String? = null,
    @Expose @SerializedName("pickup_stop_longitude") val pickupStopLongitude: String? = null,
    @Expose @SerializedName("pickup_stop_name") val pickupStopName: String? = null,
    @Expose @SerializedName("pickup_stop_address") val pickupStopAddress: String? = null,
    @Expose @SerializedName("drop_stop_id") val dropStopId: Int? = 0,
    @Expose @SerializedName("drop_stop_latitude") private val dropStopLatitude: String? = null,
    @Expose @SerializedName("drop_stop_longitude") private val dropStopLongitude: String? = null,
    @Expose @SerializedName("drop_stop_name") val dropStopName: String? = null,
    @Expose @SerializedName("drop_stop_address") val dropStopAddress: String? = null,
    @Expose @SerializedName("duration") val duration: Int? = 0,
    @Expose @SerializedName("number_of_stops") val numberOfStops: Int? = 0,
    @Expose @SerializedName("stops") val stops: ArrayList<Stops> = ArrayList(),
    @Expose @SerializedName("slots") val slots: ArrayList<Slots> = ArrayList(),
    @Expose @SerializedName("fare") val fare: Fare? = null,
    @Expose @SerializedName("driver_id") val driverId: String? = null,
    @Expose @SerializedName("vehicle_no") val vehicleNo: String? = null,
    @Expose @SerializedName("driver_name") val driverName: String? = null,
    @Expose @SerializedName("journey_date") val journeyDate: String? = null,
    @Expose @SerializedName("time") val time: String? = null,
    @Expose @SerializedName("amount") val amount: Double? = 0.0,
    @Expose @SerializedName("no_of_tickets") val noOfTickets: String? = null,
    @Expose @SerializedName("seat_id") private var seatId: String? = null,
    @Expose @SerializedName("seat_number") var seatNumber: String? = null,
    @Expose @SerializedName("driver_image") val driverImage: String? = null,
    @Expose @SerializedName("driver_rating") private val driverRating: Double? = null,
    @Expose @SerializedName("currency") val currency: String? = null,
    @Expose @SerializedName("time_to_reach_pickup") private val timeToReachPickup: Int? = null,
    @Expose @SerializedName("engagement_id") val engagementId: Int? = 0,
    @Expose @SerializedName("vehicle_name") val vehicleName: String? = null,
    @Expose @SerializedName("driver_current_latitiude") val driverCurrentLatitude: String? = null,
    @Expose @SerializedName("driver_current_longitude") val driverCurrentLongitude: String? = null,
    @Expose @SerializedName("driver_last_latitude") private val driverLastLatitude: String? = null,
    @Expose @SerializedName("driver_last_longitude") private val driverLastLongitude: String? = null,
    @Expose @SerializedName("driver_phone_number") val driverPhoneNumber: String? = null,
    @Expose @SerializedName("request_pickup_latitude") private val requestPickupLatitude: String? = null,
    @Expose @SerializedName("request_pickup_longitude") private val requestPickupLongitude: String? = null,
    @Expose @SerializedName("request_pickup_address") val requestPickupAddress: String? = null,
    @Expose @SerializedName("request_drop_latitude") private val requestDropLatitude: String? = null,
    @Expose @SerializedName("request_drop_longitude") private val requestDropLongitude: String? = null,
    @Expose @SerializedName("request_drop_address") val requestDropAddress: String? = null,
    @Expose @SerializedName("current_enroute_stop") private val currentEnrouteStop: String? = null,
    @Expose @SerializedName("time_to_reach_drop") val timeToReachDrop: Int? = 0,
    @Expose @SerializedName("order_id") private val orderId: Int? = 0,
    @Expose @SerializedName("booking_id") val bookingId: Int? = 0,
    @Expose @SerializedName("journey_id") val journeyId: Int? = 0,
    @Expose @SerializedName("operator_id") private val operatorId: Int? = 0,
    @Expose @SerializedName("status") val status: Int? = 0,
    @Expose @SerializedName("fleet_id") private val fleetId: Int? = 0,
    @Expose @SerializedName("is_corporate_ride") private val isCorporateRide: Int? = 0,
    @Expose @SerializedName("pickup_stop_order_id") private val pickupStopOrderId: Int? = 0,
    @Expose @SerializedName("drop_stop_order_id") private val dropStopOrderId: Int? = 0,
    @Expose @SerializedName("luggage_count") private val luggageCount: Int? = 0,
    @Expose @SerializedName("journey_distance") private val journeyDistance: Double? = 0.0,
    @Expose @SerializedName("booking_type") private val bookingType: Double? = 0.0,
    @Expose @SerializedName("drop_off_time") private val dropOffTime: String? = null,
    @Expose @SerializedName("passenger_name") private val passengerName: String? = null,
    @Expose @SerializedName("fleet_name") private val fleetName: String? = null,
    @Expose @SerializedName("ticket_qr_url") val ticketQrUrl: String? = null,
    @Expose @SerializedName("otp") val otp: String? = null,
    @Expose @SerializedName("refund_amount") val refundAmount: Double? = 0.0,
    @Expose @SerializedName("driver_engagement_rating") val driverEngagementRating: Double? = 0.0,
    @Expose @SerializedName("payment_preference") val paymentPreference: Int? = 0,
    @Expose @SerializedName("is_seat_selection_enabled") val isSeatSelectionEnabled: Int? = 1,
    @Expose @SerializedName("origin_stop_id") val originStopId: Int? = 0,
) : Parcelable {

    // Rebuilds the object by reading the values in exactly the order writeToParcel writes them,
    // passed as positional arguments. Adding, removing or moving a field means changing both
    // places the same way, or every later value shifts into the wrong parameter. Nullable numbers
    // come back through readValue with a safe cast, so a null written by writeValue stays null.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Stops::class.java.classLoader) as ArrayList<Stops>,
        parcel.readValue(Slots::class.java.classLoader) as ArrayList<Slots>,
        parcel.readParcelable(Fare::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    // Maps status to a label. Only five statuses have their own text, and anything else falls to
    // the completed label, including ENDED, a null status or an unknown code.
    fun getStatusText(context: Context): String {
        return when (status) {
            ShuttleEngagementStatus.STARTED.type -> context.getString(R.string.shuttle_screen_tv_started)
            ShuttleEngagementStatus.ACCEPTED.type -> context.getString(R.string.shuttle_screen_tv_accepted)
            ShuttleEngagementStatus.CANCELLED_BY_USER.type -> context.getString(R.string.shuttle_screen_tv_cancelled)
            ShuttleEngagementStatus.REJECTED_BY_DRIVER.type -> context.getString(R.string.shuttle_screen_tv_cancelled_by_driver)
            ShuttleEngagementStatus.CANCELLED_BY_ADMIN.type -> context.getString(R.string.shuttle_screen_tv_cancelled_by_admin)
            else -> context.getString(R.string.shuttle_screen_tv_completed)
        }
    }

    fun getPaymentPreferenceName(context: Context): String {
        // paymentPreference is forced non-null here, so an explicit null would throw; a missing
        // JSON value falls back to the default of 0.
        val paymentPreferenceName = MyApplication.getInstance().walletCore.getPaymentTitle(paymentPreference!!, context)
        return paymentPreferenceName
    }
    // True only when status equals the STARTED code; the context argument is not read.
    fun isStarted(context: Context): Boolean {
        return status == ShuttleEngagementStatus.STARTED.type
    }

    // Red for the three cancellation or rejection statuses and green for every other value, null
    // included, so a new failure status shows green unless it is added here.
    fun getStatusColor(): Int {
        return when (status) {
            ShuttleEngagementStatus.CANCELLED_BY_USER.type -> R.color.shuttle_status_red
            ShuttleEngagementStatus.REJECTED_BY_DRIVER.type -> R.color.shuttle_status_red
            ShuttleEngagementStatus.CANCELLED_BY_ADMIN.type -> R.color.shuttle_status_red
            else -> R.color.shuttle_status_green
        }
    }

    // Same split as getStatusColor, but it returns the background colour resources, so the two
    // should change together.
    fun getStatusBgColor(): Int {
        return when (status) {
            ShuttleEngagementStatus.CANCELLED_BY_USER.type -> R.color.shuttle_status_red_bg
            ShuttleEngagementStatus.REJECTED_BY_DRIVER.type -> R.color.shuttle_status_red_bg
            ShuttleEngagementStatus.CANCELLED_BY_ADMIN.type -> R.color.shuttle_status_red_bg
            else ->R.color.shuttle_status_green_bg
        }
    }

    fun getFormattedAmount(): String {
        // amount is forced non-null, and the currency may be null when it is passed to the
        // formatter.
        return Utils.formatCurrencyAmount(currency, amount!!)
    }

    // A null journeyDate gives null, and an empty one comes back unchanged. Otherwise the value is
    // normalized to local date-time before it is formatted as day, month and year.
    fun getFormattedJourneyDate(): String? {
        return journeyDate?.let {
            if (it.isNotEmpty()) {
                DateOperations.formatIsoDateDayMonthYear(DateOperations.normalizeDateTimeLocal(it))
            } else {
                it
            }
        }
    }

    // Combines journeyDate with time for a 12-hour display. A null time gives null, and an empty
    // time is returned as it is without touching journeyDate.
    fun getDisplayTime(): String? {
        return time?.let {
            if (it.isNotEmpty())
                DateOperations.formatDateTime12hWithTime(journeyDate, it)
            else
                it
        }

    }

    // Sorts the slots field in place with SlotComparator and returns that same list, so every
    // later reader of slots sees the sorted order.
    fun getSortedSlots():ArrayList<Slots> {
        Collections.sort(slots,SlotComparator())
        return slots
    }

    // Joins the chosen seats into comma-separated strings that replace any earlier selection. For
    // example, seats (id 11, number A1) and (id 12, number A2) give seatId "11,12" and seatNumber
    // "A1,A2"; an empty list sets both to empty strings.
    fun setSelectedSeats(currentSeatsSelected:ArrayList<BookedSeats>){
        val seatIds = StringBuilder()
        val seatNumbers = StringBuilder()
        currentSeatsSelected.forEach {
            // The comma is added before every entry except the first, so there is no leading or
            // trailing separator.
            if (seatIds.isNotEmpty()) seatIds.append(",")
            seatIds.append(it.seatId)
            if (seatNumbers.isNotEmpty()) seatNumbers.append(",")
            seatNumbers.append(it.seatNumber)
        }
        this.seatId = seatIds.toString()
        this.seatNumber = seatNumbers.toString()
    }

    fun getDropLatLng(): LatLng? {
        return if (requestDropLatitude != null && requestDropLongitude != null) {
            LatLng(requestDropLatitude.toDouble(), requestDropLongitude.toDouble())
        } else if (dropStopLatitude != null && dropStopLongitude != null) {
            LatLng(dropStopLatitude.toDouble(), dropStopLongitude.toDouble())
        } else null
    }

    // Picks where the trip is heading now. Before the ride starts (ACCEPTED or a null status) that
    // is the pickup point, and once STARTED it is the drop point. Any other status returns null.
    fun getCurrentLatLng(): LatLng? {
        return when (status) {
            // A null status is handled like ACCEPTED, so a record without a status still yields a
            // pickup point.
            ShuttleEngagementStatus.ACCEPTED.type, null -> {
                if (requestPickupLatitude != null && requestPickupLongitude != null) {
                    LatLng(requestPickupLatitude.toDouble(), requestPickupLongitude.toDouble())
                } else if (pickupStopLatitude != null && pickupStopLongitude != null) {
                    LatLng(pickupStopLatitude.toDouble(), pickupStopLongitude.toDouble())
                } else null
            }
            // Same request-then-stop preference as getDropLatLng.
            ShuttleEngagementStatus.STARTED.type -> {
                if (requestDropLatitude != null && requestDropLongitude != null) {
                    LatLng(requestDropLatitude.toDouble(), requestDropLongitude.toDouble())
                } else if (dropStopLatitude != null && dropStopLongitude != null) {
                    LatLng(dropStopLatitude.toDouble(), dropStopLongitude.toDouble())
                } else null
            }
            else -> null
        }
    }

    fun getRequestPickupLatLng(): LatLng? {
        // Unlike getCurrentLatLng there is no fallback to the pickup stop; a missing request
        // coordinate gives null.
        return if (requestPickupLatitude != null && requestPickupLongitude != null) {
            LatLng(requestPickupLatitude.toDouble(), requestPickupLongitude.toDouble())
        } else null
    }

    fun getNetAmount(): Double {
        // Amount paid minus the refund, e.g. 250.0 - 50.0 = 200.0. Both values are forced
        // non-null, so an explicit null in either throws.
        return (amount!! - refundAmount!!)
    }

    // Ride-progress wording; statuses without a branch, null included, reuse the ride-started
    // text.
    fun getRideStatusText(context: Context): String {

        return when(status){

            ShuttleEngagementStatus.STARTED.type -> {
                context.getString(R.string.shuttle_screen_tv_ride_started)
            }
            ShuttleEngagementStatus.ENDED.type -> {
                context.getString(R.string.shuttle_screen_tv_your_ride_has_ended)
            }
            ShuttleEngagementStatus.REJECTED_BY_DRIVER.type -> {
                context.getString(R.string.shuttle_screen_tv_rejected_by_driver)
            }
            // ACCEPTED maps to the moving-to-destination text.
            ShuttleEngagementStatus.ACCEPTED.type -> {
                context.getString(R.string.shuttle_screen_tv_moving_to_destination)
            }
            else -> {
                context.getString(R.string.shuttle_screen_tv_ride_started)
            }
        }
    }

    // Estimates the drop time as the journey start time plus timeToReachDrop, shown in 12-hour
    // form. Any failure along the way returns an empty string instead of throwing.
    fun getEstimatedArrivalTime(): String {
        return try {
            // Keeps only the part of journeyDate before "T" and appends time, giving a "date time"
            // string in UTC. A null journeyDate throws here and ends in the empty-string result.
            val startTime = "${journeyDate!!.split("T")[0]} $time"
            val startDate =  DateOperations.utcToLocalDateTime(startTime)
            // Relies on the converted value having the time after a single space, with
            // colon-separated parts; only hours and minutes are kept.
            val startTimeChunks = startDate.split(" ")[1].split(":")
            val startROuteTime = "${startTimeChunks[0]}:${startTimeChunks[1]}"

            // A null timeToReachDrop counts as 30 minutes. For example, a local start of 09:45
            // plus 20 minutes gives 10:05, which is then formatted in 12-hour form.
            val rideEngagementStartTime = DateOperations.addMinutesToTime(startROuteTime, timeToReachDrop ?: 30)

            DateOperations.formatHourMinute12h(rideEngagementStartTime)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ""
        }
    }

    // Returns the first slot marked selected (selected == 1) in sorted order. If none is marked,
    // the first sorted slot is marked selected on the object and returned. An empty slots list
    // makes slots[0] throw IndexOutOfBoundsException.
    fun getActiveSlot(): Slots {
        return getSortedSlots().firstOrNull { it.selected == 1 } ?: run {
            slots[0].selected = 1
            slots[0]
        }
    }

    // The drop stop's address and the seat selection flag, under the names the ticket and
    // feedback dialogs read them by.
    fun getDropAddress(): String? = dropStopAddress

    // Returns the raw flag, which defaults to 1 rather than 0 when not supplied.
    fun getSeatSelectionEnabled(): Int? = isSeatSelectionEnabled

    // A null rating falls back to the integer 4 before one-decimal formatting.
    fun getDriverRatingLabel(): String {
        return Utils.getDecimalFormat1Decimal().format((driverRating ?: 4))
    }

    // Same formatting as getDriverRatingLabel, but the fallback is the Double 4.0.
    fun getFormattedDriverRating(): String {
        return Utils.getDecimalFormat1Decimal().format(driverRating ?: 4.0)
    }

    // Reads only the drop stop's coordinates and forces them non-null, so a missing value throws
    // instead of returning null as getDropLatLng does.
    fun getDropStopLatLng(): LatLng {
        return LatLng(dropStopLatitude!!.toDouble(), dropStopLongitude!!.toDouble())
    }

    // Pickup stop only, with the same forced non-null reads. The requested pickup point is
    // available through getRequestPickupLatLng.
    fun getPickupLatLng(): LatLng {
        return LatLng(pickupStopLatitude!!.toDouble(), pickupStopLongitude!!.toDouble())
    }

    // Writes every field in the order the parcel constructor reads them back. Nullable numbers go
    // through writeValue so null survives the round trip, and strings go through writeString.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(routeId)
        parcel.writeValue(pickupStopId)
        parcel.writeString(pickupStopLatitude)
        parcel.writeString(pickupStopLongitude)
        parcel.writeString(pickupStopName)
        parcel.writeString(pickupStopAddress)
        parcel.writeValue(dropStopId)
        parcel.writeString(dropStopLatitude)
        parcel.writeString(dropStopLongitude)
        parcel.writeString(dropStopName)
        parcel.writeString(dropStopAddress)
        parcel.writeValue(duration)
        parcel.writeValue(numberOfStops)
        // Both lists are written with writeValue, and the parcel constructor casts them back to
        // ArrayList, so their element types must be types the Parcel can write.
        parcel.writeValue(stops)
        parcel.writeValue(slots)
        // Fare is written as a nested Parcelable with the same flags and is read back with
        // readParcelable.
        parcel.writeParcelable(fare, flags)
        parcel.writeString(driverId)
        parcel.writeString(vehicleNo)
        parcel.writeString(driverName)
        parcel.writeString(journeyDate)
        parcel.writeString(time)
        parcel.writeValue(amount)
        parcel.writeString(noOfTickets)
        parcel.writeString(seatId)
        parcel.writeString(seatNumber)
        parcel.writeString(driverImage)
        parcel.writeValue(driverRating)
        parcel.writeString(currency)
        parcel.writeValue(timeToReachPickup)
        parcel.writeValue(engagementId)
        parcel.writeString(vehicleName)
        parcel.writeString(driverCurrentLatitude)
        parcel.writeString(driverCurrentLongitude)
        parcel.writeString(driverLastLatitude)
        parcel.writeString(driverLastLongitude)
        parcel.writeString(driverPhoneNumber)
        parcel.writeString(requestPickupLatitude)
        parcel.writeString(requestPickupLongitude)
        parcel.writeString(requestPickupAddress)
        parcel.writeString(requestDropLatitude)
        parcel.writeString(requestDropLongitude)
        parcel.writeString(requestDropAddress)
        parcel.writeString(currentEnrouteStop)
        parcel.writeValue(timeToReachDrop)
        parcel.writeValue(orderId)
        parcel.writeValue(bookingId)
        parcel.writeValue(journeyId)
        parcel.writeValue(operatorId)
        parcel.writeValue(status)
        parcel.writeValue(fleetId)
        parcel.writeValue(isCorporateRide)
        parcel.writeValue(pickupStopOrderId)
        parcel.writeValue(dropStopOrderId)
        parcel.writeValue(luggageCount)
        parcel.writeValue(journeyDistance)
        parcel.writeValue(bookingType)
        parcel.writeString(dropOffTime)
        parcel.writeString(passengerName)
        parcel.writeString(fleetName)
        parcel.writeString(ticketQrUrl)
        parcel.writeString(otp)
        parcel.writeValue(refundAmount)
        parcel.writeValue(driverEngagementRating)
        parcel.writeValue(paymentPreference)
        parcel.writeValue(isSeatSelectionEnabled)
        parcel.writeValue(originStopId)
    }

    // 0 because the object carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up a CREATOR field to rebuild instances; this companion builds them through
    // the parcel constructor.
    companion object CREATOR : Parcelable.Creator<RouteData> {
        override fun createFromParcel(parcel: Parcel): RouteData {
            return RouteData(parcel)
        }

        /**
         * The array starts with every slot null; the framework fills it.
         */
        override fun newArray(size: Int): Array<RouteData?> {
            return arrayOfNulls(size)
        }
    }
}
