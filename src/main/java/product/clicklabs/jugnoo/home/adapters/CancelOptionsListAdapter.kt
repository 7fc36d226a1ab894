/*
 * Lists cancellation reasons as rows with a tick or untick icon and hands a tapped reason to a
 * Callback. The adapter itself never changes isSelected. The icon only mirrors the CancelOption
 * objects when a row is bound, so a new selection shows only after those objects change and the
 * row is rebound. Taps on a row's text view go through onItemClick, which finds the row's position
 * using the RecyclerView passed in as rv.
 */
package product.clicklabs.jugnoo.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.adapters.ItemListener
import java.util.ArrayList
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.CancelOption
import product.clicklabs.jugnoo.utils.Fonts

class CancelOptionsListAdapter(
    private val rv: RecyclerView,
    private var cancelOptions: ArrayList<CancelOption>,
    private val callback: Callback
) : RecyclerView.Adapter<CancelOptionsListAdapter.ViewHolderOffer>(), ItemListener {

    interface Callback {
        fun onCancelOptionSelected(cancelOption: CancelOption)
    }

    /**
     * The click listener passes the text view as container and the row root as itemView.
     * onItemClick relies on this order: it uses the root for the position and the text view's id
     * to choose the action.
     */
    inner class ViewHolderOffer(view: View, listener: ItemListener) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<TextView>(R.id.textViewCancelOption).typeface = Fonts.getRegularTypeface(view.findViewById<TextView>(R.id.textViewCancelOption).context)

            view.findViewById<TextView>(R.id.textViewCancelOption).setOnClickListener { view ->
                listener.onItemClick(view, itemView)
            }
        }

        /**
         * The tick drawable goes at the start edge, which follows layout direction. The other
         * three sides are cleared.
         */
        fun bind(cancelOption: CancelOption) {
            itemView.findViewById<TextView>(R.id.textViewCancelOption).text = cancelOption.name

            itemView.findViewById<TextView>(R.id.textViewCancelOption)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (cancelOption.isSelected) R.drawable.ic_tick_green_square else R.drawable.ic_untick_grey_square,
                    0,
                    0,
                    0
                )
        }

    }

    override fun onBindViewHolder(holder: ViewHolderOffer, position: Int) {
        val cancelOption = cancelOptions[position]
        holder.bind(cancelOption)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderOffer {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_cancel_option,
            parent, false
        )

        return ViewHolderOffer(view, this)
    }

    override fun getItemCount(): Int {
        return cancelOptions.size
    }

    override fun onItemClick(container: View?, itemView: View?) {
        // itemView must be a child of rv for its layout position to resolve. A row that cannot be
        // resolved gives NO_POSITION and the click is ignored.
        val position = rv.getChildLayoutPosition(itemView!!)
        if (position != RecyclerView.NO_POSITION) {

            when (container?.id) {

                R.id.textViewCancelOption -> {
                    // The option is passed as stored in the list, with its isSelected unchanged.
                    callback.onCancelOptionSelected(cancelOptions[position])
                }
            }
        }
    }
}
