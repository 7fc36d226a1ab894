/*
 * Both calls share one Retrofit service created on first use. onSuccess routes a
 * RentalRequestResponse to rentalRequestsLiveData and a FeedCommonResponse to
 * updateStatusLiveData, and drops any other type. RequestedRentalRequestFragment obtains this view
 * model at activity scope, so both LiveData keep their last value while the activity lives and
 * hand it to each new observer.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.mimevo.feed.models.FeedCommonResponse
import javax.inject.Inject
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests.RequestedRidesRequest
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests.UpdateBookingStatusRequest
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses.RentalRequestResponse
import product.clicklabs.jugnoo.p2prental.networkconfig.P2PRentalApiService
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import retrofit2.Retrofit

/** The booking requests waiting for the owner, and the owner's answer to one. */
class RequestedRentalViewModel @Inject constructor(application: Application) : AndroidViewModel(application), BaseMVP {

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * retrofit must be injected before the first fetch or update, since this reads the lateinit
     * field.
     */
    private val api by lazy { retrofit.create(P2PRentalApiService::class.java) }

    val rentalRequestsLiveData = MutableLiveData<RentalRequestResponse>()
    /**
     * Routing is by class alone, so any reply of type FeedCommonResponse that reaches onSuccess
     * lands here.
     */
    val updateStatusLiveData = MutableLiveData<FeedCommonResponse>()

    fun fetchRequestedRides(request: RequestedRidesRequest) = api.fetchRequestedRides(request).enqueueTo(this)

    fun updateBookingStatus(request: UpdateBookingStatusRequest) = api.updateBookingRequestStatus(request).enqueueTo(this)

    override fun onSuccess(pResponse: Any) {
        when (pResponse) {
            is RentalRequestResponse -> rentalRequestsLiveData.postValue(pResponse)
            is FeedCommonResponse -> updateStatusLiveData.postValue(pResponse)
        }
    }
}
