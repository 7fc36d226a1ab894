package product.clicklabs.jugnoo.home.models

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

/** The coupons a driver can apply to a plan. */
class CouponData : FeedCommonResponse() {
    @SerializedName("coupons")
    val coupons: ArrayList<Coupons>? = null
}
