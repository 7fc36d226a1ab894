/*
 * Contract for fetching the user's car-rental status with a request and a boolean flag.
 */
package product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.presenter

import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarRentalCurrentUserStatusRequest

interface CarRentalCurrentStatusPresenter {
    fun fetchStatus(request: CarRentalCurrentUserStatusRequest, ignoreAPICall: Boolean)
}
