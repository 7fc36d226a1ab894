package product.clicklabs.jugnoo.subscriptions.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mimevo.feed.models.FeedCommonResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import product.clicklabs.jugnoo.subscriptions.models.ShuttleSubscriptionsModel

/** Buys a shuttle subscription off the main thread; the server's answer arrives in the response data. */
class SubscriptionDetailViewModel : ViewModel() {
    private val responseLiveData = MutableLiveData<FeedCommonResponse>()

    fun getResponseLiveData(): MutableLiveData<FeedCommonResponse> = responseLiveData

    fun buySubscription(paymentPreference: Int?, modal: ShuttleSubscriptionsModel) {
        GlobalScope.launch(Dispatchers.IO) {
            buySubscriptionsRequest(paymentPreference, modal, this@SubscriptionDetailViewModel)
        }
    }
}
