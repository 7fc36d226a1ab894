/*
 * Shows a full-screen dialog for picking a car rental payment mode and passes the pick back
 * through a callback held in the companion object. The rows come from the app-wide WalletCore's
 * paymentModeConfigs, filtered by the enabled flag, by the region's restricted modes and, when
 * given, by a single requested mode. The host must call setRentalPaymentCallback before the view
 * is created: onViewCreated reads the selector from it, and the radio, click and dismiss paths all
 * call it. Setup runs newInstance, onCreateView with bindViews, then onViewCreated with
 * setupViews, populateWalletOptions and refreshBalances, which ends in updateSelectedRadio; a row
 * tap then runs onClick, which notifies and dismisses.
 */
package product.clicklabs.jugnoo.carrental.views.bookingdetails

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mimevo.home.CallbackPaymentOptionSelector

import kotlinx.android.synthetic.main.fragment_car_rental_payment_option_dialog.*

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.adapters.CorporatesAdapter
import product.clicklabs.jugnoo.adapters.StripeCardAdapter
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.model.Corporate
import product.clicklabs.jugnoo.stripe.model.StripeCardData
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.UtilsKt
import product.clicklabs.jugnoo.wallet.WalletCore

/**
 * Serves as the click listener for every payment row itself, so all row taps go through onClick
 * and are told apart by view id.
 */
class CarRentalPaymentOptionDialog : DialogFragment(), View.OnClickListener {

    /**
     * Kept after inflation so setupViews can find the close button; stays null if onCreateView has
     * not run.
     */
    private var rootView: View? = null
    /**
     * Set only in onAttach and only when the context is an Activity; it supplies typefaces and
     * Prefs, and the HomeActivity checks that switch region restrictions on.
     */
    private var hostActivity: Activity? = null
    /**
     * Read once in onViewCreated from the static callback and null if either the callback or its
     * selector is null. refreshBalances and updateSelectedRadio reach it with !!, so a null here
     * throws inside their try blocks and leaves balances and radios as the layout drew them.
     */
    private var paymentOptionSelector: CallbackPaymentOptionSelector? = null

    /**
     * Row layouts found once in bindViews; populateWalletOptions adds the same instances into
     * linearLayoutWalletContainer, and each is a click target routed through onClick.
     */
    private var paytmLayout: RelativeLayout? = null
    private var mobikwikLayout: RelativeLayout? = null
    private var freeChargeLayout: RelativeLayout? = null
    private var mpesaLayout: RelativeLayout? = null
    private var stripeCardLayout: RelativeLayout? = null
    private var acceptCardLayout: RelativeLayout? = null
    private var payStackLayout: RelativeLayout? = null
    private var cashLayout: RelativeLayout? = null
    private var razorPayLayout: RelativeLayout? = null
    private var corporateLayout: RelativeLayout? = null
    /**
     * Created at most once per fragment, because populateWalletOptions builds it only while it is
     * null, and then reused.
     */
    private var corporatesAdapter: CorporatesAdapter? = null
    /**
     * Both card adapters are rebuilt on every populateWalletOptions pass that has card data, and
     * updateSelectedRadio clears and refreshes their highlighted card.
     */
    private var stripeCardsAdapter: StripeCardAdapter? = null
    private var payStackAdapter: StripeCardAdapter? = null
    private var posLayout: RelativeLayout? = null
    private var paytmAllInOneLayout: RelativeLayout? = null

    /**
     * Assigned in bindViews; reading any of these before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var corporatesRecycler: RecyclerView
    private lateinit var stripeCardsRecycler: RecyclerView
    private lateinit var payStackRecycler: RecyclerView

    /**
     * The callback lives in the companion, so one value is shared by every instance of this dialog
     * and stays set past any one fragment until it is replaced or set to null.
     */
    companion object {
        private var rentalPaymentCallback: RentalPaymentCallback? = null

        /**
         * A null title is stored as an empty string, which setupViews treats as absent and so
         * keeps the layout's own label. Passing -1 as paymentOption lists every allowed mode; any
         * other value lists only that mode.
         */
        fun newInstance(paymentOption: Int, title: String?): CarRentalPaymentOptionDialog = CarRentalPaymentOptionDialog().apply {
            arguments = Bundle().apply {
                putInt("payment_option", paymentOption)
                putString("title", title ?: "")
            }
        }

        fun setRentalPaymentCallback(rentalPaymentCallback: RentalPaymentCallback?) {
            CarRentalPaymentOptionDialog.rentalPaymentCallback = rentalPaymentCallback
        }

        fun getRentalPaymentCallback(): RentalPaymentCallback? = rentalPaymentCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the style and theme have to be set before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogThemePaymentDailog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; bindViews runs before returning so the row
        // fields are set before onViewCreated uses them.
        rootView = inflater.inflate(R.layout.fragment_car_rental_payment_option_dialog, container, false)
        bindViews(rootView)
        return rootView
    }

    /**
     * Sizes the window to fill the screen and clears its background so only the layout's own
     * drawing shows. The call here is the Dialog's own setCancelable, not this fragment's override
     * further down.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.setCancelable(true)
            dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selector has to be fetched before setupViews, since populateWalletOptions,
        // refreshBalances and the card callbacks all read it. With no arguments nothing is set up,
        // and a missing payment_option is read as -1, meaning show everything.
        paymentOptionSelector = getRentalPaymentCallback()?.getPaymentOptionSelector()
        if (arguments != null) {
            setupViews(requireArguments().getInt("payment_option", -1), requireArguments().getString("title"))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A non-Activity context leaves hostActivity null; the typeface, Prefs and HomeActivity
        // calls below then get null.
        if (context is Activity) {
            hostActivity = context
        }
    }

    /**
     * Does nothing for a null view. Each cast to RelativeLayout throws if its id is missing from
     * the layout, and that exception is not caught here.
     */
    private fun bindViews(view: View?) {
        view?.let {
            paytmLayout = it.findViewById<View>(R.id.relativeLayoutPaytm) as RelativeLayout
            paytmAllInOneLayout = it.findViewById<View>(R.id.relativeLayoutPaytmAllInOne) as RelativeLayout
            stripeCardLayout = it.findViewById<View>(R.id.relativeLayoutStripeCard) as RelativeLayout
            acceptCardLayout = it.findViewById<View>(R.id.relativeLayoutAcceptCard) as RelativeLayout
            payStackLayout = it.findViewById<View>(R.id.relativeLayoutPayStack) as RelativeLayout
            mobikwikLayout = it.findViewById<View>(R.id.relativeLayoutMobikwik) as RelativeLayout
            freeChargeLayout = it.findViewById<View>(R.id.relativeLayoutFreeCharge) as RelativeLayout
            cashLayout = it.findViewById<View>(R.id.relativeLayoutCash) as RelativeLayout
            mpesaLayout = it.findViewById<View>(R.id.relativeLayoutMPesa) as RelativeLayout
            razorPayLayout = it.findViewById<View>(R.id.relativeLayoutRazorPay) as RelativeLayout
            corporateLayout = it.findViewById<View>(R.id.relativeLayoutCorporate) as RelativeLayout
            posLayout = it.findViewById<View>(R.id.relativeLayoutPos) as RelativeLayout
            corporatesRecycler = it.findViewById(R.id.rvCorporates)
            stripeCardsRecycler = it.findViewById(R.id.rvStripeCards)
            payStackRecycler = it.findViewById(R.id.rvPayStack)
        }
    }

    /**
     * Everything sits in one try, so an exception at any step skips every later step, including
     * the click listeners, the balance refresh and the dismiss listener. The synthetic view
     * properties used here resolve against the fragment's view, which is why this runs from
     * onViewCreated and not earlier.
     */
    private fun setupViews(paymentMode: Int, title: String?) {
        try {
            tvPaymentOptionsLabel.setTypeface(Fonts.getRegularTypeface(hostActivity), Typeface.BOLD)

            // TextUtils.isEmpty is true for null and for an empty string, and in both cases the
            // label keeps its layout text.
            if (!TextUtils.isEmpty(title)) {
                tvPaymentOptionsLabel.text = title
            }

            // Each list is vertical and has nested scrolling turned off, so it does not run its
            // own nested scroll inside the dialog.
            corporatesRecycler.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
            corporatesRecycler.isNestedScrollingEnabled = false

            stripeCardsRecycler.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
            stripeCardsRecycler.isNestedScrollingEnabled = false

            payStackRecycler.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
            payStackRecycler.isNestedScrollingEnabled = false

            textViewPaytmValue.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewPaytm.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewStripeCard.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewAcceptCard.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewPayStack.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewMobikwikValue.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewMobikwik.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewCash.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewFreeCharge.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewFreeChargeValue.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewMpesa.typeface = Fonts.getRegularTypeface(hostActivity)
            textViewMpesaValue.typeface = Fonts.getRegularTypeface(hostActivity)

            ivPaytmIcon.setImageResource(R.drawable.ic_paytm_small)
            ivMobikwikIcon.setImageResource(R.drawable.ic_mobikwik_small)
            ivFreeChargeIcon.setImageResource(R.drawable.ic_freecharge_small)
            ivMPesaIcon.setImageResource(R.drawable.ic_mpesa_small)
            ivCashIcon.setImageResource(R.drawable.ic_cash_small)
            ivPOSIcon.setImageResource(R.drawable.ic_pos)
            ivPaytmAllInOne.setImageResource(R.drawable.ic_paytm_small)

            // Registration uses safe calls, so a row that bindViews did not set is simply left
            // without a listener.
            paytmLayout?.setOnClickListener(this)
            paytmAllInOneLayout?.setOnClickListener(this)
            stripeCardLayout?.setOnClickListener(this)
            acceptCardLayout?.setOnClickListener(this)
            payStackLayout?.setOnClickListener(this)
            mobikwikLayout?.setOnClickListener(this)
            freeChargeLayout?.setOnClickListener(this)
            cashLayout?.setOnClickListener(this)
            mpesaLayout?.setOnClickListener(this)
            razorPayLayout?.setOnClickListener(this)
            corporateLayout?.setOnClickListener(this)
            posLayout?.setOnClickListener(this)

            // Options are populated before balances are refreshed, because refreshBalances ends in
            // updateSelectedRadio, which ticks radios on the rows just added.
            populateWalletOptions(paymentMode)
            refreshBalances()

            rootView!!.findViewById<ImageView>(R.id.ivCloseButton).setOnClickListener {
                dismiss()
            }

            // Set on the dialog, so it fires on every close: the close button, a row tap in
            // onClick, a card pick and a cancel. The !! throws here if the static callback has
            // been cleared, and this listener runs outside the try above.
            dialog?.setOnDismissListener {
                getRentalPaymentCallback()!!.onPaymentDialogDismiss()
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Shows the enabled, non-restricted payment options; a paymentMode other than -1 shows only that option
    private fun populateWalletOptions(paymentMode: Int) {
        try {
            // When the config list is null or empty, the container is left exactly as the layout
            // built it, because removeAllViews only runs inside the check.
            val paymentOptions = MyApplication.getInstance().walletCore.paymentModeConfigs
            if (paymentOptions != null && paymentOptions.size > 0) {
                // Cleared first so that only the enabled options added below appear, in the order
                // of paymentModeConfigs. A view that already has a parent cannot be added
                // again. A payment option listed twice therefore throws on its second addView, the
                // catch ends the loop, and later options are not shown.
                linearLayoutWalletContainer.removeAllViews()

                // With more than one region, the list is taken from the region selected in the
                // HomeActivity request model; with exactly one region, from that region; when the
                // host is not a HomeActivity or there are no regions, it stays empty and nothing
                // is restricted.
                var restrictedDriverPaymentMethodIds: ArrayList<Int> = ArrayList()
                if (hostActivity is HomeActivity) {
                    val allRegions = Data.autoData.regions
                    if (allRegions.size > 1) {
                        restrictedDriverPaymentMethodIds =
                            (hostActivity as HomeActivity).requestModel.regionSelected.restrictedPaymentModes
                    } else if (allRegions.size > 0) {
                        restrictedDriverPaymentMethodIds = allRegions[0].restrictedPaymentModes
                    }
                }

                for (data in paymentOptions) {
                    if (data.enabled == 1) {
                        // This reduces to an empty restriction list or one that does not contain
                        // the option. For example, with restrictions [1], an option with
                        // paymentOption 1 is skipped and one with paymentOption 3 is shown.
                        if ((restrictedDriverPaymentMethodIds.isNotEmpty() && !restrictedDriverPaymentMethodIds.contains(data.paymentOption)) || restrictedDriverPaymentMethodIds.isEmpty()) {
                            // With paymentMode -1 every remaining option passes; with paymentMode
                            // 5 only the config whose paymentOption is 5 passes, and the break
                            // below ends the loop at that match.
                            if (paymentMode == -1 || paymentMode == data.paymentOption) {
                                when {
                                    data.paymentOption == PaymentOption.PAYTM.getOrdinal() -> linearLayoutWalletContainer.addView(paytmLayout)
                                    data.paymentOption == PaymentOption.MOBIKWIK.getOrdinal() -> linearLayoutWalletContainer.addView(mobikwikLayout)
                                    data.paymentOption == PaymentOption.FREECHARGE.getOrdinal() -> linearLayoutWalletContainer.addView(freeChargeLayout)
                                    // The MPesa label is replaced with the config's displayName,
                                    // not a string resource.
                                    data.paymentOption == PaymentOption.MPESA.getOrdinal() -> {
                                        linearLayoutWalletContainer.addView(mpesaLayout)
                                        textViewMpesa.text = data.displayName
                                    }
                                    data.paymentOption == PaymentOption.CASH.getOrdinal() -> linearLayoutWalletContainer.addView(cashLayout)
                                    data.paymentOption == PaymentOption.POS.getOrdinal() -> linearLayoutWalletContainer.addView(posLayout)
                                    data.paymentOption == PaymentOption.CORPORATE.getOrdinal() -> {
                                        linearLayoutWalletContainer.addView(corporateLayout)
                                        // The corporate list is added right after its row so it
                                        // sits beneath it; the adapter is attached even when it is
                                        // still null because data.corporates was null.
                                        linearLayoutWalletContainer.addView(corporatesRecycler)
                                        if (corporatesAdapter == null && data.corporates != null) {
                                            corporatesAdapter = CorporatesAdapter(
                                                data.corporates, corporatesRecycler, Fonts.getRegularTypeface(hostActivity),
                                                object : CorporatesAdapter.OnSelectedCallback {
                                                    override fun onCorporateSelected(corporate: Corporate) {
                                                        // If the current mode is not yet corporate, picking
                                                        // a corporate goes through onClick(corporateLayout),
                                                        // which selects CORPORATE, notifies and dismisses;
                                                        // if it already is, the dialog just closes.
                                                        if (getRentalPaymentCallback()?.getPaymentOption() != PaymentOption.CORPORATE.getOrdinal()) {
                                                            onClick(corporateLayout)
                                                        } else {
                                                            this@CarRentalPaymentOptionDialog.dismiss()
                                                        }
                                                    }
                                                }
                                            )
                                        }
                                        corporatesRecycler.adapter = corporatesAdapter
                                    }
                                    data.paymentOption == PaymentOption.RAZOR_PAY.getOrdinal() -> {
                                        linearLayoutWalletContainer.addView(razorPayLayout)
                                        tvOtherModesToPay.text = getString(R.string.other_modes)
                                    }
                                    // The saved card list is added above the card row, and only
                                    // when cardsData is non-null; without card data only the row
                                    // appears.
                                    data.paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal() -> {
                                        if (data.cardsData != null) {
                                            linearLayoutWalletContainer.addView(stripeCardsRecycler)
                                            stripeCardsAdapter = StripeCardAdapter(
                                                data.cardsData, stripeCardsRecycler, Fonts.getRegularTypeface(hostActivity),
                                                object : StripeCardAdapter.OnSelectedCallback {
                                                    override fun onCardSelected(stripeCardData: StripeCardData, position: Int) {
                                                        // Dismisses first, then stores the card id under
                                                        // "selected_stripe_card" and reports STRIPE_CARDS to
                                                        // both the selector and the callback. The callback
                                                        // is reached with !!, so a cleared callback throws
                                                        // here.
                                                        dismiss()
                                                        Prefs.with(hostActivity).save("selected_stripe_card", stripeCardData.cardId)
                                                        paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.STRIPE_CARDS)
                                                        getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.STRIPE_CARDS)
                                                        Log.debug("check", stripeCardData.cardId)
                                                    }
                                                }, requireActivity()
                                            )
                                            stripeCardsRecycler.adapter = stripeCardsAdapter
                                            // Called straight after the adapter is attached so
                                            // that a previously stored card shows as picked when
                                            // the list first appears.
                                            stripeCardsAdapter!!.refreshSelectedCard()
                                        }
                                        linearLayoutWalletContainer.addView(stripeCardLayout)
                                        ivStripeCardIcon.setImageResource(R.drawable.ic_card_default)
                                        textViewStripeCard.text = requireActivity().getString(R.string.stripe_payment_mode_text)
                                    }
                                    // Shows the first saved card on the row when there is one;
                                    // otherwise it falls back to the default card icon and the
                                    // generic pay-by-card text.
                                    data.paymentOption == PaymentOption.ACCEPT_CARD.getOrdinal() -> {
                                        linearLayoutWalletContainer.addView(acceptCardLayout)
                                        if (data.cardsData != null && data.cardsData.size > 0) {
                                            WalletCore.showCard(hostActivity, data.cardsData[0], textViewAcceptCard, ivAcceptCardIcon)
                                        } else {
                                            ivAcceptCardIcon.setImageResource(R.drawable.ic_card_default)
                                            textViewAcceptCard.text = requireActivity().getString(R.string.pay_via_card)
                                        }
                                    }
                                    // PayStack cards use the same StripeCardAdapter and write the
                                    // same "selected_stripe_card" preference key, so a PayStack
                                    // pick overwrites a stored Stripe card id and the other way
                                    // round. Unlike the Stripe path, the callback here is reached
                                    // with a safe call.
                                    data.paymentOption == PaymentOption.PAY_STACK_CARD.getOrdinal() -> {
                                        if (data.cardsData != null) {
                                            linearLayoutWalletContainer.addView(payStackRecycler)
                                            payStackAdapter = StripeCardAdapter(
                                                data.cardsData, payStackRecycler, Fonts.getRegularTypeface(requireContext()),
                                                object : StripeCardAdapter.OnSelectedCallback {
                                                    override fun onCardSelected(stripeCardData: StripeCardData, position: Int) {
                                                        dismiss()
                                                        Prefs.with(requireContext()).save("selected_stripe_card", stripeCardData.cardId)
                                                        paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.PAY_STACK_CARD)
                                                        getRentalPaymentCallback()?.onPaymentModeUpdated(PaymentOption.PAY_STACK_CARD)
                                                        Log.debug("check", stripeCardData.cardId)
                                                    }
                                                }, requireActivity()
                                            )
                                            payStackRecycler.adapter = payStackAdapter
                                            payStackAdapter?.refreshSelectedCard()
                                        }
                                        linearLayoutWalletContainer.addView(payStackLayout)
                                        ivPayStackIcon.setImageResource(R.drawable.ic_card_default)
                                        textViewPayStack.text = getString(R.string.stripe_payment_mode_text)
                                    }
                                    // Like MPesa, the label comes from the config's displayName.
                                    data.paymentOption == PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal() -> {
                                        linearLayoutWalletContainer.addView(paytmAllInOneLayout)
                                        tvPaytmAllInOne.text = data.displayName
                                    }
                                }

                                // Stops after the requested mode is added, so with a single
                                // requested mode at most one row, or one row and its list, is
                                // shown.
                                if (paymentMode == data.paymentOption) break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only clears the tick and leaves visibility untouched, unlike selectRadioButton. It is used
     * for the card modes, whose selection is shown by the card adapter instead of a radio.
     */
    private fun resetRadioButtons(vararg radioButtons: ImageView?) {
        try {
            for (radioButton in radioButtons) {
                radioButton?.setImageResource(R.drawable.ic_radio_empty_grey)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Ticks the selected radio button; the other ones are unticked and hidden
    private fun selectRadioButton(selectedRadioButton: ImageView?, vararg radioButtons: ImageView?) {
        try {
            selectedRadioButton?.setImageResource(R.drawable.ic_radio_tick_green)
            for (radioButton in radioButtons) {
                radioButton?.setImageResource(R.drawable.ic_radio_empty_grey)
                radioButton?.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works out the mode to show, stores it in the selector, then ticks the matching radio. If the
     * region restricts the callback's mode, HomeUtil chooses an allowed mode starting from the
     * selector's current mode, not the callback's; otherwise the callback's mode is used as is. A
     * null callback or selector throws, which the catch swallows, leaving the radios unchanged.
     */
    private fun updateSelectedRadio() {
        try {
            val callback = getRentalPaymentCallback()
            val contextPaymentMode = callback!!.getPaymentOption()

            if (hostActivity is HomeActivity) {
                val allRegions = Data.autoData.regions
                // Region choice follows the same rule as in populateWalletOptions: the selected
                // region when there are several, the only one when there is one, none otherwise.
                var selectedRegion = when {
                    allRegions.size > 1 -> (hostActivity as HomeActivity).requestModel.regionSelected
                    allRegions.size > 0 -> allRegions[0]
                    else -> null
                }

                if (selectedRegion != null && selectedRegion.restrictedPaymentModes.size > 0) {
                    if (selectedRegion.restrictedPaymentModes.contains(contextPaymentMode)) {
                        paymentOptionSelector!!.setPaymentMode(HomeUtil.getAllowedPaymentOption(paymentOptionSelector!!.selectedPaymentMode, hostActivity as HomeActivity))
                    } else {
                        paymentOptionSelector!!.setPaymentMode(contextPaymentMode)
                    }
                } else {
                    paymentOptionSelector!!.setPaymentMode(contextPaymentMode)
                }
            } else {
                paymentOptionSelector!!.setPaymentMode(contextPaymentMode)
            }

            // Every adapter highlight is cleared first, so only the branch below that matches the
            // mode restores one, through refreshSelectedCard or refreshSelectedCorporate.
            corporatesAdapter?.clearSelectedCorporate()
            stripeCardsAdapter?.clearSelectedCard()
            payStackAdapter?.clearSelectedCard()

            // Read back from the selector rather than taken from contextPaymentMode, because the
            // restriction check above may have swapped in a different mode.
            val paymentMode = paymentOptionSelector!!.selectedPaymentMode

            // Each branch ticks one radio and lists the other eleven to clear. For example, with
            // MOBIKWIK, radioMobikwik is ticked and the rest are unticked and hidden; a mode
            // matching none of the branches falls through to ticking cash.
            if (PaymentOption.PAYTM.getOrdinal() == paymentMode) {
                selectRadioButton(radioPaytm, radioMobikwik, radioCash, radioFreeCharge, radioOtherModesToPay, radioMpesa, radioStripeCard, radioAcceptCard, radioPayStack, radioCorporate, radioPos, radioPaytmAllInOne)
            } else if (PaymentOption.MOBIKWIK.getOrdinal() == paymentMode) {
                selectRadioButton(radioMobikwik, radioPaytm, radioCash, radioFreeCharge, radioOtherModesToPay, radioMpesa, radioStripeCard, radioAcceptCard, radioPayStack, radioCorporate, radioPos, radioPaytmAllInOne)
            } else if (PaymentOption.FREECHARGE.getOrdinal() == paymentMode) {
                selectRadioButton(radioFreeCharge, radioMobikwik, radioPaytm, radioCash, radioOtherModesToPay, radioMpesa, radioStripeCard, radioAcceptCard, radioPayStack, radioCorporate, radioPos, radioPaytmAllInOne)
            } else if (PaymentOption.MPESA.getOrdinal() == paymentMode) {
                selectRadioButton(radioMpesa, radioOtherModesToPay, radioFreeCharge, radioMobikwik, radioPaytm, radioCash, radioStripeCard, radioAcceptCard, radioPayStack, radioCorporate, radioPos, radioPaytmAllInOne)
            } else if (PaymentOption.RAZOR_PAY.getOrdinal() == paymentMode) {
                selectRadioButton(radioOtherModesToPay, radioFreeCharge, radioMobikwik, radioPaytm, radioCash, radioMpesa, radioStripeCard, radioAcceptCard, radioPayStack, radioCorporate, radioPos, radioPaytmAllInOne)
            } else if (PaymentOption.STRIPE_CARDS.getOrdinal() == paymentMode) {
                // For Stripe cards no radio is ticked; every radio, its own included, is only
                // cleared, and the picked card is marked by the adapter instead.
                resetRadioButtons(radioStripeCard, radioFreeCharge, radioMobikwik, radioPaytm, radioCash, radioMpesa, radioOtherModesToPay, radioAcceptCard, radioPayStack, radioCorporate, radioPos, radioPaytmAllInOne)
                stripeCardsAdapter?.refreshSelectedCard()
            } else if (PaymentOption.ACCEPT_CARD.getOrdinal() == paymentMode) {
                selectRadioButton(radioAcceptCard, radioFreeCharge, radioMobikwik, radioPaytm, radioCash, radioMpesa, radioOtherModesToPay, radioStripeCard, radioPayStack, radioCorporate, radioPos, radioPaytmAllInOne)
            } else if (PaymentOption.PAY_STACK_CARD.getOrdinal() == paymentMode) {
                // PayStack follows the Stripe pattern: radios cleared without hiding, and the
                // adapter marks the stored card.
                resetRadioButtons(radioPayStack, radioFreeCharge, radioMobikwik, radioPaytm, radioCash, radioMpesa, radioOtherModesToPay, radioStripeCard, radioAcceptCard, radioCorporate, radioPos, radioPaytmAllInOne)
                payStackAdapter?.refreshSelectedCard()
            } else if (PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal() == paymentMode) {
                selectRadioButton(radioPaytmAllInOne, radioFreeCharge, radioMobikwik, radioPaytm, radioCash, radioMpesa, radioOtherModesToPay, radioStripeCard, radioAcceptCard, radioCorporate, radioPos, radioPayStack)
            } else if (PaymentOption.POS.getOrdinal() == paymentMode) {
                selectRadioButton(radioPos, radioPayStack, radioFreeCharge, radioMobikwik, radioPaytm, radioCash, radioMpesa, radioOtherModesToPay, radioStripeCard, radioAcceptCard, radioCorporate, radioPaytmAllInOne)
            } else if (PaymentOption.CORPORATE.getOrdinal() == paymentMode) {
                selectRadioButton(radioCorporate, radioPayStack, radioFreeCharge, radioMobikwik, radioPaytm, radioCash, radioMpesa, radioOtherModesToPay, radioStripeCard, radioAcceptCard, radioPos, radioPaytmAllInOne)
                // Corporate ticks its radio and also restores the adapter's highlighted corporate
                // that was cleared above.
                corporatesAdapter?.refreshSelectedCorporate()
            } else {
                selectRadioButton(radioCash, radioPaytm, radioMobikwik, radioFreeCharge, radioOtherModesToPay, radioMpesa, radioStripeCard, radioAcceptCard, radioPayStack, radioCorporate, radioPos, radioPaytmAllInOne)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each known row calls WalletCore.selectPaymentOption and then reports the same mode to the
     * selector and to the callback. The Stripe card row only calls selectPaymentOption, so it
     * sends no notification from here. The adapter callback for corporates also calls this method
     * directly.
     */
    override fun onClick(view: View?) {
        try {
            // A null view throws here and the catch skips the reset and dismiss, so the dialog
            // stays open.
            when (view!!.id) {
                R.id.relativeLayoutPaytm -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.PAYTM, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.PAYTM)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.PAYTM)
                }
                R.id.relativeLayoutPaytmAllInOne -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.PAYTM_ALL_IN_ONE, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.PAYTM_ALL_IN_ONE)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.PAYTM_ALL_IN_ONE)
                }
                R.id.relativeLayoutMobikwik -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.MOBIKWIK, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.MOBIKWIK)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.MOBIKWIK)
                }
                R.id.relativeLayoutFreeCharge -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.FREECHARGE, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.FREECHARGE)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.FREECHARGE)
                }
                R.id.relativeLayoutMPesa -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.MPESA, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.MPESA)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.MPESA)
                }
                R.id.relativeLayoutCash -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.CASH, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.CASH)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.CASH)
                }
                R.id.relativeLayoutRazorPay -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.RAZOR_PAY, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.RAZOR_PAY)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.RAZOR_PAY)
                }
                R.id.relativeLayoutCorporate -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.CORPORATE, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.CORPORATE)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.CORPORATE)
                }
                R.id.relativeLayoutStripeCard -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.STRIPE_CARDS, paymentOptionSelector)
                }
                R.id.relativeLayoutAcceptCard -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.ACCEPT_CARD, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.ACCEPT_CARD)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.ACCEPT_CARD)
                }
                R.id.relativeLayoutPayStack -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.PAY_STACK_CARD, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.PAY_STACK_CARD)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.PAY_STACK_CARD)
                }
                R.id.relativeLayoutPos -> {
                    MyApplication.getInstance().walletCore.selectPaymentOption(hostActivity, PaymentOption.POS, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.POS)
                    getRentalPaymentCallback()!!.onPaymentModeUpdated(PaymentOption.POS)
                }
            }
            // Runs for every id, unknown ones included, so any tap that gets this far closes the
            // dialog. A null callback throws in the branch above before reaching this, which
            // leaves the dialog open.
            paymentOptionSelector?.resetPaymentMode()
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public, so it can also be called after setup to redraw balances. It first replaces the
     * selector's mode with the one WalletCore reports as valid, then updates each wallet row, and
     * finishes by redrawing the radios. A null selector throws on the first line, so none of the
     * rows change.
     */
    fun refreshBalances() {
        try {
            paymentOptionSelector!!.setPaymentMode(
                MyApplication.getInstance().walletCore.getValidPaymentOption(paymentOptionSelector!!.selectedPaymentMode)
            )

            // An enabled wallet (flag 1) shows its formatted balance in the colour the user data
            // supplies and uses the link-account label; any other value hides the balance and
            // shows the plain wallet name.
            if (Data.userData.paytmEnabled == 1) {
                textViewPaytmValue?.let {
                    // requireContext and requireActivity throw once the fragment is detached, and
                    // the catch then skips the rest of the refresh, including updateSelectedRadio.
                    it.text = UtilsKt.formatCurrencyAmount(Data.userData.formattedPaytmBalance, requireContext())
                }
                textViewPaytmValue?.let {
                    it.setTextColor(Data.userData.getPaytmBalanceColor(hostActivity))
                }
                textViewPaytmValue?.let {
                    it.visibility = View.VISIBLE
                }
                textViewPaytm?.let {
                    it.text = requireActivity().resources.getString(R.string.link_paytm_account)
                }
            } else {
                textViewPaytmValue?.let {
                    it.visibility = View.GONE
                }
                textViewPaytm?.let {
                    it.text = requireActivity().resources.getString(R.string.paytm)
                }
            }

            if (Data.userData.mobikwikEnabled == 1) {
                textViewMobikwikValue?.let {
                    it.text = UtilsKt.formatCurrencyAmount(Data.userData.formattedMobikwikBalance, requireContext())
                }
                textViewMobikwikValue?.let {
                    it.setTextColor(Data.userData.getMobikwikBalanceColor(hostActivity))
                }
                textViewMobikwikValue?.let {
                    it.visibility = View.VISIBLE
                }
                textViewMobikwik?.let {
                    it.text = requireActivity().resources.getString(R.string.link_mobikwik_account)
                }
            } else {
                textViewMobikwikValue?.let {
                    it.visibility = View.GONE
                }
                textViewMobikwik?.let {
                    it.text = requireActivity().resources.getString(R.string.mobikwik)
                }
            }

            if (Data.userData.freechargeEnabled == 1) {
                textViewFreeChargeValue?.let {
                    it.text = UtilsKt.formatCurrencyAmount(Data.userData.formattedFreechargeBalance, requireContext())
                }
                textViewFreeChargeValue?.let {
                    it.setTextColor(Data.userData.getFreechargeBalanceColor(hostActivity))
                }
                textViewFreeChargeValue?.let {
                    it.visibility = View.VISIBLE
                }
                textViewFreeCharge?.let {
                    it.text = requireActivity().resources.getString(R.string.link_freecharge_account)
                }
            } else {
                textViewFreeChargeValue?.let {
                    it.visibility = View.GONE
                }
                textViewFreeCharge?.let {
                    it.text = requireActivity().resources.getString(R.string.freecharge)
                }
            }

            // Runs last, so the radios reflect the mode set at the top of this method.
            updateSelectedRadio()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overrides DialogFragment.setCancelable but acts on DialogPopup.currentDialog, a dialog held
     * elsewhere, not on this fragment's own dialog. If that dialog lacks the bottom sheet's
     * touch_outside or design_bottom_sheet views, including when there is no current dialog, it
     * falls back to the DialogFragment behaviour.
     */
    override fun setCancelable(cancelable: Boolean) {
        val touchOutsideView = DialogPopup.currentDialog?.window?.decorView?.findViewById<View?>(R.id.touch_outside)
        val design_bottom_sheet = DialogPopup.currentDialog?.window?.decorView?.findViewById<View?>(R.id.design_bottom_sheet)

        if (touchOutsideView == null || design_bottom_sheet == null) {
            super.setCancelable(cancelable)
        } else {
            // When cancelable, a tap outside the sheet cancels the current dialog if it is still
            // showing and the sheet can be swiped away; otherwise the outside tap does nothing and
            // the sheet cannot be hidden.
            if (cancelable) {
                touchOutsideView.setOnClickListener(View.OnClickListener { _: View? ->
                    val currentDialog = DialogPopup.currentDialog
                    if (currentDialog != null) {
                        if (currentDialog.isShowing) {
                            DialogPopup.currentDialog?.cancel()
                        }
                    }
                })

                val behavior = BottomSheetBehavior.from(design_bottom_sheet)
                behavior.setHideable(true)
            } else {
                touchOutsideView.setOnClickListener(null)
                val behavior = BottomSheetBehavior.from(design_bottom_sheet)
                behavior.setHideable(false)
            }
        }
    }

    /**
     * Contract for the host: the selected mode is reported after each row tap or card pick, the
     * current mode is read as an int compared against PaymentOption ordinals, the selector is
     * fetched once in onViewCreated, and the dismiss hook fires on every close of the dialog.
     */
    interface RentalPaymentCallback {
        fun onPaymentModeUpdated(option: PaymentOption)
        /**
         * Compared against PaymentOption.getOrdinal values in updateSelectedRadio and in the
         * corporate pick, and checked against the region's restricted modes.
         */
        fun getPaymentOption(): Int
        fun getPaymentOptionSelector(): CallbackPaymentOptionSelector?
        fun onPaymentDialogDismiss()
    }
}
