package product.clicklabs.jugnoo.carpool.poolride.activities.common.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A customer's request linked to a pool ride: its engagement, the customer and the fare. */
class ActiveRequest : Serializable {
    @SerializedName("engagement") var engagement: Engagement = Engagement()
    @SerializedName("user") var user: User? = null
    @SerializedName("fare") var fare: Double = 0.0

    class Engagement : Serializable {
        @SerializedName("engagement_id") var engagementId: Int? = null
        @SerializedName("status") var status: Int? = null
    }

    class User : Serializable {
        @SerializedName("user_image") var image: String? = null
        @SerializedName("user_name") var name: String? = null
    }
}
