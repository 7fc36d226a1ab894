package product.clicklabs.jugnoo.carpoolv2.model

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

/** The user's active pool rides, as customer and as driver. */
class CarpoolMyRidesResponse : FeedCommonResponse() {
    @SerializedName("active_rides") var activeRides: ActiveRides? = null

    class ActiveRides {
        @SerializedName("customer_rides") var customerRides: ArrayList<MyRidesData>? = null
        @SerializedName("driver_rides") var driverRides: ArrayList<MyRidesData>? = null
    }
}
