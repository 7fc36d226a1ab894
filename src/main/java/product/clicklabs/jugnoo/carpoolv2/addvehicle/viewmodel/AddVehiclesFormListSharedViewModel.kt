package product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import javax.inject.Inject
import retrofit2.Retrofit

/**
 * The car pool add-vehicle flow's shared view model, as Dagger builds it. The members its screens
 * call (cities, makes, documents, insert, detail) are still to be written with the carpoolv2 models.
 */
class AddVehiclesFormListSharedViewModel @Inject constructor(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var mRetrofit: Retrofit
}
