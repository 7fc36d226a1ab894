/*
 * Names the vehicle whose detail to fetch; the id is nullable.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FetchVehicleDetailRequest(@SerializedName("vehicle_id") val vehicleId: Int?)
