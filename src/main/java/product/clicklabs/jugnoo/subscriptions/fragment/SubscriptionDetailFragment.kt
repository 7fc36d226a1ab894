/*
 * Shows one shuttle subscription taken from the host activity's "subscription" extra, offers the
 * enabled ways to pay, and buys the subscription through the view model. The payment choices are
 * built at run time from the wallet core's configs, and each radio button is tagged with its
 * option number. Buy sends the checked button's tag. The view model's response data then closes
 * the screen on success or shows the server's message.
 */
package product.clicklabs.jugnoo.subscriptions.fragment

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.subscriptions.models.ShuttleSubscriptionsModel
import product.clicklabs.jugnoo.subscriptions.viewmodels.SubscriptionDetailViewModel
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Utils

/**
 * One shuttle subscription (the host's extra "subscription"): its rides, days, price and terms, and
 * buying it with the way to pay picked among those on offer.
 */
class SubscriptionDetailFragment : Fragment(R.layout.fragment_subscription_detail) {

    private lateinit var viewModel: SubscriptionDetailViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws when the activity was started without this extra.
        val modal = requireActivity().intent.getSerializableExtra("subscription") as ShuttleSubscriptionsModel
        viewModel = ViewModelProvider(this).get(SubscriptionDetailViewModel::class.java)
        view.findViewById<TextView>(R.id.tvTitle).text = modal.title
        view.findViewById<TextView>(R.id.tvRides).text = getString(R.string.subscription_rides_days, modal.numOfRides, modal.numOfDays)
        view.findViewById<TextView>(R.id.tvAmount).text = Utils.formatCurrencyAmount("", modal.amount)
        view.findViewById<TextView>(R.id.tvTerms).text = modal.termsAndConditions
        view.findViewById<View>(R.id.ivBack).setOnClickListener { requireActivity().finish() }
        // the ways to pay on offer, the wallet core's choice picked to begin with; Buy sends the one picked
        val walletCore = MyApplication.getInstance().walletCore
        val options = view.findViewById<RadioGroup>(R.id.rgPaymentOptions)
        // Only configs whose enabled is 1 are offered. A null config list offers none, and Buy
        // then falls back to the wallet's selection.
        for (config in walletCore.paymentModeConfigs.orEmpty().filter { it.enabled == 1 }) {
            options.addView(RadioButton(requireContext()).apply {
                // A fresh id for each button lets the RadioGroup track which one is checked.
                id = View.generateViewId()
                tag = config.paymentOption
                text = walletCore.getPaymentTitle(config.paymentOption, requireContext())
                // Adding a button that is already checked makes it the group's checked one, so the
                // wallet's current option starts out picked.
                isChecked = config.paymentOption == walletCore.selectedPaymentOption.getOrdinal()
            })
        }
        view.findViewById<View>(R.id.btnBuy).setOnClickListener {
            DialogPopup.showLoadingBox(requireActivity(), getString(R.string.loading))
            // With nothing checked, the id is -1 and the lookup gives null, so the wallet's
            // selected option is sent instead.
            val picked = options.findViewById<View>(options.checkedRadioButtonId)?.tag as Int?
            viewModel.buySubscription(picked ?: walletCore.selectedPaymentOption.getOrdinal(), modal)
        }
        viewModel.getResponseLiveData().observe(viewLifecycleOwner) { response ->
            DialogPopup.dismissProgressDialog()
            if (response.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                // Success means only ACTION_COMPLETE; the screen closes when the dialog's button
                // is pressed.
                DialogPopup.showOneButtonDialogWithListener(requireActivity(), "", response.message) { requireActivity().finish() }
            } else {
                DialogPopup.showOneButtonMessageDialog(requireActivity(), "", response.message ?: response.error)
            }
        }
    }

    companion object {
        fun newInstance(): SubscriptionDetailFragment = SubscriptionDetailFragment()
    }
}
