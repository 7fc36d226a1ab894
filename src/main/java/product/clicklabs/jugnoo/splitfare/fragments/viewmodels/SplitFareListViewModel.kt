/*
 * Sends the split-fare fetch and request calls for the current ride and publishes their answers.
 * Both go through call, which adds the session's access token, shows a loader and runs the request
 * against the application's current activity. A successful non-null answer updates the shared
 * list, and a request also updates its own answered data. That way the list screen and the sending
 * form can each watch only what they need.
 */
package product.clicklabs.jugnoo.splitfare.fragments.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.splitfare.dao.apis.SplitFareRequestedResponse

/** The people the current ride's fare is split with; a new request refreshes the list. */
class SplitFareListViewModel : ViewModel() {
    private val splitFareRequestedResponse = MutableLiveData<SplitFareRequestedResponse>()

    private val requestAnswered = MutableLiveData<SplitFareRequestedResponse>()

    fun getSplitFareRequestedResponse(): LiveData<SplitFareRequestedResponse> = splitFareRequestedResponse

    /** The list as a request sent from the form left it (a fetch does not set it). */
    fun getRequestAnswered(): LiveData<SplitFareRequestedResponse> = requestAnswered

    fun fetchSplitFareRequests(engagementId: String?) {
        // A null engagement id is sent as the text "null", since Kotlin's toString on null gives
        // that.
        call(hashMapOf("engagement_id" to engagementId.toString()), ApiName.SPLIT_FARE_FETCH_REQUESTS)
    }

    fun requestSplitFare(engagementId: String?, phoneNo: String) {
        call(hashMapOf("engagement_id" to engagementId.toString(), "phone_no" to phoneNo), ApiName.SPLIT_FARE_REQUEST, requestAnswered)
    }

    private fun call(params: HashMap<String, String>, apiName: ApiName, answered: MutableLiveData<SplitFareRequestedResponse>? = null) {
        params["access_token"] = Data.userData.accessToken
        ApiCommon<SplitFareRequestedResponse>(MyApplication.getInstance().currentActivity).showLoader(true)
            .execute(params, apiName, object : APICommonCallback<SplitFareRequestedResponse>() {
                override fun onSuccess(response: SplitFareRequestedResponse?, message: String?, flag: Int) {
                    // A null answer leaves both values as they were.
                    response?.let { splitFareRequestedResponse.value = it; answered?.value = it }
                }

                override fun onError(response: SplitFareRequestedResponse?, message: String?, flag: Int) = false
            })
    }
}
