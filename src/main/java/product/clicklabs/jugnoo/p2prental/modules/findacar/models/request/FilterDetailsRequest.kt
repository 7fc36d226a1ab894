/*
 * The chosen value of each filter section, sent as text under filters; null means that section has
 * no choice. It is Serializable so that FetchVehicleRequest, which holds it, stays serializable.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FilterDetailsRequest(
    @SerializedName("seats") val seats: String? = null,
    @SerializedName("distance") val distance: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("region") val region: String? = null,
    @SerializedName("fuel_type") val fuelType: String? = null,
    @SerializedName("transmission_type") val transmissionType: String? = null
) : Serializable
