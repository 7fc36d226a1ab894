/*
 * A DialogFragment built through newInstance, which stores the engagement id and emergency mode in
 * its arguments so they survive recreation. onViewCreated reads them back to show either the
 * enable or the disable button. Each action button dismisses the dialog first and then calls the
 * host through CallBack.
 */
package product.clicklabs.jugnoo.emergency

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import product.clicklabs.jugnoo.R

/**
 * The help popup of a ride: turn emergency mode on (or off when it is on), send the ride status to
 * contacts, or reach support. The host activity answers through CallBack.
 */
class EmergencyDialog : DialogFragment() {

    interface CallBack {
        fun startEmergencyActivity()
        fun disableEmergency(sosId: String)
        fun sendRideStatus()
        fun onSupportClick()
    }

    companion object {
        fun newInstance(engagementId: String?, emergencyMode: Int) = EmergencyDialog().apply {
            arguments = Bundle().apply {
                putString("engagement_id", engagementId)
                putInt("emergency_mode", emergencyMode)
            }
        }
    }

    private var callBack: CallBack? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null instead of throwing when the activity does not implement CallBack; every
        // click then only dismisses.
        callBack = context as? CallBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_emergency, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only mode 1 counts as on; a missing key reads 0, so the enable button shows.
        val emergencyOn = requireArguments().getInt("emergency_mode") == 1
        view.findViewById<View>(R.id.buttonEnableEmergency).visibility = if (emergencyOn) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.buttonDisableEmergency).visibility = if (emergencyOn) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.buttonEnableEmergency).setOnClickListener { dismiss(); callBack?.startEmergencyActivity() }
        // A null engagement id is passed on as an empty string.
        view.findViewById<View>(R.id.buttonDisableEmergency).setOnClickListener {
            dismiss(); callBack?.disableEmergency(requireArguments().getString("engagement_id") ?: "")
        }
        view.findViewById<View>(R.id.buttonSendRideStatus).setOnClickListener { dismiss(); callBack?.sendRideStatus() }
        view.findViewById<View>(R.id.buttonSupport).setOnClickListener { dismiss(); callBack?.onSupportClick() }
        // Close only dismisses; no callback hears of it.
        view.findViewById<View>(R.id.buttonClose).setOnClickListener { dismiss() }
    }
}
