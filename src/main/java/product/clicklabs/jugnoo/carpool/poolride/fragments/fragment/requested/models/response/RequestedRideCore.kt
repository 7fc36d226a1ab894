package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.response

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

/** A requested ride with its requests and the values they share. */
class RequestedRideCore {
    @SerializedName("requests") var requestInfos: ArrayList<RequestInfo>? = null
    @SerializedName("days") var days: String? = null
    @SerializedName("day_mask") var dayMask: Int? = null
    @SerializedName("message") var message: String? = null

    /** The server's answer: the requested rides. */
    class Response : FeedCommonResponse() {
        @SerializedName("data") var data: ArrayList<RequestedRideCore>? = null
    }
}
