package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A vehicle type offered in a city; without values it is the spinner's placeholder. */
data class VehicleTypesItem(@SerializedName("vehicle_type") val id: Int? = null, @SerializedName("vehicle_name") val name: String? = null) : Serializable
