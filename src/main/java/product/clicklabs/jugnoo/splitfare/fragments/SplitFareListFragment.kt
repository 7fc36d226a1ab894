/*
 * Lists the split-fare requests sent for the current ride and lets the user add another or leave.
 * It shares the activity-scoped SplitFareListViewModel with SplitFareFragment. onResume asks the
 * view model to fetch requests for the current engagement id, and each response it publishes
 * rebuilds the RecyclerView adapter. Add more switches the activity to SplitFareFragment, and back
 * closes the activity.
 */
package product.clicklabs.jugnoo.splitfare.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.splitfare.activity.SplitFareListActivity
import product.clicklabs.jugnoo.splitfare.adapters.SplitFareRequestedListAdapter
import product.clicklabs.jugnoo.splitfare.dao.apis.SplitFareRequestedResponse
import product.clicklabs.jugnoo.splitfare.fragments.viewmodels.SplitFareListViewModel

class SplitFareListFragment : Fragment() {

    /**
     * Set in onViewCreated only when an activity is attached; onResume uses it, which relies on
     * that order.
     */
    lateinit var viewModel: SplitFareListViewModel
    private lateinit var adapter: SplitFareRequestedListAdapter


    companion object {

        fun newInstance(): SplitFareListFragment {

            return SplitFareListFragment()
        }
    }

    /**
     * A new adapter and layout manager are created for every non-empty response, and an empty
     * response leaves the previous list on screen. Nothing happens while the activity is
     * finishing.
     */
    private fun onRequestsChanged(response: SplitFareRequestedResponse) {
        if (response.getData().isNotEmpty() && !activity!!.isFinishing) {
            adapter = SplitFareRequestedListAdapter(response.getData(),this)
            requireView().findViewById<RecyclerView>(R.id.rvSplitPersonsViews).layoutManager = LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.rvSplitPersonsViews).adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }


    private fun onBackClicked(view: View) {
        activity?.finish()
    }

    private fun onAddMoreClicked(view: View) {
        // The cast assumes the host is SplitFareListActivity.
        val act = activity as SplitFareListActivity
        act.showSplitFareFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.split_fare_list_fragment, container, false)
    }

    /**
     * Refetches on every resume, so the list is reloaded from the server each time the fragment
     * becomes active again.
     */
    override fun onResume() {
        if(activity != null){
            viewModel.fetchSplitFareRequests(Data.autoData.getEngagementId())
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            viewModel = ViewModelProviders.of(it)[SplitFareListViewModel::class.java]
            // The observer is bound to this fragment's view lifecycle.
            viewModel.getSplitFareRequestedResponse()
                .observe(viewLifecycleOwner, Observer {
                    onRequestsChanged(it)
                })
        }

        requireView().findViewById<Button>(R.id.btBackToRide).setOnClickListener { onBackClicked(it) }
        requireView().findViewById<Button>(R.id.btAddmore).setOnClickListener { onAddMoreClicked(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
