/*
 * A view model that holds nothing beyond its Application, built through its injected constructor.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.filters.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import javax.inject.Inject

class FilterViewModel @Inject constructor(application: Application) : AndroidViewModel(application)
