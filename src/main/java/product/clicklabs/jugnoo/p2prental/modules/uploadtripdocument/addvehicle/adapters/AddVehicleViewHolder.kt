/*
 * Holds the inflated row view that the vehicle form list adapter looks up and fills.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.addvehicle.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AddVehicleViewHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView) {
    val rootView: View = pItemView
}
