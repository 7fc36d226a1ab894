/*
 * Hosts a fragment back stack in the rlContainer view and keeps the header text in step with
 * whichever fragment is on top. WhatToDoFragment is added on creation, and the fragments then call
 * back through the implemented interfaces to open WhatWeDoFragment, a video, or
 * PaymentMethodsFragment. showPaymentMethods stores the subscription id that a later payment
 * request sends. Choosing an option in the payment selector sets paymentPreference and posts the
 * purchase, which then hands off to Paytm or Razorpay, or decides the result straight from the
 * response flag. Results from local broadcasts or from the response end in a single
 * PaymentStatusDialog; the receiver is registered in onCreate and unregistered in onDestroy.
 */
package product.clicklabs.jugnoo.promotion.fulltimepartner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.mivevex.pay.utils.ApiResponseFlags
import com.paytm.pgsdk.PaytmOrder
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import com.mimevo.home.CallbackPaymentOptionSelector

import org.json.JSONObject

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.PaytmBaseActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.config.Config
import product.clicklabs.jugnoo.datastructure.AutoData
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.datastructure.PushFlags
import product.clicklabs.jugnoo.home.models.BuySubscriptionData
import product.clicklabs.jugnoo.promotion.fulltimepartner.fragments.PaymentMethodsFragment
import product.clicklabs.jugnoo.promotion.fulltimepartner.fragments.PaymentStatusDialog
import product.clicklabs.jugnoo.promotion.fulltimepartner.fragments.WhatToDoFragment
import product.clicklabs.jugnoo.promotion.fulltimepartner.fragments.WhatWeDoFragment
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.utils.UtilsKt.applyTransparentStatusBar
import product.clicklabs.jugnoo.utils.UtilsKt.setTopMargin
import product.clicklabs.jugnoo.youtube.YoutubeVideoActivity

/**
 * Implements the fragment listener and callback interfaces, so the hosted fragments drive
 * navigation and payment through this activity rather than touching each other.
 */
class FullTimePartnerActivity : PaytmBaseActivity(), WhatToDoFragment.InteractionListener,
    WhatWeDoFragment.InteractionListener, PaymentMethodsFragment.Callback {

    /**
     * Created on first request in getPaymentOptionSelector and then reused, so every caller gets
     * the same instance, which reads and writes paymentPreference.
     */
    private var callbackPaymentOptionSelector: CallbackPaymentOptionSelector? = null
    /**
     * Kept as a field so the receiver and showPaymentStatus can tell whether a status dialog is
     * already visible before showing another.
     */
    private var paymentStatusDialog: PaymentStatusDialog? = null
    /**
     * Top system-window inset from the last inset pass, used to place the back button below the
     * status bar.
     */
    private var statusBarInset: Int = 0

    /**
     * Reads the name of the last back stack entry and looks the fragment up by that name. This
     * works because every add uses the class name as both tag and back stack name. For example,
     * with WhatToDo and WhatWeDo added the count is 2, so entry 1 resolves to WhatWeDoFragment. An
     * empty stack makes index -1 throw, and the getter then returns null.
     */
    private val topFragment: Fragment?
        get() {
            try {
                return supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * This getter and the two below look a fragment up by its class-name tag and return null when
     * that fragment has not been added.
     */
    private val whatToDoFragment: WhatToDoFragment?
        get() = supportFragmentManager.findFragmentByTag(WhatToDoFragment::class.java.name) as WhatToDoFragment?

    private val whatWeDoFragment: WhatWeDoFragment?
        get() = supportFragmentManager.findFragmentByTag(WhatWeDoFragment::class.java.name) as WhatWeDoFragment?

    private val paymentMethodsFragment: PaymentMethodsFragment?
        get() = supportFragmentManager.findFragmentByTag(PaymentMethodsFragment::class.java.name) as PaymentMethodsFragment?

    // Receives payment results from Razorpay callbacks and payment push broadcasts
    private val paymentResultReceiver = object : BroadcastReceiver() {
        // Any exception, such as a missing response extra or a missing JSON key, is caught and
        // only logged, so a malformed broadcast cannot crash the screen.
        override fun onReceive(context: Context, intent: Intent) {
            runOnUiThread {
                try {
                    when (intent.action) {
                        "INTENT_ACTION_RAZOR_PAY_CALLBACK" -> {
                            runOnUiThread {
                                DialogPopup.dismissProgressDialog()
                                // Skips the update while a status dialog is visible, so repeated
                                // callbacks for one payment do not stack dialogs. It also hides
                                // the Razorpay web view.
                                if (paymentStatusDialog == null || !paymentStatusDialog!!.isVisible) {
                                    findViewById<WebView>(R.id.webviewRazorpay)?.visibility = View.GONE
                                    // Parses the response extra twice. Success means
                                    // data.payment_status equals 1, and data.partner_id is passed
                                    // as the id for the dialog.
                                    showPaymentStatus(
                                            JSONObject(intent.getStringExtra("response")).getJSONObject("data")
                                                    .getInt("payment_status") == 1, JSONObject(
                                            intent.getStringExtra("response")
                                    ).getJSONObject("data").getInt("partner_id"))
                                }

                            }
                        }

                        "fatafat-cart-broadcast" -> {
                            runOnUiThread {
                                DialogPopup.dismissProgressDialog()
                                if (paymentStatusDialog == null || !paymentStatusDialog!!.isVisible) {
                                    findViewById<WebView>(R.id.webviewRazorpay)?.visibility = View.GONE
                                    // Missing extras default to 0, so a broadcast without a flag
                                    // counts as a failure unless 0 equals the
                                    // RAZORPAY_PAYMENT_SUCCESS ordinal.
                                    val flag: Int = intent.getIntExtra("flag", 0)
                                    val partnerId: Int = intent.getIntExtra("partner_id", 0)
                                    val status = flag == PushFlags.RAZORPAY_PAYMENT_SUCCESS.getOrdinal()
                                    showPaymentStatus(status, partnerId)
                                }

                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Stays 0 until showPaymentMethods sets it, and it is sent as subscription_id in
     * makePartnerPayment.
     */
    private var subscriptionId = 0
    /**
     * Stays -1 until the selector sets a mode, and it selects the branch that makePartnerPayment
     * takes on success.
     */
    private var paymentPreference = -1

    override fun getAutoData(): AutoData {
        return Data.autoData
    }

    override fun setWhatToDoHeader() {
        findViewById<AppCompatTextView>(R.id.tvFullTimePartnerHeader)?.text = getString(R.string.what_to_do)
    }

    override fun setWhatWeDoHeader() {
        findViewById<AppCompatTextView>(R.id.tvFullTimePartnerHeader)?.text = getString(R.string.what_we_do)
    }

    /**
     * The id is stored before the guard, so a repeat call updates it even when the payment
     * fragment is already shown.
     */
    override fun showPaymentMethods(subscriptionId: Int) {
        this.subscriptionId = subscriptionId
        // Adds the fragment only when none exists or the existing one is being removed, which
        // prevents duplicates from repeated taps. The ride label is 100.0 formatted in the current
        // autoData currency.
        if (paymentMethodsFragment == null || paymentMethodsFragment!!.isRemoving) {
            findViewById<AppCompatTextView>(R.id.tvFullTimePartnerHeader)?.text = getString(R.string.payment_methods)
            val amount = Utils.formatCurrencyAmount(Data.autoData.currency, 100.0)
            val ride = getString(R.string.value_of_value, amount)
            val paymentMethodsFragment = PaymentMethodsFragment.newInstance(
                -1,
                getString(R.string.how_you_can_pay_partner_price), true, ride, true)
            supportFragmentManager.beginTransaction()
                    .add(findViewById<RelativeLayout>(R.id.rlContainer).id, paymentMethodsFragment, PaymentMethodsFragment::class.java.name)
                    .addToBackStack(PaymentMethodsFragment::class.java.name)
                    .commit()
        }
    }

    override fun openVideo(title: String, videoURL: String) {
        startActivity(YoutubeVideoActivity.createIntent(this, videoURL, false, title))
    }

    /**
     * Of the overridden members, only the mode getter and setter and onPaymentOptionSelected touch
     * state. isPaymentInProgress returns true, the name getter returns an empty string, and the
     * remaining hooks do nothing.
     */
    override fun getPaymentOptionSelector(): CallbackPaymentOptionSelector {
        if (callbackPaymentOptionSelector == null) callbackPaymentOptionSelector =
            object : CallbackPaymentOptionSelector {

                override fun isPaymentInProgress(): Boolean {
                    return true
                }

                override fun getSelectedPaymentMode(): Int {
                    return paymentPreference
                }

                override fun onPaymentOptionSelected(paymentOption: PaymentOption?) {
                    // A null option keeps the previous preference, and the payment request is sent
                    // at once on every selection.
                    paymentPreference = paymentOption?.getOrdinal() ?: paymentPreference
                    makePartnerPayment()
                }

                override fun setPaymentMode(paymentMode: Int) {
                    paymentPreference = paymentMode
                }

                override fun getPaymentModeName(): String {
                    return ""
                }

                override fun resetPaymentMode() {

                }

                override fun onPaymentModeConfirmationClicked() {

                }

                override fun onPaymentDialogClosed() {

                }

                override fun setPaymentOption(option: PaymentOption?) {

                }

                override fun onPaymentDialogDismiss() {

                }

                override fun onPaymentModeUpdated() {

                }
            }

        return callbackPaymentOptionSelector!!

    }

    /**
     * Sends the current subscriptionId, paymentPreference and the location from Data, so both
     * fields must be set before this runs.
     */
    private fun makePartnerPayment() {
        val hashMap = HashMap<String, String>()
        hashMap["access_token"] = Data.userData.accessToken
        hashMap["subscription_id"] = subscriptionId.toString()
        hashMap["payment_preference"] = "$paymentPreference"
        hashMap["latitude"] = Data.latitude.toString()
        hashMap["longitude"] = Data.longitude.toString()

        // showLoader(true) shows a progress loader for the duration of the call; the receiver
        // later dismisses the progress dialog when a result arrives.
        ApiCommon<BuySubscriptionData>(this@FullTimePartnerActivity).showLoader(true).putDefaultParams(true)
                .execute(hashMap, ApiName.MAKE_PARTNER_PAYMENT,
                        object : APICommonCallback<BuySubscriptionData>() {
                            override fun onSuccess(
                                buySubscriptionData: BuySubscriptionData?, message: String?,
                                flag: Int
                            ) {
                                // A null body ends handling silently, with no status dialog.
                                buySubscriptionData ?: return
                                // For Paytm, the order id, transaction token and payment id are
                                // first saved through the base class, and then the transaction is
                                // started. The callback URL is the configured URL with authOrderId
                                // appended, so order 123 yields a URL ending in 123.
                                if (paymentPreference == PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal()) {
                                    val paymentObject = buySubscriptionData.data.paymentObject
                                    savePartnerPaymentDetails(
                                        paymentObject.authOrderId,
                                        paymentObject.txnToken,
                                        buySubscriptionData.data.paymentId
                                    )
                                    startPaytmTransaction(
                                        PaytmOrder(
                                            "" + paymentObject.authOrderId,
                                            Config.getPaytmMid(),
                                            "" + paymentObject.txnToken,
                                            "" + paymentObject.amount,
                                            Config.getPaytmCallbackUrl() + paymentObject.authOrderId
                                        )
                                    )
                                } else if (paymentPreference == PaymentOption.RAZOR_PAY.getOrdinal()) {
                                    // For Razorpay, the auth order id is converted to Int, which
                                    // throws on non-numeric text. The status is then shown from
                                    // the receiver when a matching broadcast arrives.
                                    savePartnerPaymentOrder(
                                        buySubscriptionData.data.paymentId,
                                        buySubscriptionData.data.razorpayPaymentObject.authOrderId.toInt(),
                                        true
                                    )
                                    startRazorpayPaymentWithFlags(
                                        buySubscriptionData.data.razorpayPaymentObject,
                                        false,
                                        false,
                                        ""
                                    )
                                } else {
                                    // For any other mode, the payment counts as successful only
                                    // when the response flag equals the ACTION_COMPLETE ordinal,
                                    // and missing data falls back to partner id 0.
                                    showPaymentStatus(
                                        ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == buySubscriptionData.flag, buySubscriptionData.data?.partnerId ?: 0)
                                }
                            }

                            override fun onError(
                                errorMessage: BuySubscriptionData?,
                                message: String?,
                                flag: Int
                            ): Boolean {
                                // On error the pay button is made non-clickable.
                                findViewById<AppCompatButton>(R.id.btnPayNow).isClickable = false
                                return false
                            }
                        })
    }

    /**
     * Same guard as showPaymentMethods, so repeated calls add at most one live copy.
     */
    override fun showWhatWeDoFragment() {
        if (whatWeDoFragment == null || whatWeDoFragment!!.isRemoving) {
            supportFragmentManager.beginTransaction()
                    .add(findViewById<RelativeLayout>(R.id.rlContainer).id, WhatWeDoFragment.newInstance(), WhatWeDoFragment::class.java.name)
                    .addToBackStack(WhatWeDoFragment::class.java.name)
                    .commit()
        }
    }

    /**
     * Called once from onCreate, so this becomes the first back stack entry, and
     * backStackEntryCount is 1 afterwards.
     */
    private fun showWhatToDoFragment() {
        if (whatToDoFragment == null || whatToDoFragment!!.isRemoving) {
            supportFragmentManager.beginTransaction()
                    .add(findViewById<RelativeLayout>(R.id.rlContainer).id, WhatToDoFragment.newInstance(), WhatToDoFragment::class.java.name)
                    .addToBackStack(WhatToDoFragment::class.java.name)
                    .commit()
        }
    }

    /**
     * A new dialog is created only when none is visible. It is shown with a fresh transaction and
     * tagged with the class name.
     */
    private fun showPaymentStatus(isPaymentSuccess: Boolean, subscriptionId: Int) {
        if (paymentStatusDialog == null || !paymentStatusDialog!!.isVisible) {
            paymentStatusDialog = PaymentStatusDialog.newInstance(isPaymentSuccess, subscriptionId)
        }
        paymentStatusDialog?.show(supportFragmentManager.beginTransaction(), PaymentStatusDialog::class.java.name)
    }

    /**
     * Back first closes an open Razorpay web view over the payment methods screen. Otherwise it
     * pops fragments while more than one entry remains, and at the root entry (count 1) it
     * finishes the activity with the left slide animation.
     */
    override fun onBackPressed() {
        if (paymentMethodsFragment?.isVisible == true && findViewById<WebView>(R.id.webviewRazorpay).visibility == View.VISIBLE) {
            findViewById<WebView>(R.id.webviewRazorpay).visibility = View.GONE
            return
        }
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
        } else {
            finish()
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_time_partner)
        // Paired with the unregister in onDestroy, so broadcasts are handled only while the
        // activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(paymentResultReceiver, buildReceiverFilter())
        // Lays content out under the status bar; the inset listener below compensates for the top
        // edge only.
        findViewById<ConstraintLayout>(R.id.clFullTimePartner).systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Push the back button below the status bar and consume the top inset
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<ConstraintLayout>(R.id.clFullTimePartner)) { _, insets ->
            statusBarInset = insets.systemWindowInsetTop
            // Back button top margin is the status bar height plus 12dp, so with a 24px inset and
            // 12dp equal to 36px, the margin is 60px.
            findViewById<AppCompatImageView>(R.id.ivBack).setTopMargin(statusBarInset + Utils.dpToPx(this, 12f))
            // Sets the top inset to 0 in the returned insets, so children do not pad for the
            // status bar a second time.
            insets.replaceSystemWindowInsets(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        }
        applyTransparentStatusBar(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        (findViewById<View>(R.id.tvFullTimePartnerHeader) as TextView).typeface =
            Fonts.getRegularTypeface(this)
        showWhatToDoFragment()
        findViewById<AppCompatImageView>(R.id.ivBack)?.setOnClickListener { onBackPressed() }
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {

            // Sets the header from the top fragment. Any other or null result, including
            // PaymentMethodsFragment, shows the payment methods title.
            override fun onBackStackChanged() {
                val topFragment = topFragment
                when (topFragment) {
                    is WhatToDoFragment -> {
                        findViewById<AppCompatTextView>(R.id.tvFullTimePartnerHeader)?.text = getString(R.string.what_to_do)
                    }
                    is WhatWeDoFragment -> {
                        findViewById<AppCompatTextView>(R.id.tvFullTimePartnerHeader)?.text = getString(R.string.what_we_do)
                    }
                    else -> findViewById<AppCompatTextView>(R.id.tvFullTimePartnerHeader)?.text = getString(R.string.payment_methods)
                }
            }
        })
    }

    /**
     * Unregisters before super.onDestroy so no broadcast reaches a destroyed activity.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paymentResultReceiver)
        System.gc()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs the base class's pending payment check on every resume, including the return from
        // an external payment screen.
        checkPendingPayment()
    }

    /**
     * Its two actions match the two branches in paymentResultReceiver. An action added here
     * without a matching branch would be received and ignored.
     */
    fun buildReceiverFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("fatafat-cart-broadcast")
        intentFilter.addAction("INTENT_ACTION_RAZOR_PAY_CALLBACK")
        return intentFilter
    }
}
