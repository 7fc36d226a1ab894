/*
 * Body for a history fetch; Gson writes the three fields under the snake_case keys shown.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.requests

import com.google.gson.annotations.SerializedName

data class RentalHistoryRequest(
    @SerializedName("engagement_sub_status") val engagementSubStatus: Int,
    @SerializedName("filter") val filter: String,
    @SerializedName("offset") val offset: Int
)
