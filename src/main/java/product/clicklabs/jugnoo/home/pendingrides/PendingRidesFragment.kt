/*
 * Lists the user's pending scheduled requests and opens the scheduled rides screen when one is
 * tapped. onCreateView builds a PendingRidesPresenter, which registers itself back through
 * setPresenter; the view binds it to the layout and starts loading. On success the presenter hands
 * the list to onPendingRidesLoaded, which copies it into the rides list that the inner adapter
 * reads. A row tap goes through presenter.selectRide and comes back to onPendingRideSelected.
 */
package product.clicklabs.jugnoo.home.pendingrides

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.feed.ui.api.ApiCommon
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.ActivityPendingRidesBinding
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesActivity
import product.clicklabs.jugnoo.utils.DateOperations

/** The user's scheduled requests that wait for a driver; a tap opens the scheduled rides to manage it. */
class PendingRidesFragment : Fragment(), PendingRidesContract.View {

    /**
     * Assigned when PendingRidesPresenter's constructor calls setPresenter, which happens before
     * any row exists to be clicked.
     */
    private lateinit var presenter: PendingRidesContract.Presenter
    private val rides = ArrayList<PendingRide>()
    /**
     * Set to null in onDestroyView so that the destroyed views are not held. A load that answers
     * later then skips the refresh through the safe calls.
     */
    private var binding: ActivityPendingRidesBinding? = null

    override fun setPresenter(presenter: PendingRidesContract.Presenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ActivityPendingRidesBinding.inflate(inflater, container, false)
        this.binding = binding
        val ridesPresenter = PendingRidesPresenter(this, ApiCommon(requireActivity()))
        binding.presenter = ridesPresenter
        binding.tvTitle.setText(R.string.tab_pending_requests)
        binding.imageViewBack.setOnClickListener { requireActivity().onBackPressed() }
        binding.ridesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.ridesRecyclerView.adapter = RidesAdapter()
        ridesPresenter.loadRides()
        return binding.root
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's list. The presenter's
     * error path does not call this method, so on a failed load the earlier rows stay.
     */
    override fun onPendingRidesLoaded(pendingRides: List<PendingRide>) {
        rides.clear()
        rides.addAll(pendingRides)
        binding?.ridesRecyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onPendingRideSelected(pendingRide: PendingRide) {
        startActivity(Intent(requireContext(), UpcomingRidesActivity::class.java))
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private inner class RidesAdapter : RecyclerView.Adapter<RidesAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.tvTitle)
            val message: TextView = view.findViewById(R.id.tvMessage)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_saved_place, parent, false).apply {
                // Reuses the saved-place row layout and hides its cancel button, since this list
                // binds no cancel action.
                findViewById<View>(R.id.btnCancel).visibility = View.GONE
            })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val ride = rides[position]
            holder.title.text = ride.pickupTime?.let { DateOperations.formatDateTimeAuto(DateOperations.normalizeDateTime(it)) } // the server's UTC time, in the user's zone
            // Drops any missing address. A ride with only a pickup shows one line, and a ride with
            // neither address shows an empty message.
            holder.message.text = listOfNotNull(ride.pickupAddress, ride.dropAddress).joinToString("\n")
            holder.itemView.setOnClickListener { presenter.selectRide(ride) }
        }

        override fun getItemCount() = rides.size
    }

    companion object {
        fun newInstance() = PendingRidesFragment()
    }
}
