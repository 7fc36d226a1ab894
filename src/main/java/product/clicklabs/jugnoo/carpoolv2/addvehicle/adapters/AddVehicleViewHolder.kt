/*
 * Holds a form-step row's inflated view so the adapter can look up its children by id.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AddVehicleViewHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView) {
    val rootView: View = pItemView
}
