package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.AddVehicleFormListRecyclerViewAdapter
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.InsertNewVehicleResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.views.FormListsModel
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.ListingItemResponse
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses.DocumentStatus
import product.clicklabs.jugnoo.utils.Log

/**
 * Lists the required vehicle documents with their upload status. Rows start with default statuses
 * and are rebuilt from the vehicle detail response. The view model is shared with the host
 * activity.
 */
class AddVehicleDetailFormListFragment : P2PBaseFragment() {


    companion object {

        fun newInstance(): AddVehicleDetailFormListFragment {
            return AddVehicleDetailFormListFragment()
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: AddVehiclesFormListSharedViewModel

    private lateinit var formAdapter: AddVehicleFormListRecyclerViewAdapter
    private val formItems: ArrayList<FormListsModel> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_vehicle_form_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity!!
        // Scoped to the activity, so other fragments in the same activity get this same instance
        // and its LiveData.
        viewModel = ViewModelProvider(
            parentActivity,
            viewModelFactory
        ).get(AddVehiclesFormListSharedViewModel::class.java)

        // Must run after viewModel is assigned, because onIntentReceived and everything it starts
        // read it.
        onIntentReceived(parentActivity.intent!!)
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    override fun onAttach(context: Context) {
        // Fills viewModelFactory, which onViewCreated reads.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    private fun setUpRecyclerView() {
        refreshFormList()
    }

    private fun refreshFormList() {
        formItems.clear()
        formItems.addAll(loadFormLists())
        // The adapter is created once and holds formItems itself. Later refreshes mutate that list
        // in place and only notify.
        if (!::formAdapter.isInitialized) {
            formAdapter = AddVehicleFormListRecyclerViewAdapter(
                formItems
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvVehicleFormListing).apply {
            layoutManager = LinearLayoutManager(this@AddVehicleDetailFormListFragment.context)
            adapter = formAdapter

        }
        formAdapter.notifyDataSetChanged()
    }

    /**
     * Loads the list of form items for the add‑vehicle flow.
     *
     * Requests the vehicle detail and returns a default list (all forms marked
     * NOT_UPLOADED). When the vehicle detail arrives through the observed LiveData,
     * the list is rebuilt with the actual statuses.
     *
     * @return Default list of forms, all marked NOT_UPLOADED
     */

    private fun loadFormLists(): ArrayList<FormListsModel> {
        // The detail comes back through vehicleDetailLiveData, and onVehicleDetailsLoaded then
        // replaces these default rows.
        viewModel.fetchVehicleDetail()
        return defaultFormLists()
    }

    private fun defaultFormLists(): ArrayList<FormListsModel> {
        val list = ArrayList<FormListsModel>()
        // Statuses are stored as enum ordinals, so reordering DocumentStatus changes the stored
        // values.
        val defaultStatus = DocumentStatus.NOT_UPLOADED.ordinal

        list += FormListsModel(
            0,
            getString(R.string.text_registration_certificate),
            defaultStatus,
            1
        )
        list += FormListsModel(
            0,
            getString(R.string.text_form_29_30),
            defaultStatus,
            1
        )
        list += FormListsModel(
            0,
            getString(R.string.text_taxi_permit),
            defaultStatus,
            1
        )

        return list
    }

    /**
     * Converts the vehicle detail response into the form list.
     *
     * Document flags:
     * * - 0 = Not uploaded
     * * - 1 = Uploaded
     */
    private fun buildFormLists(
        response: VehicleDetailResponse
    ): ArrayList<FormListsModel> {

        val list = ArrayList<FormListsModel>()

        // Null data yields an empty list, so the screen shows no rows.
        val data = response.data ?: return list
        
        /* ---------------- Registration Certificate ---------------- */
        when (data.registrationCertificate) {
            // Only 1 and 0 add a row. Any other value drops this document, so the list can hold
            // fewer than three rows.
            1 -> {
                list += FormListsModel(0, getString(R.string.text_registration_certificate), DocumentStatus.UPLOADED.ordinal, 1)
            }

            0 -> {
                list += FormListsModel(0, getString(R.string.text_registration_certificate), DocumentStatus.NOT_UPLOADED.ordinal, 1)
            }
        }

        /* ---------------- Form 29–30 --------- */
        when (data.form2930) {
            // Same rule as above: any value other than 1 or 0 adds no row.
            1 -> {
                list += FormListsModel(0, getString(R.string.text_form_29_30), DocumentStatus.UPLOADED.ordinal, 1)
            }

            0 -> {
                list += FormListsModel(0, getString(R.string.text_form_29_30), DocumentStatus.NOT_UPLOADED.ordinal, 1)
            }
        }

        /* ---------------- Taxi Permit (Always present) ---------------- */
        list += FormListsModel(0, getString(R.string.text_taxi_permit), data.taxiPermit!!, 1)

        // The taxi permit row is always added. Its status is the raw data.taxiPermit value, not a mapped
        // ordinal, and a null value throws.
        return list
    }

    /**
     * Screen entry point after intent / sharedviewModel setup.
     */
    private fun initScreen() {
        setupActionBar()
        refreshAdapter()
    }

    /**
     * Observes LiveData:
     *
     * * - insertNewVehicleLiveData → store vehicle id into listingItemResponse
     * * - vehicleDetailLiveData → update form statuses
     */
    private fun observeViewModel() {

        // The owner is the view lifecycle, so these observers are removed when this view is
        // destroyed. Each call to observeViewModel adds another observer.
        viewModel.insertNewVehicleLiveData.observe(viewLifecycleOwner) {
            onVehicleInserted(it!!)
        }

        viewModel.vehicleDetailLiveData.observe(viewLifecycleOwner) {
            onVehicleDetailsLoaded(it!!)
        }
    }

    /**
     * Handles creation of a new vehicle.
     *
     * Stores the returned vehicle id in the listing item and fetches the vehicle detail.
     */
    private fun onVehicleInserted(response: InsertNewVehicleResponse) {

        // Replaces the listing item with only vehicleId set, then fetches that vehicle's detail.
        viewModel.mListingItemResponse = ListingItemResponse(
            vehicleId = response.data?.id
        )

        viewModel.fetchVehicleDetail()

    }

    /**
     * Handles vehicle detail callback and updates UI.
     *
     * Maps the document statuses to the form list, then refreshes the adapter.
     */
    private fun onVehicleDetailsLoaded(
        response: VehicleDetailResponse
    ) {

        // Skips the update when the fragment is detached or the activity is finishing.
        if (!isAdded || requireActivity().isFinishing) return

        formItems.clear()
        formItems.addAll(buildFormLists(response))
        formAdapter.notifyDataSetChanged()
    }

    private fun refreshAdapter() {
        setUpRecyclerView()
    }

    /**
     * Toolbar setup
     */
    private fun setupActionBar() {
        requireView().findViewById<TextView>(R.id.actionbar_title).text =
            getString(R.string.text_add_document)

        requireView().findViewById<AppCompatImageView>(R.id.bt_back)
            .setOnClickListener { onBackClicked(it) }
    }

    override fun onIntentReceived(pResponse: Intent) {
        Log.debug("Push ", "Hnd")
        // Observers and the list are set up only while the fragment is attached and the activity
        // is not finishing.
        if (viewModel != null && isAdded && !activity?.isFinishing!!) {
            observeViewModel()
            initScreen()
        }
    }

    override fun onResume() {
        // Refetches on every resume. formAdapter must already exist here, and it is created only
        // through initScreen.
        viewModel.fetchVehicleDetail()
        formAdapter.notifyDataSetChanged()
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
