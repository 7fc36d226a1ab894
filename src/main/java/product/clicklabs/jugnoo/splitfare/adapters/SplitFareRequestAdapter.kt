/*
 * Binds each incoming split to a row that shows the phone number, and wires Accept and Reject to
 * the fragment's view model, which receives the item and a status code. The adapter keeps the
 * caller's list object itself, so the caller must notify the adapter after changing that list.
 */
package product.clicklabs.jugnoo.splitfare.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.splitfare.common.SplitFareCommons.splitFareSharedStatus
import product.clicklabs.jugnoo.splitfare.dao.apis.SplitFareRequestedDataItem
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareRequestListFragment

/** Fare splits sent to this user, each to accept or reject. */
class SplitFareRequestAdapter(private val list: ArrayList<SplitFareRequestedDataItem>, private val fragment: SplitFareRequestListFragment) :
    RecyclerView.Adapter<SplitFareRequestAdapter.ViewHolder>() {

    /**
     * Looks up the two text views once per holder, while the buttons are found again on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPhone: TextView = view.findViewById(R.id.tvPhone)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_split_fare, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvPhone.text = item.phoneNo
        // The row layout is shared with SplitFareRequestedListAdapter, which shows the status and
        // hides llActions. Here the status is hidden and the buttons stay.
        holder.tvStatus.visibility = View.GONE
        // Listeners are set again on every bind and capture this item, so a recycled row acts on
        // the request it now shows.
        holder.itemView.findViewById<View>(R.id.btnAccept).setOnClickListener {
            fragment.viewModel.respondToRequest(item, splitFareSharedStatus.ACCEPTED.pSplitFareSharedStatus)
        }
        holder.itemView.findViewById<View>(R.id.btnReject).setOnClickListener {
            fragment.viewModel.respondToRequest(item, splitFareSharedStatus.REJECTED.pSplitFareSharedStatus)
        }
    }

    override fun getItemCount() = list.size
}
