/*
 * Renders earnings tiles side by side, each with a title and a currency amount, and reports taps
 * to a Callback along with the tapped view. The tiles, the currency and the container width all
 * arrive together through updateTiles, which replaces them and refreshes the list. Until
 * updateTiles is first called, the adapter reports zero items. Tile widths are worked out from the
 * container width at bind time, and the last tile hides its separator.
 */
package product.clicklabs.jugnoo.home.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils

class EarningTilesAdapter(
    private var containerWidth: Int,
    private val callback: Callback
) : RecyclerView.Adapter<EarningTilesAdapter.TilesViewHolder>() {

    /**
     * Null until updateTiles supplies a list. getItemCount treats null as empty, so the !! in
     * onBindViewHolder is reached only when a list is present.
     */
    private var earningTiles: ArrayList<EarningTile>? = null
    private var currency: String? = null

    interface Callback {
        fun onTileSelected(tile: EarningTile, view: View)
    }

    inner class TilesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: ConstraintLayout = view.findViewById(R.id.container)
        val titleView: TextView = view.findViewById(R.id.title_tile)
        val valueView: TextView = view.findViewById(R.id.value_tile)
        val separatorView: View = view.findViewById(R.id.vSep)

        init {
            titleView.typeface = Fonts.getRegularTypeface(view.context)
            valueView.setTypeface(Fonts.getRegularTypeface(view.context), Typeface.BOLD)

            // The position is read at click time through bindingAdapterPosition. A tap during a
            // pending update is therefore ignored, and the tile is looked up in the current list.
            container.setOnClickListener {
                earningTiles?.let { tiles ->
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        callback.onTileSelected(tiles[position], it)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TilesViewHolder {
        return TilesViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_earnings_tiles,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TilesViewHolder, position: Int) {
        val earningTile = earningTiles!![position]

        holder.titleView.text = earningTile.title
        holder.valueView.text = Utils.formatCurrencyAmount(
            Data.getNameOrDefault(currency),
            earningTile.value,
            false
        )

        // Tiles share the width equally when there are fewer than three; from three tiles on, each
        // gets at least a third. For example, width 900 gives 450 each for 2 tiles and 300 each
        // for 5.
        holder.container.minWidth = containerWidth.div(minOf(3, itemCount))
        // itemCount.dec() is the last index, so only the final tile drops its separator.
        holder.separatorView.visibility = if (position == itemCount.dec()) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return earningTiles?.size ?: 0
    }

    /**
     * All three values are replaced together, so a width change also needs this call. Passing null
     * tiles empties the list.
     */
    fun updateTiles(
        containerWidth: Int,
        earningTiles: ArrayList<EarningTile>?,
        currency: String?
    ) {
        this.containerWidth = containerWidth
        this.earningTiles = earningTiles
        this.currency = currency
        notifyDataSetChanged()
    }
}
