/*
 * Vehicle type and city for the make-and-model lookup; the type id goes out under vehicle_type,
 * and either id may be null.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FetchVehicleMakeModelDetailRequest(
    @SerializedName("vehicle_type") val vehicleTypeId: Int?,
    @SerializedName("city_id") val cityId: Int?
)
