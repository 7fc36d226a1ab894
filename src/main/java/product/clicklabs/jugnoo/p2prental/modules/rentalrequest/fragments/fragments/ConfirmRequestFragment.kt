/*
 * Lists rental requests that are accepted-by-rental or paid, and lets the owner cancel one.
 * onActivityCreated gets an activity-scoped ConfirmedRequestViewModel and observes its
 * request-list and cancel-result LiveData. onResume sends the fetch through onIntentReceived, and
 * so do swipe-to-refresh and a successful cancel. A loaded list either shows an empty-state label
 * or gets a new adapter. A cancel from the adapter goes through a confirmation dialog before the
 * view model is called.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments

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
import kotlinx.android.synthetic.main.confirm_rental_request_fragment.*
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.CancelBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.CancelBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.adapters.recycleviewadapters.ConfirmRequestRentalAdapter
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.ConfirmedRequestViewModel
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests.RequestedRidesRequest
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses.RentalRequestItem
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses.RentalRequestResponse
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses
import product.clicklabs.jugnoo.utils.DialogPopup

/**
 * The injectable constructor lets Dagger create the instance that the tab host receives as a page.
 */
class ConfirmRequestFragment @Inject constructor() : P2PBaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: ConfirmedRequestViewModel
    private lateinit var confirmAdapter: ConfirmRequestRentalAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        return inflater.inflate(R.layout.confirm_rental_request_fragment, container, false)
    }

    /**
     * A new adapter is built for every loaded list, so each fetch fully replaces what was shown.
     */
    private fun setupRequestList(list: ArrayList<RentalRequestItem>) {
        confirmAdapter = ConfirmRequestRentalAdapter(this, list)
        rv_confirm_rental_request.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = confirmAdapter
            confirmAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Every resume fetches again, so coming back to this screen shows current data.
     */
    override fun onResume() {
        activity?.let {
            onIntentReceived(it.intent)
        }
        super.onResume()
    }

    override fun onIntentReceived(pResponse: Intent) {
        // Only fetch while the fragment is attached to a live activity
        if (viewModel != null && isAdded && !activity?.isFinishing!!) {
            // The request names only these two engagement statuses, ACCEPTED_BY_RENTAL and PAID,
            // as the set to list.
            viewModel.fetchRequestedRides(
                RequestedRidesRequest(
                    listOf(
                        P2PStatuses.EngagementStatus.ACCEPTED_BY_RENTAL.pEngagementStatus,
                        P2PStatuses.EngagementStatus.PAID.pEngagementStatus
                    )
                )
            )
        }
    }


    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        activity?.let {
            viewModel =
                ViewModelProvider(it, viewModelFactory).get(ConfirmedRequestViewModel::class.java)
            // This observer and the cancel observer below both end with this fragment's view.
            viewModel.rentalRequestsLiveData.observe(viewLifecycleOwner, Observer {
                onRequestsLoaded(it)
            })

        }
        // Each cancel result either starts a reload or shows an error dialog.
        viewModel.cancelBookingLiveData.observe(viewLifecycleOwner, Observer {
            onCancelResult(it)
        })
        swipeRefresh.setOnRefreshListener {
            onRefresh()
        }
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    private fun onRefresh() {
        // The refresh spinner is cleared at once, not when data arrives. The reload then reuses
        // the fetch path in onResume.
        swipeRefresh.isRefreshing = false
        onResume()
    }

    private fun onRequestsLoaded(response: RentalRequestResponse) {
        showRequests(response.rentalRequests)
    }

    private fun onCancelResult(response: CancelBookingResponse) {
        // The flag is compared with the ordinal of ACTION_COMPLETE. On a match the list is fetched
        // again, so the cancelled booking drops out. Any other flag shows the server's message
        // with an empty title.
        if (response.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
            onResume()
        } else {
            DialogPopup.showOneButtonMessageDialog(activity!!, "", response.message)
        }
    }

    /**
     * Entry point for the adapter's cancel action. It always asks the user to confirm before the
     * booking is cancelled.
     */
    fun onCancelRequest(position: Int, pRentalRequestItem: RentalRequestItem) {
        cancelRequest(true, pRentalRequestItem)
    }


    private fun showRequests(list: ArrayList<RentalRequestItem>) {
        // An empty list hides the RecyclerView and shows tvNoRide. A list of, say, three items
        // shows the RecyclerView and rebuilds its adapter with those three.
        if (list.isEmpty()) {
            tvNoRide.visibility = View.VISIBLE
            rv_confirm_rental_request.visibility = View.GONE
        } else {
            tvNoRide.visibility = View.GONE
            rv_confirm_rental_request.visibility = View.VISIBLE
            setupRequestList(list)
        }
    }

    // When askToConfirm is true the user is asked to confirm before the booking is cancelled
    private fun cancelRequest(askToConfirm: Boolean, item: RentalRequestItem) {
        if (askToConfirm) {
            DialogPopup.showMessageDialog(
                activity,
                resources.getString(R.string.cancel_req_dialog_msg)
            ) {
                // Runs only if the user confirms in the dialog. engagementId is asserted non-null,
                // and userType is set to OWNER so the cancel is sent as the owner's.
                val request =
                    CancelBookingRequest(engagementId = item.engagementId!!)
                        .also {
                            it.userType = P2PStatuses.USERTYPE.OWNER.pUSERTYPE
                        }
                viewModel.cancelBooking(request)
            }
        } else {
            // Same request as the confirmed path, sent at once without a dialog.
            val request =
                CancelBookingRequest(engagementId = item.engagementId!!)
                    .also {
                        it.userType = P2PStatuses.USERTYPE.OWNER.pUSERTYPE
                    }
            viewModel.cancelBooking(request)
        }
    }
}
