/*
 * Hosts the add-vehicle form flow and keeps the shared view model's ListingItemResponse across
 * recreation. onCreate inflates the layout, injects dependencies, gets
 * AddVehiclesFormListSharedViewModel scoped to this activity, and fills it from the launch
 * intent's extras on a first start or from the saved bundle on recreation. Both paths read the
 * item under the activity's simple class name, the same key onSaveInstanceState writes. Activity
 * results are passed on to every fragment inside the NavHostFragment before the default handling
 * runs.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import dagger.android.AndroidInjection

import javax.inject.Inject

import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehicleDetailFormListFragment
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.ListingItemResponse
import product.clicklabs.jugnoo.utils.Log

class AddVehiclesFormListActivity : BaseAppCompatActivity() {

    private val detailFragment = AddVehicleDetailFormListFragment.newInstance()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var sharedViewModel: AddVehiclesFormListSharedViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_vehicle_form_list_activity)
        // Injection has to run before the ViewModelProvider call below, because reading the
        // lateinit viewModelFactory before it is set throws.
        AndroidInjection.inject(this)
        sharedViewModel = ViewModelProvider(this, viewModelFactory).get(
            AddVehiclesFormListSharedViewModel::class.java
        )
        super.setStatusBarColor()
        // A null saved state means a first start, so the item comes from the caller's intent;
        // otherwise the earlier saved copy is used.
        if (savedInstanceState == null) {
            restoreListingItem(intent.extras)
        } else {
            Log.debug(
                "fetchVehicleDocumentRequest_____",
                "onCreate savedInstanceState present $savedInstanceState"
            )
            restoreListingItem(savedInstanceState)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (supportFragmentManager.fragments.firstOrNull() as? NavHostFragment)?.let { navHostFragment ->
            navHostFragment.childFragmentManager.fragments.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun restoreListingItem(bundle: Bundle?) {
        // A missing bundle or missing key leaves the view model untouched; when the key is
        // present, the stored value must be a non-null ListingItemResponse or the !! and cast
        // throw.
        if (bundle != null && bundle.containsKey(AddVehiclesFormListActivity::class.java.simpleName)) {
            val listingItem =
                bundle.getSerializable(AddVehiclesFormListActivity::class.java.simpleName)!! as ListingItemResponse
            sharedViewModel.mListingItemResponse = listingItem
        }
    }

    override fun onPushIntent(pResponse: Intent) {
        Log.debug("Push ", "Hnd")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The item is written only when the view model reports one, so a later restore with no key
        // simply skips.
        if (sharedViewModel.hasListingItemResponse()) {
            Log.debug(
                "fetchVehicleDocumentRequest_____",
                "onSaveInstanceState called ${sharedViewModel.mListingItemResponse.vehicleId}"
            )
            outState.putSerializable(
                AddVehiclesFormListActivity::class.java.simpleName,
                sharedViewModel.mListingItemResponse
            )
        }
    }

}
