/*
 * An AndroidViewModel whose only member is a Retrofit instance written by injection after
 * construction.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import javax.inject.Inject
import retrofit2.Retrofit

class RentalRequestViewModel @Inject constructor(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var retrofit: Retrofit
}
