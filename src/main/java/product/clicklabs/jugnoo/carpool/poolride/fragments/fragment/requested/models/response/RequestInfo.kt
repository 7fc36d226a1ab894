package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.response

import com.google.gson.annotations.SerializedName

/** One request for a requested ride; days, dayMask and message are copied from its ride. */
class RequestInfo {
    @SerializedName("request_id") var requestId: Int? = null
    @SerializedName("user_name") var userName: String? = null
    @SerializedName("pickup_address") var pickupAddress: String? = null
    @SerializedName("drop_address") var dropAddress: String? = null
    @SerializedName("start_time") var startTime: String? = null
    var days: String? = null
    var dayMask: Int? = null
    var message: String? = null
}
