/*
 * Hosts the add-vehicle form steps inside a navigation host and keeps the listing being edited in
 * a shared view model. onCreate injects dependencies and builds the view model. Only when the
 * intent has no vehicle_id does it seed the view model: from the intent extras on a fresh start,
 * or from the saved bundle after recreation. onSaveInstanceState writes the listing under the
 * activity's simple class name, which is the same key restoreListingResponse reads. Activity
 * results are passed down to the fragments inside the navigation host.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.activities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import dagger.android.AndroidInjection
import javax.inject.Inject
import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.ListingItemResponse
import product.clicklabs.jugnoo.utils.Log

class AddVehiclesFormListActivity : BaseAppCompatActivity() {
    private var detailFragment: AddVehicleDetailFormListFragment =
        AddVehicleDetailFormListFragment.newInstance()

    private lateinit var viewModel: AddVehiclesFormListSharedViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_vehicle_form_list_activity_carpoolv2)

        // viewModelFactory is lateinit, so injection has to run before the ViewModelProvider call
        // below; reading the factory first would throw.
        AndroidInjection.inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            AddVehiclesFormListSharedViewModel::class.java
        )

        super.setStatusBarColor()
        // When a vehicle_id is given, nothing is seeded here, and is_for_car is not read.
        if (intent.getStringExtra("vehicle_id").isNullOrEmpty()) {
            if (savedInstanceState == null) {
                // Fresh start: take the vehicle type and any listing from the launch intent
                viewModel.setForCar(intent.getBooleanExtra("is_for_car", true))
                restoreListingResponse(intent.extras)
            } else {
                Log.debug("fetchVehicleDocumentRequest_____", "onCreate savedInstanceState present $savedInstanceState")
                restoreListingResponse(savedInstanceState)
            }
        }
    }
    private fun restoreListingResponse(bundle: Bundle?) {
        val savedInstanceState = bundle
        // A null bundle, or one without the key, leaves the view model untouched; the empty
        // else-branch changes nothing.
        if (savedInstanceState?.containsKey(AddVehiclesFormListActivity::class.java.simpleName) == true) {
            val restoredResponse =
                savedInstanceState.getSerializable(AddVehiclesFormListActivity::class.java.simpleName)!! as ListingItemResponse
            viewModel.updateListingItemResponse(restoredResponse)
        } else if (savedInstanceState?.containsKey(AddVehiclesFormListActivity::class.java.simpleName) == false) {
            // Nothing to restore
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keep the current listing so it can be restored after recreation
        if (viewModel.hasListingItemResponse()) {
            Log.debug("fetchVehicleDocumentRequest_____", "onSaveInstanceState called ${viewModel.getListingItemResponse().accountId}")
            outState.putSerializable(AddVehiclesFormListActivity::class.java.simpleName, viewModel.getListingItemResponse())
        }
    }

    override fun handlePushResponse(pResponse: Intent) {
        Log.debug("Push ", "Hnd")
    }

    /***
     * Forwards activity results to the fragments hosted in the navigation host
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the last fragment in the activity's manager is checked; if it is not a
        // NavHostFragment, no fragment gets the result, though super is still called.
        supportFragmentManager.fragments.lastOrNull()?.let {
            if (it is NavHostFragment) {
                val childFragments = it.childFragmentManager.fragments

                // Every child of the nav host gets every result, whatever the request code, so
                // each fragment has to filter by requestCode itself.
                for (fragment in childFragments) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)

    }
}
