/*
 * Detail of one vehicle as the server returns it: flag and message, then data.
 * EnableVehicleFragment reads only vehicleId, model, vehicleNumber and isEnabled from it; the
 * other fields arrive as nullable numbers and strings.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VehicleDetailResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Data? = null
) : Serializable {
    /**
     * Unlike the other fields, vehicleId and isEnabled are non-null with defaults of 0, so the
     * fragment uses them in arithmetic and comparisons without null checks. An isEnabled of 0
     * shows the vehicle as not listed and offers to enable it.
     */
    data class Data(
        @SerializedName("vehicle_id") val vehicleId: Int = 0,
        @SerializedName("is_vehicle_info_filled") val isVehicleInfoFilled: Int? = null,
        @SerializedName("is_documents_uploaded") val isDocumentsUploaded: Int? = null,
        @SerializedName("registration_certificate") val registrationCertificate: Int? = null,
        @SerializedName("form_29_30") val form2930: Int? = null,
        @SerializedName("taxi_permit") val taxiPermit: Int? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("model") val model: String? = null,
        @SerializedName("year") val year: Int? = null,
        @SerializedName("vehicle_no") val vehicleNumber: String? = null,
        @SerializedName("brand") val brand: String? = null,
        @SerializedName("color") val color: String? = null,
        @SerializedName("doors") val doors: String? = null,
        @SerializedName("seat_belts") val seatBelts: String? = null,
        @SerializedName("fuel_type") val fuelType: String? = null,
        @SerializedName("transmission_type") val transmissionType: String? = null,
        @SerializedName("document_status") val documentStatus: Int? = null,
        @SerializedName("approval_status") val approvalStatus: Int? = null,
        @SerializedName("is_enabled") val isEnabled: Int = 0
    ) : Serializable
}
