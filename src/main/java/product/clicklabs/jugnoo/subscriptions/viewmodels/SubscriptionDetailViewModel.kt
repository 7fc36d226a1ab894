package product.clicklabs.jugnoo.subscriptions.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mimevo.feed.models.FeedCommonResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import product.clicklabs.jugnoo.subscriptions.models.ShuttleSubscriptionsModel
import product.clicklabs.jugnoo.utils.DialogPopup

/** Buys a shuttle subscription off the main thread; the server's answer arrives in the response data. */
class SubscriptionDetailViewModel : ViewModel() {
    private val responseLiveData = MutableLiveData<FeedCommonResponse>()

    fun getResponseLiveData(): MutableLiveData<FeedCommonResponse> = responseLiveData

    fun buySubscription(paymentPreference: Int?, modal: ShuttleSubscriptionsModel) {
        GlobalScope.launch(Dispatchers.IO) {
            buySubscriptionsRequest(paymentPreference, modal, this@SubscriptionDetailViewModel)
            // a server not reached gets the request's connection dialog only, no response data: the loader goes here
            withContext(Dispatchers.Main) { DialogPopup.dismissProgressDialog() }
        }
    }
}
