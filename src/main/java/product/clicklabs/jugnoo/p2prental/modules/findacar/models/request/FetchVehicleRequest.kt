/*
 * Search parameters for the vehicle list, kept mutable so screens can fill them in place. Four
 * properties map to keys with other names: dropOffTime to end_time, pickupLocation to address,
 * pickupPlaceId to place_id, and filterDetailsRequest to filters. It is Serializable and so is its
 * filter model, so the whole request can travel in a Bundle.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FetchVehicleRequest(
    @SerializedName("start_time") var startTime: String? = null,
    @SerializedName("latitude") var latitude: Double = 0.0,
    @SerializedName("longitude") var longitude: Double = 0.0,
    @SerializedName("end_time") var dropOffTime: String? = null,
    @SerializedName("address") var pickupLocation: String? = null,
    @SerializedName("place_id") var pickupPlaceId: String? = null,
    @SerializedName("region_name") var regionName: String? = null,
    @SerializedName("last_five_ids") var lastFiveIds: String? = null,
    @SerializedName("filters") var filterDetailsRequest: FilterDetailsRequest? = null,
    @SerializedName("delivery_mode") var deliveryMode: Int? = 0
) : Serializable
