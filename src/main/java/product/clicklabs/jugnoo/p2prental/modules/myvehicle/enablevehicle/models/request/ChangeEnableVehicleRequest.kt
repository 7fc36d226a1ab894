/*
 * Target listing state for one vehicle; EnableVehicleFragment sends 1 minus the current is_enabled
 * value, and the id may be null.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request

import com.google.gson.annotations.SerializedName

data class ChangeEnableVehicleRequest(
    @SerializedName("vehicle_id") val vehicleId: Int?,
    @SerializedName("is_enabled") val isEnabled: Int
)
