/*
 * Shows the assigned driver's name as the title and the vehicle's brand, model and number as the
 * message. Its only button just dismisses the dialog.
 */
package product.clicklabs.jugnoo.home.schedulerides

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import product.clicklabs.jugnoo.R

/** The make, model and number of the vehicle of the driver given to an upcoming ride. */
class UpcomingRideMakeModelDialog : DialogFragment() {

    /**
     * Set only by newInstance and not stored in the arguments. A dialog recreated by the system
     * therefore starts with this null, and every text falls back to empty.
     */
    private var ride: UpcomingRide? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_home_confirm, container, false)
        root.findViewById<TextView>(R.id.tvTitle).text = ride?.driverName ?: ""
        // Brand and model are joined with a space, and the number goes on its own line, using
        // vehicleNo when driverVehicleNumber is null. Empty parts are dropped: brand "X" with no
        // model and number "AB12" gives "X\nAB12".
        root.findViewById<TextView>(R.id.tvMessage).text = listOfNotNull(
            listOfNotNull(ride?.driverVehicleBrand, ride?.driverVehicleName).joinToString(" "),
            ride?.driverVehicleNumber ?: ride?.vehicleNo
        ).filter { it.isNotEmpty() }.joinToString("\n")
        root.findViewById<View>(R.id.btnCancel).visibility = View.GONE
        root.findViewById<View>(R.id.btnConfirm).setOnClickListener { dismiss() }
        return root
    }

    companion object {
        fun newInstance(ride: UpcomingRide) = UpcomingRideMakeModelDialog().apply { this.ride = ride }
    }
}
