/*
 * Draws the add-vehicle steps as a vertical checklist with connector lines and a check or empty
 * radio icon, and opens a step's screen when the row is tapped. Statuses are compared with
 * DocumentStatus ordinals, so the form models store them as ints. A row is enabled only if it is
 * the first row and not uploaded, or if the previous row is uploaded and this one is not.
 * Navigation goes through the hosting activity's NavController on R.id.container, and only
 * positions 0 and 1 have destinations.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.views.FormListsModel
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses

class AddVehicleFormListRecyclerViewAdapter(pListOfAddedVehicle: ArrayList<FormListsModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var forms: ArrayList<FormListsModel> = pListOfAddedVehicle

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_added_form_vehicle, parent, false)
        return AddVehicleViewHolder(view)
    }

    private fun bindItem(holder: AddVehicleViewHolder, position: Int) {
        holder.rootView.findViewById<TextView>(R.id.tvFormStepName).text = forms[position].title
        // The error icon is hidden on every bind, but INVISIBLE keeps its space in the layout.
        holder.rootView.findViewById<ImageView>(R.id.ivError).visibility = View.INVISIBLE

        updateStepIndicators(position, holder)
        updateItemState(position, holder)
        setClickListener(holder, position)
    }

    private fun updateItemState(position: Int, holder: AddVehicleViewHolder) {
        // With statuses [UPLOADED, NOT_UPLOADED, NOT_UPLOADED], row 0 is dimmed to 0.5 because it
        // is done. Row 1 is enabled because its previous row is uploaded. Row 2 is dimmed because
        // row 1 is not uploaded yet. An already uploaded row is always dimmed.
        if (position > 0 && forms[position - 1].status == P2PStatuses.DocumentStatus.UPLOADED.ordinal && forms[position].status == P2PStatuses.DocumentStatus.NOT_UPLOADED.ordinal) {
            holder.rootView.isEnabled = true
            holder.rootView.alpha = 1f
        } else {
            holder.rootView.isEnabled = false
            holder.rootView.alpha = 0.5f

            // Row 0 has no previous step, so it is enabled as long as it is not uploaded.
            if (position == 0 && forms[position].status == P2PStatuses.DocumentStatus.NOT_UPLOADED.ordinal) {
                holder.rootView.isEnabled = true
                holder.rootView.alpha = 1f
            }
        }
    }

    private fun updateStepIndicators(position: Int, holder: AddVehicleViewHolder) {
        // The top line is hidden on the first row and the bottom line on the last; a one-row list
        // hides both.
        if (position == 0) {
            holder.rootView.findViewById<ImageView>(R.id.ivLineTop).visibility = View.GONE
        } else
            holder.rootView.findViewById<ImageView>(R.id.ivLineTop).visibility = View.VISIBLE
        if (position == forms.size - 1) {
            holder.rootView.findViewById<ImageView>(R.id.ivLineBottom).visibility = View.GONE
        } else
            holder.rootView.findViewById<ImageView>(R.id.ivLineBottom).visibility = View.VISIBLE
        if (forms[position].status == P2PStatuses.DocumentStatus.UPLOADED.ordinal) {
            holder.rootView.findViewById<ImageView>(R.id.ivVehicle).setBackgroundResource(R.drawable.ic_check_ptp_radio)
        } else
            holder.rootView.findViewById<ImageView>(R.id.ivVehicle).setBackgroundResource(R.drawable.ic_uncheck_ptp_radio)
        // The last row shows a check once the row before it is uploaded, even if its own status is
        // not UPLOADED. For example, [UPLOADED, NOT_UPLOADED] shows both rows as checked.
        if (position > 0 && position == forms.size - 1 && forms[position - 1].status == P2PStatuses.DocumentStatus.UPLOADED.ordinal)
            holder.rootView.findViewById<ImageView>(R.id.ivVehicle).setBackgroundResource(R.drawable.ic_check_ptp_radio)
    }

    private fun setClickListener(holder: AddVehicleViewHolder, position: Int) {
        // The position is captured when the row is bound, and rebinding replaces the listener, so
        // the captured value stays in step with the row.
        holder.rootView.setOnClickListener { onItemClick(position, this, holder, it) }
    }

    private fun onItemClick(
        position: Int,
        adapter: AddVehicleFormListRecyclerViewAdapter,
        holder: AddVehicleViewHolder,
        view: View
    ) {
        // This check looks only at the previous row's status and not the row's own. Whether taps
        // reach it at all depends on the enabled flag set in updateItemState.
        if (position == 0) {
            adapter.openStepDetails(position, holder)
        } else if (position > 0 && adapter.forms[position - 1].status == P2PStatuses.DocumentStatus.UPLOADED.ordinal) {
            adapter.openStepDetails(position, holder)
        }
    }

    fun openStepDetails(position: Int, pHolder: AddVehicleViewHolder) {
        // Positions other than 0 and 1 match no branch, so tapping them does nothing.
        when (position) {
            0 -> {
                navigateToStep(
                    pHolder,
                    position,
                    R.id.vehicleDetailsFragmentFormList
                )
            }

            1 -> {
                navigateToStep(
                    pHolder,
                    position,
                    R.id.uploadVehicleDocumentFormList
                )
            }
        }
    }

    private fun navigateToStep(holder: RecyclerView.ViewHolder, position: Int, destinationId: Int) {
        // If the row's context is not the hosting activity, the tap is dropped with no navigation.
        if (holder.itemView.context is AddVehiclesFormListActivity) {
            Navigation.findNavController(
                holder.itemView.context as AddVehiclesFormListActivity,
                R.id.container
            ).navigate(destinationId)
        }

    }

    override fun getItemCount(): Int = forms.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddVehicleViewHolder)
            bindItem(holder, position)
    }
}
