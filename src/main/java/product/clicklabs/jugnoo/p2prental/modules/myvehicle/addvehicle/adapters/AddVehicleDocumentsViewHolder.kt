/*
 * Keeps a document card's root view so AddVehicleDocumentsAdapter can look up child views.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AddVehicleDocumentsViewHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView) {
	private val view: View = pItemView

	fun getView(): View {
		return view
	}
}
