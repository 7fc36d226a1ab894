package product.clicklabs.jugnoo.carpoolv2.model

import com.google.gson.annotations.SerializedName

/** The user's last car pool ride, as the login sends it. */
class CarPoolLastRideData {
    @SerializedName("engagement_id") var engagementId: Int? = null
    @SerializedName("message") var message: String? = null
}
