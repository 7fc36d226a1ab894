/*
 * Shows a plain Dialog on the shared confirm layout with a numeric input prefilled with a bid, and
 * hands the text in it to the callback on confirm. Both public entry points go through show: the
 * minimum variant prefills minFare as text and keeps the layout's button label, while the maximum
 * variant prefills the given value and may relabel the confirm button.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Activity
import android.app.Dialog
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import product.clicklabs.jugnoo.R

/** The bid the user entered is outside the allowed fares: asks for another amount. */
class EnterBidDialog {

    fun interface Callback {
        fun onBidEntered(text: String)
    }

    companion object {
        /** The bid is below minFare; the entered amount (minFare to start) goes to the callback. */
        fun showMinFareDialog(activity: Activity, title: String?, message: String?, minFare: Double,
                              cancelable: Boolean, callback: Callback) {
            // Double.toString gives the prefill, e.g. a minFare of 50 shows as "50.0".
            show(activity, title, message, minFare.toString(), null, cancelable, callback)
        }

        /** The bid is above the maximum fare. */
        fun showMaxFareDialog(activity: Activity, value: String?, title: String?, message: String?,
                              currencySymbol: String?, buttonText: String?, cancelable: Boolean, callback: Callback) {
            show(activity, title, message, value, buttonText, cancelable, callback)
        }

        private fun show(activity: Activity, title: String?, message: String?, value: String?, buttonText: String?,
                         cancelable: Boolean, callback: Callback) {
            val dialog = Dialog(activity)
            dialog.setContentView(R.layout.dialog_home_confirm)
            // With cancelable false, back press and a touch outside do not close it; only the two
            // buttons do.
            dialog.setCancelable(cancelable)
            dialog.findViewById<TextView>(R.id.tvTitle).text = title
            dialog.findViewById<TextView>(R.id.tvMessage).text = message
            val input = dialog.findViewById<EditText>(R.id.etInput)
            input.visibility = View.VISIBLE
            // The number class with the decimal flag accepts digits and a decimal point but no
            // sign.
            input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // A null value leaves the field empty.
            input.setText(value ?: "")
            if (buttonText != null) dialog.findViewById<TextView>(R.id.btnConfirm).text = buttonText
            dialog.findViewById<View>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
            dialog.findViewById<View>(R.id.btnConfirm).setOnClickListener {
                dialog.dismiss()
                // The text is passed as typed, unparsed, so the callback can receive an empty
                // string or one that is not a valid amount.
                callback.onBidEntered(input.text.toString())
            }
            dialog.show()
        }
    }
}
