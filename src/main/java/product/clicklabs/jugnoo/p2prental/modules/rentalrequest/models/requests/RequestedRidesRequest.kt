/*
 * accessToken defaults to the signed-in user's token at construction, or to null when
 * Data.userData is null.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests

import com.google.gson.annotations.SerializedName
import product.clicklabs.jugnoo.Data

data class RequestedRidesRequest(@SerializedName("engagement_status") val engagementStatus: List<Int>,
    @SerializedName("access_token") val accessToken: String? = Data.userData?.accessToken)
