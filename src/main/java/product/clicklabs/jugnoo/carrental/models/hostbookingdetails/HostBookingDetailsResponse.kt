package product.clicklabs.jugnoo.carrental.models.hostbookingdetails

import com.mimevo.feed.models.FeedCommonResponse

/** The server's answer to ApiService2's call of this name (flag and message). */
class HostBookingDetailsResponse : FeedCommonResponse()
