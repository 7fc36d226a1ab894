package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VehicleDetailResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Data? = null
) : Serializable {
    data class Data(
        @SerializedName("vehicle_id") val vehicleId: Int = 0,
        @SerializedName("is_vehicle_info_filled") val isVehicleInfoFilled: Int? = null,
        @SerializedName("is_documents_uploaded") val isDocumentsUploaded: Int? = null,
        @SerializedName("registration_certificate") val registrationCertificate: Int? = null,
        @SerializedName("form_29_30") val form2930: Int? = null,
        @SerializedName("taxi_permit") val taxiPermit: Int? = null
    ) : Serializable
}
