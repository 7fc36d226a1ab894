package product.clicklabs.jugnoo.home.models

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse
import product.clicklabs.jugnoo.retrofit.model.PaymentResponse

/** Answer of a partner payment: the order to pay through the gateway, or the partner id once paid. */
class BuySubscriptionData : FeedCommonResponse() {
    @SerializedName("data")
    val data: Data = Data()

    class Data {
        @SerializedName("payment_id")
        val paymentId: Int = 0

        @SerializedName("partner_id")
        val partnerId: Int = 0

        @SerializedName("payment_object")
        lateinit var paymentObject: PaymentResponse.PaymentObject

        @SerializedName("razorpay_payment_object")
        lateinit var razorpayPaymentObject: PaymentResponse.RazorpayData
    }
}
