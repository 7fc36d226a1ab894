/*
 * Vehicle search result: the matching vehicles and, under filters, the values offered for each
 * filter section. The lists default to empty and Filters to an empty instance, so a missing key
 * gives no vehicles or options rather than null. The options come under regions, while
 * FilterDetailsRequest sends region. Both classes are Serializable.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OfferVehicleListingResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("vehicles") val vehicles: ArrayList<VehicleListItem> = ArrayList(),
    @SerializedName("filters") val filters: Filters = Filters()
) : Serializable {

    data class Filters(
        @SerializedName("regions") val regions: ArrayList<String> = ArrayList(),
        @SerializedName("distance") val distance: ArrayList<String> = ArrayList(),
        @SerializedName("fuel_type") val fuelType: ArrayList<String> = ArrayList(),
        @SerializedName("transmission_type") val transmissionType: ArrayList<String> = ArrayList(),
        @SerializedName("rating") val rating: ArrayList<String> = ArrayList(),
        @SerializedName("seats") val seats: ArrayList<String> = ArrayList()
    ) : Serializable
}
