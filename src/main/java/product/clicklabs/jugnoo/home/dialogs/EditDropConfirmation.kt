/*
 * Shows a plain Dialog on the shared confirm layout with the picked place's address and, on
 * confirm, passes the place to the given EngagedLayoutFragment's updateDropLocation.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.AutoData
import product.clicklabs.jugnoo.datastructure.SearchResult
import product.clicklabs.jugnoo.home.fragments.EngagedLayoutFragment

/** Asks before the drop of the ride in progress changes to the place picked. */
object EditDropConfirmation {

    fun confirmDropChange(activity: Activity, autoData: AutoData?, place: SearchResult, fragment: EngagedLayoutFragment?) {
        // A plain Dialog, not a DialogFragment, so it is not restored if the activity is recreated
        // while it is open.
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_home_confirm)
        dialog.findViewById<TextView>(R.id.tvTitle).setText(R.string.change_destination)
        dialog.findViewById<TextView>(R.id.tvMessage).text = place.address
        dialog.findViewById<View>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.btnConfirm).setOnClickListener {
            dialog.dismiss()
            // With a null fragment the confirm button only closes the dialog.
            fragment?.updateDropLocation(place, null)
        }
        dialog.show()
    }
}
