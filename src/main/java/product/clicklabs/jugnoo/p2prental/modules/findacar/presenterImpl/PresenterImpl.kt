/*
 * Turns each rental request into a call on the Retrofit P2PRentalApiService and hands that call to
 * enqueueTo along with the BaseMVP view given at construction. The view models in this module each
 * build one presenter and pass themselves as the view. They then sort whatever comes back in
 * onSuccess by response type, so each method here only starts a call and returns enqueueTo's
 * result.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.presenterImpl

import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.CancelBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.ConfirmBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.EndRideRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FetchVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.RequestForBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.StartRideRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.VehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.TrackingP2PDriverRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.presenter.Presenter
import product.clicklabs.jugnoo.p2prental.networkconfig.P2PRentalApiService
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import retrofit2.Retrofit

class PresenterImpl(retrofit: Retrofit, private val view: BaseMVP) : Presenter {

    /**
     * retrofit.create builds the service proxy once, when the presenter is constructed, and every
     * call below reuses it.
     */
    private val api = retrofit.create(P2PRentalApiService::class.java)

    /**
     * Each method passes its request to the matching service method as it is and enqueues the
     * resulting call against the same view.
     */
    override fun fetchVehicle(fetchVehicleRequest: FetchVehicleRequest, ignoreAPICall: Boolean) = api.fetchVehicle(fetchVehicleRequest).enqueueTo(view)

    override fun requestBooking(requestForBookingRequest: RequestForBookingRequest, ignoreAPICall: Boolean) = api.requestBooking(requestForBookingRequest).enqueueTo(view)

    override fun cancelBooking(cancelBookingRequest: CancelBookingRequest, ignoreAPICall: Boolean) = api.cancelBooking(cancelBookingRequest).enqueueTo(view)

    override fun confirmBooking(confirmBookingRequest: ConfirmBookingRequest, ignoreAPICall: Boolean) = api.confirmBooking(confirmBookingRequest).enqueueTo(view)

    /**
     * The tracking body type sits in the response package but is sent like the other requests.
     */
    override fun trackDriver(trackingP2PDriverRequest: TrackingP2PDriverRequest, ignoreAPICall: Boolean) = api.trackDriver(trackingP2PDriverRequest).enqueueTo(view)

    override fun startRide(startRideRequest: StartRideRequest, ignoreAPICall: Boolean) = api.startRide(startRideRequest).enqueueTo(view)

    override fun endRide(endRideRequest: EndRideRequest, ignoreAPICall: Boolean) = api.endRide(endRideRequest).enqueueTo(view)

    override fun fetchVehicleDetail(vehicleDetailRequest: VehicleDetailRequest, ignoreAPICall: Boolean) = api.fetchVehicleDetail(vehicleDetailRequest).enqueueTo(view)
}
