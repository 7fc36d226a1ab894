/*
 * One pending request as Gson reads it. Every field defaults to null, so keys missing from the
 * JSON stay null, while onAnswerRequest needs engagementId to be non-null.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses

import com.google.gson.annotations.SerializedName

data class RentalRequestItem(
    @SerializedName("engagement_id") val engagementId: Int? = null,
    @SerializedName("vehicle_name") val vehicleName: String? = null,
    @SerializedName("vehicle_model") val vehicleModel: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null,
    @SerializedName("user_name") val userName: String? = null
)
