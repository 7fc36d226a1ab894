package product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for the main document item
 */
class AddVehicleDocumentsViewHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView) {
    /**
     * Children are found by id from this root on every bind.
     */
    val rootView: View = pItemView
}
