/*
 * A city the server offers, with its id, name and vehicle types; every property is nullable and
 * null by default.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CitiesItem(
    @SerializedName("city_id") val cityId: Int? = null,
    @SerializedName("city_name") val cityName: String? = null,
    @SerializedName("vehicle_types") val vehicleTypes: ArrayList<VehicleTypesItem>? = null
) : Serializable
