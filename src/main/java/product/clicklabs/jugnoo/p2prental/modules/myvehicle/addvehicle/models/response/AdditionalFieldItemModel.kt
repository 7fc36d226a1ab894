/*
 * One choice for an extra form field, with a required string id and an optional name.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdditionalFieldItemModel(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?
) : Serializable
