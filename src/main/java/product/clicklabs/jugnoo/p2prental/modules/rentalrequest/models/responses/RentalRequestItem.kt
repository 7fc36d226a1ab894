package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses

import com.google.gson.annotations.SerializedName

data class RentalRequestItem(@SerializedName("engagement_id") val engagementId: Int? = null)
