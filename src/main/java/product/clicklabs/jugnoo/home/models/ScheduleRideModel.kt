/*
 * Carries everything needed to schedule a ride, built from a Bundle of extras. fromBundle reads
 * each key with its own default, so absent keys become the fallback location, 0, false, an empty
 * string or null, depending on the field. The resulting object is immutable and is read back
 * through plain getters.
 */
package product.clicklabs.jugnoo.home.models

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import java.util.Date
import product.clicklabs.jugnoo.Data

/**
 * Each property is private and read-only; it is set once by the constructor and exposed only
 * through the getters below.
 */
class ScheduleRideModel(
        private val region: Region?,
        private val selectedRegionId: Int?,
        private val rideType: Int?,
        private val pickupLatLng: LatLng?,
        private val pickupAddress: String?,
        private val dropLatLng: LatLng?,
        private val dropAddress: String?,
        private val scheduleRideDateTime: String?,
        private val scheduleRideDateTimeReturn: String?,
        private val vehicleType: Int?,
        private val preferredPaymentMode: Int?,
        private val packageId: Int?,
        private val customerNote: String?,
        private val flightNumber: String?,
        private val manualRideRequest: String?,
        private val multipleDestinations: String?,
        private val vehicleServices: String?,
        private val serviceId: Int?,
        private val returnDate: Date?,
        private val isSelectedServiceAirport: Boolean?,
        private val isRoundTripSelected: Boolean?,
        private val encodedPolyline: String?,
        private val pathLatLongs: String?,
        private val poolFareId: Int?
) {

    fun getCustomerNote(): String? {
        return customerNote
    }

    fun getReturnDate(): Date? {
        return returnDate
    }

    fun getDropLatLng(): LatLng? {
        return dropLatLng
    }

    fun getDropAddress(): String? {
        return dropAddress
    }

    fun getEncodedPolyline(): String? {
        return encodedPolyline
    }

    fun getFlightNumber(): String? {
        return flightNumber
    }

    fun getScheduleRideDateTime(): String? {
        return scheduleRideDateTime
    }

    fun getScheduleRideDateTimeReturn(): String? {
        return scheduleRideDateTimeReturn
    }

    fun getManualRideRequest(): String? {
        return manualRideRequest
    }

    fun getMultipleDestinations(): String? {
        return multipleDestinations
    }

    fun getPackageId(): Int? {
        return packageId
    }

    fun getPathLatLongs(): String? {
        return pathLatLongs
    }

    fun getPickupLatLng(): LatLng? {
        return pickupLatLng
    }

    fun getPickupAddress(): String? {
        return pickupAddress
    }

    fun getPoolFareId(): Int? {
        return poolFareId
    }

    fun getPreferredPaymentMode(): Int? {
        return preferredPaymentMode
    }

    fun getRegion(): Region? {
        return region
    }

    fun getSelectedRegionId(): Int? {
        return selectedRegionId
    }

    fun getServiceId(): Int? {
        return serviceId
    }

    fun getVehicleServices(): String? {
        return vehicleServices
    }

    fun getVehicleType(): Int? {
        return vehicleType
    }

    fun getIsRoundTripSelected(): Boolean? {
        return isRoundTripSelected
    }

    fun getIsSelectedServiceAirport(): Boolean? {
        return isSelectedServiceAirport
    }


    companion object {
        fun fromBundle(intent: Bundle): ScheduleRideModel {

            // Each coordinate falls back to Data.fallbackLatitude or Data.fallbackLongitude on its
            // own, so pickupLatLng is never null, even when no pickup was sent.
            val pickupLatLng = LatLng(intent.getDouble("pickup_latitude", Data.fallbackLatitude), intent.getDouble("pickup_longitude", Data.fallbackLongitude))

            val pickupAddress = intent.getString("pickup_location_address")

            // When the key is present but holds null, toString yields the text "null" rather than
            // an empty string; the same holds for path_lat_longs.
            val encodedPolyline = if(intent.containsKey("encoded_polyline")) intent.getString("encoded_polyline").toString() else ""

            val pathLatLongs = if(intent.containsKey("path_lat_longs")) intent.getString("path_lat_longs").toString() else ""

            var dropLatLng: LatLng? = null
            var dropAddress: String? = null

            // The drop point is set only when drop_latitude exists, and drop_longitude still falls
            // back separately. Without drop_latitude, both drop fields stay null.
            if (intent.containsKey("drop_latitude")) {
                dropLatLng = LatLng(intent.getDouble("drop_latitude", Data.fallbackLatitude), intent.getDouble("drop_longitude", Data.fallbackLongitude))
                dropAddress = intent.getString("drop_location_address")
            }

            // Gson returns null for a null JSON string, so a missing region key yields a null
            // region rather than an exception.
            val region = Gson().fromJson(intent.getString("region"), Region::class.java)

            val rideType: Int = intent.getInt("ride_type", RideTypeValue.NORMAL.getOrdinal())

            val scheduleRideDateTime = if (intent.containsKey("schedule_ride_formated_date_time")) intent.getString("schedule_ride_formated_date_time") else null

            val scheduleRideDateTimeReturn = if (intent.containsKey("schedule_ride_formated_date_time_return")) intent.getString("schedule_ride_formated_date_time_return") else null

            // Unlike the other Int fields, a missing region id stays null, so callers can tell "no
            // selection" apart from region 0.
            val selectedRegionId = if (intent.containsKey("schedule_ride_selected_region_id")) intent.getInt("schedule_ride_selected_region_id", 0) else null

            // vehicleType, preferredPaymentMode and packageId default to 0, so they are never null
            // here, although the constructor allows null.
            val vehicleType = intent.getInt("vehicle_type", 0)

            val preferredPaymentMode = intent.getInt("preferred_payment_mode", 0)

            val packageId = intent.getInt("package_id", 0)

            // String extras fall back to an empty string only when the key is absent; a key stored
            // with a null value still gives null.
            val customerNote = if (intent.containsKey("customer_note")) intent.getString("customer_note") else ""

            val flightNumber = if (intent.containsKey("flight_number")) intent.getString("flight_number") else ""

            val manualRideRequest = if (intent.containsKey("manual_ride_request")) intent.getString("manual_ride_request") else ""

            val multipleDestinations = if (intent.containsKey("multiple_destinations")) intent.getString("multiple_destinations") else ""

            val vehicleServices = if (intent.containsKey("vehicle_services")) intent.getString("vehicle_services") else ""

            val serviceId = if (intent.containsKey("service_id")) intent.getInt("service_id") else 0

            // The stored value must be a Date or null; anything else makes the cast throw
            // ClassCastException. This key is separate from the formatted return-time string read
            // above.
            val returnDate = if (intent.containsKey("schedule_ride_date_time_return")) intent.getSerializable("schedule_ride_date_time_return") as Date? else null

            // Both flags default to false when absent, so they are non-null here although they are
            // typed Boolean?.
            val isSelectedServiceAirport = if (intent.containsKey("is_selected_service_airport")) intent.getBoolean("is_selected_service_airport") else false

            val isRoundTripSelected = if (intent.containsKey("is_round_trip_selected")) intent.getBoolean("is_round_trip_selected") else false

            val poolFareId = if (intent.containsKey("pool_fare_id")) intent.getInt("pool_fare_id") else 0


            // Arguments are positional and must follow the constructor order exactly. Several are
            // Strings or Ints of the same type, so a swap would still compile without any warning.
            return ScheduleRideModel(region, selectedRegionId, rideType, pickupLatLng, pickupAddress, dropLatLng, dropAddress, scheduleRideDateTime, scheduleRideDateTimeReturn, vehicleType, preferredPaymentMode,
                    packageId, customerNote, flightNumber, manualRideRequest, multipleDestinations, vehicleServices, serviceId, returnDate, isSelectedServiceAirport, isRoundTripSelected, encodedPolyline, pathLatLongs, poolFareId)
        }
    }
}
