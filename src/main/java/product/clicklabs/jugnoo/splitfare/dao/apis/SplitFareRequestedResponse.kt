package product.clicklabs.jugnoo.splitfare.dao.apis

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

/** The people a ride's fare was shared with, or the shares sent to this user. */
class SplitFareRequestedResponse : FeedCommonResponse() {
    @SerializedName("data")
    private val data: ArrayList<SplitFareRequestedDataItem>? = null

    fun getData(): ArrayList<SplitFareRequestedDataItem> = data ?: ArrayList()
}
