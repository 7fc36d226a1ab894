/*
 * Sends a purchase request for one shuttle subscription and hands the parsed reply to the detail
 * view model. The parameters come from the chosen plan, the current location and an access token.
 * The raw body is decoded as UTF-8 JSON and posted to the view model's live data. Any exception
 * ends in a connection-lost dialog rather than reaching the caller.
 */
package product.clicklabs.jugnoo.subscriptions.viewmodels

import android.view.View

import com.google.gson.Gson
import com.mimevo.feed.models.FeedCommonResponse

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.datastructure.DialogErrorType
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.subscriptions.activities.ShuttleSubscriptions
import product.clicklabs.jugnoo.subscriptions.models.ShuttleSubscriptionsModel
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Utils

import retrofit.mime.TypedByteArray

suspend fun buySubscriptionsRequest(paymentPreference: Int?, modal: ShuttleSubscriptionsModel, viewModel: SubscriptionDetailViewModel) {
    try {
        val params: HashMap<String, String> = hashMapOf()


        // The screen's own token is used only when ShuttleSubscriptions is the current activity
        // and asks for it; otherwise the logged-in user's token is sent.
        if (MyApplication.getInstance().getCurrentActivity() is ShuttleSubscriptions && (MyApplication.getInstance().getCurrentActivity() as ShuttleSubscriptions).shouldUseActivityToken()) {
            params["access_token"] = (MyApplication.getInstance().getCurrentActivity() as ShuttleSubscriptions).getActivityAccessToken()
        } else {
            params["access_token"] = Data.userData.accessToken
        }
        // A null preference throws here, and the catch below turns that into the connection-lost
        // dialog before any request is sent.
        params.put("payment_preference", paymentPreference!!.toString())
        params.put("subscription_id", modal.subscriptionId.toString())
        params.put("latitude", Data.latitude.toString())
        params.put("longitude", Data.longitude.toString())
        HomeUtil().putDefaultParams(params)
        val apiResponse = RestClient.getApiService().fetchSubscriptions(params)
        val inputStream = (apiResponse.body as TypedByteArray).bytes.toString(Charsets.UTF_8)
        val response = Gson().fromJson(inputStream, FeedCommonResponse::class.java)
        if (response != null) {
            // postValue is used because this coroutine need not run on the main thread.
            viewModel.getResponseLiveData().postValue(response)
        }
    } catch (e: Exception) {
        // The dialog has to be shown on the main thread; its positive button closes whichever
        // activity is current.
        GlobalScope.launch(Dispatchers.Main) {
            DialogPopup.showErrorDialog(MyApplication.getInstance().currentActivity, DialogErrorType.CONNECTION_LOST, object : Utils.AlertCallBackWithButtonsInterface {
                override fun positiveClick(v: View) {
                    MyApplication.getInstance().currentActivity.finish()
                }

                override fun negativeClick(v: View) {}
            })
        }
    }
}
