/*
 * Shows a fixed run of three ad cards, each with an action button, and reports button taps to an
 * OfferSubAdsListener. Each holder sends its button clicks to the adapter's own ItemListener
 * method, which forwards them to the callback. Each holder also sizes its card from the screen
 * width when it is created.
 */
package product.clicklabs.jugnoo.home.adapters

import android.app.Activity
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.adapters.ItemListener
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Utils

class OfferAdsSubItemAdapter(
    val activity: Activity,
    private val recyclerView: RecyclerView,
    private val callback: OfferSubAdsListener
) : RecyclerView.Adapter<OfferAdsSubItemAdapter.OfferAdsSubItemViewHolder>(), ItemListener {

    /**
     * Checks the id of the second argument, which the holder fills with its row view, and sends
     * type 1 with no position, so the listener cannot tell one card from another.
     */
    override fun onItemClick(v: View?, itemView: View?) {
        if (itemView!!.id == R.id.btnAction) {
            callback.onAction(1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferAdsSubItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_view_sub_ads, parent, false)
        return OfferAdsSubItemViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: OfferAdsSubItemViewHolder, position: Int) {

    }

    /**
     * The count is fixed and tied to no data; onBindViewHolder sets nothing, so every card shows
     * the layout as it was inflated.
     */
    override fun getItemCount(): Int {
        return 3
    }

    inner class OfferAdsSubItemViewHolder(
        itemView: View,
        itemListener: ItemListener
    ) : RecyclerView.ViewHolder(itemView) {
        private val button: Button
        private val subAdsLayout: ConstraintLayout

        init {
            button = itemView.findViewById(R.id.btnAction)
            subAdsLayout = itemView.findViewById(R.id.clSubAdds)
            button.setOnClickListener { itemListener.onItemClick(button, itemView) }
            // Item width is the screen width less 120dp
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val layoutParams = subAdsLayout.layoutParams
            // The params object is changed in place before the row is attached. For example, on a
            // 1080 px wide screen where dpToPx returns 360, each card is 720 px wide.
            layoutParams.width = width - Utils.dpToPx(activity, 120)
        }
    }

    interface OfferSubAdsListener {
        fun onAction(type:Int)
    }
}
