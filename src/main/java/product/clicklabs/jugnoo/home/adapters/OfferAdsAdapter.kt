/*
 * Shows a fixed three rows of ads. Each row holds its own horizontal list backed by an
 * OfferAdsSubItemAdapter. An action in any sub-list becomes an onAdSelected call. The sub-adapter
 * is built only from the activity, its own RecyclerView and a listener, so the outer row's index
 * is not passed down.
 */
package product.clicklabs.jugnoo.home.adapters

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Fonts

class OfferAdsAdapter(
    val activity: Activity,
    private val rv: RecyclerView,
    val callback: OfferAdsListener
) : RecyclerView.Adapter<OfferAdsAdapter.OfferAdsViewHolder>() {

    interface OfferAdsListener {
        fun onAdSelected(index: Int)
    }

    inner class OfferAdsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subItemsView: RecyclerView = view.findViewById(R.id.rvAdsSubItem)
        private val titleView: TextView = view.findViewById(R.id.tvAdTitle)
        private val descriptionView: TextView = view.findViewById(R.id.tvAdDescription)

        init {
            titleView.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)
            descriptionView.typeface = Fonts.getRegularTypeface(activity)
        }
    }

    override fun onBindViewHolder(holder: OfferAdsViewHolder, position: Int) {
        // A new layout manager and sub-adapter are created on every bind, replacing whatever a
        // recycled holder carried. Nested scrolling is switched off on the inner list.
        holder.subItemsView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        holder.subItemsView.isNestedScrollingEnabled = false
        holder.subItemsView.adapter = OfferAdsSubItemAdapter(activity, holder.subItemsView, object : OfferAdsSubItemAdapter.OfferSubAdsListener {
            // This position comes from the sub-adapter and is passed up unchanged. onAdSelected
            // therefore receives no indication of which of the three rows it came from.
            override fun onAction(position: Int) {
                callback.onAdSelected(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferAdsViewHolder {
        return OfferAdsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_view_ads,
                parent,
                false
            )
        )
    }

    /**
     * The row count is fixed at 3 and does not depend on any data.
     */
    override fun getItemCount(): Int {
        return 3
    }
}
