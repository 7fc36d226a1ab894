/*
 * Shows the signed-in user's requested carpool rides in a pull-to-refresh list, backed by
 * RequestedRidesViewModel. onActivityCreated sets things up in a fixed order: observeViewModel
 * creates the view model and its request, setupRecyclerView builds the adapter around the shared
 * requestInfos list and the view model, and setupListeners attaches the refresh handler. Each
 * onResume calls loadRides, and the rides observer flattens the result into requestInfos and
 * switches between the empty view and the list. Cancel and accept results trigger a refreshed
 * reload, followed by a toast or a dialog.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_layout_requested.*

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CustomDialog
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.adapters.RequestedRecycleViewAdapters
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.request.RequestedRideRequest
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.response.RequestInfo
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.response.RequestedRideCore
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.viewmodels.RequestedRidesViewModel
import product.clicklabs.jugnoo.carpoolv2.activities.MyRidesActivity

class RequestedRides : Fragment() {

    companion object {
        fun newInstance() = RequestedRides()
    }

    lateinit var viewModel: RequestedRidesViewModel
    private lateinit var recycleViewAdapters: RequestedRecycleViewAdapters
    /**
     * The adapter is given this same list object, and it is cleared and refilled in place rather
     * than replaced, so the adapter sees new data after notifyDataSetChanged.
     */
    private var requestInfos: ArrayList<RequestInfo> = arrayListOf()
    private var listener: InteractionListener? = null

    // Copies each ride's shared values onto its requests and flattens all requests into one list.
    private fun collectRequestInfos(list: ArrayList<RequestedRideCore>?): ArrayList<RequestInfo> {
        val arrayList = ArrayList<RequestInfo>()

        // A null or empty list gives an empty result, and rides whose requestInfos is null add
        // nothing. For example, two rides with 2 and 3 requests give a list of 5, each stamped
        // with its own ride's days, dayMask and message.
        list?.takeIf { it.isNotEmpty() }?.forEach { core ->
            core.requestInfos?.forEach { it.days = core.days }
            core.requestInfos?.forEach { it.dayMask = core.dayMask }
            core.requestInfos?.forEach { it.message = core.message }
            core.requestInfos?.let { arrayList.addAll(it) } }
        return arrayList
    }




    private fun observeViewModel() {

        // This must run before setupRecyclerView, because the adapter constructor reads the
        // lateinit viewModel.
        viewModel = ViewModelProviders.of(this).get(RequestedRidesViewModel::class.java)


        // The request is stored in the view model here, and loadRides later reads it back as
        // viewModel.rideRequest.
        viewModel.initRequest(buildRideRequest())
        viewModel.requestedRidesLiveData
                .observe(viewLifecycleOwner, androidx.lifecycle.Observer { list ->
                    pullToRefresh.isRefreshing = false
                    if (list == null || list.isEmpty()) {
                        no_item_view.visibility = View.VISIBLE
                        tv_heading.visibility = View.GONE
                        recycleview_rides.visibility = View.GONE
                    } else {
                        val collectRequestInfos = collectRequestInfos(list)
                        // Rides can come back with no requests, so a non-empty ride list can still
                        // end in the empty view.
                        if (collectRequestInfos.isNotEmpty()) {

                            if (requestInfos.isNotEmpty()) {
                                requestInfos.clear()
                            }
                            requestInfos.addAll(collectRequestInfos)
                            recycleViewAdapters.notifyDataSetChanged()
                            tv_heading.visibility = View.GONE
                            recycleview_rides.visibility = View.VISIBLE
                            no_item_view.visibility = View.GONE
                        } else {
                            no_item_view.visibility = View.VISIBLE
                            tv_heading.visibility = View.GONE
                            recycleview_rides.visibility = View.GONE
                        }

                    }


                })

        viewModel.cancelRequestedRideLiveData
                .observe(viewLifecycleOwner, androidx.lifecycle.Observer { cancelRequestedRideResponse ->
                    loadRides(true)
                    Toast.makeText(requireContext(), resources.getString(R.string.carpool_ride_request_cancelled), Toast.LENGTH_LONG).show()
                })

        viewModel.acceptRequestedRideLiveData
                .observe(viewLifecycleOwner, androidx.lifecycle.Observer { response ->
                    loadRides(true)
                    val message = getString(R.string.carpool_ride_request_accepted)
                    val positive = getString(R.string.dialog_ok)
                    val negative = getString(R.string.carpool_screen_tv_manage)
                    // The third argument labels the dialog's negative button, which opens
                    // MyRidesActivity in showMessageDialog.
                    showMessageDialog(message, positive, negative)
                })

    }


    /**
     * Turns the spinner on and fetches with the stored request. onResume and pull-to-refresh use
     * the default false, while the cancel and accept observers pass true. It reads viewModel, so
     * it cannot run before observeViewModel.
     */
    fun loadRides(refresh: Boolean = false) {
        pullToRefresh.isRefreshing = true
        viewModel.fetchRequestedRides(viewModel.rideRequest, refresh)
    }

    fun setupRecyclerView() {
        recycleViewAdapters = RequestedRecycleViewAdapters(requestInfos, viewModel)

        recycleview_rides.layoutManager = LinearLayoutManager(context)
        recycleview_rides.adapter = recycleViewAdapters

    }

     override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
        setupRecyclerView()
        setupListeners()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host implements InteractionListener; otherwise it
        // stays null.
        if (context is RequestedRides.InteractionListener) {
            listener = context
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_layout_requested, container, false)
        return view
    }

    private fun setupListeners() {

        pullToRefresh.setOnRefreshListener {
            loadRides()
            // loadRides has just turned the spinner on, and this turns it off at once, so the pull
            // gesture's spinner does not stay visible while the fetch runs.
            pullToRefresh.isRefreshing = false
        }

        // The button is hidden in both branches; with a listener a click handler is still
        // attached.
        if (listener != null) {
            bRequestARide.visibility = View.GONE
            bRequestARide.setOnClickListener {
                listener?.onRequestARide()
            }
        }else{
            bRequestARide.visibility = View.GONE
        }

    }

    override fun onResume() {

        super.onResume()

        // onResume comes after onActivityCreated, so viewModel and the views exist here, and the
        // list reloads each time the fragment resumes.
        loadRides()
    }

    interface InteractionListener {
        fun onRequestARide()
    }



    fun showMessageDialog(pMessage: String, pPositiveText: String, pCancelText: String) {
        // The dialog is shown on whichever activity MyApplication reports as current, which may
        // differ from this fragment's host.
        val activity: Activity = MyApplication.getInstance().getCurrentActivity()

        CustomDialog.show(activity, pMessage, pPositiveText, pCancelText, false, object : CustomDialog.Callback {
            override fun onPositive() {

            }

            // onPositive runs no code; the negative choice opens MyRidesActivity with a slide
            // animation and finishes this fragment's host activity.
            override fun onNegative() {
                requireActivity().startActivity(Intent(requireActivity(),MyRidesActivity::class.java))
                requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out)
                requireActivity().finish()

         }
        })
    }

    /**
     * Data.userData.userId is read when observeViewModel runs, so userData must already be set by
     * then.
     */
    private fun buildRideRequest() = RequestedRideRequest(Data.userData.userId)
}
