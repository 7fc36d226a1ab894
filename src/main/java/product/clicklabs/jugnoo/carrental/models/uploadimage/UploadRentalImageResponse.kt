package product.clicklabs.jugnoo.carrental.models.uploadimage

import com.mimevo.feed.models.FeedCommonResponse

/** The server's answer to ApiService2's call of this name (flag and message). */
class UploadRentalImageResponse : FeedCommonResponse()
