package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request

import com.google.gson.annotations.SerializedName

/** Asks for the makes and models of a vehicle type in a city. */
data class FetchVehicleMakeModelDetailRequest(@SerializedName("vehicle_type") val vehicleId: Int?, @SerializedName("city_id") val cityId: Int?)
