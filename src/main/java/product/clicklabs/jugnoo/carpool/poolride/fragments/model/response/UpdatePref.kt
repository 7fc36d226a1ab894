package product.clicklabs.jugnoo.carpool.poolride.fragments.model.response

import com.google.gson.annotations.SerializedName

/** The vehicle and preferences the user saves. */
class UpdatePref(@SerializedName("model_id") val modelId: Int?,
                 @SerializedName("color_id") val colorId: Int?,
                 @SerializedName("vehicle_number") val vehicleNumber: String?,
                 @SerializedName("primary_preference") val primaryPreference: Int?,
                 @SerializedName("secondary_preference") val secondaryPreference: Int?,
                 @SerializedName("user_preferences") val userPreferences: List<UserPreferences>?)
