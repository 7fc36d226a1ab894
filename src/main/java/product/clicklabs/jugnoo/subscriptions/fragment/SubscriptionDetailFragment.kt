package product.clicklabs.jugnoo.subscriptions.fragment

import android.os.Bundle
import android.view.View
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
 * buying it with the selected payment option.
 */
class SubscriptionDetailFragment : Fragment(R.layout.fragment_subscription_detail) {

    private lateinit var viewModel: SubscriptionDetailViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val modal = requireActivity().intent.getSerializableExtra("subscription") as ShuttleSubscriptionsModel
        viewModel = ViewModelProvider(this).get(SubscriptionDetailViewModel::class.java)
        view.findViewById<TextView>(R.id.tvTitle).text = modal.title
        view.findViewById<TextView>(R.id.tvRides).text = getString(R.string.subscription_rides_days, modal.numOfRides, modal.numOfDays)
        view.findViewById<TextView>(R.id.tvAmount).text = Utils.formatCurrencyAmount("", modal.amount)
        view.findViewById<TextView>(R.id.tvTerms).text = modal.termsAndConditions
        view.findViewById<View>(R.id.ivBack).setOnClickListener { requireActivity().finish() }
        view.findViewById<View>(R.id.btnBuy).setOnClickListener {
            DialogPopup.showLoadingBox(requireActivity(), getString(R.string.loading))
            viewModel.buySubscription(MyApplication.getInstance().walletCore.selectedPaymentOption.getOrdinal(), modal)
        }
        viewModel.getResponseLiveData().observe(viewLifecycleOwner) { response ->
            DialogPopup.dismissProgressDialog()
            if (response.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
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
