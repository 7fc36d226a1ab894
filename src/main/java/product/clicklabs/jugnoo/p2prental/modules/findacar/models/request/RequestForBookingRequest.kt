/*
 * Body of the booking request. accessToken defaults to the user's token read from Data when the
 * object is built, so it is null if no user data exists at that moment. The delivery fields can be
 * set after construction.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.request

import com.google.gson.annotations.SerializedName
import product.clicklabs.jugnoo.Data

data class RequestForBookingRequest(
    @SerializedName("start_time") val startTime: String?,
    @SerializedName("end_time") val endTime: String?,
    @SerializedName("vehicle_id") val vehicleId: Int?,
    @SerializedName("delivery_mode") var deliveryMode: Int? = null,
    @SerializedName("latitude") var latitude: Double? = null,
    @SerializedName("longitude") var longitude: Double? = null,
    @SerializedName("address") var address: String? = null,
    @SerializedName("access_token") val accessToken: String? = Data.userData?.accessToken
)
