/*
 * Shows a vertical list of gift-ride contacts through GiftRideContactListAdapter and wires a
 * send-request button. onViewCreated builds the list with an empty data list. onActivityCreated
 * fetches the activity-scoped GiftRideListViewModel, the same instance GiftRideAddFragment gets
 * from the shared host.
 */
package product.clicklabs.jugnoo.giftride.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.giftride.adapters.GiftRideContactListAdapter
import product.clicklabs.jugnoo.giftride.fragments.viewmodels.GiftRideListViewModel

class GiftRideListFragment : Fragment() {

    private var viewModel: GiftRideListViewModel? = null
    private var adapter: GiftRideContactListAdapter? = null

    /**
     * Takes no arguments; the fragment builds its own list state in onViewCreated.
     */
    companion object {
        @JvmStatic
        fun newInstance() = GiftRideListFragment()
    }


    /**
     * Creates a new adapter on every call and attaches it with a LinearLayoutManager, so any
     * earlier adapter and its list are replaced.
     */
    private fun setupContactList(list:ArrayList<Any>) {
        adapter = GiftRideContactListAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.rvGiftRidePersonsViewsList).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvGiftRidePersonsViewsList).adapter = adapter
        // Asks the list to rebind every row after the adapter has been swapped.
        adapter?.notifyDataSetChanged()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            // Keyed to the activity, not to this fragment, so the view model lives as long as
            // GiftRidesListActivity, even when its fragments are replaced.
            viewModel = ViewModelProviders.of(it).get(GiftRideListViewModel::class.java)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.gift_ride_list_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btSendRequest).setOnClickListener(::onSendRequestClicked)

        // The empty list becomes the adapter's data; the number of rows shown comes from the
        // adapter's item count, not from this list.
        setupContactList(arrayListOf<Any>())
    }

    private fun onSendRequestClicked(v:View) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
