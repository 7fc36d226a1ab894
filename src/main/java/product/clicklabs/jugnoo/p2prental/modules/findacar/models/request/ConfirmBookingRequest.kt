/*
 * Body of the confirm call: a required payment mode plus an optional card id, booking id and
 * vehicle id, all set at construction.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.request

import com.google.gson.annotations.SerializedName

data class ConfirmBookingRequest(
    @SerializedName("payment_mode") val paymentMode: Int,
    @SerializedName("card_id") val cardId: String?,
    @SerializedName("booking_id") val bookingId: Int?,
    @SerializedName("vehicle_id") val vehicleId: Int?
)
