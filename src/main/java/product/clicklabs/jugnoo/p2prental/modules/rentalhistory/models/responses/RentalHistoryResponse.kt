/*
 * History reply; totalCount and data default to 0 and an empty list when their keys are absent.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses

import com.google.gson.annotations.SerializedName

data class RentalHistoryResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("total_count") val totalCount: Int = 0,
    @SerializedName("data") val data: ArrayList<RentalHistoryItem> = ArrayList()
)
