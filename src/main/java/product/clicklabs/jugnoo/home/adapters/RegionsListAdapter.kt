/*
 * Lists the regions the host passes to updateData. The host's Callback names the current region
 * and decides whether a tapped one is taken. Each bind sets name, ETA, fare text and icon, and
 * marks the row whose region equals the host's. After an accepted tap every row is rebound, so the
 * mark moves to the new choice.
 */
package product.clicklabs.jugnoo.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.home.models.Region

/** The vehicles to choose from: icon, name, ETA and fare; the chosen one is marked. */
class RegionsListAdapter(
    private val recyclerView: RecyclerView,
    private val callback: Callback
) : RecyclerView.Adapter<RegionsListAdapter.ViewHolder>() {

    interface Callback {
        /** False when the region can't be taken now. */
        fun onRegionSelected(region: Region): Boolean
        fun getRegion(): Region?
    }

    private val regions = ArrayList<Region>()

    fun updateData(list: ArrayList<Any>) {
        regions.clear()
        // Entries that are not Region are dropped, so the list may come out shorter than the one
        // passed. They are copied into the adapter's own list, so later changes to the passed list
        // show only after the next updateData.
        list.filterIsInstance<Region>().forEach { regions.add(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_region, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val region = regions[position]
        holder.name.text = region.regionName
        holder.eta.text = region.eta
        // With no fare object, the fare text is empty.
        holder.fare.text = region.regionFare?.getFareText(region.currency, region, true) ?: ""
        val url = region.images.iconUrl
        // A null or empty URL sets the placeholder at once. Otherwise it shows while Picasso loads
        // the icon.
        if (!url.isNullOrEmpty()) {
            Picasso.with(holder.itemView.context).load(url).placeholder(region.placeholderIcon).into(holder.icon)
        } else {
            holder.icon.setImageResource(region.placeholderIcon)
        }
        // Kotlin == compares with equals, and is false while the host has no region.
        holder.itemView.isSelected = region == callback.getRegion()
        holder.itemView.setOnClickListener {
            // A refused selection leaves the rows as they are.
            if (callback.onRegionSelected(region)) notifyDataSetChanged()
        }
    }

    override fun getItemCount() = regions.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivVehicle)
        val name: TextView = view.findViewById(R.id.tvVehicleName)
        val eta: TextView = view.findViewById(R.id.tvVehicleEta)
        val fare: TextView = view.findViewById(R.id.tvVehicleFare)
    }
}
