/*
 * The price parts of a vehicle, each null when absent; total is taken as sent, and nothing here
 * adds up the parts.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Fare(
    @SerializedName("fixed_deposit") val fixedDeposit: Double? = null,
    @SerializedName("base_fare") val baseFare: Double? = null,
    @SerializedName("delivery_fare") val deliveryFare: Double? = null,
    @SerializedName("total") val total: Double? = null
) : Serializable
