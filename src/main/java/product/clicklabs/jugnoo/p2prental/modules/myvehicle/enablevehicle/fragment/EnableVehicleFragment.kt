/*
 * The fragment and EnableVehicleSharedViewModel work through an activity-scoped view model: the
 * fragment asks it to fetch the detail or flip the listing, and observes the two LiveData fields
 * it posts server answers to. A detail answer redraws the labels and the button. A change answer
 * shows a dialog and, when its flag says the action completed, starts a new detail fetch whose
 * answer redraws the screen again. The id for each detail fetch comes from the activity's intent.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.ChangeEnableVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.FetchVehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.ListingItemResponse
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel.EnableVehicleSharedViewModel
import product.clicklabs.jugnoo.utils.DialogPopup

/**
 * The vehicle handed over by the my-vehicles list: its detail from the server and the button that
 * puts it up for rent or takes it off; the server's answer is shown and the detail fetched again.
 */
class EnableVehicleFragment : P2PBaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: EnableVehicleSharedViewModel

    override fun onAttach(context: Context) {
        // Injection comes first so that viewModelFactory is set by the time onViewCreated builds
        // the view model.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.enable_vehicle_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the view model and its LiveData outlive a rebuilt view and
        // are shared with anything else in this activity that asks for the same class.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(EnableVehicleSharedViewModel::class.java)
        view.findViewById<View>(R.id.bt_back).setOnClickListener { activity?.onBackPressed() }
        viewModel.vehicleDetailLiveData.observe(viewLifecycleOwner) { showVehicle(it) }
        // LiveData hands a new observer its current value at once; remembering the answer held
        // before this view existed keeps a rotation from showing the last dialog again and
        // refetching.
        val handledChange = viewModel.changeEnableVehicleLiveData.value
        viewModel.changeEnableVehicleLiveData.observe(viewLifecycleOwner) {
            // Identity, not equals: a later answer that reads the same as the old one is still a
            // new object and is still shown.
            if (it !== handledChange) {
                // Empty title; the text falls back to error when message is null.
                DialogPopup.showOneButtonMessageDialog(activity, "", it.message ?: it.error)
                // Only a completed action refetches, so the status label and the button catch up
                // with the new listing state; any other flag leaves the screen as it was.
                if (it.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) fetchVehicleDetail()
            }
        }
        // First fetch each time the view is created; the answer reaches showVehicle through the
        // observer above.
        fetchVehicleDetail()
    }

    /**
     * Reads the ListingItemResponse put in the intent under this activity's simple class name, the
     * key MyVehiclesFragment.openVehicle uses; a missing extra yields a null id in the request.
     */
    private fun vehicleId() =
        (requireActivity().intent.getSerializableExtra(EnableVehiclesFormListActivity::class.java.simpleName) as ListingItemResponse?)?.vehicleId

    private fun fetchVehicleDetail() {
        viewModel.fetchVehicleDetail(FetchVehicleDetailRequest(vehicleId()))
    }

    private fun showVehicle(response: VehicleDetailResponse) {
        // A response without data leaves the screen unchanged, and so does an answer that arrives
        // after the view is gone.
        val data = response.data ?: return
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvVehicleNumber).text = data.vehicleNumber
        view.findViewById<TextView>(R.id.tvVehicleModel).text = data.model
        // Only isEnabled equal to 1 counts as listed; the button text below uses the same test.
        view.findViewById<TextView>(R.id.tvVehicleStatus).setText(if (data.isEnabled == 1) R.string.vehicle_listed else R.string.vehicle_not_listed)
        view.findViewById<Button>(R.id.btEnableVehicle).apply {
            // Made visible here, once a detail with data has arrived.
            visibility = View.VISIBLE
            setText(if (data.isEnabled == 1) R.string.disable_listing else R.string.enable_listing)
            // Asks for the opposite state: 1 becomes 0 and 0 becomes 1. The listener keeps this
            // data, so a tap before the next detail arrives sends the value drawn last; an
            // isEnabled of 2 would send -1.
            setOnClickListener { viewModel.changeEnableVehicle(ChangeEnableVehicleRequest(data.vehicleId, 1 - data.isEnabled)) }
        }
    }
}
