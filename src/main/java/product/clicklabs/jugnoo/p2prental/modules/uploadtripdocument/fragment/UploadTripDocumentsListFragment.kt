/*
 * Shows the form list of upload-trip documents for the vehicle held in the injected
 * InjectTransport, using a ViewModel shared through the activity. After injection in onAttach,
 * onViewCreated gets the ViewModel and observes documentsResponse. Each onResume then goes through
 * onIntentReceived and initialize, which set up the action bar, ask the ViewModel for the
 * vehicle's documents and attach the adapter. When documentsResponse changes, formListItems is
 * refilled and the adapter is told to redraw, so the list and the adapter share one list.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.add_engaged_vehicle_form_list_fragment.*
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.addvehicle.adapters.AddVehicleFormListRecyclerViewAdapter
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.models.request.FetchTripVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.models.response.FetchUploadtripVehicleDocumentResponse
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel.UploadTripeVehiclesDocumentsSharedViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.utils.Log

class UploadTripDocumentsListFragment : P2PBaseFragment(){

    companion object {
        fun newInstance() = UploadTripDocumentsListFragment()
    }
    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory
    private lateinit var mViewModel: UploadTripeVehiclesDocumentsSharedViewModel
    private lateinit var mMyAddVehicleRecyclerViewAdapter: AddVehicleFormListRecyclerViewAdapter
    @Inject
    lateinit var mSelectedVehicleListItem: InjectTransport
    /**
     * This is the list passed to the adapter, and handleDocumentsResponse clears and refills it in
     * place instead of replacing it.
     */
    private val formListItems: ArrayList<CarUploadImagesInformationFormListsModel> = ArrayList()

    private fun initialize() {
        setupActionBar()
        fetchVehicleDocuments()
    }

    private fun fetchVehicleDocuments() {
        // rentalHistoryItem must already carry a vehicleId, or the !! throws before any request is
        // sent.
        val vehicleId = mSelectedVehicleListItem.rentalHistoryItem.vehicleId!!

        mViewModel.fetchTripVehicleDocuments(FetchTripVehicleRequest(vehicleId.toString()))
        // The fetch only starts the request. setupRecyclerView runs at once with whatever
        // formListItems holds, and the items arrive later through the documentsResponse observer.
        setupRecyclerView()
    }

    private fun handleDocumentsResponse(response: FetchUploadtripVehicleDocumentResponse?) {
        // A response with a null or empty formLists leaves the items already shown unchanged, so
        // the list is only replaced when there is something to show.
        if(!response!!.formLists.isNullOrEmpty()){
            formListItems.clear()
            formListItems.addAll(response.formLists!!)
            // The observer can fire once the view lifecycle starts, which is before onResume
            // creates the adapter. In that case the items are only stored, and setupRecyclerView
            // shows them later.
            if(this::mMyAddVehicleRecyclerViewAdapter.isInitialized){
                mMyAddVehicleRecyclerViewAdapter.notifyDataSetChanged()
            }

        }
    }

    private fun onSubmitClicked(v: View) {

        // Submit does no work here except going back, the same as the back button.
        activity?.onBackPressed()
    }



    private fun setupActionBar() {
        actionbar_title.apply { text = getString(R.string.upload_trip_documents) }
        bt_back.apply { setOnClickListener{ onBackClicked(it)}}
    }

    private fun onBackClicked(v: View){
        activity?.onBackPressed()
    }

    /* Set Up the Recycler View */
    private fun setupRecyclerView(){
        // The adapter is built only once, so later calls from repeated onResume reuse it and keep
        // it bound to formListItems.
        if(!this::mMyAddVehicleRecyclerViewAdapter.isInitialized){
            mMyAddVehicleRecyclerViewAdapter = AddVehicleFormListRecyclerViewAdapter(formListItems)
        }
        rvVehicleFormListing.apply {
            // A new LinearLayoutManager is set on every call, which means on every resume.
            layoutManager = LinearLayoutManager(this@UploadTripDocumentsListFragment.context)
            adapter = mMyAddVehicleRecyclerViewAdapter
        }
        mMyAddVehicleRecyclerViewAdapter.notifyDataSetChanged()
    }



    override fun onIntentReceived(pResponse: Intent) {
        Log.debug("Push ", "Hnd")
        // The intent itself is not read, and each call runs the full setup and fetch again.
        initialize()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that mViewModelFactory and
        // mSelectedVehicleListItem are set before the view is built.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.debug("fetchVehicleDocumentRequest_____","UploadTripDocumentsListFragment oncreateView savedInstanceState=${savedInstanceState}")
        return inflater.inflate(R.layout.add_engaged_vehicle_form_list_fragment, container, false)

    }
    override fun onResume() {
        // The fragment must be attached to an activity here, or the !! throws.
        val intent: Intent = activity?.intent!!
        onIntentReceived(intent)
        // This is safe only because onIntentReceived has just run setupRecyclerView, which creates
        // the adapter. Moving this line above that call would hit an uninitialized lateinit.
        mMyAddVehicleRecyclerViewAdapter.notifyDataSetChanged()
        super.onResume()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so other fragments of this activity share the same ViewModel and
        // documentsResponse. The observer's owner is this fragment's view lifecycle.
        activity?.let { it ->
            mViewModel  = ViewModelProvider(it, mViewModelFactory).get(UploadTripeVehiclesDocumentsSharedViewModel::class.java)
            mViewModel.documentsResponse.observe(viewLifecycleOwner, Observer {response ->
                handleDocumentsResponse(response)
            })
        }!!
        btSubmit.apply { setOnClickListener { onSubmitClicked(it) } }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }




}
