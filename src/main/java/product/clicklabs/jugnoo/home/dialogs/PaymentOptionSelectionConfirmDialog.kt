/*
 * Shows a full-screen confirmation that a payment option was chosen. newInstance stores the
 * payment mode in the arguments, and onCreateView reads it back and builds the message from the
 * wallet core's title for that mode plus a fixed string. onStart makes the window fill the screen
 * and turns off cancelling, so the close button is the only way out. That button tells the hosting
 * HomeActivity first and then dismisses the dialog.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.utils.Fonts

class PaymentOptionSelectionConfirmDialog : DialogFragment() {
    private lateinit var rootView: View

    companion object {
        @JvmStatic
        fun newInstance(paymentModeConfig: Int): PaymentOptionSelectionConfirmDialog {
            val paymentOptionSelectionConfirmDialog = PaymentOptionSelectionConfirmDialog()
            val args = Bundle()
            // The key must match the one read in onCreateView. If the dialog is created without
            // newInstance, arguments stays null and the !! there throws.
            args.putInt("paymentOptionInt", paymentModeConfig)
            paymentOptionSelectionConfirmDialog.arguments = args
            return paymentOptionSelectionConfirmDialog
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.dialog_payment_option_selection_confirm, container, false)

        applyTypefaces()

        val paymentModeConfig = arguments?.getInt("paymentOptionInt")
        bindPaymentOption(paymentModeConfig!!)

        return rootView
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // This runs in onStart, after onCreateDialog has built the dialog, so its window can
            // be resized. With cancelable off, the back key and taps outside leave the dialog
            // open.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.setCancelable(false)
        }
    }

    private fun applyTypefaces() {
        rootView.findViewById<AppCompatTextView>(R.id.confirm_text).setTypeface(Fonts.getRegularTypeface(rootView.context), Typeface.BOLD)
        rootView.findViewById<AppCompatTextView>(R.id.tvConfirmPaymentText).setTypeface(Fonts.getRegularTypeface(rootView.context))
    }

    private fun bindPaymentOption(paymentModeConfig: Int) {
        rootView.findViewById<AppCompatTextView>(R.id.tvConfirmPaymentText).text = "${MyApplication.getInstance().getWalletCore().getPaymentTitle(paymentModeConfig, requireContext())} ${getString(R.string.selected_as_payment)}"

        rootView.findViewById<AppCompatImageView>(R.id.btnClose).setOnClickListener {
            (context as HomeActivity).onPaymentDialogDismiss()
            dialog!!.dismiss()
        }
    }
}
