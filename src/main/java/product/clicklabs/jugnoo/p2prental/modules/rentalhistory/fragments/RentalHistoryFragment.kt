/*
 * Shows the user's rental history as a paged, filterable list with pull-to-refresh and a way into
 * each rental's detail screen. Every load follows one path: a fetch builds a request from the
 * current filter and page offset and passes it to a view model shared with the host activity. That
 * view model's live data answer arrives in the observer, which records the total count and hands
 * the page to the view update and then to the adapter. Swipe, filter and show-more each set the
 * page offset and filter state before fetching; the first page replaces the list and later pages
 * extend it. Opening a detail writes the chosen rental into the injected transport object before
 * the detail activity starts.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import product.clicklabs.jugnoo.Constants.HistoryFilterSelection
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FetchVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleListItem
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.adapter.RentalHistoryAdapter
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.adapter.showMoreCallBack
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.requests.RentalHistoryRequest
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses.RentalHistoryItem
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.viewmodels.RentalHistoryViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses.EngagementStatus

/**
 * Implements showMoreCallBack, whose onShowMore loads the next page; the fragment passes itself to
 * the adapter for both of the adapter's callback arguments.
 */
class RentalHistoryFragment @Inject constructor() : P2PBaseFragment(),
    showMoreCallBack {

    /**
     * Set by AndroidSupportInjection in onAttach; as a lateinit field, reading it earlier throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Null until the first fetch; updateAdapter creates it once and afterwards only replaces or
     * appends its list.
     */
    private var adapter: RentalHistoryAdapter? = null
    private lateinit var viewModel: RentalHistoryViewModel
    /**
     * Offset sent with each request; 0 means the first page and makes updateAdapter replace the
     * list rather than append to it.
     */
    private var pageOffset = 0
    /**
     * Total reported by the latest response, passed to the adapter with every list change.
     */
    private var totalCount = 0

    /**
     * openRentalDetail writes the selected rental's data here before starting the detail activity.
     */
    @Inject
    lateinit var transport: InjectTransport

    /**
     * Filter code sent in each request: "0" for both or neither filter, "1" for upcoming only and
     * "2" for past only, as set by applyFilter.
     */
    private var selectedFilter = "0"


    /**
     * The view model comes from the activity's store, so it is shared with the activity and
     * outlives this fragment's view. It must be assigned before fetchRentalHistory runs, because
     * onIntentReceived skips the request while it is uninitialised.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { activity ->
            viewModel =
                ViewModelProvider(activity, viewModelFactory).get(RentalHistoryViewModel::class.java)
            // Observes on the view lifecycle, so results can arrive while this fragment is
            // hidden; those are dropped by the guard below.
            viewModel.rentalHistoryLiveData.observe(viewLifecycleOwner,
                Observer { response ->
                    if (this.activity != null && this.activity?.isFinishing == false && this.isAdded && this.isVisible) {
                        // a total of 0 from the server falls back to the size of the received page
                        totalCount = if(response.totalCount == 0)  response.data.count() else response.totalCount
                        // For example, a total of 0 with a 10-item page sets totalCount to 10
                        // before the page is shown.
                        updateViews(response.data)
                    }
                }
            )
        }

        // A swipe always returns to the first page. The spinner is stopped here, and
        // fetchRentalHistory turns it on again until updateViews stops it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            pageOffset = 0
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.setRefreshing(false)
            fetchRentalHistory()
        }

        // Initial load, using the default filter "0" and offset 0.
        fetchRentalHistory()
    }

    override fun onAttach(context: Context) {
        // Injection comes before everything else, so both lateinit fields are set before
        // onActivityCreated reads them.
        AndroidSupportInjection.inject(this)
        this.onPrepare()
        super.onAttach(context)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.history_rental_request_fragment, container, false)
    }

    /**
     * Turns on the spinner, sends a request for the current filter and offset, and touches the
     * adapter with an empty list while the answer is pending. On the first page an existing
     * adapter is emptied; on later pages nothing is added.
     */
    fun fetchRentalHistory() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setRefreshing(true)
        if (activity != null && activity?.isFinishing == false && this@RentalHistoryFragment.isAdded) {
            activity?.let {
                onIntentReceived(it.intent)
                // The first call creates the adapter and attaches it to the RecyclerView, so the
                // list exists before any response comes in.
                updateAdapter(arrayListOf())
            }
        }
    }

    /**
     * Loads the history again from its first page, as a swipe down does. A fragment rebuilt after a
     * rotation has no view yet when its activity asks; it loads itself once the view stands.
     */
    fun refresh() {
        pageOffset = 0
        if (view != null) fetchRentalHistory()
    }

    /**
     * v is the tapped row view, used as the shared element of the scene transition.
     */
    fun openRentalDetail(v: View, rentalHistoryData: RentalHistoryItem) {
        // Only the vehicle and session ids go into the list item. The request reuses the rental's
        // times, pickup place and region, together with the latitude and longitude held in Data.
        transport.vehicleListItem =
            VehicleListItem(
                vehicleId = rentalHistoryData.vehicleId,
                sessionId = rentalHistoryData.sessionId
            )
        transport.fetchVehicleRequest =
            FetchVehicleRequest(
                startTime = rentalHistoryData.startTime,
                dropOffTime = rentalHistoryData.endTime,
                pickupPlaceId = rentalHistoryData.pickupPlaceId,
                latitude = Data.latitude,
                longitude = Data.longitude,
                regionName = rentalHistoryData.regionName
            )

        transport.rentalHistoryItem = rentalHistoryData

        val intent = Intent(requireContext(), FindACarBookDetailActivity::class.java)
        // The detail activity gets a boolean extra set to true, keyed by this class's simple name.
        intent.putExtra(RentalHistoryFragment::class.java.simpleName, true)
        ContextCompat.startActivity(
            requireContext(), intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
                this.context as AppCompatActivity,
                v,
                // string resource used as the shared element transition name
                this.context?.resources?.getString(R.string.car_transition)!!
            ).toBundle()
        )
    }

    /**
     * For example, isUpcoming true and isPast false sends "1". Both true or both false send "0",
     * the same code as no filter. The chosen HistoryFilterSelection status is also stored on
     * Data.userData through setMaxRetries.
     */
    fun applyFilter(isUpcoming: Boolean, isPast: Boolean) {

        if (isUpcoming && isPast) {
            Data.userData.setMaxRetries(HistoryFilterSelection.BOTH_FILTER_SELECTED.status)
            selectedFilter = "0"
        } else if (!isUpcoming && !isPast) {
            Data.userData.setMaxRetries(HistoryFilterSelection.BOTH_FILTER_NOT_SELECTED.status)
            selectedFilter = "0"
        } else if (isUpcoming) {
            Data.userData.setMaxRetries(HistoryFilterSelection.UPCOMING_FILTER_SELECTED.status)
            selectedFilter = "1"
        } else {
            Data.userData.setMaxRetries(HistoryFilterSelection.PAST_FILTER_SELECTED.status)
            selectedFilter = "2"
        }
        // the filtered list starts from its first page
        pageOffset = 0
        fetchRentalHistory()
    }



    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onShowMore() {
        // The next offset comes from the adapter; with no adapter yet it falls back to 0, which
        // loads the first page and replaces the list.
        pageOffset = if (adapter == null) 0 else adapter!!.getOffset()!!
        fetchRentalHistory()
    }

    override fun onIntentReceived(intent: Intent) {
        // The request is skipped when the view model is not yet set, the fragment is detached or
        // its activity is finishing. In that case no response reaches the observer.
        if (this::viewModel.isInitialized && this.isAdded && activity?.isFinishing == false) {
            // Every request asks for the REQUESTED engagement sub-status; the filter and offset
            // follow positionally after the named argument.
            viewModel.fetchRentalHistory(
                RentalHistoryRequest(
                    engagementSubStatus = EngagementStatus.REQUESTED.pEngagementStatus,
                    selectedFilter,
                    pageOffset
                )
            )
        }
    }


    /**
     * Creates the adapter and its layout manager on first use; later calls only change the
     * adapter's data.
     */
    private fun updateAdapter(rentalHistoryList: ArrayList<RentalHistoryItem>) {
        if (adapter == null) {
            adapter =
                RentalHistoryAdapter(
                    requireActivity(),
                    rentalHistoryList,
                    this@RentalHistoryFragment,
                    this,
                    0
                )
            requireView().findViewById<RecyclerView>(R.id.rv_pending_rental_request).layoutManager =
                LinearLayoutManager(
                    requireContext()
                )
            requireView().findViewById<RecyclerView>(R.id.rv_pending_rental_request).adapter =
                adapter
        } else {
            // the first page replaces the list, later pages are appended
            if (pageOffset == 0) {
                adapter?.setList(rentalHistoryList, totalCount)
            } else {
                adapter?.addList(rentalHistoryList, totalCount)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Receives one response page. For example, an empty page at offset 0 shows the no-rides
     * layout, while an empty page at offset 20 keeps the list visible and appends nothing.
     */
    private fun updateViews(it: ArrayList<RentalHistoryItem>) {
        // An empty first page while the fragment is shown swaps the list for the no-rides view.
        if (activity != null && activity?.isFinishing == false && this.isAdded && this.isVisible && it.isEmpty() && pageOffset == 0) {
            requireView().findViewById<LinearLayout>(R.id.linearLayoutNoRides).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_pending_rental_request).visibility =
                View.GONE

        } else {
            requireView().findViewById<LinearLayout>(R.id.linearLayoutNoRides).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_pending_rental_request).visibility =
                View.VISIBLE
            updateAdapter(it)
        }
        // Ends the spinner started in fetchRentalHistory, whichever view is shown.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.setRefreshing(false)

    }
}
