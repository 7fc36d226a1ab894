/*
 * The owner's vehicles with flag and message; data maps to vehicles, an empty list by default.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response

import com.google.gson.annotations.SerializedName

data class MyVehiclesResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val vehicles: ArrayList<ListingItemResponse> = ArrayList()
)
