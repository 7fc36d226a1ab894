package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.response.RequestInfo

/** One row for each ride request: who asked, pickup, drop, days and the ride's message. */
class RequestedRecycleViewAdapters(private val requestInfos: ArrayList<RequestInfo>) : RecyclerView.Adapter<RequestedRecycleViewAdapters.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_requested_ride, parent, false))

    override fun getItemCount() = requestInfos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = requestInfos[position]
        holder.name.text = info.userName
        holder.pickup.text = info.pickupAddress
        holder.drop.text = info.dropAddress
        holder.days.text = info.days
        holder.message.text = info.message
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val pickup: TextView = view.findViewById(R.id.tvPickup)
        val drop: TextView = view.findViewById(R.id.tvDrop)
        val days: TextView = view.findViewById(R.id.tvDays)
        val message: TextView = view.findViewById(R.id.tvMessage)
    }
}
