/*
 * One make-and-model entry with make id, brand name and model name, each nullable and null by
 * default.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MakeModelModel(
    @SerializedName("make_id") val makeId: Int? = null,
    @SerializedName("brand_name") val brandName: String? = null,
    @SerializedName("model_name") val modelName: String? = null
) : Serializable
