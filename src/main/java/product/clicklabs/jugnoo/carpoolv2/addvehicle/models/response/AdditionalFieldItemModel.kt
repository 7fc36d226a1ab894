package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One choice of an additional field. */
data class AdditionalFieldItemModel(@SerializedName("id") val id: String, @SerializedName("name") val name: String?) : Serializable
