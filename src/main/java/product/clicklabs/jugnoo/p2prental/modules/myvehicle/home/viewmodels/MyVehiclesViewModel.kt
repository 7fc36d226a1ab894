/*
 * fetchMyVehicles sends the request through enqueueTo with this view model as the receiver, and
 * onSuccess posts each MyVehiclesResponse to myVehiclesLiveData for the fragment to observe.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.MyVehiclesResponse
import product.clicklabs.jugnoo.p2prental.networkconfig.P2PRentalApiService
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import retrofit2.Retrofit

/** The owner's vehicles, as the server lists them. */
class MyVehiclesViewModel @Inject constructor(application: Application) : AndroidViewModel(application), BaseMVP {

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Lazy so the service is built only after field injection has set retrofit.
     */
    private val api by lazy { retrofit.create(P2PRentalApiService::class.java) }

    val myVehiclesLiveData = MutableLiveData<MyVehiclesResponse>()

    /**
     * Sends an empty map of parameters and returns at once.
     */
    fun fetchMyVehicles() = api.fetchMyVehicles(emptyMap()).enqueueTo(this)

    override fun onSuccess(pResponse: Any) {
        // Other response types are ignored; postValue lets the answer come from any thread.
        if (pResponse is MyVehiclesResponse) myVehiclesLiveData.postValue(pResponse)
    }
}
