package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mimevo.feed.models.FeedCommonResponse
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.request.RequestedRideRequest
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.response.RequestInfo
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.response.RequestedRideCore
import product.clicklabs.jugnoo.carpool.poolride.utiles.postCarPool

/** Loads the rides requested from the user (a failed load posts null), and accepts or turns down a request. */
class RequestedRidesViewModel : ViewModel() {
    lateinit var rideRequest: RequestedRideRequest
    val requestedRidesLiveData = MutableLiveData<ArrayList<RequestedRideCore>?>()
    val cancelRequestedRideLiveData = MutableLiveData<FeedCommonResponse>()
    val acceptRequestedRideLiveData = MutableLiveData<FeedCommonResponse>()

    fun initRequest(request: RequestedRideRequest) {
        rideRequest = request
    }

    /** Every call loads from the server, refresh or not. */
    fun fetchRequestedRides(request: RequestedRideRequest, refresh: Boolean) {
        val params = HashMap<String, String>()
        request.userId?.let { params["user_id"] = it }
        postCarPool("cp/fetch_requested_rides", params, RequestedRideCore.Response::class.java) {
            requestedRidesLiveData.postValue(it?.data)
        }
    }

    /** The rider's request taken on the user's ride; posted once the server has it. */
    fun acceptRequestedRide(request: RequestInfo) = answer("cp/accept_requested_ride", request, acceptRequestedRideLiveData)

    /** The rider's request turned down; posted once the server has it. */
    fun cancelRequestedRide(request: RequestInfo) = answer("cp/cancel_requested_ride", request, cancelRequestedRideLiveData)

    private fun answer(route: String, request: RequestInfo, answered: MutableLiveData<FeedCommonResponse>) {
        val params = hashMapOf("request_id" to request.requestId.toString())
        postCarPool(route, params, FeedCommonResponse::class.java) { it?.let(answered::postValue) }
    }
}
