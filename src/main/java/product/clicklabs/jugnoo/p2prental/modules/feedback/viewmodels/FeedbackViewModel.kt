/*
 * Posts a FeedbackRequest through the rental Retrofit API and republishes any FeedbackResponse on
 * feedbackResponse. The call goes to enqueueTo with this view model as its BaseMVP callback, and
 * onSuccess filters what comes back.
 */
package product.clicklabs.jugnoo.p2prental.modules.feedback.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import product.clicklabs.jugnoo.p2prental.networkconfig.P2PRentalApiService
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import product.clicklabs.jugnoo.p2prental.modules.feedback.models.request.FeedbackRequest
import product.clicklabs.jugnoo.p2prental.modules.feedback.models.response.FeedbackResponse
import retrofit2.Retrofit

class FeedbackViewModel @Inject constructor(application: Application) : AndroidViewModel(application), BaseMVP {

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Built on the first sendFeedback, after field injection; if retrofit is still unset then, the
     * lateinit access throws.
     */
    private val api by lazy { retrofit.create(P2PRentalApiService::class.java) }

    val feedbackResponse = MutableLiveData<FeedbackResponse>()

    fun sendFeedback(request: FeedbackRequest) = api.sendFeedback(request).enqueueTo(this)

    override fun onSuccess(pResponse: Any) {
        // Other response types are ignored; postValue allows this to run off the main thread.
        if (pResponse is FeedbackResponse) feedbackResponse.postValue(pResponse)
    }
}
