/*
 * Both calls go out through enqueueTo with this view model as the receiver. onSuccess sorts each
 * answer by its type into one of two LiveData fields that the fragment observes, so the type alone
 * decides where an answer lands.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.ChangeEnableVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.FetchVehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.ChangeEnableVehicleResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.networkconfig.P2PRentalApiService
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import retrofit2.Retrofit

/** A listed vehicle's detail and the switch that puts it up for rent or takes it off. */
class EnableVehicleSharedViewModel @Inject constructor(application: Application) : AndroidViewModel(application), BaseMVP {

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Created on first use, because retrofit is field-injected after the constructor runs; reading
     * it earlier would find the lateinit field unset.
     */
    private val api by lazy { retrofit.create(P2PRentalApiService::class.java) }

    val vehicleDetailLiveData = MutableLiveData<VehicleDetailResponse>()
    val changeEnableVehicleLiveData = MutableLiveData<ChangeEnableVehicleResponse>()

    /**
     * Returns at once; the answer arrives later through onSuccess.
     */
    fun fetchVehicleDetail(request: FetchVehicleDetailRequest) = api.fetchMyVehicleDetail(request).enqueueTo(this)

    fun changeEnableVehicle(request: ChangeEnableVehicleRequest) = api.changeEnableVehicle(request).enqueueTo(this)

    override fun onSuccess(pResponse: Any) {
        // postValue may be called from any thread, and several posts before the main thread runs
        // keep only the last; answers of any other type are dropped.
        when (pResponse) {
            is VehicleDetailResponse -> vehicleDetailLiveData.postValue(pResponse)
            is ChangeEnableVehicleResponse -> changeEnableVehicleLiveData.postValue(pResponse)
        }
    }
}
