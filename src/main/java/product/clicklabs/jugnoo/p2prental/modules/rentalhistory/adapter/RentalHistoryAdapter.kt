/*
 * Feeds a RecyclerView from a list it owns and appends to across fetches. Rows are rental items,
 * plus a trailing footer at position items.size while more remain. A footer tap calls
 * callBack.onShowMore(), and an item tap calls fragment.openRentalDetail. setList replaces the
 * rows and redraws. addList appends and resets totalCount without notifying, so its caller must
 * notify the adapter itself.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalhistory.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses.RentalHistoryItem
import product.clicklabs.jugnoo.utils.DateOperations

/** The rental history; while fewer rows are shown than totalCount, a last row asks for more. */
class RentalHistoryAdapter(
    private val activity: Activity,
    private val items: ArrayList<RentalHistoryItem>,
    private val fragment: RentalHistoryFragment,
    private val callBack: showMoreCallBack,
    private var totalCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The number of rows already loaded, never actually null despite the nullable type; a caller
     * can send it as the next offset.
     */
    fun getOffset(): Int? = items.size

    fun setList(list: ArrayList<RentalHistoryItem>, total: Int) {
        items.clear()
        addList(list, total)
        notifyDataSetChanged()
    }

    /**
     * With no notify call here, the RecyclerView keeps its old item count until something else
     * refreshes it.
     */
    fun addList(list: ArrayList<RentalHistoryItem>, total: Int) {
        items.addAll(list)
        totalCount = total
    }

    private fun hasMore() = items.size < totalCount

    /**
     * For example, 10 items and totalCount 25 give 11 rows, and position 10 is the footer, type 1.
     */
    override fun getItemViewType(position: Int) = if (position == items.size) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 1) R.layout.list_item_rental_show_more else R.layout.list_item_rental_history
        return object : RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            holder.itemView.setOnClickListener { callBack.onShowMore() }
            return
        }
        val item = items[position]
        // Nulls are dropped before joining: name "A" with model "B" shows "A B", name "A" with a
        // null model shows "A", and both null show an empty string.
        holder.itemView.findViewById<TextView>(R.id.tvVehicleName).text = listOfNotNull(item.vehicleName, item.vehicleModel).joinToString(" ")
        holder.itemView.findViewById<TextView>(R.id.tvPlateNumber).text = item.plateNumber
        holder.itemView.findViewById<TextView>(R.id.tvStartTime).text = DateOperations.formatDateTimeMonthDayTime(DateOperations.utcToLocalDateTime(item.startTime))
        holder.itemView.setOnClickListener { v: View -> fragment.openRentalDetail(v, item) }
    }

    override fun getItemCount() = items.size + if (hasMore()) 1 else 0
}
