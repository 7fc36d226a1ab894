package product.clicklabs.jugnoo.carrental.models.addnewvehicle

import com.mimevo.feed.models.FeedCommonResponse

/** The server's answer to ApiService2's call of this name (flag and message). */
class RentalConfigurationResponse : FeedCommonResponse()
