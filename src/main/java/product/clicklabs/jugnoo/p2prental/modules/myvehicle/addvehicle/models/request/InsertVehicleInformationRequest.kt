/*
 * The new vehicle's form: number and year as strings, required type and city ids, an optional make
 * id and a map of extra values; PresenterImpl sends it as JSON.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InsertVehicleInformationRequest(
    @SerializedName("vehicle_no") val vehicleNumber: String,
    @SerializedName("vehicle_year") val makeYear: String,
    @SerializedName("vehicle_type") val vehicleTypeId: Int,
    @SerializedName("city_id") val cityId: Int,
    @SerializedName("vehicle_make_id") val vehicleMakeId: Int?,
    @SerializedName("additional_fields") val vehicleAdditionalFieldsList: HashMap<String, Any>
)
