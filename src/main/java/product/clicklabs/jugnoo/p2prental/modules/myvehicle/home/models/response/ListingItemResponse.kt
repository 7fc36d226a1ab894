package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ListingItemResponse(
    @SerializedName("vehicle_id") val vehicleId: Int? = null,
    @SerializedName("account_id") val accountId: Int? = null
) : Serializable
