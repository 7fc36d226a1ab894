package product.clicklabs.jugnoo.carpoolv2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The promotion applied to a pool ride. */
class PromotionDetails : Serializable {
    @SerializedName("promo_id") var promoId: Int? = null
}
