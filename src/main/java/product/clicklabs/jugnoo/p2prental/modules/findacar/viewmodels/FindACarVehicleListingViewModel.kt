/*
 * Loads the vehicle list for a search. fetchVehicles sends the request through a lazily built
 * presenter. onSuccess keeps only OfferVehicleListingResponse results and posts each one into
 * vehicleListingLiveData for observers.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FetchVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.OfferVehicleListingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.presenter.Presenter
import product.clicklabs.jugnoo.p2prental.modules.findacar.presenterImpl.PresenterImpl
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import retrofit2.Retrofit

class FindACarVehicleListingViewModel @Inject constructor(application: Application) : AndroidViewModel(application), BaseMVP {

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Built on first use, after retrofit has been injected, and it sends its results to this view
     * model's onSuccess.
     */
    private val presenter: Presenter by lazy { PresenterImpl(retrofit, this) }

    val vehicleListingLiveData = MutableLiveData<OfferVehicleListingResponse>()

    fun fetchVehicles(request: FetchVehicleRequest, ignoreAPICall: Boolean) = presenter.fetchVehicle(request, ignoreAPICall)

    override fun onSuccess(pResponse: Any) {
        // Any other response type is ignored; postValue hands the value to observers on the main
        // thread.
        if (pResponse is OfferVehicleListingResponse) vehicleListingLiveData.postValue(pResponse)
    }
}
