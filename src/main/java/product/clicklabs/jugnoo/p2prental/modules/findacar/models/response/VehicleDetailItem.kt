/*
 * One vehicle's full detail as sent under data in the detail response. It carries ids and
 * engagement status, make and plate, owner contact, distance, hourly rate, the feature lists, the
 * fare, delivery and pickup options with their coordinates, and the booking window.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, which gives the class a no-argument constructor, so Gson leaves
 * absent keys at these defaults: missing coordinates and rate read 0.0 and missing lists are
 * empty. A real position at 0.0, 0.0 therefore cannot be told apart from a missing one. The class
 * is Serializable and Fare is too, so the whole item can be written as one object.
 */
data class VehicleDetailItem(
    @SerializedName("vehicle_id") val vehicleId: Int? = null,
    @SerializedName("booking_id") val bookingId: Int? = null,
    @SerializedName("engagement_status") val engagementStatus: Int? = null,
    @SerializedName("rental_id") val rentalId: Int? = null,
    @SerializedName("make_name") val makeName: String? = null,
    @SerializedName("vehicle_model") val vehicleModel: String? = null,
    @SerializedName("variant") val variant: String? = null,
    @SerializedName("plate_number") val plateNumber: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("vehicle_image") val vehicleImage: String? = null,
    @SerializedName("rating") val rating: Double? = null,
    @SerializedName("owner_name") val ownerName: String? = null,
    @SerializedName("owner_phone") val ownerPhone: String? = null,
    @SerializedName("owner_user_id") val ownerUserId: String? = null,
    @SerializedName("distance") val distance: Double? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("hourly_rate") val hourlyRate: Double = 0.0,
    @SerializedName("features") val features: ArrayList<String> = ArrayList(),
    @SerializedName("accessories_and_features") val accessoriesAndFeatures: ArrayList<String> = ArrayList(),
    @SerializedName("fare") val fare: Fare? = null,
    @SerializedName("delivery_option") val deliveryOption: Int? = null,
    @SerializedName("pickup_option") val pickupOption: Int? = null,
    @SerializedName("delivery_required") val deliveryRequired: Int? = null,
    @SerializedName("delivery_latitude") val deliveryLatitude: Double = 0.0,
    @SerializedName("delivery_longitude") val deliveryLongitude: Double = 0.0,
    @SerializedName("delivery_address") val deliveryAddress: String? = null,
    @SerializedName("pickup_latitude") val pickupLat: Double = 0.0,
    @SerializedName("pickup_longitude") val pickupLng: Double = 0.0,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null
) : Serializable
