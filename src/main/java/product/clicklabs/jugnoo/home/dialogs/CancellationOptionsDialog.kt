/*
 * Shows a full-screen dialog that lists ride-cancellation reasons from the shared
 * Data.autoData.cancelOptions, plus an optional free-text reason row. When the user confirms, it
 * either hands the reason back to the host or sends a cancel-ride request. Selection state lives
 * on the option objects' isSelected flags and in otherOptionSelected. Tapping a list row or the
 * free-text row clears the other kind of choice, then updateOtherOptionState redraws the tick
 * icons and refreshes the list. The host gets results only if it implements Callback, which is
 * captured in onAttach.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimevo.analytics.GAUtils
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName

import java.util.HashMap

import kotlinx.android.synthetic.main.dialog_cancellation_options.*

import org.json.JSONObject

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.CancelOption
import product.clicklabs.jugnoo.home.adapters.CancelOptionsListAdapter
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Utils

class CancellationOptionsDialog : DialogFragment(), CancelOptionsListAdapter.Callback {

    private val tag = CancellationOptionsDialog::class.java.simpleName

    /**
     * Stays null when the host context does not implement Callback, so results are then dropped
     * without notice.
     */
    private var callback: Callback? = null
    /**
     * When true, confirming returns the reason through onReasonSubmitted instead of calling the
     * cancel-ride API.
     */
    private var onlyReasonNeeded = false
    /**
     * True while the free-text row is the active choice; while it is set, every list option's
     * isSelected is kept false.
     */
    private var otherOptionSelected = false

    /**
     * Created once, so a second populateCancelOptions call keeps the same adapter over the same
     * shared option list.
     */
    private var adapter: CancelOptionsListAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            callback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_cancellation_options, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full screen with a transparent background, so the layout
        // supplies all visible chrome.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.setCancelable(true)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or bundle falls back to false, which means the full cancellation
        // flow.
        onlyReasonNeeded = arguments?.getBoolean("onlyReasonNeeded") ?: false
        setupViews()
        populateCancelOptions()
    }

    private fun setupViews() {
        textViewCancelRide.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)

        textViewPleaseMentionReason.typeface = Fonts.getRegularTypeface(activity)
        textViewOtherCancelOption.typeface = Fonts.getRegularTypeface(activity)

        editTextOtherCancelOption.typeface = Fonts.getRegularTypeface(activity)

        buttonYes.typeface = Fonts.getRegularTypeface(activity)
        textViewNo.typeface = Fonts.getRegularTypeface(activity)
        textViewCancelInfo.typeface = Fonts.getRegularTypeface(activity)

        rvCancelOptions.setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
        // Shows the cancel fee in the ride currency. populateCancelOptions then replaces this text
        // with cancelInfo or hides the view. The fee text stays only when cancelOptions is null.
        textViewCancelInfo.text = getString(R.string.cancel_options_subheading_dynamic, Utils.formatCurrencyAmount(Data.autoData.currency, Data.autoData.cancelFee.toDouble()))
        textViewOtherCancelOption.setOnClickListener { view -> onOtherOptionClicked(view) }

        buttonYes.setOnClickListener { view -> onYesClicked(view) }
        textViewNo.setOnClickListener { view -> onNoClicked(view) }
    }

    private fun onOtherOptionClicked(view : View) {
        // The free-text row becomes selectable only when there is a non-empty additionalReason
        // label; otherwise the click does nothing.
        val cancelOptions = Data.autoData?.cancelOptions
        if (cancelOptions != null && !TextUtils.isEmpty(cancelOptions.additionalReason)) {
            otherOptionSelected = true
            updateOtherOptionState()
            editTextOtherCancelOption.requestFocus()
        }
    }

    private fun onYesClicked(view : View) {
        val cancelOptions = Data.autoData?.cancelOptions
        if (cancelOptions != null) {
            // A hidden free-text row cannot count as the choice, so the list options are checked
            // instead.
            if (TextUtils.isEmpty(cancelOptions.additionalReason)) {
                otherOptionSelected = false
            }
            if (otherOptionSelected) {
                // Trimming makes whitespace-only input such as "   " count as empty, which shows
                // the toast instead of submitting.
                val enteredReason = editTextOtherCancelOption.text.toString().trim()
                if (TextUtils.isEmpty(enteredReason)) {
                    Utils.showToast(requireContext(), getString(R.string.empty_other_cancel_option))
                } else {
                    // The free-text row's label goes out as the reason and the typed text as the
                    // additional reason.
                    submitCancellation(cancelOptions.additionalReason, enteredReason)
                }
            } else {
                // Keeps the last selected option found. The selection handlers allow at most one,
                // so normally only one matches; none selected leaves "" and shows the toast.
                var selectedReason = ""
                for (cancelOption in cancelOptions.options) {
                    if (cancelOption.isSelected) {
                        selectedReason = cancelOption.name
                    }
                }
                if (TextUtils.isEmpty(selectedReason)) {
                    Utils.showToast(requireContext(), getString(R.string.empty_cancellation_options))
                } else {
                    submitCancellation(selectedReason, "")
                }
            }
        }
    }

    private fun onNoClicked(view : View) {
        dismiss()
    }

    private fun populateCancelOptions() {
        val cancelOptions = Data.autoData?.cancelOptions
        if (cancelOptions != null) {
            // A non-empty cancelInfo overrides the fee text from setupViews; an empty one hides
            // the line.
            if (TextUtils.isEmpty(cancelOptions.cancelInfo)) {
                textViewCancelInfo.visibility = View.GONE
            } else {
                textViewCancelInfo.visibility = View.VISIBLE
                textViewCancelInfo.text = cancelOptions.cancelInfo
            }

            // The option objects are shared through Data.autoData, so selections from an earlier
            // showing are cleared here.
            for (cancelOption in cancelOptions.options) {
                cancelOption.isSelected = false
            }
            if (adapter == null) {
                adapter =
                    CancelOptionsListAdapter(
                        rvCancelOptions,
                        cancelOptions.options,
                        this
                    )
                rvCancelOptions.adapter = adapter
            }

            if (TextUtils.isEmpty(cancelOptions.additionalReason)) {
                textViewOtherCancelOption.visibility = View.GONE
                editTextOtherCancelOption.visibility = View.GONE
            } else {
                textViewOtherCancelOption.visibility = View.VISIBLE
                editTextOtherCancelOption.visibility = View.VISIBLE
                textViewOtherCancelOption.text = cancelOptions.additionalReason
            }

            // Each population starts with the free-text row unticked. This also hides the input
            // that the branch above just made visible.
            otherOptionSelected = false
            updateOtherOptionState()
        }
    }

    private fun updateOtherOptionState() {
        val cancelOptions = Data.autoData?.cancelOptions
        if (cancelOptions != null) {
            if (otherOptionSelected) {
                // Choosing free text unticks every list option, and the notifyDataSetChanged below
                // redraws the list without ticks.
                for (cancelOption in cancelOptions.options) {
                    cancelOption.isSelected = false
                }
                textViewOtherCancelOption.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tick_green_square, 0, 0, 0)
                editTextOtherCancelOption.visibility = View.VISIBLE
            } else {
                textViewOtherCancelOption.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_untick_grey_square, 0, 0, 0)
                editTextOtherCancelOption.visibility = View.GONE
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called by the adapter when a row is tapped. It keeps a single selection by clearing all
     * options, marking the tapped one and dropping the free-text choice.
     */
    override fun onCancelOptionSelected(cancelOption: CancelOption) {
        val cancelOptions = Data.autoData?.cancelOptions
        if (cancelOptions != null) {
            for (cancelOpt in cancelOptions.options) {
                cancelOpt.isSelected = false
            }
            cancelOption.isSelected = true
            otherOptionSelected = false
            updateOtherOptionState()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val wlp = dialog?.window?.attributes
        wlp?.windowAnimations = R.style.Animations_LoadingDialogFade
    }

    /**
     * Takes the reason and any typed text. In reason-only mode it returns them to the host without
     * dismissing; otherwise it posts them to the cancel-ride endpoint.
     */
    private fun submitCancellation(cancelOption : String, additionalCancelOption : String) {
        if (onlyReasonNeeded) {
            // With the free-text option chosen, the typed text is reported as the reason too
            callback?.onReasonSubmitted(if (otherOptionSelected) additionalCancelOption else cancelOption, additionalCancelOption)
            return
        }

        // With no user data, nothing is sent and the dialog stays open.
        val userData = Data.userData
        if (userData != null) {
            val params = HashMap<String, String>()
            params["reasons"] = cancelOption
            params["addn_reason"] = additionalCancelOption

            // Only the first subscription's id is sent as autos_benefit_id; with an empty or null
            // list the key is left out.
            if (userData.subscriptionData.userSubscriptions != null &&
                userData.subscriptionData.userSubscriptions.size > 0
            ) {
                params["autos_benefit_id"] = userData.subscriptionData.userSubscriptions[0].id.toString()
            }

            // The request counts as a success only when the response flag equals the
            // RIDE_CANCELLED_BY_CUSTOMER ordinal.
            ApiCommon<SettleUserDebt>(requireActivity()).successFlag(ApiResponseFlags.RIDE_CANCELLED_BY_CUSTOMER.getOrdinal()).execute(
                params,
                ApiName.CANCEL_RIDE_BY_CUSTOMER,
                object : APICommonCallback<SettleUserDebt>() {

                    override fun showLoader(): Boolean {
                        return true
                    }

                    override fun onError(
                        settleUserDebt: SettleUserDebt?,
                        message: String,
                        flag: Int
                    ): Boolean {
                        return false
                    }

                    override fun onRawResponse(message: String?) {
                        super.onRawResponse(message)
                        try {
                            // Refreshes wallet balances and payment modes from the raw JSON. Parse
                            // failures are printed and not passed on.
                            val jObj = JSONObject(message!!)
                            val userData = Data.userData
                            if (userData != null) {
                                userData.updateWalletBalances(jObj, false)
                                MyApplication.getInstance().walletCore.updatePaymentModes(jObj)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onSuccess(settleUserDebt: SettleUserDebt?, message: String, flag: Int) {
                        // Dismisses first, then tells the host the ride was cancelled without
                        // waiting for the driver, shows the server message and logs analytics
                        // events.
                        this@CancellationOptionsDialog.dismiss()
                        callback?.onCancelFinished(true, false)
                        DialogPopup.showOneButtonMessageDialog(activity, "", message)
                        GAUtils.trackEvent("R " , "Waiting for Driver " , "Ride Cancel ")
                        Log.info("FBevents", "cancelled")
                        Utils.logEvent("Android-Customer-Ride-cancel")
                    }

                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host activity: onCancelFinished reports a completed API cancellation, and
     * onReasonSubmitted reports the chosen reason in reason-only mode.
     */
    interface Callback {
        fun onCancelFinished(cancelled: Boolean, waitingForDriverToComeBack: Boolean)

        fun onReasonSubmitted(cancelOption: String, additionalCancelOption: String)
    }

    companion object {
        /**
         * Passes the flag through the arguments bundle so it is available again in onViewCreated.
         */
        fun newInstance(onlyReasonNeeded: Boolean = false): CancellationOptionsDialog {
            val cancellationOptionsDialog = CancellationOptionsDialog()
            val args = Bundle()
            args.putBoolean("onlyReasonNeeded", onlyReasonNeeded)
            cancellationOptionsDialog.arguments = args
            return cancellationOptionsDialog
        }
    }
}
