/*
 * Keeps the incident report being made, as either a customer or a driver request, and offers the
 * two kinds of response as read-only LiveData for the screen to observe. The requests are
 * independent fields that start null, and each setter replaces any earlier request of its kind.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.request.ReportIncidentCustomerRequest
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.request.ReportIncidentDriverRequest
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.ReportIncidentCustomerResponse
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.ReportIncidentDriverResponse

class ReportIncidentViewModel @Inject constructor() : ViewModel() {

    /**
     * Stays null until setCustomerRequest runs; a later call overwrites it.
     */
    private var customerRequest: ReportIncidentCustomerRequest? = null
    private var driverRequest: ReportIncidentDriverRequest? = null
    private val customerResponse = MutableLiveData<ReportIncidentCustomerResponse>()
    private val driverResponse = MutableLiveData<ReportIncidentDriverResponse>()

    fun setCustomerRequest(request: ReportIncidentCustomerRequest) {
        customerRequest = request
    }

    fun setDriverRequest(request: ReportIncidentDriverRequest) {
        driverRequest = request
    }

    fun customerResponse(): LiveData<ReportIncidentCustomerResponse> = customerResponse

    fun driverResponse(): LiveData<ReportIncidentDriverResponse> = driverResponse
}
