/*
 * One split-fare share entry as parsed by Gson from snake_case JSON keys; implements Serializable.
 */
package product.clicklabs.jugnoo.splitfare.dao.apis

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SplitFareRequestedDataItem (
        @SerializedName("phone_no")
    val phoneNo: String?,

        @SerializedName("user_id")
    val userId: String?,

        @SerializedName("shared_engagement_id")
    val sharedEngagementId: String?,

        @SerializedName("engagement_id")
    val engagementId: String?,

        @SerializedName("status")
    val status: Int                  // refer -> splitFareSharedStatus
) : Serializable
