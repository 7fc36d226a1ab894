/*
 * Shows a payment-method picker as a dialog fragment. It builds one row per payment mode from the
 * wallet core's configs, leaves out disabled modes and those the current region restricts, and
 * reports the user's pick to its host. The host is expected to implement Callback, which supplies
 * a shared CallbackPaymentOptionSelector and the starting mode. After onCreateView binds the rows,
 * onViewCreated runs setupViews, which fills the container through populateWalletOptions and then
 * calls updateBalances; its last step, updateSelection, ticks the radio for the mode in effect. A
 * row click or card pick goes to the wallet core, the selector and the host, then dismisses.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mimevo.home.CallbackPaymentOptionSelector

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.adapters.CorporatesAdapter
import product.clicklabs.jugnoo.adapters.StripeCardAdapter
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.home.models.Region
import product.clicklabs.jugnoo.retrofit.model.Corporate
import product.clicklabs.jugnoo.stripe.model.StripeCardData
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.UtilsKt
import product.clicklabs.jugnoo.wallet.WalletCore

/**
 * Implements View.OnClickListener itself so that every payment row can share the one onClick
 * dispatcher, which tells rows apart by view id.
 */
class ReviewRequestPaymentOptionDialog : DialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Packs the arguments that onViewCreated reads back. A null title is stored as an empty
         * string, so setupViews keeps the label text from the layout. Passing -1 shows every
         * allowed mode, while any other value makes populateWalletOptions show only the row whose
         * config has that ordinal.
         */
        fun newInstance(selectedPaymentOption: Int, title: String?): ReviewRequestPaymentOptionDialog {
            return ReviewRequestPaymentOptionDialog().apply {
                arguments = Bundle().apply {
                    putInt("payment_option", selectedPaymentOption)
                    putString("title", title ?: "")
                }
            }
        }
    }

    /**
     * Set in onCreateView and read by setupViews to reach the indicator image; it is not cleared
     * when the view is destroyed.
     */
    private var rootView: View? = null

    /**
     * Host activity captured in onAttach. It serves as the context for fonts, prefs and wallet
     * calls, and the region lookups run only when it is a HomeActivity.
     */
    private var activity: Activity? = null
    /**
     * Stays null unless the host context implements Callback; most uses below assert it non-null.
     */
    private var callback: Callback? = null
    /**
     * Selector obtained from the host at attach time and shared with it. This dialog writes the
     * effective mode into it with setPaymentMode, reads selectedPaymentMode back to choose which
     * radio to tick, and notifies it of each pick.
     */
    private var paymentOptionSelector: CallbackPaymentOptionSelector? = null

    /**
     * Contract the host fulfils. updateSelection reads selectedOption as the starting mode,
     * onPaymentModeUpdated follows each pick, and onPaymentDialogDismiss fires when the dialog
     * window closes.
     */
    interface Callback {
        fun getSelector(): CallbackPaymentOptionSelector?
        val selectedOption: Int
        fun onPaymentModeUpdated(paymentOption: PaymentOption)
        fun onPaymentDialogDismiss()
    }

    /**
     * Runs before onCreate and any view work, so callback and paymentOptionSelector are already in
     * place when setupViews and populateWalletOptions use them; a host that is not a Callback
     * leaves both null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            this.callback = context
            this.paymentOptionSelector = context.getSelector()
        }
        if (context is Activity) {
            this.activity = context
        }
    }

    // Payment option layouts
    private var paytmLayout: RelativeLayout? = null
    /**
     * Each row layout is found once in bindViews. populateWalletOptions then empties the wallet
     * container and adds rows back in config order, and setupViews routes a click on any row to
     * onClick.
     */
    private var paytmAllInOneLayout: RelativeLayout? = null

    private var stripeCardLayout: RelativeLayout? = null
    private var acceptCardLayout: RelativeLayout? = null
    private var payStackLayout: RelativeLayout? = null
    private var mobikwikLayout: RelativeLayout? = null
    private var freeChargeLayout: RelativeLayout? = null
    private var cashLayout: RelativeLayout? = null
    private var mpesaLayout: RelativeLayout? = null
    private var razorPayLayout: RelativeLayout? = null
    private var corporateLayout: RelativeLayout? = null
    private var posLayout: RelativeLayout? = null

    /**
     * Built only the first time a CORPORATE config with a corporates list is seen. Later populate
     * passes reuse it, so it keeps the list it was created with. The two card adapters below are
     * instead rebuilt on every pass that has card data.
     */
    private var corporatesAdapter: CorporatesAdapter? = null
    private var stripeCardAdapter: StripeCardAdapter? = null
    /**
     * A StripeCardAdapter is reused for the PAY_STACK_CARD list; it is kept apart from
     * stripeCardAdapter so that each list can be cleared and refreshed on its own.
     */
    private var payStackAdapter: StripeCardAdapter? = null

    /**
     * Called from onCreateView, before the fragment's view is attached, so it searches root
     * directly; findCachedView would find nothing yet. Each id has to exist as a RelativeLayout,
     * because the non-null casts throw otherwise. It also has to run before setupViews, which
     * reads the lateinit recyclers assigned here.
     */
    private fun bindViews(root: View?) {
        root?.let {
            paytmLayout = it.findViewById<View>(R.id.linearLayoutPaytm) as RelativeLayout
            paytmAllInOneLayout = it.findViewById<View>(R.id.linearLayoutPaytmAllInOne) as RelativeLayout
            stripeCardLayout = it.findViewById<View>(R.id.linearLayoutStripeCard) as RelativeLayout
            acceptCardLayout = it.findViewById<View>(R.id.linearLayoutAcceptCard) as RelativeLayout
            payStackLayout = it.findViewById<View>(R.id.linearLayoutPayStack) as RelativeLayout
            mobikwikLayout = it.findViewById<View>(R.id.linearLayoutMobikwik) as RelativeLayout
            freeChargeLayout = it.findViewById<View>(R.id.linearLayoutFreeCharge) as RelativeLayout
            cashLayout = it.findViewById<View>(R.id.linearLayoutCash) as RelativeLayout
            mpesaLayout = it.findViewById<View>(R.id.linearLayoutMpesa) as RelativeLayout
            razorPayLayout = it.findViewById<View>(R.id.linearLayoutOtherModesToPay) as RelativeLayout
            corporateLayout = it.findViewById<View>(R.id.linearLayoutCorporate) as RelativeLayout
            posLayout = it.findViewById<View>(R.id.linearLayoutPos) as RelativeLayout
            // These assignments initialise the lateinit recyclers; when root is null they never
            // run, and any later read of the recyclers throws.
            corporatesRecycler = it.findViewById(R.id.rvCorporates)
            stripeCardsRecycler = it.findViewById(R.id.rvStripeCards)
            payStackRecycler = it.findViewById(R.id.rvPayStack)
        }
    }

    /**
     * Rebuilds the wallet container from the wallet core configs. A config gets a row only if its
     * enabled flag is 1 and it is not in the region's restricted list. When selectedPaymentOption
     * is not -1, only the matching config is added and the loop ends right after it. For example,
     * with configs CASH, PAYTM, CORPORATE, PAYTM restricted and -1 passed, the cash row is added,
     * then the corporate row and its list.
     */
    private fun populateWalletOptions(selectedPaymentOption: Int) {
        try {
            // The config list order sets the row order in the container. A null or empty list
            // leaves the container untouched, with whatever the inflated layout holds.
            val paymentOptions = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs()
            if (paymentOptions != null && paymentOptions.size > 0) {
                (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.removeAllViews()
                // Stays empty for hosts that are not a HomeActivity, so for them no mode is
                // filtered out by region.
                var deniedPaymentOptions: ArrayList<Int> = ArrayList()
                if (activity is HomeActivity) {
                    val regions = Data.autoData.regions
                    // With several regions the one chosen in the host's request model decides;
                    // with exactly one, that region is used; with none, nothing is restricted.
                    // updateSelection picks the region by the same rule.
                    if (regions.size > 1) {
                        deniedPaymentOptions = (activity as HomeActivity).requestModel.selectedRegion.restrictedPaymentModes
                    } else if (regions.size > 0) {
                        deniedPaymentOptions = regions[0].restrictedPaymentModes
                    }
                }
                // Config order is kept. Modes that none of the branches below handles are skipped
                // without adding a row.
                for (config in paymentOptions) {
                    // Reduces to "enabled and (no restrictions or not restricted)". For example,
                    // with denied = [ordinal of PAYTM], a PAYTM config with enabled 1 is dropped
                    // while an enabled CASH config passes; with an empty or null list every
                    // enabled config passes.
                    if (1 == config.enabled && (!deniedPaymentOptions.isNullOrEmpty() && !deniedPaymentOptions.contains(config.paymentOption) || deniedPaymentOptions.isNullOrEmpty())) {
                        // Filters to one mode when the caller asked for a specific option; -1 lets
                        // every allowed config through.
                        if (selectedPaymentOption != -1 && selectedPaymentOption != config.paymentOption) continue
                        // Dispatches on the config's ordinal. Some branches also fill in row text
                        // or icons from the config, such as displayName for the MPESA and
                        // PAYTM_ALL_IN_ONE rows.
                        if (config.paymentOption == PaymentOption.PAYTM.getOrdinal()) {
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(paytmLayout)
                        } else if (config.paymentOption == PaymentOption.MOBIKWIK.getOrdinal()) {
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(mobikwikLayout)
                        } else if (config.paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(freeChargeLayout)
                        } else if (config.paymentOption == PaymentOption.MPESA.getOrdinal()) {
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(mpesaLayout)
                            (findCachedView(R.id.textViewMpesa) as TextView?)!!.text = config.displayName
                        } else if (config.paymentOption == PaymentOption.CASH.getOrdinal()) {
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(cashLayout)
                        } else if (config.paymentOption == PaymentOption.POS.getOrdinal()) {
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(posLayout)
                        } else if (config.paymentOption == PaymentOption.CORPORATE.getOrdinal()) {
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(corporateLayout)
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(corporatesRecycler)
                            // Corporate rows are always added above; the corporate list only gets
                            // its adapter when one already exists or config.corporates is
                            // non-null.
                            if (null == corporatesAdapter && config.corporates != null) {
                                // Picking a corporate while the app-wide mode is not CORPORATE
                                // goes through onClick with the corporate row, which selects
                                // CORPORATE, notifies the selector and host, and dismisses. If
                                // CORPORATE is already the mode, the dialog just closes.
                                corporatesAdapter = CorporatesAdapter(config.corporates, corporatesRecycler, Fonts.getRegularTypeface(activity), object : CorporatesAdapter.OnSelectedCallback {
                                    override fun onCorporateSelected(corporate: Corporate) {
                                        if (Data.autoData.getPaymentOption() != PaymentOption.CORPORATE.getOrdinal()) {
                                            onClick(corporateLayout)
                                        } else {
                                            dismiss()
                                        }
                                    }
                                })
                            }
                            // Reassigned on every pass so that the list added to the rebuilt
                            // container shows the kept adapter; if no adapter was ever built this
                            // sets null.
                            corporatesRecycler.adapter = corporatesAdapter
                        } else if (config.paymentOption == PaymentOption.RAZOR_PAY.getOrdinal()) {
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(razorPayLayout)
                            (findCachedView(R.id.tvOtherModesToPay) as TextView?)!!.text = getString(R.string.others)
                        } else if (config.paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal()) {
                            // The card list goes into the container ahead of the pay-by-card row,
                            // so saved cards appear above it. Without card data only the row is
                            // added.
                            if (config.cardsData != null) {
                                (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(stripeCardsRecycler)
                                // Picking a card dismisses first, stores the card id in prefs,
                                // then tells the selector and the host that STRIPE_CARDS is now
                                // the mode. These calls run outside any try block, so a null
                                // selector or callback throws here.
                                stripeCardAdapter = StripeCardAdapter(config.cardsData, stripeCardsRecycler, Fonts.getRegularTypeface(activity), object : StripeCardAdapter.OnSelectedCallback {
                                    override fun onCardSelected(stripeCard: StripeCardData, position: Int) {
                                        dismiss()
                                        // Uses the same pref key as the PAY_STACK_CARD list below,
                                        // so the most recent pick from either list overwrites the
                                        // other.
                                        Prefs.with(activity).save("selected_stripe_card", stripeCard.cardId)
                                        paymentOptionSelector!!.onPaymentOptionSelected(PaymentOption.STRIPE_CARDS)
                                        callback!!.onPaymentModeUpdated(PaymentOption.STRIPE_CARDS)
                                        Log.debug("check", stripeCard.cardId)
                                    }
                                }, requireActivity())
                                stripeCardsRecycler.adapter = stripeCardAdapter
                                // This refresh runs before updateSelection, which clears every
                                // list's selection and re-marks this list only when STRIPE_CARDS
                                // is the effective mode.
                                stripeCardAdapter!!.refreshSelectedCard()
                            }

                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(stripeCardLayout)
                            (findCachedView(R.id.ivStripeCardIcon) as ImageView?)!!.setImageResource(R.drawable.ic_card_default)
                            (findCachedView(R.id.textViewStripeCard) as TextView?)!!.text = requireActivity().getString(R.string.pay_by_card)
                        } else if (config.paymentOption == PaymentOption.ACCEPT_CARD.getOrdinal()) {
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(acceptCardLayout)
                            // Only the first card is shown on the row, drawn by
                            // WalletCore.showCard into the row's text and icon; with no cards the
                            // row shows the default card icon and the add-card text.
                            if (config.cardsData != null && config.cardsData.size > 0) {
                                val cardData = config.cardsData[0]
                                WalletCore.showCard(activity,
                                        cardData,
                                        (findCachedView(R.id.textViewAcceptCard) as TextView?)!!,
                                        (findCachedView(R.id.ivAcceptCardIcon) as ImageView?)!!)
                            } else {
                                (findCachedView(R.id.ivAcceptCardIcon) as ImageView?)!!.setImageResource(R.drawable.ic_card_default)
                                (findCachedView(R.id.textViewAcceptCard) as TextView?)!!.text = requireActivity().getString(R.string.add_card)
                            }
                        } else if (config.paymentOption == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                            // Same flow as the STRIPE_CARDS branch: the list goes in above the row
                            // and the row is added either way. Picks report PAY_STACK_CARD, with
                            // safe calls on the selector and callback.
                            if (config.cardsData != null) {
                                (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout).addView(payStackRecycler)
                                // Rebuilt on each pass with the current cards; the typeface and
                                // prefs here come from requireContext rather than the stored
                                // activity.
                                payStackAdapter = StripeCardAdapter(config.cardsData, payStackRecycler, Fonts.getRegularTypeface(requireContext()), object : StripeCardAdapter.OnSelectedCallback {
                                    override fun onCardSelected(stripeCard: StripeCardData, position: Int) {
                                        dismiss()
                                        // Same key as STRIPE_CARDS picks, so only one selected
                                        // card id is held at a time.
                                        Prefs.with(requireContext()).save("selected_stripe_card", stripeCard.cardId)
                                        paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.PAY_STACK_CARD)
                                        callback?.onPaymentModeUpdated(PaymentOption.PAY_STACK_CARD)
                                        Log.debug("check", stripeCard.cardId)
                                    }
                                }, requireActivity())
                                payStackRecycler.adapter = payStackAdapter
                                // As with the stripe list, updateSelection later clears this
                                // selection and re-marks it only in PAY_STACK_CARD mode.
                                payStackAdapter?.refreshSelectedCard()
                            }

                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout).addView(payStackLayout)
                            (findCachedView(R.id.ivPayStackIcon) as ImageView).setImageResource(R.drawable.ic_card_default)
                            (findCachedView(R.id.textViewPayStack) as TextView).text = getString(R.string.pay_by_card)
                        } else if (config.paymentOption == PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal()) {
                            (findCachedView(R.id.linearLayoutWalletContainer) as LinearLayout?)!!.addView(paytmAllInOneLayout)
                            (findCachedView(R.id.tvPaytmAllInOne) as TextView?)!!.text = config.displayName
                        }
                        // Ends the whole method, not just this iteration. Once the requested
                        // option's row is in place, later configs are not visited.
                        if (selectedPaymentOption == config.paymentOption) return
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, including a failed non-null cast of a missing view, stops the loop,
            // so rows for the remaining configs are not added.
            e.printStackTrace()
        }
    }

    /**
     * Sets each given radio to the empty icon and leaves its visibility as it was; card modes use
     * this so no row radio shows a tick.
     */
    private fun resetRadios(vararg radios: ImageView?) {
        try {
            listOf(*radios).forEach { if (it != null) it.setImageResource(R.drawable.ic_radio_empty_grey) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ticks one radio and sets every other to the empty icon and INVISIBLE. The selected radio's
     * visibility is not changed here.
     */
    private fun setRadioSelected(selected: ImageView?, vararg others: ImageView?) {
        try {
            selected?.setImageResource(R.drawable.ic_radio_tick_green)
            others.forEach {
                it?.setImageResource(R.drawable.ic_radio_empty_grey)
                it?.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Assigned in bindViews, laid out in setupViews and added to the container by
     * populateWalletOptions. Reading one before bindViews has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var corporatesRecycler: RecyclerView
    private lateinit var stripeCardsRecycler: RecyclerView
    private lateinit var payStackRecycler: RecyclerView

    /**
     * Settles which mode the dialog shows as chosen and draws it. It starts from the host's
     * selectedOption and swaps it through HomeUtil when the current region restricts it, storing
     * the result in the selector. Then it clears all three list selections and ticks the radio or
     * refreshes the list for the selector's mode. updateBalances calls it last, after the
     * container has been filled.
     */
    private fun updateSelection() {
        try {
            // The host's choice is the starting point; it replaces the mode updateBalances just
            // validated, except in the restricted branch below.
            val selectedPaymentMode = callback!!.selectedOption
            if (activity is HomeActivity) {
                val regions = Data.autoData.regions
                // Same region rule as populateWalletOptions: the request model's choice when there
                // are several regions, the only one when there is one, none otherwise.
                val selectedRegion: Region? = if (regions.size > 1) {
                    (activity as HomeActivity).requestModel.selectedRegion
                } else if (regions.size > 0) {
                    regions[0]
                } else {
                    null
                }
                // A restricted mode is swapped for one the region allows
                if (selectedRegion != null && selectedRegion.restrictedPaymentModes.size > 0) {
                    if (selectedRegion.restrictedPaymentModes.contains(selectedPaymentMode)) {
                        // The replacement is computed from the selector's current mode, which
                        // updateBalances set just before this call, and not from the host's
                        // restricted value. For example, with host mode PAYTM restricted and the
                        // selector holding CASH, HomeUtil is asked for an allowed option based on
                        // CASH.
                        paymentOptionSelector!!.setPaymentMode(HomeUtil.getAllowedPaymentOption(paymentOptionSelector!!.selectedPaymentMode, (activity as HomeActivity)))
                    } else {
                        paymentOptionSelector!!.setPaymentMode(selectedPaymentMode)
                    }
                } else {
                    paymentOptionSelector!!.setPaymentMode(selectedPaymentMode)
                }
            } else {
                paymentOptionSelector!!.setPaymentMode(selectedPaymentMode)
            }
            // Clearing every list first means that only the branch for the effective mode re-marks
            // a list, so at most one list shows a chosen item.
            corporatesAdapter?.clearSelectedCorporate()
            stripeCardAdapter?.clearSelectedCard()
            // The pay-stack card list is cleared before re-marking.
            payStackAdapter?.clearSelectedCard()

            // Reads back the mode just stored instead of the local value, so a region swap above
            // decides the tick. Any mode without its own branch, CASH included, ticks the cash
            // radio.
            when (paymentOptionSelector!!.selectedPaymentMode) {
                PaymentOption.PAYTM.getOrdinal() -> setRadioSelected(
                        findCachedView(R.id.radioPaytm) as ImageView?, findCachedView(R.id.radioMobikwik) as ImageView?,
                        findCachedView(R.id.radioCash) as ImageView?, findCachedView(R.id.radioFreeCharge) as ImageView?,
                        findCachedView(R.id.radioOtherModesToPay) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?,
                        findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioAcceptCard) as ImageView?,
                        findCachedView(R.id.radioPayStack) as ImageView?, findCachedView(R.id.radioCorporate) as ImageView?
                        , findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                )
                PaymentOption.MOBIKWIK.getOrdinal() -> setRadioSelected(
                        findCachedView(R.id.radioMobikwik) as ImageView?, findCachedView(R.id.radioPaytm) as ImageView?,
                        findCachedView(R.id.radioCash) as ImageView?, findCachedView(R.id.radioFreeCharge) as ImageView?,
                        findCachedView(R.id.radioOtherModesToPay) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?,
                        findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioAcceptCard) as ImageView?,
                        findCachedView(R.id.radioPayStack) as ImageView?, findCachedView(R.id.radioCorporate) as ImageView?
                        , findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                )
                PaymentOption.FREECHARGE.getOrdinal() -> setRadioSelected(
                        findCachedView(R.id.radioFreeCharge) as ImageView?, findCachedView(R.id.radioMobikwik) as ImageView?,
                        findCachedView(R.id.radioPaytm) as ImageView?, findCachedView(R.id.radioCash) as ImageView?,
                        findCachedView(R.id.radioOtherModesToPay) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?,
                        findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioAcceptCard) as ImageView?,
                        findCachedView(R.id.radioPayStack) as ImageView?, findCachedView(R.id.radioCorporate) as ImageView?
                        , findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                )
                PaymentOption.MPESA.getOrdinal() -> setRadioSelected(
                        findCachedView(R.id.radioMpesa) as ImageView?, findCachedView(R.id.radioOtherModesToPay) as ImageView?,
                        findCachedView(R.id.radioFreeCharge) as ImageView?, findCachedView(R.id.radioMobikwik) as ImageView?,
                        findCachedView(R.id.radioPaytm) as ImageView?, findCachedView(R.id.radioCash) as ImageView?,
                        findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioAcceptCard) as ImageView?,
                        findCachedView(R.id.radioPayStack) as ImageView?, findCachedView(R.id.radioCorporate) as ImageView?
                        , findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                )
                PaymentOption.RAZOR_PAY.getOrdinal() -> setRadioSelected(
                        findCachedView(R.id.radioOtherModesToPay) as ImageView?, findCachedView(R.id.radioFreeCharge) as ImageView?,
                        findCachedView(R.id.radioMobikwik) as ImageView?, findCachedView(R.id.radioPaytm) as ImageView?,
                        findCachedView(R.id.radioCash) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?,
                        findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioAcceptCard) as ImageView?,
                        findCachedView(R.id.radioPayStack) as ImageView?, findCachedView(R.id.radioCorporate) as ImageView?
                        , findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                )
                // Card modes leave every row radio empty, because the tick is drawn inside the
                // card list by refreshSelectedCard.
                PaymentOption.STRIPE_CARDS.getOrdinal() -> {
                    resetRadios(
                            findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioFreeCharge) as ImageView?,
                            findCachedView(R.id.radioMobikwik) as ImageView?, findCachedView(R.id.radioPaytm) as ImageView?,
                            findCachedView(R.id.radioCash) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?
                            , findCachedView(R.id.radioOtherModesToPay) as ImageView?,
                            findCachedView(R.id.radioAcceptCard) as ImageView?, findCachedView(R.id.radioPayStack) as ImageView?,
                            findCachedView(R.id.radioCorporate) as ImageView?, findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                    )
                    // In STRIPE_CARDS mode the chosen card is shown inside the stripe list rather
                    // than on a row radio.
                    stripeCardAdapter?.refreshSelectedCard()
                }
                PaymentOption.ACCEPT_CARD.getOrdinal() -> setRadioSelected(
                        findCachedView(R.id.radioAcceptCard) as ImageView?, findCachedView(R.id.radioFreeCharge) as ImageView?,
                        findCachedView(R.id.radioMobikwik) as ImageView?, findCachedView(R.id.radioPaytm) as ImageView?,
                        findCachedView(R.id.radioCash) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?,
                        findCachedView(R.id.radioOtherModesToPay) as ImageView?, findCachedView(R.id.radioStripeCard) as ImageView?,
                        findCachedView(R.id.radioPayStack) as ImageView?, findCachedView(R.id.radioCorporate) as ImageView?
                        , findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                )
                PaymentOption.PAY_STACK_CARD.getOrdinal() -> {
                    resetRadios(
                            findCachedView(R.id.radioPayStack) as ImageView?, findCachedView(R.id.radioFreeCharge) as ImageView?,
                            findCachedView(R.id.radioMobikwik) as ImageView?, findCachedView(R.id.radioPaytm) as ImageView?,
                            findCachedView(R.id.radioCash) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?
                            , findCachedView(R.id.radioOtherModesToPay) as ImageView?,
                            findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioAcceptCard) as ImageView?,
                            findCachedView(R.id.radioCorporate) as ImageView?, findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                    )
                    // In PAY_STACK_CARD mode only the pay-stack list is refreshed; the stripe list
                    // stays cleared.
                    payStackAdapter?.refreshSelectedCard()
                }
                PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal() -> setRadioSelected(
                        findCachedView(R.id.radioPaytmAllInOne) as ImageView?, findCachedView(R.id.radioFreeCharge) as ImageView?,
                        findCachedView(R.id.radioMobikwik) as ImageView?, findCachedView(R.id.radioPaytm) as ImageView?,
                        findCachedView(R.id.radioCash) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?
                        , findCachedView(R.id.radioOtherModesToPay) as ImageView?,
                        findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioAcceptCard) as ImageView?,
                        findCachedView(R.id.radioCorporate) as ImageView?, findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPayStack) as ImageView?
                )
                PaymentOption.POS.getOrdinal() -> setRadioSelected(
                        findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPayStack) as ImageView?,
                        findCachedView(R.id.radioFreeCharge) as ImageView?, findCachedView(R.id.radioMobikwik) as ImageView?,
                        findCachedView(R.id.radioPaytm) as ImageView?, findCachedView(R.id.radioCash) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?,
                        findCachedView(R.id.radioOtherModesToPay) as ImageView?,
                        findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioAcceptCard) as ImageView?,
                        findCachedView(R.id.radioCorporate) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                )
                // CORPORATE ticks its own row radio and also refreshes the corporate list, so both
                // marks appear together.
                PaymentOption.CORPORATE.getOrdinal() -> {
                    setRadioSelected(
                            findCachedView(R.id.radioCorporate) as ImageView?, findCachedView(R.id.radioPayStack) as ImageView?,
                            findCachedView(R.id.radioFreeCharge) as ImageView?, findCachedView(R.id.radioMobikwik) as ImageView?,
                            findCachedView(R.id.radioPaytm) as ImageView?, findCachedView(R.id.radioCash) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?,
                            findCachedView(R.id.radioOtherModesToPay) as ImageView?,
                            findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioAcceptCard) as ImageView?,
                            findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                    )
                    corporatesAdapter?.refreshSelectedCorporate()
                }
                else -> setRadioSelected(
                        findCachedView(R.id.radioCash) as ImageView?, findCachedView(R.id.radioPaytm) as ImageView?,
                        findCachedView(R.id.radioMobikwik) as ImageView?, findCachedView(R.id.radioFreeCharge) as ImageView?,
                        findCachedView(R.id.radioOtherModesToPay) as ImageView?, findCachedView(R.id.radioMpesa) as ImageView?,
                        findCachedView(R.id.radioStripeCard) as ImageView?, findCachedView(R.id.radioAcceptCard) as ImageView?,
                        findCachedView(R.id.radioPayStack) as ImageView?, findCachedView(R.id.radioCorporate) as ImageView?
                        , findCachedView(R.id.radioPos) as ImageView?, findCachedView(R.id.radioPaytmAllInOne) as ImageView?
                )
            }
        } catch (e: Exception) {
            // A null callback or selector, or a missing radio, ends the method here; by then the
            // adapters may already have had their selections cleared.
            e.printStackTrace()
        }
    }

    /**
     * Runs once per view creation, from onViewCreated. The order matters: the recyclers need
     * layout managers before populateWalletOptions attaches adapters, and populateWalletOptions
     * has to build the adapters before updateBalances, through updateSelection, refreshes them; in
     * the other order the safe calls would find null adapters and skip.
     */
    private fun setupViews(selectedPaymentOption: Int, title: String?) {
        try {
            (findCachedView(R.id.tvPaymentOptionsLabel) as AppCompatTextView).setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)
            // An empty title, which newInstance stores for null, keeps the label from the layout.
            if (!TextUtils.isEmpty(title)) {
                (findCachedView(R.id.tvPaymentOptionsLabel) as AppCompatTextView?)!!.setText(title)
            }
            // Each list gets a vertical layout manager and takes no part in nested scrolling with
            // its parents.
            corporatesRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            corporatesRecycler.isNestedScrollingEnabled = false

            stripeCardsRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            stripeCardsRecycler.isNestedScrollingEnabled = false

            payStackRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            payStackRecycler.isNestedScrollingEnabled = false

            (findCachedView(R.id.textViewPaytmValue) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewPaytm) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewStripeCard) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewAcceptCard) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewPayStack) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewMobikwikValue) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewMobikwik) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewCash) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewFreeCharge) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewFreeChargeValue) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewMpesa) as TextView).setTypeface(Fonts.getRegularTypeface(activity))
            (findCachedView(R.id.textViewMpesaValue) as TextView).setTypeface(Fonts.getRegularTypeface(activity))


            (findCachedView(R.id.ivPaytmIcon) as ImageView).setImageResource(R.drawable.ic_paytm_small)
            (findCachedView(R.id.ivMobikwikIcon) as ImageView).setImageResource(R.drawable.ic_mobikwik_small)
            (findCachedView(R.id.ivFreeChargeIcon) as ImageView).setImageResource(R.drawable.ic_freecharge_small)
            (findCachedView(R.id.ivMPesaIcon) as ImageView).setImageResource(R.drawable.ic_mpesa_small)
            (findCachedView(R.id.ivCashIcon) as ImageView).setImageResource(R.drawable.ic_cash_small)
            (findCachedView(R.id.ivPOSIcon) as ImageView).setImageResource(R.drawable.ic_pos)
            (findCachedView(R.id.ivPaytmAllInOne) as ImageView).setImageResource(R.drawable.ic_paytm_small)


            // Every row shares this fragment's onClick. A row that populateWalletOptions never
            // added still has a listener but cannot be seen in the container.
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

            // Passes the option from the arguments, so -1 builds the full list and any other value
            // a single row.
            populateWalletOptions(selectedPaymentOption)
            updateBalances()

            (rootView!!.findViewById<View>(R.id.ivIndicator) as ImageView).setOnClickListener {
                // Without a dialog there is no dismiss listener, so the callback is notified here.
                if (this.dialog == null) callback!!.onPaymentDialogDismiss()
                // dismiss() closes the dialog window, which also fires the dismiss listener set
                // below when a dialog exists.
                dismiss()
            }

            // Covers every way the window can close, including back press and touch outside, since
            // onStart makes it cancelable. The host is notified first, and then the fragment
            // itself is dismissed.
            if (this.dialog != null) {
                dialog!!.setOnDismissListener {
                    callback!!.onPaymentDialogDismiss()
                    dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every row follows the same three steps: the wallet core selects the mode, then the selector
     * and the host are told. The STRIPE_CARDS row only asks the wallet core, because picks from
     * the stripe card list notify the selector and host themselves. After the when, even an
     * unknown id resets the selector and dismisses; a null view throws before that and leaves the
     * dialog open.
     */
    override fun onClick(v: View?) {
        try {
            when (v!!.id) {
                R.id.linearLayoutPaytm -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.PAYTM, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.PAYTM)
                    callback!!.onPaymentModeUpdated(PaymentOption.PAYTM)
                }
                R.id.linearLayoutPaytmAllInOne -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.PAYTM_ALL_IN_ONE, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.PAYTM_ALL_IN_ONE)
                    callback!!.onPaymentModeUpdated(PaymentOption.PAYTM_ALL_IN_ONE)
                }
                R.id.linearLayoutMobikwik -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.MOBIKWIK, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.MOBIKWIK)
                    callback!!.onPaymentModeUpdated(PaymentOption.MOBIKWIK)
                }
                R.id.linearLayoutFreeCharge -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.FREECHARGE, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.FREECHARGE)
                    callback!!.onPaymentModeUpdated(PaymentOption.FREECHARGE)
                }
                R.id.linearLayoutCash -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.CASH, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.CASH)
                    callback!!.onPaymentModeUpdated(PaymentOption.CASH)
                }
                R.id.linearLayoutOtherModesToPay -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.RAZOR_PAY, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.RAZOR_PAY)
                    callback!!.onPaymentModeUpdated(PaymentOption.RAZOR_PAY)
                }
                // The STRIPE_CARDS row neither notifies the selector nor the host; it still
                // reaches resetPaymentMode and dismiss below.
                R.id.linearLayoutStripeCard -> MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.STRIPE_CARDS, paymentOptionSelector)
                R.id.linearLayoutAcceptCard -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.ACCEPT_CARD, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.ACCEPT_CARD)
                    callback!!.onPaymentModeUpdated(PaymentOption.ACCEPT_CARD)
                }
                R.id.linearLayoutPayStack -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.PAY_STACK_CARD, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.PAY_STACK_CARD)
                    callback!!.onPaymentModeUpdated(PaymentOption.PAY_STACK_CARD)
                }
                R.id.linearLayoutMpesa -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.MPESA, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.MPESA)
                    callback!!.onPaymentModeUpdated(PaymentOption.MPESA)
                }
                R.id.linearLayoutCorporate -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.CORPORATE, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.CORPORATE)
                    callback!!.onPaymentModeUpdated(PaymentOption.CORPORATE)
                }
                R.id.linearLayoutPos -> {
                    MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.POS, paymentOptionSelector)
                    paymentOptionSelector?.onPaymentOptionSelected(PaymentOption.POS)
                    callback!!.onPaymentModeUpdated(PaymentOption.POS)
                }
            }
            // Runs after the host has been told of the pick and before the dialog closes. It is
            // skipped when any earlier step throws.
            paymentOptionSelector!!.resetPaymentMode()
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied here, before onCreateDialog builds the window, so it takes effect
        // on the dialog.
        setStyle(STYLE_NORMAL, R.style.CustomDialogThemePaymentDailog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to container; the fragment manager attaches the returned
        // view.
        rootView = inflater.inflate(R.layout.dialog_review_request_payment_option, container, false)
        bindViews(rootView)
        return rootView
    }

    /**
     * Sizing has to wait until the dialog window exists, which it does by onStart. The window
     * fills the screen with a transparent background. Dialog.setCancelable is called here on the
     * window, not on this fragment's override below.
     */
    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog!!.window
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialog!!.setCancelable(true)
            window?.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            setupViews(requireArguments().getInt("payment_option", -1), requireArguments().getString("title"))
        }
    }

    /**
     * Works on DialogPopup.currentDialog, a dialog held outside this fragment, and looks in it for
     * the touch-outside area and bottom sheet views the material bottom sheet container uses. When
     * both are found, cancelable decides whether tapping outside cancels that dialog and whether
     * its sheet can be hidden. When either is missing, the fragment's usual setCancelable runs
     * instead.
     */
    override fun setCancelable(cancelable: Boolean) {
        val touchOutside = DialogPopup.currentDialog?.window?.decorView?.findViewById<View?>(product.clicklabs.jugnoo.R.id.touch_outside)
        val bottomSheet = DialogPopup.currentDialog?.window?.decorView?.findViewById<View?>(product.clicklabs.jugnoo.R.id.design_bottom_sheet)
        if (touchOutside != null && bottomSheet != null) {
            if (cancelable) {
                // Cancels only while the dialog is showing, so a tap after it has closed does
                // nothing.
                touchOutside.setOnClickListener { view -> DialogPopup.currentDialog?.let { dialog ->
                    if (dialog.isShowing) DialogPopup.currentDialog?.cancel()
                } }
                BottomSheetBehavior.from(bottomSheet).setHideable(true)
            } else {
                touchOutside.setOnClickListener(null)
                BottomSheetBehavior.from(bottomSheet).setHideable(false)
            }
        } else {
            super.setCancelable(cancelable)
        }
    }

    /**
     * Public, so the host can call it again to refresh. It first replaces the selector's mode with
     * the wallet core's valid version of it, then shows each wallet's balance, or hides it, and
     * finally redraws the selection. The safe casts here skip missing views instead of throwing as
     * the rest of the class does.
     */
    fun updateBalances() {
        try {
            // The validated mode only survives when updateSelection takes its region swap branch,
            // where it becomes the input to HomeUtil; otherwise the host's selectedOption replaces
            // it.
            paymentOptionSelector!!.setPaymentMode(MyApplication.getInstance().getWalletCore().getValidPaymentOption(paymentOptionSelector!!.selectedPaymentMode))
            // A flag of exactly 1 shows the formatted balance in its colour together with the long
            // label; any other value hides the balance and uses the short label.
            if (1 == Data.userData.paytmEnabled) {
                (findCachedView(R.id.textViewPaytmValue) as TextView?)?.text =
                        UtilsKt.formatCurrencyAmount(Data.userData.formattedPaytmBalance, requireContext())
                (findCachedView(R.id.textViewPaytmValue) as TextView?)?.setTextColor(Data.userData.getPaytmBalanceColor(activity))
                (findCachedView(R.id.textViewPaytmValue) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.textViewPaytm) as TextView?)?.text = requireActivity().resources.getString(R.string.payment_option_paytm)
            } else {
                (findCachedView(R.id.textViewPaytmValue) as TextView?)?.visibility = View.GONE
                (findCachedView(R.id.textViewPaytm) as TextView?)?.text = requireActivity().resources.getString(R.string.paytm_)
            }
            // Same rule as the block above, for the MOBIKWIK balance fields.
            if (1 == Data.userData.mobikwikEnabled) {
                (findCachedView(R.id.textViewMobikwikValue) as TextView?)?.text =
                        UtilsKt.formatCurrencyAmount(Data.userData.formattedMobikwikBalance, requireContext())
                (findCachedView(R.id.textViewMobikwikValue) as TextView?)?.setTextColor(Data.userData.getMobikwikBalanceColor(activity))
                (findCachedView(R.id.textViewMobikwikValue) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.textViewMobikwik) as TextView?)?.text = requireActivity().resources.getString(R.string.payment_option_mobikwik)
            } else {
                (findCachedView(R.id.textViewMobikwikValue) as TextView?)?.visibility = View.GONE
                (findCachedView(R.id.textViewMobikwik) as TextView?)?.text = requireActivity().resources.getString(R.string.mobikwik)
            }
            // Same rule as the block above, for the FREECHARGE balance fields.
            if (1 == Data.userData.freechargeEnabled) {
                (findCachedView(R.id.textViewFreeChargeValue) as TextView?)?.text =
                        UtilsKt.formatCurrencyAmount(Data.userData.formattedFreechargeBalance, requireContext())
                (findCachedView(R.id.textViewFreeChargeValue) as TextView?)?.setTextColor(Data.userData.getFreechargeBalanceColor(activity))
                (findCachedView(R.id.textViewFreeChargeValue) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.textViewFreeCharge) as TextView?)?.text = requireActivity().resources.getString(R.string.payment_option_freecharge)
            } else {
                (findCachedView(R.id.textViewFreeChargeValue) as TextView?)?.visibility = View.GONE
                (findCachedView(R.id.textViewFreeCharge) as TextView?)?.text = requireActivity().resources.getString(R.string.freecharge)
            }
            // Runs last so that the tick and the list marks use the selector mode set at the top
            // of this method.
            updateSelection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Views looked up by id, kept until the view is destroyed
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Public so callers can drop the cached lookups; the next findCachedView call searches the
     * view tree again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clears the cache once the hierarchy is gone, so a view created again later is not served old
     * views from it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Returns the cached view for an id, or else searches the fragment's view and caches any hit.
     * A miss is not cached, so a missing id is searched for on every call. The lookup returns null
     * while the fragment has no view, which includes the time during onCreateView; that is why
     * bindViews searches the inflated root directly.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
