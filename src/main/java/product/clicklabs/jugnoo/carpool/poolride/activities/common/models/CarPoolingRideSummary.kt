package product.clicklabs.jugnoo.carpool.poolride.activities.common.models

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

/** The rides a ride-summary or schedule fetch returns. */
class CarPoolingRideSummary : FeedCommonResponse() {
    @SerializedName("data") var data: List<ScheduledRides> = ArrayList()

    val scheduledRides: List<ScheduledRides> get() = data
}
