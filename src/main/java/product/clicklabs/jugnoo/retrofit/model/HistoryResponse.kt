/*
 * Holds a history response that Gson fills from JSON: a flag, a size, a list of Datum rows and two
 * lists of status strings. Each Datum row carries a flat set of fields from many JSON keys. Its
 * getters turn raw values into display text, colors, amounts and the UpcomingRide and RouteData
 * objects that other code takes. Several getters replace null with a default, and two of them also
 * write that default back into the field, so a field's value can change on first read. Every
 * nested type is an inner class, so each instance keeps a reference to the HistoryResponse that
 * created it.
 */
package product.clicklabs.jugnoo.retrofit.model

import android.content.Context
import android.text.TextUtils
import android.util.Pair

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mimevo.pros.models.ProsOrderStatus
import com.mimevo.pros.models.ProsOrderStatusResponse
import com.mimevo.retrofit.model.menus.Charges
import com.mimevo.retrofit.model.menus.CustomParams

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.DiscountType
import product.clicklabs.jugnoo.datastructure.ProductType
import product.clicklabs.jugnoo.fixedRoute.model.RouteData
import product.clicklabs.jugnoo.fixedRoute.model.ShuttleEngagementStatus
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.retrofit.Deliveries
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.wallet.WalletCore

/**
 * Implements Serializable, and so does every nested type. Java serialization of an inner-class
 * instance also writes the enclosing HistoryResponse it refers to, so a nested type that dropped
 * Serializable would fail when serialized.
 */
class HistoryResponse : Serializable {

    @SerializedName("flag")
    @Expose
    var flag: Int? = null
    @SerializedName("history_size")
    @Expose
    var historySize: Int? = null
    /**
     * Filled from the "data" key, or from "order_history" when that key is absent. If both keys
     * appear, Gson keeps the one it reads last. The list starts empty, not null.
     */
    @SerializedName(value="data", alternate = ["order_history"])
    @Expose
    var history: List<Datum> = ArrayList()
    @SerializedName("recent_orders_possible_status")
    @Expose
    var recentOrdersPossibleStatus: ArrayList<String> = ArrayList()
    /**
     * Declared val, so code outside the parser can change this list's contents but cannot replace
     * the list.
     */
    @SerializedName("recent_orders_possible_fatafat_status")
    @Expose
    val recentOrdersPossibleFatafatStatus: ArrayList<String> = ArrayList()

    /**
     * One history row. The fields are not grouped by kind; each getter below reads its own subset.
     * For example, getData and shuttleStatusText read the route, stop and status fields, while
     * jobStatusColor and productNameAndAmount read the job fields.
     */
    inner class Datum : Serializable {

        @SerializedName("discounted_amount")
        @Expose
        var discountedAmount: Double = 0.toDouble()
        @SerializedName("order_items")
        @Expose
        var orderItems: List<OrderItem>? = null
        // Drives statusText, statusColor, statusBackgroundColor, isActiveStatus and the first six
        // checks in shuttleStatusText. It is 0 when the key is absent.
        @SerializedName("status")
        var status: Int = 0
        @SerializedName("op_drop_latitude")
        @Expose
        var opDropLatitude: String? = null
        @SerializedName("order_amount")
        @Expose
        var orderAmount: Double = 0.toDouble()
        @SerializedName("client_id")
        @Expose
        var clientId: String? = null
        // Read only by shuttleStatusText, and only when status matches none of the shuttle states
        // checked there.
        @SerializedName("booking_status")
        var bookingStatus: Int = 0
        @SerializedName("op_drop_longitude")
        @Expose
        var opDropLongitude: String? = null
        @SerializedName("discount")
        @Expose
        var discount: Double = 0.toDouble()
        @SerializedName("autos_status")
        @Expose
        var autosStatus: Int? = null
        @SerializedName("category")
        var category: Int = 0
        @SerializedName("preferred_payment_mode")
        @Expose
        var preferredPaymentMode: String? = null
        @SerializedName("autos_status_color")
        @Expose
        var autosStatusColor: String? = null
        @SerializedName("is_paid")
        var isPaid: Int = 0
        @SerializedName("customer_note")
        @Expose
        var customerNote: String? = null
        @SerializedName("autos_status_text")
        @Expose
        var autosStatusText: String? = null
        @SerializedName("currency")
        var currency: String? = null
        @SerializedName("region_id")
        @Expose
        var regionId: Int = 0
        // The getter returns 0 whenever the stored value is null, for instance after a JSON null.
        // It does not write the 0 back, so the backing field can stay null.
        @SerializedName("support_category")
        @Expose
        var supportCategory: Int? = 0
            get() = field ?: 0

        @SerializedName("customer_fare_estimate")
        var customerFareEstimate: Double = 0.toDouble()
        @SerializedName("vehicle_services")
        @Expose
        var vehicleServices: String? = null
        @SerializedName("vehicle_type")
        @Expose
        var vehicleType: Int? = null
        @SerializedName("estimated_distance")
        var estimatedDistance: Double = 0.toDouble()
        @SerializedName("driver_vehicle_image")
        @Expose
        var driverVehicleImage: String? = null
        @SerializedName("sub_total")
        @Expose
        var subTotal: Double = 0.toDouble()
        @SerializedName("icon_set")
        @Expose
        var iconSet: String? = null
        @SerializedName("scheduler_alarm_time")
        var schedulerAlarmTime: Double = 0.toDouble()
        @SerializedName("business_id")
        @Expose
        var businessId: String? = null
        @SerializedName("history_icon")
        @Expose
        var historyIcon: String? = null
        @SerializedName("distance_unit")
        var distanceUnit: String? = null
        @SerializedName("driver_vehicle_brand")
        @Expose
        var driverVehicleBrand: String? = null
        @SerializedName("ride_type")
        @Expose
        var rideType: Int? = null
        @SerializedName("currency_code")
        var currencyCode: String? = null
        @SerializedName("vehicle_no")
        @Expose
        var vehicleNo: String? = null
        // Same null-to-0 read as supportCategory; the field itself is left unchanged.
        @SerializedName("is_upcoming_ride")
        @Expose
        var isUpcomingRide: Int? = null
            get() = field ?: 0
        @SerializedName("pending_feedback")
        @Expose
        var pendingFeedback: Int = 0
        @SerializedName("driver_vehicle_number")
        @Expose
        var driverVehicleNumber: String? = null
        @SerializedName("mivevex_deducted")
        @Expose
        var mivevexDeducted: Double = 0.toDouble()
        @SerializedName("support_number")
        @Expose
        var supportNumber: String? = null
        @SerializedName("feedback_info")
        @Expose
        var feedbackInfo: LoginResponse.FeedbackData? = null
        @SerializedName("route_id")
        @Expose
        var routeId: Int = 0
        @SerializedName("wallet_deducted")
        @Expose
        var walletDeducted: Double = 0.toDouble()
        @SerializedName("phone_no")
        @Expose
        var phoneNo: String? = null
        @SerializedName("driver_name")
        @Expose
        var driverName: String? = null
        @SerializedName("seat_id")
        @Expose
        var seatId: String? = null
        // Reads return "" in place of null, and the field keeps its null. regionName, vehicleName
        // and driverVehicleName follow the same pattern.
        @SerializedName("delivery_address_type")
        @Expose
        var deliveryAddressType: String? = null
            get() = field ?: ""
        @SerializedName("multiple_destinations")
        @Expose
        var multipleDestinations: String? = null
        @SerializedName("restaurant_name")
        @Expose
        var restaurantName: String? = null
        @SerializedName("driver_number")
        @Expose
        var driverNumber: String? = null
        @SerializedName("restaurant_address")
        @Expose
        var restaurantAddress: String? = null
        @SerializedName("region_name")
        @Expose
        var regionName: String? = null
            get() = field ?: ""
        @SerializedName("is_seat_selection_enabled")
        @Expose
        var seatSelectionEnabled: Int = 0
        @SerializedName("restaurant_phone_no")
        @Expose
        var restaurantPhoneNo: String? = null
        @SerializedName("driver_identifier")
        var driverIdentifier: String? = null
        @SerializedName("vendor_identifier")
        @Expose
        var vendorIdentifier: String? = null
        @SerializedName(value = "deliveries")
        @Expose
        var deliveries: ArrayList<Deliveries>? = null

        @SerializedName("merchant_image")
        @Expose
        var merchantImage: String? = null


        @SerializedName("is_corporate")
        @Expose
        var isCorporate: String? = null
        // A null value reads as 0. As with supportCategory, the default is not stored.
        @SerializedName("address_id")
        @Expose
        var addressId: Int? = null
            get() = field ?: 0
        @SerializedName("driver_id")
        @Expose
        var driverId: String? = null
        @SerializedName("payable_amount")
        @Expose
        var payableAmount: Double = 0.toDouble()


        @SerializedName("order_created_at")
        @Expose
        var orderCreatedAt: String? = null
        @SerializedName("delivery_address")
        @Expose
        var deliveryAddress: String? = null
        @SerializedName("refund_amount")
        @Expose
        var refundAmount: Double = 0.toDouble()
        @SerializedName("note")
        @Expose
        var note: String? = null
        @SerializedName("session_id")
        var sessionId: Int = 0
        // Unlike the other defaulting getters, this one stores 0 into the field on the first read
        // of a null. Later reads, and any Java serialization done after that read, see 0 rather
        // than null.
        @SerializedName("show_cancellation_reasons")
        @Expose
        var showCancellationReasons: Int? = null
            get() {
                if (field == null) field = 0
                return field
            }
        @SerializedName("num_seats")
        var numSeats: Int = 0
        @SerializedName("pickup_stop_address")
        @Expose
        var pickupStopAddress: String? = null
        @SerializedName("other_payment_mode_text")
        @Expose
        var otherPaymentModeText: String? = null

        @SerializedName("trip_time")
        var tripTime: String? = null
        @SerializedName("drop_stop_address")
        @Expose
        var dropStopAddress: String? = null
        @SerializedName("order_adjustment")
        @Expose
        var orderAdjustment: Double = 0.toDouble()

        @SerializedName("is_scheduled")
        var isScheduled: Int = 0
        @SerializedName("charges")
        @Expose
        var charges: List<Charges>? = null
        @SerializedName("live_tracking")
        @Expose
        var liveTracking: LiveTracking? = null
        // Read by cardList. It turns each entry into a DiscountType and merges entries that
        // compare equal.
        @SerializedName("card_details")
        var cardDetails: List<CardDetails>? = null
        @SerializedName("fugu_channel_name")
        var fuguChannelName: String? = null
        @SerializedName("bill_summary")
        var billSummary: ArrayList<BillSummaryModel>? = null
        @SerializedName("booking_id")
        @Expose
        var bookingId: Int? = null
        @SerializedName("fugu_channel_id")
        var fuguChannelId: String? = null
        @SerializedName("pickup_time")
        @Expose
        var pickupTime: String? = null
        @SerializedName("journey_id")
        @Expose
        var journeyId: Int? = null
        @SerializedName("fugu_tags")
        var fuguTags: ArrayList<String>? = null

        @SerializedName("drop_time")
        @Expose
        var dropTime: String? = null

        @SerializedName("journey_date")
        @Expose
        var journeyDate: String? = null

        @SerializedName("pickup_address")
        @Expose
        var pickupAddress: String? = null

        @SerializedName("delivery_charges")
        var deliveryCharges: Double = 0.toDouble()

        @SerializedName("pickup_stop_id")
        @Expose
        var pickupStopId: Int? = null

        // Private, so other code can read it only through getDropAddress and cannot set it. Gson
        // still fills it from "drop_address".
        @SerializedName("drop_address")
        @Expose
        private var dropAddress: String? = null

        // Holds whatever Gson produced for "additional_info" or "custom_params". With Any as the
        // declared type, a JSON string arrives as a String and a JSON object arrives as a map.
        // customParams turns a String into CustomParams and stores the result back here.
        @SerializedName(value = "additional_info", alternate = ["custom_params"])
        var additionalInfo: Any? = null

        @SerializedName("pickup_stop_name")
        @Expose
        var pickupStopName: String? = null

        @SerializedName("distance")
        @Expose
        var distance: Double? = null

        @SerializedName("job_id")
        @Expose
        var jobId: Int = 0

        @SerializedName("drop_stop_name")
        @Expose
        var dropStopName: String? = null

        @SerializedName("is_cancelled_ride")
        @Expose
        var isCancelledRide: Int = 0

        @SerializedName("job_time")
        @Expose
        var jobTime: String? = null

        @SerializedName("drop_stop_id")
        @Expose
        var dropStopId: Int? = null

        @SerializedName("ride_time")
        @Expose
        var rideTime: Double? = null

        @SerializedName("job_status")
        @Expose
        var jobStatus: Int = 0

        @SerializedName("no_of_tickets")
        @Expose
        var noOfTickets: Int? = null

        // Read by formattedAmount, formatCurrencyValue and getData, and by both branches of
        // toUpcomingRide. It is 0.0 when the key is absent.
        @SerializedName("amount")
        @Expose
        var amount: Double = 0.0

        @SerializedName("job_description")
        @Expose
        var jobDescription: String? = null

        @SerializedName("no_of_stops")
        @Expose
        var noOfStops: Int? = null

        // On first read, a null value is replaced by the ordinal of ProductType.AUTO and that
        // value is stored. A row without "product_type" therefore reads as AUTO from then on.
        @SerializedName("product_type")
        @Expose
        var productType: Int? = null
            get() {
                if (field == null) field = ProductType.AUTO.getOrdinal()
                return field
            }

        @SerializedName("job_address")
        @Expose
        var jobAddress: String? = null

        @SerializedName("driver_rating")
        @Expose
        var driverRating: Double? = null

        @SerializedName("date")
        @Expose
        var date: String? = null

        @SerializedName("job_pickup_datetime")
        @Expose
        var jobPickupDatetime: String? = null

        @SerializedName("vehicle_name")
        @Expose
        var vehicleName: String? = null
            get() = field ?: ""

        @SerializedName("job_delivery_datetime")
        @Expose
        var jobDeliveryDatetime: String? = null

        @SerializedName("flight_number")
        @Expose
        var flightNumber: String? = null

        @SerializedName("fields")
        @Expose
        var fields: ProsOrderStatusResponse.Fields? = null

        @SerializedName("drop_location_address")
        @Expose
        var dropLocationAddress: String? = null

        @SerializedName("from_address")
        @Expose
        var fromAddress: String? = null

        @SerializedName("pickup_location_address")
        @Expose
        var pickupLocationAddress: String? = null

        @SerializedName("expected_delivery_date")
        @Expose
        var expectedDeliveryDate: String? = null

        @SerializedName("from_latitude")
        @Expose
        var fromLatitude: Double = 0.toDouble()

        @SerializedName("modifiable")
        @Expose
        var modifiable: Int? = null

        @SerializedName("start_time")
        @Expose
        var startTime: String? = null

        @SerializedName("from_longitude")
        @Expose
        var fromLongitude: Double = 0.toDouble()

        @SerializedName("driver_vehicle_name")
        @Expose
        var driverVehicleName: String? = null
            get() = field ?: ""

        // Defaults to 0. toUpcomingRide turns it into text, so a missing id reaches UpcomingRide
        // as "0".
        @SerializedName("engagement_id")
        @Expose
        var engagementId: Int = 0

        @SerializedName("end_time")
        @Expose
        var endTime: String? = null

        @SerializedName("to_address")
        @Expose
        var toAddress: String? = null

        @SerializedName("return_time")
        @Expose
        var returnTime: String? = null

        @SerializedName("payment_mode")
        @Expose
        var paymentMode: Int? = null

        @SerializedName("to_latitude")
        @Expose
        var toLatitude: Double = 0.toDouble()

        @SerializedName("vehicle_brand")
        @Expose
        var vehicleBrand: String? = null

        @SerializedName("order_tracking_index")
        @Expose
        var orderTrackingIndex: Int? = null

        @SerializedName("pickup_latitude")
        @Expose
        var pickupLatitude: Double = 0.toDouble()

        @SerializedName("driver_image")
        @Expose
        var driverImage: String? = null

        @SerializedName("order_status_int")
        @Expose
        var orderStatusInt: Int? = null

        @SerializedName("pickup_longitude")
        @Expose
        var pickupLongitude: Double = 0.toDouble()

        @SerializedName("cancellation_reason")
        @Expose
        var cancellationReason: String? = null

        @SerializedName("order_status")
        @Expose
        var orderStatus: String? = null

        @SerializedName("drop_latitude")
        @Expose
        var dropLatitude: Double = 0.toDouble()

        @SerializedName("order_id")
        @Expose
        var orderId: Int? = null

        @SerializedName("charges_break_down")
        var chargesBreakDown: ArrayList<HashMap<String, Double>>? = null

        @SerializedName("order_status_color")
        @Expose
        var orderStatusColor: String? = null

        @SerializedName("drop_longitude")
        @Expose
        var dropLongitude: Double = 0.toDouble()

        @SerializedName("user_images")
        @Expose
        var userImages: OrderImageTypes? = null

        @SerializedName("order_time")
        @Expose
        var orderTime: String? = null

        @SerializedName("to_longitude")
        @Expose
        var toLongitude: Double = 0.toDouble()

        @SerializedName("vehicle_info")
        @Expose
        var vehicleInfo: VehicleInfo? = null

        @SerializedName("order_delivery_time")
        @Expose
        var orderDeliveryTime: String? = null

        @SerializedName("details")
        @Expose
        var details: String? = null

        @SerializedName("pickup_id")
        @Expose
        var pickupId: String? = null

        @SerializedName("store_id")
        @Expose
        var storeId: Int? = null

        @SerializedName("cancellable")
        @Expose
        var cancellable: Int = 0


        @SerializedName("created_at")
        @Expose
        var createdAt: String? = null

        @SerializedName("latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("can_reorder")
        @Expose
        var canReorder: Int = 0

        @SerializedName("delivery_time")
        @Expose
        var deliveryTime: String? = null

        @SerializedName("longitude")
        @Expose
        var longitude: String? = null

        // Converts the stored UTC returnTime to local time and then formats it. A null returnTime
        // gives "".
        val formattedReturnTime: String
            get() = if (returnTime != null) DateOperations.formatNormalizedDateTime(DateOperations.utcToLocalDateTime(returnTime!!)) else ""

        // Same UTC-to-local conversion and formatting as formattedReturnTime, applied to
        // pickupTime.
        val formattedPickupTime: String
            get() = if (pickupTime != null) DateOperations.formatNormalizedDateTime(DateOperations.utcToLocalDateTime(pickupTime!!)) else ""

        // The order id as the history rows show it, and the order's items, one per line.
        fun getOrderIdDisplay(): String = "#" + orderId

        // A null quantity reads as 0 and a null name as "". Items (2, "Tea") and (null, "Bun")
        // give "2 x Tea\n0 x Bun". A null orderItems or an empty list gives "".
        fun getOrderDescription(): String = orderItems?.joinToString("\n") { "${it.itemQuantity ?: 0} x ${it.itemName ?: ""}" } ?: ""

        // The shuttle booking this row stands for, as its ride summary shows it.
        fun getData(): RouteData = RouteData(routeId = routeId, pickupStopId = pickupStopId, pickupStopName = pickupStopName,
                pickupStopAddress = pickupStopAddress, dropStopId = dropStopId, dropStopName = dropStopName,
                dropStopAddress = dropStopAddress, numberOfStops = noOfStops, driverName = driverName, vehicleNo = vehicleNo,
                journeyDate = journeyDate, time = pickupTime, amount = amount, noOfTickets = noOfTickets?.toString(),
                seatId = seatId, driverImage = driverImage, currency = currency, engagementId = engagementId,
                vehicleName = vehicleName, driverPhoneNumber = driverNumber, bookingId = bookingId, journeyId = journeyId,
                status = status, refundAmount = refundAmount, isSeatSelectionEnabled = seatSelectionEnabled)

        // The only way to read the private dropAddress from outside the class.
        fun getDropAddress(): String? {
            return dropAddress
        }

        // Formats amount with the row's currency. Unlike formatCurrencyValue, it also passes zero
        // and negative amounts to Utils.formatCurrencyAmount.
        fun formattedAmount(): String {
            return Utils.formatCurrencyAmount(currency, amount)
        }

        // True only when pendingFeedback is exactly 1; 0 or any other value gives false.
        fun isPendingFeedbackDone(): Boolean {
            return pendingFeedback == 1
        }

        // Returns true only for status 1 or 2. For example, 4 or 0 gives false.
        fun isActiveStatus(): Boolean {
            return status != 0 &&
                    status != 3 &&
                    status != 4 &&
                    (status == 1 || status == 2)
        }

        // Phone number, or the support number when it is missing or empty
        fun phoneNoOrSupportNumber(): String? {
            return if (phoneNo != null && !phoneNo.equals("", ignoreCase = true)) phoneNo else supportNumber
        }

        // A missing count is shown as "2"; otherwise the stored number is converted to text.
        fun noOfStopsText(): String {
            return (noOfStops ?: 2).toString()
        }

        // Returns a color resource id, not a color value. Every job status gives green except
        // FAILED, CANCEL, DELETED and IGNORED, which give red.
        fun jobStatusColor(): Int {
            return if (jobStatus != ProsOrderStatus.FAILED.getOrdinal()
                    && jobStatus != ProsOrderStatus.CANCEL.getOrdinal()
                    && jobStatus != ProsOrderStatus.DELETED.getOrdinal()
                    && jobStatus != ProsOrderStatus.IGNORED.getOrdinal())
                R.color.green_status
            else
                R.color.red_status
        }

        // Part of the job description before the first ": " separator
        fun jobDescriptionTitle(): String {
            // "Pickup: parcel: fragile" gives "Pickup", and text without the separator is returned
            // whole. jobDescription must be non-null when this is called, because
            // productNameAndAmount reaches it unconditionally.
            return jobDescription!!.split(": ").toTypedArray()[0]
        }

        // Parses lazily. The first read of a String parses it with a new Gson instance and
        // replaces additionalInfo with the result, so later reads skip parsing. A CustomParams is
        // returned as is. Null, or any other shape such as a map, gives a new default CustomParams
        // on every call. That object is not stored, so changes made to it do not persist across
        // reads.
        val customParams: CustomParams
            get() {
                return when (additionalInfo) {
                    is String -> {
                        additionalInfo = Gson().fromJson(additionalInfo as String, CustomParams::class.java)
                        additionalInfo as CustomParams
                    }
                    is CustomParams -> additionalInfo as CustomParams
                    else -> CustomParams()
                }
            }

        // Builds an UpcomingRide from this row. The two branches differ only in the id, the four
        // coordinates and the eighth argument. With isBackendLevel, the id is engagementId, the
        // coordinates come from the Double from and drop fields, and the eighth argument is "-1".
        // Otherwise the id is pickupId, the coordinates are the String latitude, longitude and op
        // drop fields, and the eighth argument is preferredPaymentMode. Everything after that,
        // including the trailing null, is identical.
        fun toUpcomingRide(isBackendLevel: Boolean): UpcomingRide {
            return if (isBackendLevel) {
                // The Double coordinates are turned into strings here, so a missing coordinate
                // arrives as "0.0" rather than "".
                UpcomingRide(engagementId.toString(),
                        pickupLocationAddress ?: "",
                        dropLocationAddress ?: "",
                        fromLatitude.toString(),
                        fromLongitude.toString(),
                        dropLatitude.toString(),
                        dropLongitude.toString(),
                        "-1",
                        "",
                        vehicleName ?: "",
                        regionId,
                        vehicleType ?: 0,
                        pickupTime,
                        dropTime,
                        modifiable ?: 0,
                        status,
                        driverRating,
                        flightNumber,
                        multipleDestinations,
                        vehicleServices,
                        driverName,
                        driverVehicleImage,
                        driverImage,
                        businessId,
                        driverVehicleBrand,
                        vehicleNo,
                        driverVehicleNumber,
                        driverNumber,
                        driverVehicleName ?: "",
                        returnTime,
                        customerFareEstimate,
                        estimatedDistance,
                        schedulerAlarmTime,
                        rideType,
                        bookingId,
                        journeyId,
                        journeyDate,
                        pickupStopId,
                        dropStopId,
                        noOfTickets,
                        noOfStops,
                        pickupStopName,
                        dropStopName,
                        routeId,
                        seatId,
                        amount,
                        currency,
                        engagementId.toString(),
                        seatSelectionEnabled,
                        pickupStopAddress,
                        dropStopAddress,null)
            } else {
                // Nullable String fields are passed with null turned into "". A row without
                // pickupId therefore yields an UpcomingRide with an empty id.
                UpcomingRide(pickupId ?: "",
                        pickupLocationAddress ?: "",
                        dropLocationAddress ?: "",
                        latitude ?: "",
                        longitude ?: "",
                        opDropLatitude ?: "",
                        opDropLongitude ?: "",
                        preferredPaymentMode ?: "",
                        "",
                        vehicleName ?: "",
                        regionId,
                        vehicleType ?: 0,
                        pickupTime,
                        dropTime,
                        modifiable ?: 0,
                        status,
                        driverRating,
                        flightNumber,
                        multipleDestinations,
                        vehicleServices,
                        driverName,
                        driverVehicleImage,
                        driverImage,
                        businessId,
                        driverVehicleBrand,
                        vehicleNo,
                        driverVehicleNumber,
                        driverNumber,
                        driverVehicleName ?: "",
                        returnTime,
                        customerFareEstimate,
                        estimatedDistance,
                        schedulerAlarmTime,
                        rideType,
                        bookingId,
                        journeyId,
                        journeyDate,
                        pickupStopId,
                        dropStopId,
                        noOfTickets,
                        noOfStops,
                        pickupStopName,
                        dropStopName,
                        routeId,
                        seatId,
                        amount,
                        currency,
                        engagementId.toString(),
                        seatSelectionEnabled,
                        pickupStopAddress,
                        dropStopAddress,null)
            }
        }

        // Only a null dropTime short-circuits to "". journeyDate is passed on even when it is
        // null.
        fun dropTimeAmPm(): String? {
            return if (dropTime != null) DateOperations.formatDateTime12hWithTime(journeyDate, dropTime!!) else ""
        }

        // Same rule as dropTimeAmPm, applied to pickupTime: a null pickupTime gives "", and
        // journeyDate is passed on as it is.
        fun pickupTimeDisplay(): String? {
            return if (pickupTime != null) DateOperations.formatDateTime12hWithTime(journeyDate, pickupTime!!) else ""
        }

        // 1 in progress, 2 processed, 3 cancelled, 4 waiting for driver confirmation,
        // 5 cancelled by customer, 6 no driver available, otherwise scheduled
        fun statusText(): String {
            // Each branch reads its string through the application of the activity that
            // MyApplication reports as current. That activity must therefore be available whenever
            // this runs.
            return when (status) {
                1 -> MyApplication.getInstance().getCurrentActivity().application.getString(R.string.booking_status_1)
                2 -> MyApplication.getInstance().getCurrentActivity().application.getString(R.string.booking_status_2)
                3 -> MyApplication.getInstance().getCurrentActivity().application.getString(R.string.booking_status_3)
                4 -> MyApplication.getInstance().getCurrentActivity().application.getString(R.string.booking_status_4)
                5 -> MyApplication.getInstance().getCurrentActivity().application.getString(R.string.booking_status_5)
                6 -> MyApplication.getInstance().getCurrentActivity().application.getString(R.string.booking_status_6)
                else -> MyApplication.getInstance().getCurrentActivity().application.getString(R.string.booking_status_unknown)
            }
        }

        fun shuttleStatusText(): String {


            // Order matters here. The six ShuttleEngagementStatus checks on status come first, and
            // bookingStatus is consulted only when none of them matches. Then bookingStatus 2
            // reads as cancelled by admin, 3 as cancelled by you, and anything else falls back to
            // ended. For example, status STARTED with bookingStatus 3 still shows started.
            return when {
                status == ShuttleEngagementStatus.STARTED.type -> MyApplication.getInstance().getCurrentActivity().getString(R.string.shuttle_status_started)
                status == ShuttleEngagementStatus.ACCEPTED.type -> MyApplication.getInstance().getCurrentActivity().getString(R.string.shuttle_status_accepted)
                status == ShuttleEngagementStatus.ENDED.type -> MyApplication.getInstance().getCurrentActivity().getString(R.string.shuttle_status_ended)
                status == ShuttleEngagementStatus.REJECTED_BY_DRIVER.type -> MyApplication.getInstance().getCurrentActivity().getString(R.string.shuttle_status_rejected_by_driver)
                status == ShuttleEngagementStatus.CANCELLED_BY_USER.type -> MyApplication.getInstance().getCurrentActivity().getString(R.string.shuttle_status_cancelled_by_you)
                status == ShuttleEngagementStatus.CANCELLED_BY_ADMIN.type -> MyApplication.getInstance().getCurrentActivity().getString(R.string.shuttle_status_cancelled_by_admin)
                bookingStatus == 2 -> MyApplication.getInstance().getCurrentActivity().getString(R.string.shuttle_status_cancelled_by_admin)
                bookingStatus == 3 -> MyApplication.getInstance().getCurrentActivity().getString(R.string.shuttle_status_cancelled_by_you)
                else -> MyApplication.getInstance().getCurrentActivity().getString(R.string.shuttle_status_ended)
            }
        }

        // Text color chosen by status. Statuses 1 and 2 use the theme color; 3 and 5 share one
        // fixed hex value; 4 and 6 share another; any other status, including 0, gets a third.
        fun statusColor(): String {
            val themeColorHex = Utils.getColorHex(R.color.theme_color)
            return when (status) {
                1, 2 -> themeColorHex
                3, 5 -> "#F53C37"
                4, 6 -> "#faaf40"
                else -> "#2ca456"
            }
        }

        // Uses the same grouping as statusColor, with the theme color's alpha resource for 1 and
        // 2. The fixed values are statusColor's RGB with an alpha byte of 30 put in front in
        // #AARRGGBB form, so status 5 gives "#30F53C37" where statusColor gives "#F53C37".
        fun statusBackgroundColor(): String {
            val themeColorAlpha08Hex = Utils.getColorHex(R.color.theme_color_alpha_08)
            return when (status) {
                1, 2 -> themeColorAlpha08Hex
                3, 5 -> "#30F53C37"
                4, 6 -> "#30faaf40"
                else -> "#302ca456"
            }
        }

        fun formatCurrencyValue(): String {
            // Any amount of zero or below, including a negative one, is shown as the currency
            // followed by "0" instead of going through Utils.formatCurrencyAmount.
            return if (amount > 0) Utils.formatCurrencyAmount(currency, amount) else currency + "0"
        }


        // Builds one DiscountType per card entry, named by WalletCore's payment option name for
        // its payment mode. Entries with an amount of zero or below are dropped. Entries that
        // compare equal are merged into one by adding their amounts. A null cardDetails gives an
        // empty list.
        fun cardList(): ArrayList<DiscountType> {
            val list = ArrayList<DiscountType>()
            cardDetails?.let {
                for (i in cardDetails!!.indices) {
                    val cd = DiscountType(WalletCore.getPaymentOptionName(MyApplication.getInstance(),
                            cardDetails!![i].paymentMode), cardDetails!![i].amount,
                            cardDetails!![i].cardId)
                    if (cd.amount > 0) {
                        // indexOf relies on DiscountType's own equality, so that class decides
                        // what counts as the same card. On a match, this amount is added to the
                        // entry already kept: entries of 50 and 30 that compare equal end up as
                        // one entry of 80.
                        val index = list.indexOf(cd)
                        if (index > -1) {
                            list[index].setAmount(list[index].getAmount() + cd.amount)
                        } else {
                            list.add(cd)
                        }
                    }
                }
            }
            return list
        }

        // Uses the currency passed in s, not the row's currency field. A zero or negative estimate
        // gives "".
        fun formattedFareEstimate(s: String?): String {
            return if (customerFareEstimate > 0.0) {
                Utils.formatCurrencyAmount(s, customerFareEstimate)
            } else {
                ""
            }
        }

        // A zero or negative estimatedDistance gives "". Otherwise the number goes through
        // Utils.getDecimalFormat1Decimal and is followed by the unit from Data.autoData, not the
        // row's own distanceUnit.
        fun formattedDistance(): String {
            return if (estimatedDistance > 0.0) {
                val r = Utils.getDecimalFormat1Decimal().format(estimatedDistance)
                "$r${Utils.formatDistanceUnit(Data.autoData.getDistanceUnit())}"
            } else {
                ""
            }
        }

        fun formattedDropDateTime(): String {
            return if (dropTime != null) {
                DateOperations.formatDateTime12hWithTime(journeyDate, dropTime!!)
            } else {
                ""
            }
        }

        // A null or empty journeyDate gives "". Otherwise the date is normalized before it is
        // formatted.
        fun formattedJourneyDate(): String {
            return if (journeyDate != null && journeyDate!!.isNotEmpty()) {
                DateOperations.formatDateCommaYear(DateOperations.normalizeDateTime(journeyDate!!))
            } else {
                ""
            }
        }

        // A missing rating is shown as the formatted value of 4.
        fun driverRatingText(): String {
            return Utils.getDecimalFormat1Decimal().format(driverRating ?: 4)
        }

        // Starts from jobDescriptionTitle as the product name and an empty amount, then lets the
        // custom fields in fields override them. For example, a "Product_Name" field with data
        // "Sofa" and a "job_amount" field with fleetData "500" give ("Sofa", "500"). With no
        // fields, the result is (title, "").
        fun productNameAndAmount(): Pair<String, String> {
            var productName = jobDescriptionTitle()
            var jobAmount = ""
            fields?.let {
                for (field in it.customFields) {
                    // Labels are compared ignoring case. A later "product_name" field overrides
                    // both an earlier one and the title.
                    if (field.label.equals("product_name", ignoreCase = true)) {
                        productName = field.data
                    } else if (field.label.equals("job_amount", ignoreCase = true) && !TextUtils.isEmpty(field.fleetData)) {
                        jobAmount = field.fleetData
                    }
                }
            }
            return Pair(productName, jobAmount)
        }

        // Gives one line per element of the JSON array in multipleDestinations: the
        // R.string.str_wrong_sign text, two spaces, and that element's "chosen_address". optString
        // gives "" when an element lacks that key. Null or empty text gives "". Non-empty text
        // must parse as a JSON array, since the JSONArray constructor throws JSONException
        // otherwise.
        fun multipleDestinationsText(context: Context): String {
            val b = StringBuilder()
            if (!TextUtils.isEmpty(multipleDestinations)) {
                val jArray = JSONArray(this.multipleDestinations)
                for (i in 0 until jArray.length()) {
                    // The newline goes before every line except the first, so the result never
                    // ends with a newline.
                    if (b.isNotEmpty()) {
                        b.append("\n")
                    }
                    b.append(context.getString(R.string.str_wrong_sign))
                        .append("  ")
                        .append(jArray.optJSONObject(i).optString("chosen_address"))
                }

            }
            return b.toString()
        }

    }

    /**
     * One item of an order. getOrderDescription reads itemQuantity and itemName from it.
     */
    inner class OrderItem : Serializable {

        @SerializedName("sub_item_id")
        @Expose
        var subItemId: Int? = null
        @SerializedName("item_amount")
        @Expose
        var itemAmount: Double? = null
        @SerializedName("item_quantity")
        @Expose
        var itemQuantity: Int? = null
        @SerializedName("item_name")
        @Expose
        var itemName: String? = null
        @SerializedName("item_unit_price")
        @Expose
        var itemUnitPrice: Double = 0.toDouble()
        @SerializedName("item_cancelled")
        @Expose
        var itemCancelled: Int? = null
        @SerializedName("customisations")
        @Expose
        var customisations: String? = null

        /**
         * A null itemCancelled reads as 0; the field itself is left unchanged.
         */
        public fun itemCancelledOrZero(): Int {
            return itemCancelled ?: 0
        }
    }


    /**
     * Filled from "live_tracking". Coordinates stay 0.0 and the Int flags stay 0 when their keys
     * are absent, so callers cannot tell a missing key from a real zero.
     */
    inner class LiveTracking : Serializable {

        @SerializedName("pickup_latitude")
        @Expose
        var pickupLatitude: Double = 0.toDouble()
        @SerializedName("pickup_longitude")
        @Expose
        var pickupLongitude: Double = 0.toDouble()
        @SerializedName("delivery_latitude")
        @Expose
        var deliveryLatitude: Double = 0.toDouble()
        @SerializedName("delivery_longitude")
        @Expose
        var deliveryLongitude: Double = 0.toDouble()
        @SerializedName("show_live_tracking")
        @Expose
        var showLiveTracking: Int = 0
        @SerializedName("delivery_id")
        @Expose
        var deliveryId: Int = 0
        @SerializedName("show_delivery_route")
        @Expose
        var showDeliveryRoute: Int = 0
        @SerializedName("driver_phone_no")
        @Expose
        var driverPhoneNo: String? = null
        @SerializedName("track_delivery_message")
        @Expose
        var trackDeliveryMessage: String? = null
        @SerializedName("driver_name")
        @Expose
        var driverName: String? = null
        @SerializedName("driver_image")
        @Expose
        var driverImage: String? = null

    }

    /**
     * Images split by the "delivery" and "pickup" keys. Each list is null when its key is absent,
     * not empty.
     */
    inner class OrderImageTypes : Serializable {
        @SerializedName("delivery")
        @Expose
        public var deliveryImages: ArrayList<OrderImages>? = null

        @SerializedName("pickup")
        @Expose
        public var pickupImages: ArrayList<OrderImages>? = null

    }

    inner class VehicleInfo : Serializable {
        @SerializedName("image")
        @Expose
        public var image: String? = null
    }

    inner class OrderImages : Serializable {

        @SerializedName("image")
        @Expose
        public var image: String? = null

        @SerializedName("delivery_id")
        @Expose
        public var deliveryId: Int = 0

        @SerializedName("order_id")
        @Expose
        public var orderId: Int = 0

        @SerializedName("type")
        @Expose
        public var type: Int = 0

        @SerializedName("source")
        @Expose
        public var source: Int = 0

        public var position: Int = 0
    }

}
