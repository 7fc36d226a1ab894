/*
 * Fetches booking requests and cancels bookings through one Retrofit service created on first use,
 * and posts each reply to the LiveData for its type. Both calls are enqueued with this view model
 * as the BaseMVP receiver. onSuccess sorts replies by class and ignores any other class. Injection
 * writes retrofit after construction, so neither call may run before injection.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import product.clicklabs.jugnoo.p2prental.networkconfig.P2PRentalApiService
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.CancelBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.CancelBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests.RequestedRidesRequest
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses.RentalRequestResponse
import retrofit2.Retrofit

class ConfirmedRequestViewModel @Inject constructor(application: Application) : AndroidViewModel(application), BaseMVP {

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Reading api before retrofit is injected throws UninitializedPropertyAccessException from the
     * lateinit field.
     */
    private val api by lazy { retrofit.create(P2PRentalApiService::class.java) }

    val rentalRequestsLiveData = MutableLiveData<RentalRequestResponse>()
    val cancelBookingLiveData = MutableLiveData<CancelBookingResponse>()

    fun fetchRequestedRides(request: RequestedRidesRequest) = api.fetchRequestedRides(request).enqueueTo(this)

    fun cancelBooking(request: CancelBookingRequest) = api.cancelBooking(request).enqueueTo(this)

    /**
     * Matching on the runtime type lets one callback serve both calls without tracking which
     * request answered.
     */
    override fun onSuccess(pResponse: Any) {
        when (pResponse) {
            is RentalRequestResponse -> rentalRequestsLiveData.postValue(pResponse)
            is CancelBookingResponse -> cancelBookingLiveData.postValue(pResponse)
        }
    }
}
