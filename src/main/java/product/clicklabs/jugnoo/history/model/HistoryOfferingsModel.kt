package product.clicklabs.jugnoo.history.model

import com.google.gson.annotations.SerializedName

/** One offering (rides, shuttle, rentals...) that has a history tab. */
class HistoryOfferingsModel(
    @SerializedName("type") val type: Int = 0,
    @SerializedName("name") val name: String? = null,
    var selected: Boolean = false
)
