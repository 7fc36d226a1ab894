/*
 * Inflates the same dialog_emergency layout into a plain Dialog and wires each button to
 * CallBackCarPool, dismissing first; unlike EmergencyDialog it also shows the report incident
 * button and reports every dismissal through onClose.
 */
package product.clicklabs.jugnoo.emergency

import android.app.Activity
import android.app.Dialog
import android.view.View
import product.clicklabs.jugnoo.R

/** The help popup as a plain dialog, for the car pool and rental rides. */
class EmergencyDialogOld(private val activity: Activity, private val sessionId: String, private val callBack: CallBackCarPool) {

    interface CallBackCarPool {
        fun onReportIncident(v: View?)
        fun onSupportClick(v: View)
        fun onEmergencyActivate(v: View)
        fun onDisableEmergency(session_id: String)
        fun onSendRideStatus(v: View)
        fun onIgnore(v: View)
        fun onClose()
    }

    /** Builds and shows the popup; emergencyMode 1 offers to turn emergency mode off. */
    fun create(emergencyMode: Int): Dialog {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_emergency)
        // Any value other than 1 shows the enable button.
        val emergencyOn = emergencyMode == 1
        val enable = dialog.findViewById<View>(R.id.buttonEnableEmergency)
        val disable = dialog.findViewById<View>(R.id.buttonDisableEmergency)
        enable.visibility = if (emergencyOn) View.GONE else View.VISIBLE
        disable.visibility = if (emergencyOn) View.VISIBLE else View.GONE
        enable.setOnClickListener { dialog.dismiss(); callBack.onEmergencyActivate(it) }
        // Carries the session id given to the constructor rather than the clicked view.
        disable.setOnClickListener { dialog.dismiss(); callBack.onDisableEmergency(sessionId) }
        dialog.findViewById<View>(R.id.buttonSendRideStatus).setOnClickListener { dialog.dismiss(); callBack.onSendRideStatus(it) }
        dialog.findViewById<View>(R.id.buttonSupport).setOnClickListener { dialog.dismiss(); callBack.onSupportClick(it) }
        // apply returns the same view, so the listener lands on the button just made visible.
        dialog.findViewById<View>(R.id.buttonReportIncident).apply { visibility = View.VISIBLE }
            .setOnClickListener { dialog.dismiss(); callBack.onReportIncident(it) }
        // Close calls onIgnore, and onClose then follows through the dismiss listener.
        dialog.findViewById<View>(R.id.buttonClose).setOnClickListener { dialog.dismiss(); callBack.onIgnore(it) }
        // Runs on every dismissal, including a back press, which reaches no other callback.
        dialog.setOnDismissListener { callBack.onClose() }
        dialog.show()
        // Returned already shown, so the caller can keep it and dismiss it later.
        return dialog
    }
}
