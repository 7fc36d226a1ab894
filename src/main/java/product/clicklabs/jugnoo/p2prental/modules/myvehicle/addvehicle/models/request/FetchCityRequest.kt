/*
 * Coordinates for the city lookup, both required doubles, serialized by Gson under the keys
 * latitude and longitude.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FetchCityRequest(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
)
