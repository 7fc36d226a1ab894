/*
 * Result of the end ride call, with flag 0 and a null message when those keys are missing.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.response

import com.google.gson.annotations.SerializedName

data class EndRideResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null
)
