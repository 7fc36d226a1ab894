/*
 * Shows the add-vehicle form steps as a vertical timeline and controls which step can be opened.
 * Each row gets its name, connector lines hidden at the ends, a checked or unchecked icon, and an
 * enabled or dimmed look. These come from comparing pWorkingStatus with DocumentStatus ordinals
 * for the row and the one before it. Clicks go through openStep, which maps position 0 or 1 to a
 * navigation action run on the activity's nav controller for R.id.container.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.views.FormListsModel
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses.DocumentStatus

class AddVehicleFormListRecyclerViewAdapter(
    pListOfAddedVehicle: ArrayList<FormListsModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val formLists: ArrayList<FormListsModel> = pListOfAddedVehicle

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_added_form_vehicle, parent, false)
        return AddVehicleViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return formLists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddVehicleViewHolder)
            bindItem(holder, position)
    }

    private fun bindItem(holder: AddVehicleViewHolder, position: Int) {
        holder.getView().findViewById<TextView>(R.id.tvFormStepName).text =
            formLists[position].pName
        // The error icon is reset on every bind, so recycled rows never keep it.
        holder.getView().findViewById<ImageView>(R.id.ivError).visibility = View.INVISIBLE
        bindStepIcons(position, holder)
        updateItemState(position, holder)
        setClickListener(holder, position)
    }

	private fun updateItemState(position: Int, holder: AddVehicleViewHolder) {
		// A row is enabled only when the previous row is UPLOADED and this one is NOT_UPLOADED, or
		// when it is row 0 and NOT_UPLOADED; any other row, including finished ones, is disabled
		// at 0.5 alpha. Example: statuses [UPLOADED, NOT_UPLOADED] leave row 0 dimmed and row 1
		// enabled.
		if (position > 0 && formLists[position - 1].pWorkingStatus == DocumentStatus.UPLOADED.ordinal && formLists[position].pWorkingStatus == DocumentStatus.NOT_UPLOADED.ordinal) {
			holder.getView().isEnabled = true
			holder.getView().alpha = 1F
		} else {
			holder.getView().isEnabled = false
			holder.getView().alpha = 0.5F
			if (position == 0 && formLists[position].pWorkingStatus == DocumentStatus.NOT_UPLOADED.ordinal) {
				holder.getView().isEnabled = true
				holder.getView().alpha = 1F
			}
		}
	}

	private fun setClickListener(holder: AddVehicleViewHolder, position: Int) {
		// The listener runs its own check: row 0 always opens, and a later row opens only when the
		// row before it is UPLOADED. The row's own status is not checked here.
		holder.getView().setOnClickListener {
			if (position == 0) {
				openStep(position, holder)
			} else if (position > 0 && formLists[position - 1].pWorkingStatus == DocumentStatus.UPLOADED.ordinal) {
				openStep(position, holder)
			}
		}
	}

    private fun bindStepIcons(position: Int, holder: AddVehicleViewHolder) {
        // The first row has no top connector and the last row has no bottom connector, so the line
        // starts and ends at the outer steps.
        if (position == 0)
            holder.getView().findViewById<ImageView>(R.id.ivLineTop).visibility = View.GONE
        else
            holder.getView().findViewById<ImageView>(R.id.ivLineTop).visibility = View.VISIBLE

        if (position == formLists.size - 1)
            holder.getView().findViewById<ImageView>(R.id.ivLineBottom).visibility = View.GONE
        else
            holder.getView().findViewById<ImageView>(R.id.ivLineBottom).visibility = View.VISIBLE

        if (formLists[position].pWorkingStatus == DocumentStatus.UPLOADED.ordinal)
            holder.getView().findViewById<ImageView>(R.id.ivVehicle)
                .setBackgroundResource(R.drawable.ic_check_ptp_radio)
        else
            holder.getView().findViewById<ImageView>(R.id.ivVehicle).setBackgroundResource(R.drawable.ic_uncheck_ptp_radio)
        // The last row also shows the check icon once the row before it is UPLOADED, even if its
        // own status is not. Example: with two steps [UPLOADED, NOT_UPLOADED], both rows show the
        // check icon.
        if (position > 0 && position == formLists.size - 1 && formLists[position - 1].pWorkingStatus == DocumentStatus.UPLOADED.ordinal)
            holder.getView().findViewById<ImageView>(R.id.ivVehicle)
                .setBackgroundResource(R.drawable.ic_check_ptp_radio)
    }

    fun openStep(position: Int, pHolder: AddVehicleViewHolder) {
        // Only positions 0 and 1 have navigation actions; any other position is ignored.
        when (position) {
            0 -> navigateToStep(
                pHolder,
                position,
                R.id.action_add_vehicle_async_nav_graph_to_add_vehicles_form_lists_step_1
            )
            1 -> navigateToStep(
                pHolder,
                position,
                R.id.action_add_vehicle_async_nav_graph_to_add_vehicles_form_lists_step_2
            )
        }
    }

    private fun navigateToStep(
        holder: RecyclerView.ViewHolder,
        position: Int,
        actionId: Int
    ) {
        // Navigation happens only when the row's context is AddVehiclesFormListActivity, because
        // the nav controller is looked up on that activity's R.id.container; with any other
        // context the click does nothing.
        if (holder.itemView.context is AddVehiclesFormListActivity) {
            val navController = Navigation.findNavController(
                holder.itemView.context as AddVehiclesFormListActivity,
                R.id.container
            )
            navController.navigate(actionId)
        }
    }
}
