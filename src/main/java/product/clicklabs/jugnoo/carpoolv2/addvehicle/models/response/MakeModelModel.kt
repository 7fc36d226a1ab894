package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A vehicle make of a model; without values it is the spinner's placeholder. */
data class MakeModelModel(@SerializedName("id") val id: Int? = null, @SerializedName("name") val name: String? = null) : Serializable
