/*
 * One badge in the current-status reply: id, name, image and type, defaulting to 0 or null when
 * absent.
 */
package product.clicklabs.jugnoo.p2prental.ptpbases.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeedbackBadgesItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("type") val type: Int = 0
) : Serializable
