package product.clicklabs.jugnoo.carpoolv2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The coupon applied to a pool ride. */
class CouponDetails : Serializable {
    @SerializedName("coupon_id") var couponId: Int? = null
}
