/*
 * Binds each RequestInfo to a requested-ride row and wires its accept and cancel buttons to the
 * view model. The view model sends the answer to the server and posts the result for observers.
 * The adapter itself never changes the list it was given.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.response.RequestInfo
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.viewmodels.RequestedRidesViewModel

/** One row for each ride request: who asked, pickup, drop, days and the ride's message, and its accept and cancel, which the view model answers. */
class RequestedRecycleViewAdapters(private val requestInfos: ArrayList<RequestInfo>, private val viewModel: RequestedRidesViewModel) :
    RecyclerView.Adapter<RequestedRecycleViewAdapters.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_requested_ride, parent, false))

    override fun getItemCount() = requestInfos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Null fields are set as null text, so they show empty.
        val info = requestInfos[position]
        holder.name.text = info.userName
        holder.pickup.text = info.pickupAddress
        holder.drop.text = info.dropAddress
        holder.days.text = info.days
        holder.message.text = info.message
        // Listeners are set anew on every bind and capture this position's item. A tap on a
        // recycled row therefore answers the request it shows now.
        holder.accept.setOnClickListener { viewModel.acceptRequestedRide(info) }
        holder.cancel.setOnClickListener { viewModel.cancelRequestedRide(info) }
    }

    /**
     * Views are found once per holder and reused on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val pickup: TextView = view.findViewById(R.id.tvPickup)
        val drop: TextView = view.findViewById(R.id.tvDrop)
        val days: TextView = view.findViewById(R.id.tvDays)
        val message: TextView = view.findViewById(R.id.tvMessage)
        val accept: View = view.findViewById(R.id.btnAccept)
        val cancel: View = view.findViewById(R.id.btnCancel)
    }
}
