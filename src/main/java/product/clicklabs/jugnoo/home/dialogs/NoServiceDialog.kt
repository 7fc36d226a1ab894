/*
 * Shows a dimmed full-screen dialog listing four services, where tapping one closes the dialog and
 * opens that service's web page through Utils.openUrl. The dialog is kept in a field, so a second
 * show() while it is visible returns early and dismiss() can close it from outside. The close
 * icon, back press, outside tap and service taps all close it through the dismiss listener, which
 * then calls Callback.onDismissed. Any exception during setup is printed and swallowed, so callers
 * never see it.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mimevo.utils.Utils
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Fonts

class NoServiceDialog {

    /**
     * Null until the first show(), then holds the most recently built dialog.
     */
    private var dialog: Dialog? = null

    interface Callback {
        fun onDismissed()
    }

    fun show(activity: Activity, callback: Callback) {
        try {
            // While a previous dialog is still visible, a repeated call returns here, so the new
            // callback is never registered.
            if (dialog?.isShowing == true) {
                return
            }
            dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
            dialog?.setContentView(R.layout.dialog_no_service)
            dialog?.let { dialog ->
                dialog.window!!.attributes.dimAmount = 0.6f
                // With the dimAmount of 0.6 set above, FLAG_DIM_BEHIND darkens the screen behind
                // the dialog.
                dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // Back press and outside taps close the dialog, and both still reach the dismiss
                // listener.
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                dialog.findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
                    dialog.dismiss()
                }
                dialog.findViewById<AppCompatTextView>(R.id.tvNoServiceDiscover).typeface =
                    Fonts.getRegularTypeface(activity)

                dialog.findViewById<AppCompatTextView>(R.id.tvTaxiServiceHeader).typeface =
                    Fonts.getRegularTypeface(activity)

                dialog.findViewById<AppCompatTextView>(R.id.tvShuttleServiceHeader).typeface =
                    Fonts.getRegularTypeface(activity)

                dialog.findViewById<AppCompatTextView>(R.id.tvCarRentalServiceHeader).typeface =
                    Fonts.getRegularTypeface(activity)

                dialog.findViewById<AppCompatTextView>(R.id.tvAirportTaxiServiceHeader).typeface =
                    Fonts.getRegularTypeface(activity)

                // Every close path, including the public dismiss(), ends here, so onDismissed runs
                // once per close.
                dialog.setOnDismissListener {
                    callback.onDismissed()
                }

                dialog.findViewById<ConstraintLayout>(R.id.clTaxiServiceParent).setOnClickListener {
                    // The dialog closes before the page opens, so onDismissed fires even when the
                    // user picks a service.
                    dialog.dismiss()
                    Utils.openUrl(activity, "https://company.example/taxi-software/")
                }

                dialog.findViewById<ConstraintLayout>(R.id.clShuttleServiceParent).setOnClickListener {
                    dialog.dismiss()
                    Utils.openUrl(activity, "https://company.example/shuttle-software/")
                }

                dialog.findViewById<ConstraintLayout>(R.id.clCarRentalServiceParent).setOnClickListener {
                    dialog.dismiss()
                    Utils.openUrl(activity, "https://company.example/car-rental-software/")
                }

                dialog.findViewById<ConstraintLayout>(R.id.clAirportTaxiServiceParent).setOnClickListener {
                    dialog.dismiss()
                    Utils.openUrl(activity, "https://company.example/airport-taxi-software/")
                }
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Does nothing before the first show(), because dialog is still null.
     */
    fun dismiss() {
        dialog?.dismiss()
    }
}
