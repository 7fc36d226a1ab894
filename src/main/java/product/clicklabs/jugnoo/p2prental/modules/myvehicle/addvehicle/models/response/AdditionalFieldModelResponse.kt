/*
 * Choices for extra form fields from the server: flag, message and a map from string keys to lists
 * of choices, empty by default.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdditionalFieldModelResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val additionalFields: HashMap<String, ArrayList<AdditionalFieldItemModel>> = HashMap()
) : Serializable
