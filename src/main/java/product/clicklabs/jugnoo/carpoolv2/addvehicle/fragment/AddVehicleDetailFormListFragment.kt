/*
 * Shows the add-vehicle steps (car information, car documents, approval) as a list whose statuses
 * come from the vehicle-details response of a view model shared with the hosting activity. After
 * the view is created, the activity's intent is passed to onIntentReceived. That method registers
 * the observers, then draws three placeholder steps while a details fetch is requested. Each
 * details response rebuilds the steps in place and notifies the adapter. Inserting a new vehicle
 * makes it the listing item and triggers another fetch, and onResume fetches again whenever the
 * screen returns.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import kotlinx.android.synthetic.main.add_vehicle_form_list_fragment_carpoolv2.*

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters.AddVehicleFormListRecyclerViewAdapter
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.views.FormListsModel
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.ListingItemResponse
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses.DocumentStatus
import product.clicklabs.jugnoo.utils.Log

class AddVehicleDetailFormListFragment : P2PBaseFragment() {

  /**
   * Backing list for the adapter. populateForms and the details observer clear and refill it in
   * place; it is never replaced by a new list.
   */
  private val forms = ArrayList<FormListsModel>()

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory
  private lateinit var viewModel: AddVehiclesFormListSharedViewModel
  private lateinit var adapter: AddVehicleFormListRecyclerViewAdapter


  private fun populateForms() {

    forms.clear()
    forms.addAll(loadForms())

    // The adapter is built only on the first call, so a repeated call keeps it and only rebinds it
    // to the RecyclerView and refreshes its data.
    if(!this@AddVehicleDetailFormListFragment::adapter.isInitialized) {
      adapter = AddVehicleFormListRecyclerViewAdapter(forms)
    }

    rvVehicleFormListing.layoutManager = LinearLayoutManager(context)
    rvVehicleFormListing.adapter = adapter

    adapter.notifyDataSetChanged()


  }


  private fun loadForms(): ArrayList<FormListsModel> {
    // The fetch is only requested here. Its result arrives through the details observer, so the
    // list shows the default steps until then.
    viewModel.fetchVehicleDetails()
    return defaultForms()
  }

  private fun defaultForms(): ArrayList<FormListsModel> {
    // All three steps start as NOT_UPLOADED. Statuses are stored as enum ordinals, so reordering
    // DocumentStatus changes what these ints mean.
    return ArrayList<FormListsModel>().apply {
      add(
        FormListsModel(
          title = "Fill Car Information",
          id = 0,
          status = DocumentStatus.NOT_UPLOADED.ordinal,
          trip_type = 1
        )
      )

      add(
        FormListsModel(
          title = "Upload Car Documents",
          id = 0,
          status = DocumentStatus.NOT_UPLOADED.ordinal,
          trip_type = 1
        )
      )

      add(
        FormListsModel(
          title = "Submit for Approval",
          id = 0,
          status = DocumentStatus.NOT_UPLOADED.ordinal,
          trip_type = 1
        )
      )
    }
  }


  companion object {
    fun newInstance(): AddVehicleDetailFormListFragment {
      return AddVehicleDetailFormListFragment()
    }
  }


  /**
   * Each of the first two steps is added only when its flag is exactly 1 (UPLOADED) or 0
   * (NOT_UPLOADED); a null or any other value drops that step. For example, isVehicleInfoFilled =
   * 1 and isDocumentsUploaded = null give two rows: car information as UPLOADED, then the approval
   * step.
   */
  private fun formsFor(response: VehicleDetailResponse): ArrayList<FormListsModel> {
    return ArrayList<FormListsModel>().apply {
      if (response.data?.isVehicleInfoFilled == 1) {
        add(
          FormListsModel(
            title = "Fill Car Information",
            id = 0,
            status = DocumentStatus.UPLOADED.ordinal,
            trip_type = 1
          )
        )
      } else if (response.data?.isVehicleInfoFilled == 0) {
        add(
          FormListsModel(
            title = "Fill Car Information",
            id = 0,
            status = DocumentStatus.NOT_UPLOADED.ordinal,
            trip_type = 1
          )
        )
      }

      if (response.data?.isDocumentsUploaded == 1) {
        add(
          FormListsModel(
            title = "Upload Car Documents",
            id = 0,
            status = DocumentStatus.UPLOADED.ordinal,
            trip_type = 1
          )
        )
      } else if (response.data?.isDocumentsUploaded == 0) {
        add(
          FormListsModel(
            title = "Upload Car Documents",
            id = 0,
            status = DocumentStatus.NOT_UPLOADED.ordinal,
            trip_type = 1
          )
        )
      }
      // The approval step takes its status straight from the server
      add(
        FormListsModel(
          title = "Submit for Approval",
          id = 0,
          status = response.data?.approvalStatus!!,
          trip_type = 1
        )
      )
    }

  }


  private fun setupViews() {
    setupToolbar()
    refreshForms()
  }


  private fun refreshForms() {
    populateForms()
  }


  private fun setupToolbar() {
    actionbar_title.text = getString(R.string.information)
    bt_back.setOnClickListener {
      activity?.onBackPressed()
    }
  }


  override fun onIntentReceived(pResponse: Intent) {
    Log.debug("Push ", "Hnd")
    if (viewModel == null || !isAdded || activity?.isFinishing!!) return

    // When a new vehicle is inserted, its id becomes the listing item and the details are fetched
    // again. The observers are tied to this fragment's view lifecycle.
    viewModel.getInsertNewVehicleResponse().observe(viewLifecycleOwner) {
      viewModel.setListingItem(
        ListingItemResponse(
          vehicleId = it.getData().getVehicleId()
        )
      )

      viewModel.fetchVehicleDetails()
    }

    viewModel.getVehicleDetailResponse().observe(viewLifecycleOwner) {
      // The observer bails out before touching the list if the fragment is no longer added.
      if (!isAdded || requireActivity().isFinishing) return@observe

      // Replaces the placeholder or previous steps with the list built from this response, so the
      // row count can drop to one when both flags are missing.
      forms.clear()
      forms.addAll(formsFor(it))

      adapter.notifyDataSetChanged()

    }

    // setupViews runs after the observers are registered and builds the adapter that the details
    // observer later notifies.
    setupViews()
  }

  override fun onAttach(context: Context) {
    AndroidSupportInjection.inject(this)
    onPrepare()
    super.onAttach(context)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(
      R.layout.add_vehicle_form_list_fragment_carpoolv2,
      container,
      false
    )
  }

  override fun onResume() {
    // By the time this runs, onViewCreated has created the adapter. Refetching on each resume lets
    // the details observer rebuild the steps from the current server state.
    viewModel.fetchVehicleDetails()

    adapter.notifyDataSetChanged()
    super.onResume()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The view model is scoped to the activity, so other fragments of the same activity share this
    // instance and its LiveData.
    viewModel = activity?.let {
      ViewModelProvider(
        it,
        viewModelFactory
      ).get(
        AddVehiclesFormListSharedViewModel::class.java
      )
    }!!

    // Passing the activity's launch intent starts observer registration and list setup for this
    // view.
    onIntentReceived(
      activity?.intent!!
    )
  }


  override fun onDestroyView() {
    super.onDestroyView()
  }
}
