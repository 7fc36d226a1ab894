/*
 * Lists the people the current ride's fare is shared with and leads to the screen for adding one.
 * On view creation it starts observing the view model's requested-list data with the view's
 * lifecycle, then asks the view model to fetch for the engagement id held in Data.autoData. Each
 * answer that arrives replaces the list's adapter with a new one.
 */
package product.clicklabs.jugnoo.splitfare.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.splitfare.activity.SplitFareListActivity
import product.clicklabs.jugnoo.splitfare.adapters.SplitFareRequestedListAdapter
import product.clicklabs.jugnoo.splitfare.fragments.viewmodels.SplitFareListViewModel

/** Shown over the ride in progress: whom the fare is split with, and a way to add someone. */
class SplitFareStatusListFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.split_fare_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv = view.findViewById<RecyclerView>(R.id.rvSplitPersonsViews)
        rv.layoutManager = LinearLayoutManager(requireContext())
        // Scoped to this fragment, so the view model and its last answer outlive a rotation: a
        // recreated view gets the last list from the observer at once, and also fetches again
        // below.
        val viewModel = ViewModelProviders.of(this)[SplitFareListViewModel::class.java]
        viewModel.getSplitFareRequestedResponse().observe(viewLifecycleOwner, Observer {
            rv.adapter = SplitFareRequestedListAdapter(it.getData(), this)
        })
        viewModel.fetchSplitFareRequests(Data.autoData.getEngagementId())
        view.findViewById<View>(R.id.btBackToRide).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btAddmore).setOnClickListener {
            // Dismissed before the activity starts, so this list is gone when the user comes back
            // from the add screen.
            dismiss()
            startActivity(Intent(requireContext(), SplitFareListActivity::class.java))
        }
    }
}
