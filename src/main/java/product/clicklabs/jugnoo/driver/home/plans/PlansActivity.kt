/*
 * Shows the signed-in customer's subscription plans as one or two status cards and lets them start
 * a renewal. onCreate binds the layout, wires the back and pull-to-refresh listeners, then calls
 * fetchSubscriptionHistory. That call's success callback stores the returned PlansData and hands
 * it to showPlanData, which picks the one-card or two-card renderer by list size and sets up the
 * renew button. The button either warns about a pending request or calls fetchSubscriptionPlan,
 * which may open showSubscriptionDialog. That dialog reads the plansData and planInfoList fields
 * filled by the earlier calls, so it depends on the history fetch having succeeded first.
 */
package product.clicklabs.jugnoo.driver.home.plans

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import kotlinx.android.synthetic.main.activity_plans.*
import product.clicklabs.jugnoo.BaseFragmentActivity
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.ActivityPlansBinding
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.home.dialogs.CustomerSubscriptionPlanDialog
import product.clicklabs.jugnoo.home.models.PlanInfo
import product.clicklabs.jugnoo.home.models.PlansData
import product.clicklabs.jugnoo.home.models.SubscriptionPlan
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

class PlansActivity : BaseFragmentActivity() {

    /**
     * Assigned in onCreate by DataBindingUtil before any listener or API callback can touch it;
     * every card and button update goes through this binding.
     */
    lateinit var plansActivityBinding: ActivityPlansBinding
    /**
     * Set only when the history call succeeds with at least one customer subscription;
     * showSubscriptionDialog reads its renew facility value to choose the renewal prompt text.
     */
    private var plansData: PlansData? = null
    /**
     * Holds the available plans from the GET_SUBSCRIPTION response; showSubscriptionDialog
     * serializes this field, not its argument, into the dialog's JSON.
     */
    private var planInfoList: ArrayList<PlanInfo>? = null
    /**
     * Written by both API callbacks from subscriptionList; in this class it is read only in
     * fetchSubscriptionPlan, to set the user's page size.
     */
    private var hasSubscriptions = false
    /**
     * Uses the synthetic tvTitle view of the content view, so it can only run after setContentView
     * in onCreate.
     */
    private fun setupTitle() {
        tvTitle.typeface = Fonts.robotoRegular
        tvTitle.text = getString(R.string.renewal_plan)
    }
    /**
     * Must run after the binding is created; a pull-to-refresh simply repeats the history fetch,
     * and the spinner is cleared in that call's completed branch or in onError.
     */
    private fun setupListeners() {
        // Close button listener
        plansActivityBinding.topBar.ivBack.setOnClickListener {
            finish()
        }

        // Refresh listener
        plansActivityBinding.swipeRefreshLayout.setOnRefreshListener {
            fetchSubscriptionHistory()
        }
    }
    /**
     * Callers start this screen through the Intent built here; no extras are put on it or read by
     * onCreate.
     */
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PlansActivity::class.java)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The order matters: setContentView creates the binding and views before setupTitle and
     * setupListeners use them, and the first fetch comes last so its callback finds the views
     * ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.setStatusBarColor(R.color.theme_color, this@PlansActivity)

        plansActivityBinding = DataBindingUtil.setContentView(this@PlansActivity, R.layout.activity_plans)
        setupTitle()
        setupListeners()

        fetchSubscriptionHistory()
    }
    /**
     * Builds the request and renders whatever the server returns; it runs once from onCreate and
     * again on each pull-to-refresh.
     */
    private fun fetchSubscriptionHistory() {
        val params = HashMap<String, String>()
        // Falls back to an empty token when there is no user data or the token is null or empty,
        // so the request is still sent and its reply is left to the server.
        params["access_token"] =
            if (Data.userData != null && !Data.userData.accessToken.isNullOrEmpty()) Data.userData.accessToken else ""
        // Shows a loader and adds the default parameters before posting to
        // GET_SUBSCRIPTION_HISTORY; the result arrives in one of the callbacks below.
        ApiCommon<SubscriptionPlan>(this).showLoader(true).putDefaultParams(true).execute(params, ApiName.GET_SUBSCRIPTION_HISTORY,
            object : APICommonCallback<SubscriptionPlan?>() {
                override fun onSuccess(subscriptionPlans: SubscriptionPlan?, s: String?, i: Int) {
                    // Only a response with the ACTION_COMPLETE status is handled; a null body or
                    // any other status leaves the screen, and any running refresh spinner, as they
                    // were.
                    if (subscriptionPlans != null && subscriptionPlans.status == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        plansActivityBinding.swipeRefreshLayout.isRefreshing = false
                        // True when subscriptionList has at least one entry; a null or empty list
                        // gives false.
                        hasSubscriptions = !subscriptionPlans.subscriptionList.isNullOrEmpty()
                        when {
                            // With no customer subscriptions there is nothing to draw, so a
                            // one-button dialog is shown and its listener closes the activity.
                            subscriptionPlans.data.getCustomerSubscriptions().isNullOrEmpty() -> {
                                DialogPopup.showOneButtonDialogWithListener(
                                    this@PlansActivity,
                                    "",
                                    getString(R.string.text_subscription_plans_not_found)
                                ) {
                                    finish()
                                }
                            }
                            else -> {
                                // Kept in the field so the renewal prompt in
                                // showSubscriptionDialog can read the renew facility value later.
                                plansData = subscriptionPlans.data
                                showPlanData(plansData!!)
                            }
                        }
                    }
                }

                // Stops the refresh spinner so a failed pull-to-refresh does not keep spinning;
                // nothing else on the screen changes.
                override fun onError(
                    subscriptionPlan: SubscriptionPlan?,
                    s: String?,
                    i: Int
                ): Boolean {
                    plansActivityBinding.swipeRefreshLayout.isRefreshing = false
                    return false
                }

                // Exceptions get the base callback's default handling.
                override fun onException(e: Exception?): Boolean {
                    return super.onException(e)
                }
            })

    }
    /**
     * The caller passes only data with a non-empty customer list. A size of 1 draws the first
     * card, a size of 2 draws both, and any other size draws no card, so the cards stay as the
     * layout or an earlier render left them.
     */
    private fun showPlanData(plansData: PlansData) {


        if (plansData.getCustomerSubscriptions()?.size!! > 0 && plansData.getCustomerSubscriptions()?.size == 1) {
            showSinglePlan(plansData.getCustomerSubscriptions()!!)
        }
        if (plansData.getCustomerSubscriptions()!!.size > 0 && plansData.getCustomerSubscriptions()?.size == 2) {
            showTwoPlans(plansData.getCustomerSubscriptions()!!)
        }

        // Any renew facility value above zero shows the button; the values 1 and 2 later choose
        // between the days-left and rides-left prompt texts.
        plansActivityBinding.btnRenew.visibility =
            if (plansData.getCustomerSubscriptionV2RenewFacility() > 0) View.VISIBLE else View.GONE

        // The listener reads the PlansData passed in, not the field. A null list counts as empty.
        // For example, subscriptions with payment statuses [1, 0] contain a 0, so the
        // pending-request message shows and no plan request is sent.
        plansActivityBinding.btnRenew.setOnClickListener {
            if ((plansData.getCustomerSubscriptions() ?: emptyList())
                    .any { it.getPaymentStatus() == 0 }
            ) {
                DialogPopup.showOneButtonMessageDialog(
                    this@PlansActivity,
                    "",
                    getString(R.string.text_plans_request_pending_msg)
                )
            } else {
                fetchSubscriptionPlan()
            }
        }

    }



    /**
     * Fills the first card from index 0 and the second from index 1, so the list needs at least
     * two entries. Each card follows the same rules as showSinglePlan, and the expired red is
     * painted last.
     */
    @SuppressLint("ResourceAsColor")
    private fun showTwoPlans(customerSubscriptions: ArrayList<PlanInfo>) {
        plansActivityBinding.layoutPlanSecond.visibility = VISIBLE
        plansActivityBinding.layoutPlanFirst.visibility = VISIBLE
        // The transaction id is shown with a leading "#".
        plansActivityBinding.tvTransactionIdFirst.setText("#" + customerSubscriptions[0].getTransactionId())
        plansActivityBinding.tvPlanTitleFirst.setText(customerSubscriptions[0].getTitle())
        // The payment label is chosen first: expired wins over paid. For any other status the
        // label is hidden, and nothing in this class makes it visible again on a later refresh.
        if (customerSubscriptions[0].isExpired == 1) {
            plansActivityBinding.tvPaymentStatusFirst.setText(getString(R.string.text_expired))
            plansActivityBinding.tvPaymentStatusFirst.setTextColor(ContextCompat.getColor(this@PlansActivity, R.color.red))
        } else {
            if (customerSubscriptions[0].getPaymentStatus() == 1) {
                plansActivityBinding.tvPaymentStatusFirst.setText(getString(R.string.order_amount_paid_text))
                plansActivityBinding.tvPaymentStatusFirst.setTextColor(ContextCompat.getColor(this@PlansActivity, R.color.green))
            } else {
                plansActivityBinding.tvPaymentStatusFirst.visibility = GONE
            }
        }
        if (customerSubscriptions[0].isExpired == 1) {

        }
        // Payment status 0 is shown as requested, 1 as active, and any other value as rejected.
        // Within these branches, subscription type 0 shows ride counts and type 1 shows days or
        // dates; any other type leaves the usage texts unchanged.
        if (customerSubscriptions[0].getPaymentStatus() == 0) {
            if (customerSubscriptions[0].getSubscriptionType() == 0) {
                plansActivityBinding.tvUsageFirst.setText(getString(R.string.rides_allocated) + customerSubscriptions[0].getAllowedNumOfRides())
                plansActivityBinding.tvRemainingFirst.visibility = GONE
            } else if (customerSubscriptions[0].getSubscriptionType() == 1) {
                plansActivityBinding.tvUsageFirst.text = getString(R.string.days_allocated) + customerSubscriptions[0].getNumOfDays()
                plansActivityBinding.tvRemainingFirst.visibility = GONE
            }
            plansActivityBinding.tvStatusFirst.text = getString(R.string.status_requested)
            plansActivityBinding.tvDateFirst.text =
                "Requested On:" + DateOperations.isoToHourMinute(customerSubscriptions[0].getValidFrom())
            // Requested plans use the light platinum colour on both the header and the accent
            // strip.
            plansActivityBinding.viewHeaderFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.plan_platinum_light))
            plansActivityBinding.viewAccentFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.plan_platinum_light))
        } else if (customerSubscriptions[0].getPaymentStatus() == 1) {
            if (customerSubscriptions[0].getSubscriptionType() == 0) {
                plansActivityBinding.tvUsageFirst.text = getString(R.string.rides_consumed) + customerSubscriptions[0].getCurrentNumOfRides()
                // Active ride-based plans show the consumed count from getCurrentNumOfRides and
                // put getAllowedNumOfRides after the remaining label.
                plansActivityBinding.tvRemainingFirst.setText(getString(R.string.rides_remaining) + customerSubscriptions[0].getAllowedNumOfRides())
            } else if (customerSubscriptions[0].getSubscriptionType() == 1) {
                // Active day-based plans show the validity window, with both ISO timestamps
                // formatted by DateOperations.isoToHourMinute.
                plansActivityBinding.tvUsageFirst.text =
                    getString(R.string.valid_from) + DateOperations.isoToHourMinute(customerSubscriptions[0].getValidFrom())
                plansActivityBinding.tvRemainingFirst.setText(getString(R.string.valid_till) + DateOperations.isoToHourMinute(customerSubscriptions[0].getValidTill()))
            }
            plansActivityBinding.tvDateFirst.text =
                getString(R.string.landing_screen_driver_date) + DateOperations.isoToHourMinute(customerSubscriptions[0].getValidFrom())
            plansActivityBinding.viewHeaderFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.green))
            plansActivityBinding.viewAccentFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.green))
            plansActivityBinding.tvStatusFirst.text = getString(R.string.status_active)
        } else {
            // The rejected branch sets only the status, date and colours, so the usage and
            // remaining texts keep their layout defaults.
            plansActivityBinding.tvStatusFirst.text = getString(R.string.text_rejected)
            plansActivityBinding.tvDateFirst.text =
                getString(R.string.landing_screen_driver_date) + DateOperations.isoToHourMinute(customerSubscriptions[0].getValidFrom())
            plansActivityBinding.viewHeaderFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.plan_platinum_light))
            plansActivityBinding.viewAccentFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.plan_platinum_light))
        }
        // Runs after the status colours so it overrides them. For example, a paid plan with
        // isExpired 1 gets a green header and then ends red, matching its red "expired" label.
        if (customerSubscriptions[0].isExpired == 1) {
            plansActivityBinding.viewHeaderFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.red))
            plansActivityBinding.viewAccentFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.red))
        }


        // The second card repeats the same rules for index 1; its requested date uses the
        // text_date_requested string as its prefix.
        plansActivityBinding.tvTransactionIdSecond.text = "#" + customerSubscriptions[1].getTransactionId()
        plansActivityBinding.tvPlanTitleSecond.text = customerSubscriptions[1].getTitle()
        if (customerSubscriptions[1].isExpired == 1) {
            plansActivityBinding.tvPaymentStatusSecond.text = getString(R.string.text_expired)
            plansActivityBinding.tvPaymentStatusSecond.setTextColor(ContextCompat.getColor(this@PlansActivity, R.color.red))

        } else {
            if (customerSubscriptions[1].getPaymentStatus() == 1) {
                plansActivityBinding.tvPaymentStatusSecond.text = getString(R.string.order_amount_paid_text)
                plansActivityBinding.tvPaymentStatusSecond.setTextColor(ContextCompat.getColor(this@PlansActivity, R.color.green))
            } else {
                plansActivityBinding.tvPaymentStatusSecond.visibility = GONE
            }
        }
        // Same status mapping as the first card: 0 requested, 1 active, and any other value
        // rejected.
        if (customerSubscriptions[1].getPaymentStatus() == 0) {
            if (customerSubscriptions[1].getSubscriptionType() == 0) {
                plansActivityBinding.tvUsageSecond.setText(getString(R.string.rides_allocated) + customerSubscriptions[1].getAllowedNumOfRides())
                plansActivityBinding.tvRemainingSecond.visibility = GONE
            } else if (customerSubscriptions[1].getSubscriptionType() == 1) {
                plansActivityBinding.tvUsageSecond.text = getString(R.string.days_allocated) + customerSubscriptions[1].getNumOfDays()
                plansActivityBinding.tvRemainingSecond.visibility = GONE
            }
            plansActivityBinding.tvStatusSecond.text = getString(R.string.status_requested)
            plansActivityBinding.tvDateSecond.text = getString(R.string.text_date_requested) +
                DateOperations.isoToHourMinute(customerSubscriptions[1].getValidFrom())
            plansActivityBinding.viewHeaderSecond.setBackgroundColor(
                ContextCompat.getColor(
                    this@PlansActivity,
                    R.color.plan_platinum_light
                )
            )
            plansActivityBinding.viewAccentSecond.setBackgroundColor(
                ContextCompat.getColor(
                    this@PlansActivity,
                    R.color.plan_platinum_light
                )
            )
        } else if (customerSubscriptions[1].getPaymentStatus() == 1) {
            if (customerSubscriptions[1].getSubscriptionType() == 0) {
                plansActivityBinding.tvUsageSecond.text = getString(R.string.rides_consumed) + customerSubscriptions[1].getCurrentNumOfRides()
                plansActivityBinding.tvRemainingSecond.setText(getString(R.string.rides_remaining) + customerSubscriptions[1].getAllowedNumOfRides())
            } else if (customerSubscriptions[1].getSubscriptionType() == 1) {
                plansActivityBinding.tvUsageSecond.text =
                    getString(R.string.valid_from) + DateOperations.isoToHourMinute(customerSubscriptions[1].getValidFrom())
                plansActivityBinding.tvRemainingSecond.setText(getString(R.string.valid_till) + DateOperations.isoToHourMinute(customerSubscriptions[1].getValidTill()))
            }
            plansActivityBinding.tvDateSecond.text =
                getString(R.string.landing_screen_driver_date) + DateOperations.isoToHourMinute(customerSubscriptions[1].getValidFrom())
            plansActivityBinding.viewHeaderSecond.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.green))
            plansActivityBinding.viewAccentSecond.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.green))
            // Passes the resource id directly; TextView resolves it to the same text the first
            // card gets through getString.
            plansActivityBinding.tvStatusSecond.setText(R.string.status_active)
        } else {
            plansActivityBinding.tvStatusSecond.setText(getString(R.string.text_rejected))
            plansActivityBinding.tvDateSecond.text =
                getString(R.string.landing_screen_driver_date) + DateOperations.isoToHourMinute(customerSubscriptions[1].getValidFrom())
            plansActivityBinding.viewHeaderSecond.setBackgroundColor(
                ContextCompat.getColor(
                    this@PlansActivity,
                    R.color.plan_platinum_light
                )
            )
            plansActivityBinding.viewAccentSecond.setBackgroundColor(
                ContextCompat.getColor(
                    this@PlansActivity,
                    R.color.plan_platinum_light
                )
            )
        }
        // The expired override again comes last, so red beats the green or platinum set above.
        if (customerSubscriptions[1].isExpired == 1) {
            plansActivityBinding.viewHeaderSecond.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.red))
            plansActivityBinding.viewAccentSecond.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.red))
        }
    }

    /**
     * Draws only the first card and hides the second, so a two-card render from an earlier refresh
     * does not stay on screen. The label, status and colour rules match those in showTwoPlans.
     */
    @SuppressLint("ResourceAsColor")
    private fun showSinglePlan(customerSubscriptions: ArrayList<PlanInfo>) {
        plansActivityBinding.layoutPlanFirst.visibility = VISIBLE
        plansActivityBinding.layoutPlanSecond.visibility = GONE
        with(plansActivityBinding) {
            tvTransactionIdFirst.text = "#" + customerSubscriptions[0].getTransactionId()
            tvPlanTitleFirst.text = customerSubscriptions[0].getTitle()
            // Expired is checked before paid, so an expired plan shows the red expired label even
            // when its payment status is 1.
            when {
                customerSubscriptions[0].isExpired == 1 -> {
                    tvPaymentStatusFirst.text = getString(R.string.text_expired)
                    tvPaymentStatusFirst.setTextColor(ContextCompat.getColor(this@PlansActivity, R.color.red))
                }
                customerSubscriptions[0].getPaymentStatus() == 1 -> {
                    tvPaymentStatusFirst.text = getString(R.string.order_amount_paid_text)
                    tvPaymentStatusFirst.setTextColor(ContextCompat.getColor(this@PlansActivity, R.color.green))
                }
                else -> {
                    // Hidden for any payment status other than 1 on a plan that has not expired,
                    // for example a requested (0) plan.
                    tvPaymentStatusFirst.visibility = GONE
                }
            }
            // Payment status 0 is requested, 1 is active, and any other value falls to the
            // rejected branch.
            when (customerSubscriptions[0].getPaymentStatus()) {
                0 -> {
                    // A subscription type other than 0 or 1 matches neither branch, and the usage
                    // and remaining texts are left as they were.
                    when (customerSubscriptions[0].getSubscriptionType()) {
                        0 -> {
                            tvUsageFirst.text = getString(R.string.rides_allocated) +
                                customerSubscriptions[0].getAllowedNumOfRides()
                            tvRemainingFirst.visibility = GONE
                        }
                        1 -> {
                            tvUsageFirst.text = getString(R.string.days_allocated) +
                                customerSubscriptions[0].getNumOfDays()
                            tvRemainingFirst.visibility = GONE
                        }
                    }
                    tvStatusFirst.text = getString(R.string.status_requested)
                    // Requested plans show their valid-from time as the request date.
                    tvDateFirst.text = getString(R.string.text_date_requested) +
                        DateOperations.isoToHourMinute(customerSubscriptions[0].getValidFrom())
                    viewHeaderFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.plan_platinum_light))
                    viewAccentFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.plan_platinum_light))
                }
                1 -> {
                    when (customerSubscriptions[0].getSubscriptionType()) {
                        0 -> {
                            tvUsageFirst.text = getString(R.string.rides_consumed) +
                                customerSubscriptions[0].getCurrentNumOfRides()
                            tvRemainingFirst.text = getString(R.string.rides_remaining) +
                                customerSubscriptions[0].getAllowedNumOfRides()
                        }
                        1 -> {
                            tvUsageFirst.text = getString(R.string.valid_from) +
                                DateOperations.isoToHourMinute(customerSubscriptions[0].getValidFrom())
                            tvRemainingFirst.text = getString(R.string.valid_till) +
                                DateOperations.isoToHourMinute(customerSubscriptions[0].getValidTill())
                        }
                    }
                    tvDateFirst.text = getString(R.string.landing_screen_driver_date) +
                        DateOperations.isoToHourMinute(customerSubscriptions[0].getValidFrom())
                    viewHeaderFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.green))
                    viewAccentFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.green))
                    tvStatusFirst.text = getString(R.string.status_active)
                }
                else -> {
                    // Rejected plans keep whatever usage and remaining text the layout holds; only
                    // the status, date and colours change.
                    tvStatusFirst.text = getString(R.string.text_rejected)
                    tvDateFirst.text = getString(R.string.landing_screen_driver_date) +
                        DateOperations.isoToHourMinute(customerSubscriptions[0].getValidFrom())
                    viewHeaderFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.plan_platinum_light))
                    viewAccentFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.plan_platinum_light))
                }
            }

            // Kept after the payment-status colours so that expiry always ends with a red header
            // and accent.
            if (customerSubscriptions[0].isExpired == 1) {
                viewHeaderFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.red))
                viewAccentFirst.setBackgroundColor(ContextCompat.getColor(this@PlansActivity, R.color.red))
            }
        }
    }
    /**
     * Asks the server for the plans that can be bought, sending the token, the fallback
     * coordinates and device_type "0". Its reply decides whether the renewal dialog opens or only
     * preference flags are saved.
     */
    private fun fetchSubscriptionPlan() {
        val params = HashMap<String, String>()
        // Reads accessToken straight from Data.userData, with no empty-string fallback like the
        // one used by the history request.
        params["access_token"] = Data.userData.accessToken
        params["latitude"] = Data.fallbackLatitude.toString()
        params["longitude"] = Data.fallbackLongitude.toString()
        params["device_type"] = "0"
        ApiCommon<SubscriptionPlan>(this).execute(params, ApiName.GET_SUBSCRIPTION,
            object : APICommonCallback<SubscriptionPlan?>() {
                override fun onSuccess(
                    subscriptionPlan: SubscriptionPlan?,
                    message: String?,
                    code: Int
                ) {
                    // A null body or a status other than ACTION_COMPLETE goes to the else branch
                    // below.
                    if (subscriptionPlan != null && subscriptionPlan.status == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        hasSubscriptions = !subscriptionPlan.subscriptionList.isNullOrEmpty()
                        // The page size becomes 1 when subscriptionList is non-empty and 0
                        // otherwise; the call is skipped when userData is null.
                        Data.userData?.setPageSize(if (hasSubscriptions) 1 else 0)
                        // The first matching branch wins. A non-empty getSubscriptions() always
                        // matches one of the first two branches, so the dialog opens no matter
                        // what the customer list holds. The later branches are reached only when
                        // the available list is null or empty.
                        when {
                            !subscriptionPlan.data.getSubscriptions().isNullOrEmpty() &&
                                    subscriptionPlan.data.getCustomerSubscriptions().isNullOrEmpty() -> {
                                // The field is set before the call because showSubscriptionDialog
                                // serializes the field, not its argument.
                                planInfoList = subscriptionPlan.data.getSubscriptions()
                                showSubscriptionDialog(planInfoList ?: ArrayList())
                            }

                            !subscriptionPlan.data.getSubscriptions().isNullOrEmpty() &&
                                    !subscriptionPlan.data.getCustomerSubscriptions().isNullOrEmpty() -> {
                                planInfoList = subscriptionPlan.data.getSubscriptions()
                                showSubscriptionDialog(planInfoList ?: ArrayList())
                            }

                            !subscriptionPlan.data.getSubscriptions().isNullOrEmpty() &&
                                    subscriptionPlan.data.getCustomerSubscriptions()?.size == 1 &&
                                    subscriptionPlan.data.getCustomerSubscriptions()?.get(0)?.isExpired == 1 -> {
                                planInfoList = subscriptionPlan.data.getSubscriptions()
                                showSubscriptionDialog(planInfoList ?: ArrayList())
                            }

                            // No available plans and no customer plans: nothing is shown or saved.
                            subscriptionPlan.data.getCustomerSubscriptions().isNullOrEmpty()
                                    && subscriptionPlan.data.getSubscriptions().isNullOrEmpty() -> {
                            }

                            // Only reached with no available plans; a non-empty customer list
                            // saves the show_customer_subscription flag as 1.
                            !subscriptionPlan.data.getCustomerSubscriptions().isNullOrEmpty() -> {
                                if (subscriptionPlan.data.getCustomerSubscriptions()!!.size > 0) {
                                    Prefs.with(this@PlansActivity).save("show_customer_subscription", 1)
                                }
                            }
                        }
                    }else {
                        // A null body or a status other than complete saves show_driver_coupons as
                        // 0.
                        Prefs.with(this@PlansActivity).save("show_driver_coupons", 0)
                    }
                }

                // Errors are dropped here: no message, no retry and no flag change.
                override fun onError(
                    subscriptionPlan: SubscriptionPlan?,
                    message: String?,
                    flag: Int
                ): Boolean = false
            }
        )
    }

    /**
     * An empty list returns at once with no dialog. Otherwise the plans are sent to
     * CustomerSubscriptionPlanDialog as JSON, either directly or after a confirmation prompt.
     */
    private fun showSubscriptionDialog(planInfoList: ArrayList<PlanInfo>) {

        if (planInfoList.size == 0) {
            return
        }
        // Serializes the planInfoList field; both callers assign that field to the same list just
        // before the call, so the JSON matches the argument.
        val json = Gson().toJson(this.planInfoList)
        val customerAccountDialog = CustomerSubscriptionPlanDialog.newInstance(true, true, json)
        // When the first plan has expired, the plan dialog opens without asking for confirmation.
        if (planInfoList[0].isExpired == 1) {
            customerAccountDialog.show(supportFragmentManager.beginTransaction(), CustomerSubscriptionPlanDialog::class.java.name)
        } else {
            // A renew facility of 1 chooses the days-left message, 2 the rides-left message, and
            // anything else, including a null plansData, an empty message.
            val subscriptionMessageText = if (plansData?.getCustomerSubscriptionV2RenewFacility() == 1) {
                getString(R.string.msg_customer_renewal_subscripion_daysleft)
            } else if (plansData?.getCustomerSubscriptionV2RenewFacility() == 2) {
                getString(R.string.msg_customer_renewal_subscripion_ridesleft)
            } else {
                ""
            }
            // The positive button opens the plan dialog; the negative lambda does nothing, so
            // cancelling just closes the prompt.
            DialogPopup.showDebtDialogSimple(
                this@PlansActivity,
                "",
                subscriptionMessageText,
                getString(R.string.renew),
                getString(R.string.cancel),
                {
                    customerAccountDialog.show(supportFragmentManager.beginTransaction(), CustomerSubscriptionPlanDialog::class.java.name)
                },
                {
                    null
                }, false, true
            )
        }
    }

    /**
     * Only calls the base implementation; no resources or callbacks are released here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
