/*
 * Builds a multi-choice AlertDialog that lists the vehicle's services and pre-ticks the ones the
 * host reports as selected. Each tick or untick edits that selected list straight away.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.retrofit.model.VehicleServices

/** The extra services of the vehicle; ticking one adds it to the selected services. */
class VehicleServicesDialog : DialogFragment() {

    interface Callback {
        fun getVehicleServices(): ArrayList<VehicleServices>?
        fun getSelectedVehicleServices(): ArrayList<VehicleServices>?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val callback = activity as? Callback
        val services = callback?.getVehicleServices() ?: ArrayList()
        val selected = callback?.getSelectedVehicleServices()
        // A service without a name shows as an empty row instead of being dropped. This keeps the
        // row indices aligned with services for the click handler.
        val names = services.map { it.name ?: "" }.toTypedArray()
        // The check uses VehicleServices equality. For example, services [A, B] with selection [B]
        // give checked [false, true].
        val checked = services.map { selected?.contains(it) == true }.toBooleanArray()
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.vehicle_services)
            .setMultiChoiceItems(names, checked) { _, which, isChecked ->
                if (isChecked) selected?.add(services[which]) else selected?.remove(services[which])
            }
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    companion object {
        fun newInstance() = VehicleServicesDialog()
    }
}
