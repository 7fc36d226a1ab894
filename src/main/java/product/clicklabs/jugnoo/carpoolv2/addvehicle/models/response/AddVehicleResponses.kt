package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response

import com.google.gson.annotations.SerializedName

/** The cities served (with their vehicle types) and the user's city. */
class FetchCityResponse(@SerializedName("flag") val flag: Int = 0, @SerializedName("data") val data: Data? = null) {
    class Data(@SerializedName("cities") val cities: ArrayList<CitiesItem>? = null, @SerializedName("city_id") val cityId: Int? = null)
}

/** The makes of each model name of a vehicle type. */
class VehicleMakeModelResponse(@SerializedName("data") val pVehicleMakeModel: HashMap<String, ArrayList<MakeModelModel>> = HashMap())

/** The additional fields of a vehicle, by field key, with their choices. */
class AdditionalFieldModelResponse(@SerializedName("data") val data: HashMap<String, ArrayList<AdditionalFieldItemModel>> = HashMap())
