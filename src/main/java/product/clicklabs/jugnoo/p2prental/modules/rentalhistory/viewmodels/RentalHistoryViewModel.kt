/*
 * Sends rental history requests through Retrofit and publishes each RentalHistoryResponse on
 * rentalHistoryLiveData. Injection writes retrofit after construction, and api is created from it
 * on first use, so fetchRentalHistory must not run before injection.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalhistory.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import product.clicklabs.jugnoo.p2prental.networkconfig.P2PRentalApiService
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.requests.RentalHistoryRequest
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses.RentalHistoryResponse
import retrofit2.Retrofit

class RentalHistoryViewModel @Inject constructor(application: Application) : AndroidViewModel(application), BaseMVP {

    @Inject
    lateinit var retrofit: Retrofit

    private val api by lazy { retrofit.create(P2PRentalApiService::class.java) }

    /**
     * Keeps the last response, so a new observer receives it at once.
     */
    val rentalHistoryLiveData = MutableLiveData<RentalHistoryResponse>()

    fun fetchRentalHistory(request: RentalHistoryRequest) = api.fetchRentalHistory(request).enqueueTo(this)

    /**
     * Replies of any other type are ignored; postValue lets this run off the main thread.
     */
    override fun onSuccess(pResponse: Any) {
        if (pResponse is RentalHistoryResponse) rentalHistoryLiveData.postValue(pResponse)
    }
}
