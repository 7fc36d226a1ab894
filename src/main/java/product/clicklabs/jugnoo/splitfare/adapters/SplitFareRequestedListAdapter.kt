/*
 * Binds each split of the user's own fare to a row of the shared layout, showing the phone number
 * and a status text chosen from the status code, with the accept and reject actions hidden. The
 * adapter holds the caller's list without copying it.
 */
package product.clicklabs.jugnoo.splitfare.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.splitfare.common.SplitFareCommons.splitFareSharedStatus
import product.clicklabs.jugnoo.splitfare.dao.apis.SplitFareRequestedDataItem

/** The people a fare is split with, each with the status of the share. */
class SplitFareRequestedListAdapter(private val list: ArrayList<SplitFareRequestedDataItem>, private val fragment: Fragment) :
    RecyclerView.Adapter<SplitFareRequestedListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPhone: TextView = view.findViewById(R.id.tvPhone)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_split_fare, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvPhone.text = list[position].phoneNo
        // The ACCEPTED and REJECTED codes map to their own strings, and any other value shows
        // requested; for example, a status equal to neither code reads as requested. getString
        // goes through the fragment, so binding while the fragment is detached throws
        // IllegalStateException.
        holder.tvStatus.text = fragment.getString(when (list[position].status) {
            splitFareSharedStatus.ACCEPTED.pSplitFareSharedStatus -> R.string.accepted
            splitFareSharedStatus.REJECTED.pSplitFareSharedStatus -> R.string.rejected
            else -> R.string.requested
        })
        // Hidden on each bind, so no row of this list offers accept or reject, recycled rows
        // included.
        holder.itemView.findViewById<View>(R.id.llActions).visibility = View.GONE
    }

    override fun getItemCount() = list.size
}
