package product.clicklabs.jugnoo.carpoolv2.models.request

import com.google.gson.annotations.SerializedName

/** Asks for the documents of the vehicle being added. */
data class FetchVehicleDocumentsRequest(@SerializedName("vehicle_id") var vehicleId: Int? = null)
