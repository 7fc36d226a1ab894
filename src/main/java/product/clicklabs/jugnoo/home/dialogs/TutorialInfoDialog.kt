/*
 * Shows a one-button tutorial dialog at most once, guarded by an integer flag kept in Prefs.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Prefs

/** The booking tutorial, shown once: how to set the pickup and request a ride. */
object TutorialInfoDialog {

    private const val SHOWN = "tutorial_info_shown"

    fun show(activity: Activity, pickupLatLng: LatLng?) {
        if (Prefs.with(activity).getInt(SHOWN, 0) == 1) return
        // The flag is saved before the dialog is built and shown. Any later call returns early,
        // even if this dialog is closed without being read, for example because the activity
        // finishes.
        Prefs.with(activity).save(SHOWN, 1)
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_home_confirm)
        dialog.findViewById<TextView>(R.id.tvTitle).setText(R.string.tutorial_info_title)
        dialog.findViewById<TextView>(R.id.tvMessage).setText(R.string.tutorial_info_message)
        dialog.findViewById<View>(R.id.btnCancel).visibility = View.GONE
        dialog.findViewById<View>(R.id.btnConfirm).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
