package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One of the owner's vehicles as the my-vehicles list shows it; the add-vehicle and enable screens take it as their extra. */
data class ListingItemResponse(
    @SerializedName("vehicle_id") val vehicleId: Int? = null,
    @SerializedName("account_id") val accountId: Int? = null,
    @SerializedName("vehicle_no") val vehicleNumber: String? = null,
    @SerializedName("model_name") val modelName: String? = null,
    @SerializedName("is_documents_uploaded") val isDocumentsUploaded: Int = 0,
    @SerializedName("is_enabled") val isEnabled: Int = 0
) : Serializable
