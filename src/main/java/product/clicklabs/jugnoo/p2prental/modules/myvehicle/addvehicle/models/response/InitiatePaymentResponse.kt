package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response

import com.mimevo.feed.models.FeedCommonResponse

/** The server's answer to ApiService2's call of this name (flag and message). */
class InitiatePaymentResponse : FeedCommonResponse()
