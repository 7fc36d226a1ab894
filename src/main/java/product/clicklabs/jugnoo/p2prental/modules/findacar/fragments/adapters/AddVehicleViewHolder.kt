/*
 * Holds the inflated view of one vehicle listing row as rootView for the adapter.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AddVehicleViewHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView){
    val rootView: View = pItemView
}
