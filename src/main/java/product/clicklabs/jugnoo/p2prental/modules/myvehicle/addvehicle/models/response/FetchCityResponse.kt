/*
 * The server's answer to the city lookup: flag and message, then data holding a list of cities and
 * a separate list of vehicle types; data and both lists may be null.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FetchCityResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val cityData: CityData? = null
) : Serializable {
    data class CityData(
        @SerializedName("cities") val cities: ArrayList<CitiesItem>? = null,
        @SerializedName("vehicle_types") val vehicleTypes: ArrayList<VehicleTypesItem>? = null
    ) : Serializable
}
