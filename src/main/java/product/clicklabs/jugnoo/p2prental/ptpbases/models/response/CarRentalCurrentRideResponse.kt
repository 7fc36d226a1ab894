/*
 * Reply to car_rental/current_status. Every field has a default, so when data is absent from the
 * JSON it reads as an empty Data: carRentalEnabled 0, isActive false, an empty RentalHistoryItem
 * and no badges; feedbackItems alone defaults to null.
 */
package product.clicklabs.jugnoo.p2prental.ptpbases.models.response

import com.google.gson.annotations.SerializedName
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses.RentalHistoryItem

data class CarRentalCurrentRideResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Data = Data()
) {
    data class Data(
        @SerializedName("car_rental_enabled") val carRentalEnabled: Int = 0,
        @SerializedName("is_active") val isActive: Boolean = false,
        @SerializedName("rental_item") val rentalItem: RentalHistoryItem = RentalHistoryItem(),
        @SerializedName("feedback_items") val feedbackItems: ArrayList<RentalHistoryItem?>? = null,
        @SerializedName("badges") val badges: ArrayList<FeedbackBadgesItem> = ArrayList()
    )
}
