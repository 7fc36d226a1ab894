/*
 * Shows confirmed booking requests through the shared showRequest row filler. A cancel tap goes to
 * ConfirmRequestFragment.onCancelRequest with the row's position and item.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.adapters.recycleviewadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses.RentalRequestItem

/** The confirmed requests; each row's cancel button goes back to the fragment. */
class ConfirmRequestRentalAdapter(private val fragment: ConfirmRequestFragment, private val items: ArrayList<RentalRequestItem>) :
    RecyclerView.Adapter<ConfirmRequestRentalAdapter.Holder>() {

    /**
     * Inflates with the parent's context, so rows take the theme of the hosting screen.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_confirm_rental_request, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        showRequest(holder.itemView, item)
        // adapterPosition is read when the row is tapped, so it reflects any moves since binding;
        // during removal it can be RecyclerView.NO_POSITION, which is -1.
        holder.itemView.findViewById<View>(R.id.btCancelRequest).setOnClickListener { fragment.onCancelRequest(holder.adapterPosition, item) }
    }

    override fun getItemCount() = items.size

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
