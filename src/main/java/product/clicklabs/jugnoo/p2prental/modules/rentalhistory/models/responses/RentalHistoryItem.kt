/*
 * One rental history entry as Gson reads it from the reply's data array. Being Serializable lets a
 * whole entry travel as an Intent or Bundle extra.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also provides a no-argument constructor, and keys
 * missing from the JSON keep these defaults: null for most fields, and 0 for the pickup
 * coordinates and pendingAmount. RentalHistoryAdapter converts startTime from UTC before showing
 * it.
 */
data class RentalHistoryItem(
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("vehicle_id") val vehicleId: Int? = null,
    @SerializedName("booking_id") val bookingId: Int? = null,
    @SerializedName("engagement_id") val engagementId: Int? = null,
    @SerializedName("engagement_status") val engagementStatus: Int? = null,
    @SerializedName("pickup_place_id") val pickupPlaceId: String? = null,
    @SerializedName("region_name") val regionName: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null,
    @SerializedName("last_five_ids") val lastFiveIds: String? = null,
    @SerializedName("vehicle_model") val vehicleModel: String? = null,
    @SerializedName("plate_number") val plateNumber: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("rating") val rating: Double? = null,
    @SerializedName("rental_id") val rentalId: Int? = null,
    @SerializedName("vehicle_name") val vehicleName: String? = null,
    @SerializedName("pickup_latitude") val pickupLatitude: Double = 0.0,
    @SerializedName("pickup_longitude") val pickupLongitude: Double = 0.0,
    @SerializedName("driver_phone_no") val driverPhoneNo: String? = null,
    @SerializedName("pending_amount") val pendingAmount: Float = 0f
) : Serializable
