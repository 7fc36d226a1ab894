/*
 * Shows a full-screen dialog whose web view is used by the host activity to run a payment. The
 * payment JSON string given to newInstance is kept in the arguments. onViewCreated parses it with
 * Gson and passes it, with the web view, to the host's startRazorpayPayment. The host must be a
 * CommonPaymentActivity, because the activity saved in onAttach is cast to that type.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.google.gson.Gson

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.DialogCommonDebtClearWebviewBinding
import product.clicklabs.jugnoo.home.commonpayment.CommonPaymentActivity
import product.clicklabs.jugnoo.retrofit.model.PaymentResponse

class CommonDebtClearWebViewDialog : DialogFragment(R.layout.dialog_common_debt_clear_webview) {

    /**
     * Saved in onAttach so that onViewCreated can call into the host.
     */
    private var hostActivity: Activity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            hostActivity = context
        }
    }

    private lateinit var binding: DialogCommonDebtClearWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view already inflated from the layout given to the constructor.
        binding = DialogCommonDebtClearWebviewBinding.bind(view)

        // With no arguments nothing starts. A null parse result, such as from a null string, also
        // skips the payment.
        if (arguments != null) {
            val payData = Gson().fromJson(
                requireArguments().getString("payment_option"),
                PaymentResponse.RazorpayData::class.java
            )
            val title = requireArguments().getString("title")

            payData?.let {data ->
                (hostActivity as CommonPaymentActivity).startRazorpayPayment(data, binding.webView, "", true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(paymentOption: String, title: String?): CommonDebtClearWebViewDialog {
            val cancellationOptionsDialog = CommonDebtClearWebViewDialog()
            val args = Bundle()
            // Stored with putSerializable but read back with getString, which works because the
            // stored value is a String.
            args.putSerializable("payment_option", paymentOption)
            // A null title is stored as an empty string.
            args.putString("title",title ?: "")
            cancellationOptionsDialog.arguments = args
            return cancellationOptionsDialog
        }

    }
}
