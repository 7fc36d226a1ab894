package product.clicklabs.jugnoo.subscriptions.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The fare of a fixed-route booking, as the fare estimate gives it. */
class FetchFairEstimate : Serializable {
    @SerializedName("fare_details")
    var fareDetails = FareDetails()

    class FareDetails : Serializable {
        @SerializedName("total_fare")
        var totalFare: Double? = null

        @SerializedName("amount")
        var amount: Double? = null

        @SerializedName("fare_info_text")
        var fareInfoText: String? = null
    }
}
