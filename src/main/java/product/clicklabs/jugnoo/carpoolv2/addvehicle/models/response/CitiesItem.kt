package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A city served with its vehicle types; without values it is the spinner's placeholder (all such are equal). */
data class CitiesItem(
    @SerializedName("city_id") val cityId: Int? = null,
    @SerializedName("city_name") val cityName: String? = null,
    @SerializedName("vehicle_types") val vehicleTypes: ArrayList<VehicleTypesItem>? = null
) : Serializable
