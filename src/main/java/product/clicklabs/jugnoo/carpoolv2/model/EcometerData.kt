package product.clicklabs.jugnoo.carpoolv2.model

import com.google.gson.annotations.SerializedName

/** What the user's pool rides saved: rides, distance, CO2 and fuel. */
class EcometerData {
    @SerializedName("user_name") var userName: String? = null
    @SerializedName("user_image") var userImage: String = ""
    @SerializedName("co2_reduced") var co2Reduced: Int = 0
    @SerializedName("total_rides") var totalRides: Int = 0
    @SerializedName("total_distance") var totalDistance: Double = 0.0
    @SerializedName("fuel_saved") var fuelSaved: Double = 0.0
}
