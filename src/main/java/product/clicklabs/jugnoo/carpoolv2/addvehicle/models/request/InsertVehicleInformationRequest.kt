package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request

import com.google.gson.annotations.SerializedName

/** The vehicle the user adds: number, year, type, city, make and the additional fields picked. */
data class InsertVehicleInformationRequest(
    @SerializedName("vehicle_no") val vehicleNumber: String,
    @SerializedName("vehicle_year") val modelYear: String,
    @SerializedName("vehicle_type") val vehicleId: Int,
    @SerializedName("city_id") val cityId: Int,
    @SerializedName("vehicle_make") val vehicleMake: String?,
    @SerializedName("additional_fields") val additionalFields: HashMap<String, Any>
)
