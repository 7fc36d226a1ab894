/*
 * Lists booking requests that await the owner. Each row is filled through showRequest, and its
 * accept and reject buttons become fragment.onAnswerRequest calls with the matching engagement
 * status. showRequest is top-level so that ConfirmRequestRentalAdapter fills its rows the same
 * way.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.adapters.recycleviewadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses.RentalRequestItem
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses
import product.clicklabs.jugnoo.utils.DateOperations

/** The requests waiting for the owner; each row's accept and reject buttons go back to the fragment. */
class RequestedRentalAdapter(private val fragment: RequestedRentalRequestFragment, private val items: ArrayList<RentalRequestItem>) :
    RecyclerView.Adapter<RequestedRentalAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_requested_rental_request, parent, false))

    /**
     * Rows are refilled on every bind, so listeners left from an earlier item on a recycled row
     * are overwritten.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        showRequest(holder.itemView, item)
        // The listener captures item at bind time, and rebinding the row replaces it.
        holder.itemView.findViewById<View>(R.id.btAcceptRequest).setOnClickListener {
            fragment.onAnswerRequest(item, P2PStatuses.EngagementStatus.ACCEPTED_BY_RENTAL)
        }
        holder.itemView.findViewById<View>(R.id.btRejectRequest).setOnClickListener {
            fragment.onAnswerRequest(item, P2PStatuses.EngagementStatus.REJECT)
        }
    }

    override fun getItemCount() = items.size

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}

/** A request's row, in either tab: the car, its dates (in the device's zone) and who asked for it. */
fun showRequest(row: View, item: RentalRequestItem) {
    // Null parts are skipped: name "A" with model "B" gives "A B", and a null model gives just
    // "A".
    row.findViewById<TextView>(R.id.tvRequestTitle).text = listOfNotNull(item.vehicleName, item.vehicleModel).joinToString(" ")
    // Start and end are formatted the same way and joined as "start - end".
    row.findViewById<TextView>(R.id.tvRequestDates).text = "${DateOperations.formatDateTimeMonthDayTime(DateOperations.utcToLocalDateTime(item.startTime))} - " +
            DateOperations.formatDateTimeMonthDayTime(DateOperations.utcToLocalDateTime(item.endTime))
    row.findViewById<TextView>(R.id.tvRequestRenter).text = row.context.getString(R.string.requested_by, item.userName)
}
