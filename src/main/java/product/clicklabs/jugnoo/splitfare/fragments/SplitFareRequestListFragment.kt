/*
 * Shows incoming split-fare requests from SplitFareRequestListViewModel, which it obtains from the
 * host activity, and closes the activity once the list is empty. observeRequests subscribes with
 * the activity as lifecycle owner. onRequestsChanged creates the adapter on the first non-empty
 * list and afterwards only notifies it.
 */
package product.clicklabs.jugnoo.splitfare.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.splitfare.adapters.SplitFareRequestAdapter
import product.clicklabs.jugnoo.splitfare.dao.apis.SplitFareRequestedDataItem
import product.clicklabs.jugnoo.splitfare.fragments.viewmodels.SplitFareRequestListViewModel

class SplitFareRequestListFragment : Fragment() {

    lateinit var viewModel: SplitFareRequestListViewModel
    /**
     * Null until the first non-empty list arrives; whether it is set decides if a change rebuilds
     * or only refreshes.
     */
    private var adapter : SplitFareRequestAdapter? = null



    companion object {

        fun newInstance(): SplitFareRequestListFragment {


            return SplitFareRequestListFragment()
        }
    }


    private fun onBackClicked(view: View) {
        activity?.finish()
    }


    private fun observeRequests() {
        activity?.let {
            viewModel.getSplitFareRequestList().observe(it, Observer {
                 onRequestsChanged(it)
            })
        }
    }

    /**
     * Case by case: a non-empty list with an adapter and a running activity only notifies. A
     * non-empty list otherwise, including while the activity is finishing, builds a new adapter
     * over this list. An empty list finishes the activity, so the screen closes once no requests
     * remain.
     */
    private fun onRequestsChanged(list: ArrayList<SplitFareRequestedDataItem>) {
                if (list.isNotEmpty() && !activity!!.isFinishing && adapter != null) {
                    adapter?.notifyDataSetChanged()
                } else if (list.isNotEmpty()) {
                    adapter = SplitFareRequestAdapter(list,this)
                    requireView().findViewById<RecyclerView>(R.id.rvSplitFareRecycleview).layoutManager = LinearLayoutManager(requireContext())
                    requireView().findViewById<RecyclerView>(R.id.rvSplitFareRecycleview).adapter = adapter
                    adapter?.notifyDataSetChanged()
                } else {
                    activity?.finish()
                }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.split_fare_request_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            viewModel = ViewModelProviders.of(it)[SplitFareRequestListViewModel::class.java]

            // Observation starts only when an activity is attached, since both the view model and
            // the lifecycle owner come from it.
            observeRequests()
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { onBackClicked(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
