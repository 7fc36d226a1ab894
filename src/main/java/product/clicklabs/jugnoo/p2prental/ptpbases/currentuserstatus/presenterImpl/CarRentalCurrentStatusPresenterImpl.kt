/*
 * Implements the status fetch by sending car_rental/current_status and handing the reply to the
 * view via enqueueTo: a non-null body goes to onSuccess, anything else to onError.
 */
package product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.presenterImpl

import product.clicklabs.jugnoo.p2prental.networkconfig.P2PRentalApiService
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.presenter.CarRentalCurrentStatusPresenter
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarRentalCurrentUserStatusRequest
import retrofit2.Retrofit

class CarRentalCurrentStatusPresenterImpl(private val retrofit: Retrofit, private val view: BaseMVP) : CarRentalCurrentStatusPresenter {

    /**
     * A fresh API proxy is created from retrofit on each call; the presenter keeps none.
     */
    override fun fetchStatus(request: CarRentalCurrentUserStatusRequest, ignoreAPICall: Boolean) =
        retrofit.create(P2PRentalApiService::class.java).fetchStatus(request).enqueueTo(view)
}
