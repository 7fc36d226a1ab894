/*
 * Loads the fare splits other riders sent to this user and sends this user's answer to one. Both
 * calls go through call, which adds the session's access token and refills a single list instance
 * from the server's answer. The received list is fetched lazily on first read and refreshed by
 * each answered request.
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
import product.clicklabs.jugnoo.splitfare.dao.apis.SplitFareRequestedDataItem
import product.clicklabs.jugnoo.splitfare.dao.apis.SplitFareRequestedResponse

/** The fare splits other riders sent to this user; answering one refreshes the list. */
class SplitFareRequestListViewModel : ViewModel() {
    private val splitFareRequestList = MutableLiveData<ArrayList<SplitFareRequestedDataItem>>()

    fun getSplitFareRequestList(): LiveData<ArrayList<SplitFareRequestedDataItem>> {
        // Fetches only while nothing has arrived yet. A second read before the first answer lands
        // starts another fetch, and a failed fetch leaves the value null, so the next read tries
        // again.
        if (splitFareRequestList.value == null) call(HashMap(), ApiName.SPLIT_FARE_FETCH_RECEIVED)
        return splitFareRequestList
    }

    fun respondToRequest(item: SplitFareRequestedDataItem, status: Int) {
        // The answer to this call is the new received list, and it is handled exactly like a
        // fetch.
        call(hashMapOf("shared_engagement_id" to item.sharedEngagementId.toString(), "status" to status.toString()),
            ApiName.SPLIT_FARE_RESPOND)
    }

    private fun call(params: HashMap<String, String>, apiName: ApiName) {
        params["access_token"] = Data.userData.accessToken
        ApiCommon<SplitFareRequestedResponse>(MyApplication.getInstance().currentActivity).showLoader(true)
            .execute(params, apiName, object : APICommonCallback<SplitFareRequestedResponse>() {
                override fun onSuccess(response: SplitFareRequestedResponse?, message: String?, flag: Int) {
                    // the list shown is kept and refilled: the screen's adapter holds it
                    response?.let { answer -> splitFareRequestList.value = (splitFareRequestList.value ?: ArrayList()).apply { clear(); addAll(answer.getData()) } }
                }

                override fun onError(response: SplitFareRequestedResponse?, message: String?, flag: Int) = false
            })
    }
}
