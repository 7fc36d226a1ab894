package product.clicklabs.jugnoo.carpoolv2.model

import com.google.gson.annotations.SerializedName

/** The preferences to save, with the user's access token. */
class UpdateUserPreferenceRequest(@SerializedName("access_token") val accessToken: String?,
                                  @SerializedName("preferences") val preferences: List<UserPreference>)
