package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import javax.inject.Inject
import retrofit2.Retrofit

class EnableVehicleSharedViewModel @Inject constructor(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var retrofit: Retrofit
}
