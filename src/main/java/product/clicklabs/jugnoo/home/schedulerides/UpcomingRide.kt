/*
 * Holds one scheduled ride or seat booking as parsed from JSON, and turns its raw values into
 * display text. Times, distances and fares are passed through DateOperations and Utils, and each
 * formatter returns "" when its source value is missing. The status code selects a label, a text
 * colour and a background colour, and isActive reads the same codes. The seat ids are kept as one
 * comma-separated string: setSeats writes it and seatIdList parses it back. equals and hashCode
 * cover every constructor property, so both must change together whenever a property is added.
 */
package product.clicklabs.jugnoo.home.schedulerides

import android.content.Context
import android.text.TextUtils
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats
import product.clicklabs.jugnoo.retrofit.model.CustomerBanners
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Utils
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat

class UpcomingRide(
    @Expose
    @SerializedName("pickup_id")
    var pickupId: String,
    @Expose
    @SerializedName("pickup_location_address")
    var pickupAddress: String,
    @Expose
    @SerializedName("drop_location_address")
    var dropAddress: String,

    @Expose
    @SerializedName("latitude")
    var pickupLatitude: String,
    @Expose
    @SerializedName("longitude")
    var pickupLongitude: String,

    @Expose
    @SerializedName("op_drop_latitude")
    var opDropLatitude: String,
    @Expose
    @SerializedName("op_drop_longitude")
    var opDropLongitude: String,

    @Expose
    @SerializedName("preferred_payment_mode")
    private var preferredPaymentMode: String,
    @Expose
    @SerializedName("customer_note")
    private var customerNote: String,

    @Expose
    @SerializedName("vehicle_name")
    var vehicleName: String,
    @Expose
    @SerializedName("region_id")
    var regionId: Int,

    @Expose
    @SerializedName("vehicle_type")
    var vehicleType: Int,

    @Expose
    @SerializedName("pickup_time")
    private var pickUpTime: String?,

    @Expose
    @SerializedName("drop_time")
    private var dropTime: String?,

    @Expose
    @SerializedName("modifiable")
    private val modifiable: Int,

    @Expose
    @SerializedName("status")
    private val status: Int,

    @Expose
    @SerializedName("driver_rating")
    val driverRating: Double?,

    @Expose
    @SerializedName("flight_number")
    val flightNumber: String?,

    @Expose
    @SerializedName("multiple_destinations")
    private val multipleDestinations: String?,

    @Expose
    @SerializedName("vehicle_services")
    private val vehicleServices: String?,

    @Expose
    @SerializedName("driver_name")
    val driverName: String?,

    @Expose
    @SerializedName("driver_vehicle_image")
    val driverVehicleImage: String?,

    @Expose
    @SerializedName("driver_image")
    val driverImage: String?,

    @Expose
    @SerializedName("business_id")
    private val businessId: String?,

    @Expose
    @SerializedName("driver_vehicle_brand")
    val driverVehicleBrand: String?,

    @Expose
    @SerializedName("vehicle_no")
    var vehicleNo: String?,

    @Expose
    @SerializedName("driver_vehicle_number")
    var driverVehicleNumber: String?,

    @Expose
    @SerializedName("driver_number")
    val driverNumber: String?,

    @Expose
    @SerializedName("driver_vehicle_name")
    var driverVehicleName: String?,

    @Expose
    @SerializedName("return_time")
    private val returnTime: String?,

    @Expose
    @SerializedName("customer_fare_estimate")
    val customerFareEstimate: Double?,

    @Expose
    @SerializedName("estimated_distance")
    private val estimatedDistance: Double?,

    @Expose
    @SerializedName("scheduler_alarm_time")
    val schedulerAlarmTime: Double?,

    @Expose
    @SerializedName("ride_type")
    val rideType: Int?,


    @Expose
    @SerializedName("booking_id")
    val bookingId: Int?,

    @Expose
    @SerializedName("journey_id")
    val journeyId: Int?,

    @Expose
    @SerializedName("journey_date")
    val journeyDate: String?,

    @Expose
    @SerializedName("pickup_stop_id")
    val pickupStopId: Int?,

    @Expose
    @SerializedName("drop_stop_id")
    val dropStopId: Int?,

    @Expose
    @SerializedName("no_of_tickets")
    val noOfTickets: Int?,

    @Expose
    @SerializedName("no_of_stops")
    val noOfStops: Int?,

    @Expose
    @SerializedName("pickup_stop_name")
    val pickupStopName: String?,

    @Expose
    @SerializedName("drop_stop_name")
    val dropStopName: String?,

    @Expose
    @SerializedName("route_id")
    val routeId: Int?,

    @Expose
    @SerializedName("seat_id")
    var seatIds: String?,

    @Expose
    @SerializedName("amount")
    private val amount: Double?,

    @Expose
    @SerializedName("currency")
    private val currency: String?,


    @Expose
    @SerializedName("engagement_id")
    val engagementId: String?,

    @Expose
    @SerializedName("is_seat_selection_enabled")
    val seatSelectionEnabled: Int?,

    @Expose
    @SerializedName("pickup_stop_address")
    var pickupStopAddress: String?,

    @Expose
    @SerializedName("drop_stop_address")
    private val dropStopAddress: String?,

    @Expose
    @SerializedName("customer_banner")
    val customerBanner: CustomerBanners?
) : Serializable {

    // Builds a ride that carries only a banner. Non-null strings become "", ints become 0, and
    // nullable fields become null, except dropStopAddress, which is set to "". Two such rides are
    // equal exactly when their banners are equal.
    constructor(
        customerBanner: CustomerBanners?,
    ) : this(
        pickupId = "", pickupAddress = "", dropAddress = "",
        pickupLatitude = "", pickupLongitude = "", opDropLatitude = "", opDropLongitude = "", preferredPaymentMode = "",
        customerNote = "", vehicleName = "", regionId = 0, vehicleType = 0, pickUpTime = null, dropTime = null,
        modifiable = 0, status = 0, driverRating = null, flightNumber = null, multipleDestinations = null, vehicleServices = null,
        driverName = null, driverVehicleImage = null, driverImage = null, businessId = null,
        driverVehicleBrand = null, vehicleNo = null, driverVehicleNumber = null,
        driverNumber = null, driverVehicleName = null, returnTime = null, customerFareEstimate = null,
        estimatedDistance = null, schedulerAlarmTime = null, rideType = null,
        bookingId = null, journeyId = null, journeyDate = null, pickupStopId = null, dropStopId = null,
        noOfTickets = null, noOfStops = null, pickupStopName = null, dropStopName = null, routeId = null,
        seatIds = null, amount = null, currency = null, engagementId = null, seatSelectionEnabled = null,
        pickupStopAddress = null, dropStopAddress = "", customerBanner
    )

    fun getJourneyDateText(): String {
        // A null journeyDate gives "". Otherwise the date is first normalized to local time and
        // then formatted as day and month.
        return journeyDate?.let { DateOperations.formatDateDayMonth(DateOperations.normalizeDateTimeLocal(it)) } ?: ""
    }

    fun formatDropTimeAmPm(): String {
        val dropTimeStr = dropTime ?: return ""
        // The raw dropTime is passed together with journeyDate, which may be null, and
        // DateOperations combines the two into a 12-hour time.
        return DateOperations.formatDateTime12hWithTime(journeyDate, dropTimeStr)
    }

    fun getDistanceText(): String {
        // A zero or negative distance yields "", so nothing is shown. The number goes through
        // Utils.getDecimalFormat() and is followed directly by the unit string, with no space. The unit
        // comes from the distance unit in autoData.
        return estimatedDistance?.takeIf { it > 0.0 }?.let {
            val unit = Utils.formatDistanceUnit(Data.autoData.getDistanceUnit())
            Utils.getDecimalFormat().format(it) + unit
        } ?: ""
    }

    fun getFareEstimateText(currency: String?): String {
        // Both a zero or negative estimate and a null estimate give "". The currency comes from
        // the caller, not from this ride's own currency property.
        return customerFareEstimate?.takeIf { it > 0.0 }?.let {
            Utils.formatCurrencyAmount(currency, customerFareEstimate)
        }?:""
    }

    fun getSelectedAddressesText(context: Context): String {
        val builder = StringBuilder()
        if (!TextUtils.isEmpty(multipleDestinations)) {
            // multipleDestinations must be a JSON array string, because the JSONArray constructor
            // throws JSONException on malformed text. A null or empty string skips the loop and
            // returns "".
            val jsonArray = JSONArray(multipleDestinations!!)
            for (i in 0 until jsonArray.length()) {
                if (builder.isNotEmpty()) {
                    builder.append("\n")
                }
                // Each stop is written as the pick_stop_number string, two spaces, and its
                // chosen_address. optString gives "" when that key is missing. For example, two
                // stops A and B give "label  A\nlabel  B".
                builder.append(context.getString(R.string.pick_stop_number)).append("  ").append(jsonArray.optJSONObject(i).optString("chosen_address"))
            }
        }
        return builder.toString()
    }

    @Throws(ParseException::class)
    fun formatPickUpTimeOnly(): String {
        val dateTimeStr = pickUpTime ?: return ""
        // The stored value must match yyyy-MM-dd HH:mm:ss exactly, or parse throws ParseException.
        // Both formats use the default time zone, so the extracted HH:mm:ss equals the wall-clock
        // time in the string.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = inputFormat.parse(dateTimeStr)

        val timeOnlyFormat = SimpleDateFormat("HH:mm:ss")
        val timeOnly = timeOnlyFormat.format(date)
        // Only the time part, with the date stripped off, is combined with journeyDate here.
        return pickUpTime?.let { DateOperations.formatDateTime12hWithTime(journeyDate, timeOnly) }
            ?:""
    }

    fun getPickUpTimeDisplay(): String {
        // Unlike the FromDateTime variant, this passes the full raw pickUpTime to DateOperations
        // without reparsing it.
        return pickUpTime?.let { DateOperations.formatDateTime12hWithTime(journeyDate, it) } ?: ""
    }

    fun formatPickUpTimeAmPm(): String {
        val timeStr = pickUpTime ?: return ""
        // Gives the same result as getPickUpTimeDisplay: an early return on null, then the raw
        // pickUpTime together with journeyDate.
        return DateOperations.formatDateTime12hWithTime(journeyDate, timeStr)
    }

    fun formatPickUpTimeFromDateTime(): String {
        val dateTimeStr = pickUpTime ?: return ""
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // There is no @Throws annotation here, but a ParseException from a malformed pickUpTime
        // still reaches the caller.
        val date = inputFormat.parse(dateTimeStr)
        val timeOnlyFormat = SimpleDateFormat("HH:mm:ss")
        val timeOnly = timeOnlyFormat.format(date)
        // The time-only string, for example 14:30:00 taken from the stored date-time, is combined
        // with journeyDate.
        return pickUpTime?.let { date?.let { DateOperations.formatDateTime12hWithTime(journeyDate, timeOnly) }}?: ""
    }

    fun getDropTimeDisplay(): String {
        // A null dropTime gives "". Otherwise the raw string is combined with journeyDate in the
        // same way as getPickUpTimeDisplay.
        return dropTime?.let { DateOperations.formatDateTime12hWithTime(journeyDate, it) } ?: ""
    }

    @Throws(ParseException::class)
    fun getDropTimeFromDateTime(): String {
        val dateTimeStr = dropTime ?: return ""
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Parses the same pattern as formatPickUpTimeOnly. A dropTime without a date part throws
        // ParseException.
        val date = inputFormat.parse(dateTimeStr)

        val timeOnlyFormat = SimpleDateFormat("HH:mm:ss")
        val timeOnly = timeOnlyFormat.format(date)
        return dropTime?.let { date?.let { DateOperations.formatDateTime12hWithTime(journeyDate, timeOnly) }}?: ""
    }

    // Status label per status code; unknown codes use the scheduled label
    fun getStatusText(): String {
        return when (status) {
            // Each label is looked up through the resources of the activity that MyApplication
            // reports as current.
            1 -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.upcoming_status_1)
            2 -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.upcoming_status_2)
            3 -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.upcoming_status_3)
            4 -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.upcoming_status_4)
            5 -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.upcoming_status_5)
            6 -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.upcoming_status_6)
            0 -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.upcoming_status_0)
            else -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.upcoming_status_0)
        }
    }

    fun getStatusBackgroundColor(): String {
        // The resource colour is converted to a hex string, so all branches return strings that
        // can be parsed as colours.
        val themeColorAlpha08Hex = Utils.getColorHex(R.color.theme_color_alpha_08)
        return when (status) {
            // Each background is the matching text colour from getStatusColor with a 30 alpha byte
            // in front. Status 0 and unknown codes fall to the green else branch.
            1, 2 -> themeColorAlpha08Hex
            3, 5 -> "#30F53C37"
            4, 6 -> "#30faaf40"
            else -> "#302ca456"
        }
    }

    fun getStatusColor(): String {
        val themeColorHex = Utils.getColorHex(R.color.theme_color)
        return when (status) {
            // Codes 1 and 2 use the theme colour; these are the same codes for which isActive is
            // true.
            1, 2 -> themeColorHex
            3, 5 -> "#F53C37"
            4, 6 -> "#faaf40"
            else -> "#2ca456"
        }
    }

    fun getJourneyDateTime(): String {
        val pureTime = pickUpTime
        val pureDate = journeyDate
        return if (pureTime != null && pureDate != null) {
            // Replaces the midnight part of journeyDate with the pickup time. For example, "D
            // 00:00:00" with "09:15:00" becomes "D 09:15:00". If journeyDate does not contain
            // 00:00:00, it is returned unchanged.
            pureDate.replace("00:00:00", pureTime)
        } else {
            ""
        }
    }

    // A new list is built on every read, so changes to the returned list do not write back to
    // seatIds.
    val seatIdList: ArrayList<Int> get() {
        val list = ArrayList<Int>()
        val ids = seatIds ?: return list

        // Splits on commas, keeps the first time each id appears, and skips entries that are not
        // integers. "3,5,3,x" gives [3, 5]. " 5" with a space also fails toInt and is dropped.
        // Both "" and null give an empty list.
        for (id in ids.split(",")) {
            try {
                if (!list.contains(id.toInt())) {
                    list.add(id.toInt())
                }
            } catch (e: NumberFormatException) {
                // ignore invalid IDs
            }
        }
        return list
    }


    fun getPickUpDateText(): String {
        // A null pickUpTime gives "". Otherwise the value is normalized and then formatted by
        // formatDateTimeAuto, which chooses the output form.
        return pickUpTime?.let { DateOperations.formatDateTimeAuto(DateOperations.normalizeDateTime(it)) } ?: ""
    }

    fun getReturnDateText(): String {
        // Works like getPickUpDateText but reads returnTime.
        return returnTime?.let { DateOperations.formatDateTimeAuto(DateOperations.normalizeDateTime(it)) } ?: ""
    }

    fun getAmountText(): String {
        // A null amount yields "". A zero amount is still formatted, unlike the fare estimate.
        // With no currency on the ride, Data.autoData.getCurrency() is used instead.
        amount?.let {
            // This local currency shadows the property of the same name, so the fallback applies
            // only inside this block.
            val currency = currency ?: Data.autoData.getCurrency()
            return Utils.formatCurrencyAmount(currency, it)
        } ?: return ""
    }

    // Overwrites seatIds with the seats' ids joined by commas. Seats 4 and 7 give "4,7", which
    // seatIdList reads back as [4, 7]. An empty list stores "" rather than null.
    fun setSeats(currentSeatsSelected: ArrayList<BookedSeats>) {
        val builder= StringBuilder()
        currentSeatsSelected.forEach { ele->
            if (builder.isNotEmpty()) {
                builder.append(",")
            }
            builder.append(ele.seatId)
        }
        seatIds = builder.toString()
    }

    fun getOpDropLatLng(): LatLng {
        return LatLng(opDropLatitude.toDouble(), opDropLongitude.toDouble())
    }

    // Compares every constructor property one by one, including the private ones and
    // customerBanner, which is compared through its own equals.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpcomingRide) return false

        // A property added to this list must also be added to hashCode at the same position, or
        // rides that are equal may hash differently.
        if (pickupId != other.pickupId) return false
        if (pickupAddress != other.pickupAddress) return false
        if (dropAddress != other.dropAddress) return false
        if (pickupLatitude != other.pickupLatitude) return false
        if (pickupLongitude != other.pickupLongitude) return false
        if (opDropLatitude != other.opDropLatitude) return false
        if (opDropLongitude != other.opDropLongitude) return false
        if (preferredPaymentMode != other.preferredPaymentMode) return false
        if (customerNote != other.customerNote) return false
        if (vehicleName != other.vehicleName) return false
        if (regionId != other.regionId) return false
        if (vehicleType != other.vehicleType) return false
        if (pickUpTime != other.pickUpTime) return false
        if (dropTime != other.dropTime) return false
        if (modifiable != other.modifiable) return false
        if (status != other.status) return false
        if (driverRating != other.driverRating) return false
        if (flightNumber != other.flightNumber) return false
        if (multipleDestinations != other.multipleDestinations) return false
        if (vehicleServices != other.vehicleServices) return false
        if (driverName != other.driverName) return false
        if (driverVehicleImage != other.driverVehicleImage) return false
        if (driverImage != other.driverImage) return false
        if (businessId != other.businessId) return false
        if (driverVehicleBrand != other.driverVehicleBrand) return false
        if (vehicleNo != other.vehicleNo) return false
        if (driverVehicleNumber != other.driverVehicleNumber) return false
        if (driverNumber != other.driverNumber) return false
        if (driverVehicleName != other.driverVehicleName) return false
        if (returnTime != other.returnTime) return false
        if (customerFareEstimate != other.customerFareEstimate) return false
        if (estimatedDistance != other.estimatedDistance) return false
        if (schedulerAlarmTime != other.schedulerAlarmTime) return false
        if (rideType != other.rideType) return false
        if (bookingId != other.bookingId) return false
        if (journeyId != other.journeyId) return false
        if (journeyDate != other.journeyDate) return false
        if (pickupStopId != other.pickupStopId) return false
        if (dropStopId != other.dropStopId) return false
        if (noOfTickets != other.noOfTickets) return false
        if (noOfStops != other.noOfStops) return false
        if (pickupStopName != other.pickupStopName) return false
        if (dropStopName != other.dropStopName) return false
        if (routeId != other.routeId) return false
        if (seatIds != other.seatIds) return false
        if (amount != other.amount) return false
        if (currency != other.currency) return false
        if (engagementId != other.engagementId) return false
        if (seatSelectionEnabled != other.seatSelectionEnabled) return false
        if (pickupStopAddress != other.pickupStopAddress) return false
        if (dropStopAddress != other.dropStopAddress) return false
        if (customerBanner != other.customerBanner) return false

        return true
    }

    val routeIdOrDefault: Int get() {
        // When routeId is null, 195 is returned; any non-null routeId is returned as it is.
        return routeId ?: 195
    }

    override fun hashCode(): Int {
        // Starts from pickupId and, for each later property, multiplies by 31 and adds that
        // property's hash. Int properties are added directly, null values add 0, and overflow
        // wraps silently.
        var result = pickupId.hashCode()
        result = 31 * result + pickupAddress.hashCode()
        result = 31 * result + dropAddress.hashCode()
        result = 31 * result + pickupLatitude.hashCode()
        result = 31 * result + pickupLongitude.hashCode()
        result = 31 * result + opDropLatitude.hashCode()
        result = 31 * result + opDropLongitude.hashCode()
        result = 31 * result + preferredPaymentMode.hashCode()
        result = 31 * result + customerNote.hashCode()
        result = 31 * result + vehicleName.hashCode()
        // Int properties are added as they are, since for an Int its value is its hash.
        result = 31 * result + regionId
        result = 31 * result + vehicleType
        // A null time adds 0, so a null pickUpTime and a string whose hash is 0 give the same
        // partial result.
        result = 31 * result + (pickUpTime?.hashCode() ?: 0)
        result = 31 * result + (dropTime?.hashCode() ?: 0)
        result = 31 * result + modifiable
        result = 31 * result + status
        result = 31 * result + (driverRating?.hashCode() ?: 0)
        result = 31 * result + (flightNumber?.hashCode() ?: 0)
        result = 31 * result + (multipleDestinations?.hashCode() ?: 0)
        result = 31 * result + (vehicleServices?.hashCode() ?: 0)
        result = 31 * result + (driverName?.hashCode() ?: 0)
        result = 31 * result + (driverVehicleImage?.hashCode() ?: 0)
        result = 31 * result + (driverImage?.hashCode() ?: 0)
        result = 31 * result + (businessId?.hashCode() ?: 0)
        result = 31 * result + (driverVehicleBrand?.hashCode() ?: 0)
        result = 31 * result + (vehicleNo?.hashCode() ?: 0)
        result = 31 * result + (driverVehicleNumber?.hashCode() ?: 0)
        result = 31 * result + (driverNumber?.hashCode() ?: 0)
        result = 31 * result + (driverVehicleName?.hashCode() ?: 0)
        result = 31 * result + (returnTime?.hashCode() ?: 0)
        result = 31 * result + (customerFareEstimate?.hashCode() ?: 0)
        result = 31 * result + (estimatedDistance?.hashCode() ?: 0)
        result = 31 * result + (schedulerAlarmTime?.hashCode() ?: 0)
        result = 31 * result + (rideType?.hashCode() ?: 0)
        result = 31 * result + (bookingId?.hashCode() ?: 0)
        result = 31 * result + (journeyId?.hashCode() ?: 0)
        result = 31 * result + (journeyDate?.hashCode() ?: 0)
        result = 31 * result + (pickupStopId?.hashCode() ?: 0)
        result = 31 * result + (dropStopId?.hashCode() ?: 0)
        result = 31 * result + (noOfTickets?.hashCode() ?: 0)
        result = 31 * result + (noOfStops?.hashCode() ?: 0)
        result = 31 * result + (pickupStopName?.hashCode() ?: 0)
        result = 31 * result + (dropStopName?.hashCode() ?: 0)
        result = 31 * result + (routeId?.hashCode() ?: 0)
        result = 31 * result + (seatIds?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (engagementId?.hashCode() ?: 0)
        result = 31 * result + (seatSelectionEnabled?.hashCode() ?: 0)
        result = 31 * result + (pickupStopAddress?.hashCode() ?: 0)
        result = 31 * result + (dropStopAddress?.hashCode() ?: 0)
        // customerBanner is the last term, so the hash depends on the hashCode of CustomerBanners.
        result = 31 * result + (customerBanner?.hashCode() ?: 0)
        return result
    }

    fun isModifiable(): Boolean {
        // Only the exact value 1 counts as modifiable; 0, 2 and any other value do not.
        return modifiable == 1
    }


    val isActive: Boolean get() {
        // Only statuses 1 and 2 are active. Status 0 and every other code are inactive, including
        // 3 to 6, which have their own labels.
        return when (status) {
            0 -> false
            1, 2 -> true
            else -> false
        }
    }

    fun getDriverRatingText(): String {
        // A null rating is shown as 4, formatted with the same decimal format as a real rating.
        return Utils.getDecimalFormat().format(driverRating ?: 4)
    }

    override fun toString(): String {
        // Some labels differ from the property names. engagementId= prints pickupId,
        // shuttleEngagementId= prints engagementId, and driverVehicleNumber= prints vehicleNo, so
        // logs should be read by these labels.
        return "UpcomingRide(engagementId=$pickupId, pickUpAddress=$pickupAddress, " +
                "destinationAddress=$dropAddress, pickupLatitude=$pickupLatitude, " +
                "pickupLongitude=$pickupLongitude, opDropLatitude=$opDropLatitude, opDropLongitude=" +
                "$opDropLongitude, preferredPaymentMode=$preferredPaymentMode, customerNotes=$customerNote, " +
                "vehicleName=$vehicleName, regionId=$regionId, vehicleType=$vehicleType, pickUpTime=$pickUpTime, " +
                "dropTime=$dropTime, isModifiable=$modifiable, status=$status, " +
                "driver_rating=$driverRating, flightNumber=$flightNumber, " +
                "multipleDestinations=$multipleDestinations, vehicleServices=$vehicleServices, " +
                "driverName=$driverName, driverVehicleImage=$driverVehicleImage, driverImage=$driverImage, " +
                "businessId=$businessId, driverVehicleBrand=$driverVehicleBrand, " +
                "driverVehicleNumber=$vehicleNo, driverVehicleNumberFromHistory=$driverVehicleNumber, " +
                "driverNumber=$driverNumber, driverVehicleName=$driverVehicleName, " +
                "returnTime=$returnTime, customerFareEstimate=$customerFareEstimate, " +
                "estimatedDistance=$estimatedDistance, schedulerAlarmTime=$schedulerAlarmTime, rideType=$rideType, bookingId=$bookingId, journeyId=$journeyId, journeyDate=$journeyDate, " +
                "pickupStopId=$pickupStopId, dropStopId=$dropStopId, noOfTickets=$noOfTickets, " +
                "noOfStops=$noOfStops, pickupStopName=$pickupStopName, dropStopName=$dropStopName, " +
                "routeId=$routeId, seatIds=$seatIds, amount=$amount, currency=$currency, " +
                "shuttleEngagementId=$engagementId, isSeatSelectionEnabled=$seatSelectionEnabled, " +
                "pickupStopFullAddress=$pickupStopAddress, dropStopFullAddress=$dropStopAddress, " +
                "customerBanner=$customerBanner)"
    }


}
