/*
 * Body of the vehicle detail call: the booking window times, a required latitude and longitude,
 * and the vehicle id.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.request

import com.google.gson.annotations.SerializedName

data class VehicleDetailRequest(
    @SerializedName("start_time") val startTime: String?,
    @SerializedName("end_time") val endTime: String?,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("vehicle_id") val vehicleId: Int?
)
