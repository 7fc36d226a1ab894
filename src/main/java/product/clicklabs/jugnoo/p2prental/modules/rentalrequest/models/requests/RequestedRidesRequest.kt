package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests

import com.google.gson.annotations.SerializedName

data class RequestedRidesRequest(@SerializedName("engagement_status") val engagementStatus: List<Int>)
