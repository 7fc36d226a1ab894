/*
 * Reply to a request fetch. rentalRequests defaults to an empty list, so a reply without that key
 * shows the empty state.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses

import com.google.gson.annotations.SerializedName

data class RentalRequestResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("rental_requests") val rentalRequests: ArrayList<RentalRequestItem> = ArrayList()
)
