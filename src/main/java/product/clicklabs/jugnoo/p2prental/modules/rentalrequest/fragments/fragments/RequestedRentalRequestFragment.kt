/*
 * Shows the owner's pending requests and sends each answer. onResume and swipe-to-refresh call
 * fetchRequests; the view model then posts the RentalRequestResponse, and the observer rebuilds
 * the list through showRequests. An accept or reject tap in RequestedRentalAdapter calls
 * onAnswerRequest, and its reply comes back on updateStatusLiveData. viewModel is assigned only in
 * onViewCreated, so fetchRequests and onAnswerRequest must not run before it.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.adapters.recycleviewadapters.RequestedRentalAdapter
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.RequestedRentalViewModel
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests.RequestedRidesRequest
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests.UpdateBookingStatusRequest
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses.RentalRequestItem
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses
import product.clicklabs.jugnoo.utils.DialogPopup

/**
 * Created by Dagger and shown as the first page of RentalRequestFragment. Lists the booking
 * requests waiting for the owner, who accepts or rejects each.
 */
class RequestedRentalRequestFragment @Inject constructor() : P2PBaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: RequestedRentalViewModel

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so viewModelFactory is set before any later
        // callback reads it.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.requested_rental_request_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, not to this fragment. It survives view
        // recreation, and any other fragment of the same activity that asks for this class shares
        // it.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(RequestedRentalViewModel::class.java)
        view.findViewById<RecyclerView>(R.id.rv_pending_rental_request).layoutManager = LinearLayoutManager(requireContext())
        // Bound to viewLifecycleOwner, so the observers go away with the view and a recreated view
        // does not add a second one.
        viewModel.rentalRequestsLiveData.observe(viewLifecycleOwner) { showRequests(it.rentalRequests) }
        // An activity-scoped LiveData replays its last value, so a recreated view receives the
        // previous answer again and, if that answer was a success, fetches once more.
        viewModel.updateStatusLiveData.observe(viewLifecycleOwner) {
            // answered, the request leaves this list; a refusal shows the server's message
            if (it.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) fetchRequests() else DialogPopup.showOneButtonMessageDialog(activity, "", it.message ?: it.error)
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            // The spinner stops at once rather than on reply, so it cannot hang when the fetch
            // fails.
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            fetchRequests()
        }
    }

    override fun onResume() {
        super.onResume()
        fetchRequests()
    }

    private fun fetchRequests() {
        // Asks only for engagements in REQUESTED status, sent as a one-element list of its numeric
        // code.
        viewModel.fetchRequestedRides(RequestedRidesRequest(listOf(P2PStatuses.EngagementStatus.REQUESTED.pEngagementStatus)))
    }

    /** Called from RequestedRentalAdapter: the owner's answer, ACCEPTED_BY_RENTAL or REJECT. */
    fun onAnswerRequest(item: RentalRequestItem, status: P2PStatuses.EngagementStatus) {
        // engagementId!! throws NullPointerException for a row whose engagement_id was missing.
        viewModel.updateBookingStatus(UpdateBookingStatusRequest(item.engagementId!!, status.pEngagementStatus))
    }

    private fun showRequests(list: ArrayList<RentalRequestItem>) {
        val rv = view?.findViewById<RecyclerView>(R.id.rv_pending_rental_request) ?: return
        // An empty list shows tvNoRequests and hides the list; a non-empty list does the reverse.
        requireView().findViewById<TextView>(R.id.tvNoRequests).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        rv.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // Each reply gets a new adapter, which holds the response's own list.
        rv.adapter = RequestedRentalAdapter(this, list)
    }
}
