/*
 * Dialog fragment that shows three whole-number savings figures. newInstance stores them in the
 * arguments, and onCreateView reads them back under the same keys and formats them into strings.
 * If the hosting context implements Callback, it becomes the listener when the fragment attaches.
 * The dialog can't be dismissed by back or an outside tap. The positive button only closes it; the
 * negative button closes it and notifies the listener.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import product.clicklabs.jugnoo.R

class CPRideScheduledDialog : DialogFragment() {
    private lateinit var mView : View
    private var listener : Callback? = null
    companion object {
        fun newInstance(
            vehiclesRemoved: Int,
            co2Reduced: Int,
            fuelSaved: Int
        ): CPRideScheduledDialog {
            val rideScheduledDialog = CPRideScheduledDialog()
            val bundle = Bundle()
            bundle.putInt("VEHICLES_REMOVED", vehiclesRemoved)
            bundle.putInt("CO2_REDUCED", co2Reduced)
            bundle.putInt("FUEL_SAVED", fuelSaved)
            rideScheduledDialog.arguments = bundle
            return rideScheduledDialog
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that don't implement Callback leave listener null, so the acknowledgement is
        // skipped without error.
        if (context is Callback) listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_cp_ride_scheduled, container, false)

        dialog?.window?.let {
            dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_draw_corner)
            // requestFeature must run before the dialog receives its content view, which
            // DialogFragment sets only after onCreateView returns.
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // Throws if the fragment was created without newInstance, since arguments would then be
        // null.
        val vehiclesRemoved = arguments!!.getInt("VEHICLES_REMOVED")
        val co2Reduced = arguments!!.getInt("CO2_REDUCED")
        val fuelSaved = arguments!!.getInt("FUEL_SAVED")

        mView.findViewById<TextView>(R.id.tvVehicleRemoved).text = getString(R.string.x_vehicles_removed_from_roads, vehiclesRemoved.toString())
        mView.findViewById<TextView>(R.id.tvCO2Reduced).text = getString(R.string.x_pollutant_reduced, co2Reduced.toString())
        mView.findViewById<TextView>(R.id.tvFuelSaved).text = getString(R.string.x_fuel_saved, fuelSaved.toString())

        mView.findViewById<Button>(R.id.bPositive).setOnClickListener(View.OnClickListener { view -> onPositiveClick(this, view) })
        mView.findViewById<Button>(R.id.bNegative).setOnClickListener(View.OnClickListener { view -> onNegativeClick(this, view) })
        return mView
    }

    private fun onPositiveClick(dialog: CPRideScheduledDialog, view: View) {
        dialog.dialog?.dismiss()
    }

    private fun onNegativeClick(dialog: CPRideScheduledDialog, view: View) {
        dialog.dialog?.dismiss()
        // Dismissing first and then notifying means the listener runs with the dialog already
        // closing.
        dialog.listener?.onScheduleAcknowledged()
    }

    interface Callback {
        fun onScheduleAcknowledged()
    }
}
