/*
 * Binds history offerings to rows that show each offering's name. The selected offering is
 * coloured with the theme colour. A tap on a row reports the item and its current position to the
 * caller's listener. setItems swaps in the whole list at once.
 */
package product.clicklabs.jugnoo.history.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.history.model.HistoryOfferingsModel

/** The strip of offerings on the history screen; the selected one is highlighted. */
class HistoryOfferingsAdapter(
    private val context: Context,
    private var items: ArrayList<HistoryOfferingsModel>?,
    private val listener: CustomItemClickListener
) : RecyclerView.Adapter<HistoryOfferingsAdapter.ViewHolder>() {

    interface CustomItemClickListener {
        fun onCustomItemClick(item: HistoryOfferingsModel?, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
    }

    /**
     * This replaces the list and redraws every row. Passing null empties the strip.
     */
    fun setItems(items: ArrayList<HistoryOfferingsModel>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_offerings, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The non-null assertion holds because, when items is null, getItemCount returns 0 and no
        // row is bound.
        val item = items!![position]
        holder.tvName.text = item.name
        holder.tvName.setTextColor(ContextCompat.getColor(context, if (item.selected) R.color.theme_color else R.color.text_color))
        // adapterPosition is read when the tap happens rather than when the row is bound, so it
        // reflects where the row is at that moment.
        holder.itemView.setOnClickListener { listener.onCustomItemClick(item, holder.adapterPosition) }
    }

    override fun getItemCount() = items?.size ?: 0
}
