package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request

import com.google.gson.annotations.SerializedName

/** Asks for the cities served around a position, with their vehicle types. */
data class FetchCityRequest(@SerializedName("latitude") val latitude: Double, @SerializedName("longitude") val longitude: Double)
