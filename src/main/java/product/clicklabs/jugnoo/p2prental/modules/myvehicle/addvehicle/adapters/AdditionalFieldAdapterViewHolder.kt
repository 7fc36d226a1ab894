/*
 * Wraps one additional-field row view and exposes it as a Java field for the adapter's view
 * lookups.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AdditionalFieldAdapterViewHolder(pItemView:View): RecyclerView.ViewHolder(pItemView) {
    @JvmField val itemView = pItemView
}
