/*
 * Each row reads one ListingItemResponse from a list the adapter holds as given. The fragment
 * swaps in a new adapter for each answer instead of changing this list.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments.MyVehiclesFragment
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.ListingItemResponse

/** The owner's vehicles: number, model and where each stands; a tap goes back to the fragment. */
class MyVehiclesAdapter(private val fragment: MyVehiclesFragment, private val items: ArrayList<ListingItemResponse>) :
    RecyclerView.Adapter<MyVehiclesAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_my_vehicle, parent, false))

    /**
     * Looks up the three text views on every bind; the holder keeps no references to them.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tvVehicleNumber).text = item.vehicleNumber
        holder.itemView.findViewById<TextView>(R.id.tvVehicleModel).text = item.modelName
        holder.itemView.findViewById<TextView>(R.id.tvVehicleStatus).setText(
            when {
                // Order matters, because missing documents win over the listing flag:
                // isDocumentsUploaded 0 with isEnabled 1 shows documents pending, 1 and 1 shows
                // listed, and 1 and 0 shows not listed.
                item.isDocumentsUploaded != 1 -> R.string.vehicle_documents_pending
                item.isEnabled == 1 -> R.string.vehicle_listed
                else -> R.string.vehicle_not_listed
            }
        )
        // The listener keeps this item, so a recycled holder gets a fresh listener for the item it
        // now shows.
        holder.itemView.setOnClickListener { fragment.openVehicle(item) }
    }

    /**
     * Always the size of the list this adapter was built with.
     */
    override fun getItemCount() = items.size

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
