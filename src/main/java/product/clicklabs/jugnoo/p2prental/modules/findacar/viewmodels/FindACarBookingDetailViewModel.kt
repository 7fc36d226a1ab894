/*
 * Drives one rental from vehicle detail through booking, payment confirmation, cancellation, ride
 * start and end, and driver tracking. Each public call goes through a lazily built presenter that
 * reports back here. onSuccess then routes each result by its type into one LiveData per call,
 * which screens observe. paymentConfigLoaded is derived from the vehicle detail result, and reset
 * and the two clear methods overwrite held values on the main thread.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.CancelBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.ConfirmBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.EndRideRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.RequestForBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.StartRideRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.VehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.CancelBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.ConfirmBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.EndRideResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.RequestBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.StartRideResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.TrackingP2PDriverRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.TrackingP2PDriverResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.presenter.Presenter
import product.clicklabs.jugnoo.p2prental.modules.findacar.presenterImpl.PresenterImpl
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import retrofit2.Retrofit

/** Booking detail, booking, payment confirmation, ride start/end and tracking of one rental. */
class FindACarBookingDetailViewModel @Inject constructor(application: Application) : AndroidViewModel(application), BaseMVP {

    /**
     * Filled by field injection after the constructor runs; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var retrofit: Retrofit

    /**
     * lazy puts off building the presenter until the first call, by which time retrofit has been
     * injected, and passing this makes results arrive in onSuccess below.
     */
    private val presenter: Presenter by lazy { PresenterImpl(retrofit, this) }

    /**
     * Each LiveData keeps the latest response of its call, so an observer attached later, as after
     * a rotation, receives it again.
     */
    val vehicleDetailLiveData = MutableLiveData<VehicleDetailResponse?>()
    val requestBookingLiveData = MutableLiveData<RequestBookingResponse>()
    val confirmBookingLiveData = MutableLiveData<ConfirmBookingResponse>()
    val cancelBookingLiveData = MutableLiveData<CancelBookingResponse>()
    val startRideLiveData = MutableLiveData<StartRideResponse>()
    val endRideLiveData = MutableLiveData<EndRideResponse>()
    val trackingLiveData = MutableLiveData<TrackingP2PDriverResponse>()
    /** True once the vehicle detail for payment has come, false when it failed; null before. */
    val paymentConfigLoaded = MutableLiveData<Boolean?>()

    /**
     * ignoreAPICall defaults to false for the detail, booking and confirm calls; the next three
     * calls always pass false.
     */
    fun fetchVehicleDetail(request: VehicleDetailRequest, ignoreAPICall: Boolean = false) = presenter.fetchVehicleDetail(request, ignoreAPICall)

    fun requestBooking(request: RequestForBookingRequest, ignoreAPICall: Boolean = false) = presenter.requestBooking(request, ignoreAPICall)

    fun confirmBooking(request: ConfirmBookingRequest, ignoreAPICall: Boolean = false) = presenter.confirmBooking(request, ignoreAPICall)

    fun cancelBooking(request: CancelBookingRequest) = presenter.cancelBooking(request, false)

    fun startRide(request: StartRideRequest) = presenter.startRide(request, false)

    fun endRide(request: EndRideRequest) = presenter.endRide(request, false)

    /**
     * Tracking always passes true for ignoreAPICall, while the other calls pass false or the
     * caller's value.
     */
    fun fetchTracking(request: TrackingP2PDriverRequest) = presenter.trackDriver(request, true)

    /** Payment methods wait for the next vehicle detail again. */
    fun reset() {
        // Uses setValue, so it must run on the main thread and takes effect at once; a result
        // still queued by postValue arrives after it.
        paymentConfigLoaded.value = null
    }

    /** A handled result is replaced by an empty one (flag 0), which the observers pass over. */
    fun clearStartRideResponse() {
        // Without this, an observer attached later would receive the handled start result again,
        // since LiveData redelivers its last value.
        startRideLiveData.value = StartRideResponse()
    }

    fun clearEndRideResponse() {
        endRideLiveData.value = EndRideResponse()
    }

    override fun onSuccess(pResponse: Any) {
        // Dispatch goes by runtime type, and a response of any other type is dropped without
        // notice; postValue works from any thread and delivers to observers on the main thread.
        when (pResponse) {
            is VehicleDetailResponse -> {
                vehicleDetailLiveData.postValue(pResponse)
                // False only when flag equals the ordinal of ApiResponseFlags.ACTION_FAILED, and
                // every other flag counts as loaded.
                paymentConfigLoaded.postValue(pResponse.flag != ApiResponseFlags.ACTION_FAILED.getOrdinal())
            }
            is RequestBookingResponse -> requestBookingLiveData.postValue(pResponse)
            is ConfirmBookingResponse -> confirmBookingLiveData.postValue(pResponse)
            is CancelBookingResponse -> cancelBookingLiveData.postValue(pResponse)
            is StartRideResponse -> startRideLiveData.postValue(pResponse)
            is EndRideResponse -> endRideLiveData.postValue(pResponse)
            is TrackingP2PDriverResponse -> trackingLiveData.postValue(pResponse)
        }
    }
}
