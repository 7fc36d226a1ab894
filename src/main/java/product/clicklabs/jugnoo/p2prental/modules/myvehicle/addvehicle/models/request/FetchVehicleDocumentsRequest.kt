/*
 * Names the vehicle whose documents to fetch; the id is mutable and null by default.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FetchVehicleDocumentsRequest(@SerializedName("vehicle_id") var vehicleId: Int? = null)
