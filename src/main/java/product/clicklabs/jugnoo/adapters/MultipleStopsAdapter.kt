/*
 * Shows an editable list of stops in which each row has a drop field and a remove icon. Every
 * holder sends clicks through the adapter's ItemListener.onItemClick, which works out the row
 * position and forwards the event to MultipleStopsListener. Stops marked isFixed are dimmed, their
 * remove icon is hidden, and taps on their drop field are ignored. No rows appear until setStops
 * supplies a list.
 */
package product.clicklabs.jugnoo.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mimevo.adapters.ItemListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.list_item_multiple_stop.view.*

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.MultiDestDatum
import product.clicklabs.jugnoo.utils.Fonts

class MultipleStopsAdapter(private val recyclerView: RecyclerView, val listener: MultipleStopsListener) : RecyclerView.Adapter<MultipleStopsAdapter.ViewHolderStop>(), ItemListener {

    /**
     * This stays null until setStops is called, and while it is null both binding and click
     * handling do nothing.
     */
    private var stops: ArrayList<MultiDestDatum>? = null

    /**
     * Receives the clicked child view together with the row's root view, which is needed to find
     * the position.
     */
    override fun onItemClick(viewClicked: View?, parentView: View?) {
        if (parentView == null || viewClicked == null) {
            return
        }
        if (stops == null) {
            return
        }
        // The position comes from the root's layout position. A row that is not laid out yields
        // NO_POSITION, and that click is dropped.
        val position = recyclerView.getChildLayoutPosition(parentView)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        when (viewClicked.id) {
            // There is no isFixed check here because bind hides this icon on fixed rows.
            R.id.ivRemoveStop -> listener.onRemoveStop(position, stops!![position])
            R.id.tvDrop ->
                if (!stops!![position].isFixed) {
                    listener.onDropStop(position, stops!![position])
                }
        }
    }

    override fun onBindViewHolder(holder: ViewHolderStop, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderStop {
        return ViewHolderStop(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_multiple_stop, parent, false), this)
    }

    fun setStops(stops: ArrayList<MultiDestDatum>?) {
        this.stops = stops
        // Every visible row is rebound so that it reflects the new list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return stops?.size ?: 0
    }


    /**
     * The adapter passes itself as the listener. Inside bind, the name listener refers to the
     * adapter's MultipleStopsListener, because this constructor parameter is visible only in init.
     */
    inner class ViewHolderStop(view: View, listener: ItemListener) : RecyclerView.ViewHolder(view) {
        init {
            itemView.tvDrop.typeface = Fonts.getRegularTypeface(itemView.tvDrop.context)
            itemView.tvDrop.setOnClickListener {
                listener.onItemClick(it, itemView)
            }
            itemView.ivRemoveStop.setOnClickListener {
                listener.onItemClick(it, itemView)
            }
        }

        fun bind(position: Int) {
            if (stops == null) return
            val stop = stops!![position]
            // The hint appears whenever the stop's text is empty.
            itemView.tvDrop.hint = itemView.tvDrop.context.getString(R.string.add_stop)
            itemView.tvDrop.text = stop.text
            if (stop.isFixed) {
                itemView.tvDrop.setBackgroundResource(R.drawable.bg_white_r_b_new)
                itemView.tvDrop.alpha = 0.8f
                itemView.ivRemoveStop.visibility = View.GONE

            } else {
                // The listener decides per stop whether an editable drop field gets the
                // blue-bordered background.
                if (listener.isDropHighlighted(stop))
                    itemView.tvDrop.setBackgroundResource(R.drawable.bg_white_rblue_b_new)
                else
                    itemView.tvDrop.setBackgroundResource(R.drawable.bg_white_r_b_new)
                itemView.tvDrop.alpha = 1f
                itemView.ivRemoveStop.visibility = View.VISIBLE
            }
            // The dash above the first row is hidden when pickup is fixed. With isPickupFixed
            // true, position 0 gets GONE and position 1 gets VISIBLE.
            itemView.viewDashDropTop.visibility = if (listener.isPickupFixed() && position == 0) View.GONE else View.VISIBLE

        }
    }

    interface MultipleStopsListener {
        fun onRemoveStop(position: Int, stop: MultiDestDatum)
        fun isDropHighlighted(stop: MultiDestDatum): Boolean
        fun onDropStop(position: Int, stop: MultiDestDatum)
        fun isPickupFixed(): Boolean
    }
}
