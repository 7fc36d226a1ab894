/*
 * The fragment and MyVehiclesViewModel work through an activity-scoped view model: onResume asks
 * for the list, and the view model posts the answer to myVehiclesLiveData, which the fragment
 * observes in order to swap in a new MyVehiclesAdapter. Row taps come back through openVehicle,
 * which picks the next screen and passes the tapped item along.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.adapters.MyVehiclesAdapter
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.ListingItemResponse
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.viewmodels.MyVehiclesViewModel

/**
 * The owner's vehicles from the server, fetched again each time the screen comes back. The add
 * button opens the add-vehicle forms; a vehicle whose forms are not done reopens them, a vehicle
 * with its documents in opens its listing switch.
 */
class MyVehiclesFragment : P2PBaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: MyVehiclesViewModel

    override fun onAttach(context: Context) {
        // Injected before super.onAttach so that viewModelFactory is ready by onViewCreated.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.my_vehicles_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity scope keeps the last list across view rebuilds, so the observer below redraws
        // it at once from the held value.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(MyVehiclesViewModel::class.java)
        view.findViewById<View>(R.id.bt_back).setOnClickListener { activity?.onBackPressed() }
        view.findViewById<View>(R.id.btAddVehicle).setOnClickListener {
            startActivity(Intent(requireContext(), AddVehiclesFormListActivity::class.java))
        }
        val vehicles = view.findViewById<RecyclerView>(R.id.rvMyVehicles)
        vehicles.layoutManager = LinearLayoutManager(requireContext())
        viewModel.myVehiclesLiveData.observe(viewLifecycleOwner) {
            // The empty message shows only when the answer's list has no entries, and it is hidden
            // otherwise.
            view.findViewById<View>(R.id.tvNoVehicles).visibility = if (it.vehicles.isEmpty()) View.VISIBLE else View.GONE
            // A new adapter per answer rather than an update to the old one; it uses the answer's
            // list directly.
            vehicles.adapter = MyVehiclesAdapter(this, it.vehicles)
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume always follows onViewCreated, so viewModel is set here; fetching on each resume
        // refreshes the list after the add or enable screens close.
        viewModel.fetchMyVehicles()
    }

    /** Each screen reads the vehicle from the extra named after itself. */
    fun openVehicle(item: ListingItemResponse) {
        // An isDocumentsUploaded of 1 opens the listing switch; any other value, 0 included,
        // reopens the add forms.
        val screen = if (item.isDocumentsUploaded == 1) EnableVehiclesFormListActivity::class.java else AddVehiclesFormListActivity::class.java
        // The key is the chosen activity's simple name, the key EnableVehicleFragment reads;
        // putExtra takes the item as Serializable.
        startActivity(Intent(requireContext(), screen).putExtra(screen.simpleName, item))
    }
}
