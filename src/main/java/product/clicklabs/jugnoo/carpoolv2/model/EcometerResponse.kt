/*
 * Carries the ecometer figures under the data key alongside the common feed response fields; data
 * stays null when the key is absent.
 */
package product.clicklabs.jugnoo.carpoolv2.model

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

class EcometerResponse : FeedCommonResponse() {
    @SerializedName("data") var data: EcometerData? = null
}
