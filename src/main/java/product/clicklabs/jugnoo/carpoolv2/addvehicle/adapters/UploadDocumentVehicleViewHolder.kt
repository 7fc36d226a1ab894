/*
 * Holds the inflated row view of one document upload slot.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class UploadDocumentVehicleViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
