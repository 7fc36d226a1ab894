/*
 * Runs one checkout screen in three modes, chosen by factory arguments and by the host activity
 * type: star subscription purchase, renew or upgrade; ride-end or in-ride ride payment; and order
 * payment under FatafatChatPayActivity, where ICICI_UPI raises a collect request that is then
 * polled. onCreateView reads the arguments, binds views and shapes the layout for its host.
 * onResume fetches wallet balances, and that reply sets the starting option and rebuilds the
 * option rows. Taps store the option and redraw through selectDefault, and the slider or pay
 * button runs submitPayment, which checks balances before startPayment calls the server. A pending
 * UPI order is kept in Paper and in Data under 6, so polling can resume later.
 */
package product.clicklabs.jugnoo.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.ApiCancelOrder;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.fatafatchatpay.FatafatChatPayActivity;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.home.FreshWalletBalanceLowDialog;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.PurchaseSubscriptionResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;

import io.paperdb.Paper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MivevexStarActivity;
import product.clicklabs.jugnoo.MivevexStarSubscribedActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaymentSuccessfulActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.datastructure.StarPurchaseType;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsAdapter;
import product.clicklabs.jugnoo.home.dialogs.RideEndFeedbackFragment;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.PaymentResponse;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.CustomCountDownTimer;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.OtpCircularView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;
import product.clicklabs.jugnoo.widgets.slider.PaySlider;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class StarSubscriptionCheckoutFragment extends Fragment implements PromoCouponsAdapter.Callback {


    /**
     * Hidden at creation and again whenever a ride-payment reply or a razor callback broadcast
     * arrives. The broadcast path checks for null because its receiver is registered even when
     * view setup throws.
     */
    private WebView webView;
    /**
     * The host, cast to RazorpayBaseActivity in onCreateView outside any try. It supplies the
     * handler used for status polling, the razorpay start calls, saveOrderDetails, and the
     * onBackPressed used to leave the screen.
     */
    private RazorpayBaseActivity activity;

    /**
     * Set only in onCreateView, after readArguments, when the host is FatafatChatPayActivity. It
     * routes startPayment to initiateFeedPayment, turns on the wallet breakdown in selectDefault,
     * and picks the feed client id for status and cancel calls.
     */
    private boolean isFatafat;

    private LinearLayout contentLayout;

    private LinearLayout planLayout;
    private RelativeLayout singlePlanLayout;
    private CardView planCard;
    private TextView titleView;
    private TextView priceView;
    private Button payButton;

    private LinearLayout paymentOptionsContainer;
    private RelativeLayout paytmLayout;
    private RelativeLayout mobikwikLayout;
    private RelativeLayout freechargeLayout;

    private RelativeLayout iciciUpiLayout;
    private EditText upiIdInput;
    private TextView upiHintView;
    private ImageView iciciRadio;

    private CardView paymentOptionsCard;

    private TextView upiAmountHint;


    private ImageView paytmRadio;
    private ImageView paytmBalanceIcon;

    private ImageView mobikwikRadio;
    private ImageView mobikwikBalanceIcon;

    private ImageView freechargeRadio;
    private ImageView freechargeBalanceIcon;

    private TextView paytmBalanceView;
    private TextView mobikwikBalanceView;
    private TextView freechargeBalanceView;


    private RelativeLayout plan1Layout;
    private RelativeLayout plan2Layout;

    private ImageView plan1Radio;
    private ImageView plan2Radio;

    private TextView labelOne;
    private TextView labelTwo;

    private TextView planOneName;
    private TextView planTwoName;

    private TextView planOnePrice;
    private TextView planTwoPrice;

    private TextView planOnePeriod;
    private TextView planTwoPeriod;

    private RelativeLayout razorPayLayout;
    private RelativeLayout cashLayout;
    private ImageView razorRadio;
    private TextView razorPayLabel;

    private RelativeLayout upiRazorPayLayout;
    private RelativeLayout paytmAllInOneLayout;
    private ImageView razorAltRadio;
    private ImageView paytmAllInOneRadio;
    private ImageView cashRadio;

    private TextView upiRazorLabel;
    private TextView paytmAllInOneLabel;
    private TextView cashLabel;

    private LinearLayout summaryLayout;
    private LinearLayout walletBreakdownLayout;
    private LinearLayout walletDeductLayout;
    private LinearLayout walletBalanceLayout;
    private LinearLayout payableLayout;
    private TextView fareTotalView;
    private TextView walletBalanceLabel;
    private TextView walletDeductView;
    private TextView timerView;
    private TextView payableAmountView;
    private TextView totalFareView;
    private TextView fareView;
    private TextView noteView;
    private ConstraintLayout timerLayout;
    private OtpCircularView progressView;

    private LinearLayout promoContainer;


    private RecyclerView promoRecycler;
    private PromoCouponsAdapter promoAdapter;

    private ScrollView scrollView;



    private PaySlider paySlider;

    /**
     * The raw selection. It starts as CASH and changes only through setPaymentOption; readers go
     * through getEffectivePaymentOption, which turns null or a skipped confirmation into CASH.
     */
    private PaymentOption selectedOption = PaymentOption.CASH;

    /**
     * Both the RAZOR_PAY row and the UPI razor row select PaymentOption.RAZOR_PAY. This flag
     * records which row was tapped, so selectDefault ticks the right radio, and the razorpay start
     * calls receive it to choose their variant.
     */
    private boolean useAltRazor;
    /**
     * True only for the subscription factory. It picks the subscription calls in startPayment,
     * hides the razor rows in refreshPaymentOptions, and is the only mode in which promo coupons
     * are shown.
     */
    private boolean forSubscription;
    private SubscriptionData.Subscription selectedSubscription;
    /**
     * Plans taken from MivevexStarSubscribedActivity. onCreateView may swap the first two entries,
     * and selectSubscriptionPlan2 indexes this list by row position.
     */
    private ArrayList<SubscriptionData.Subscription> subscriptions;


    private String currency;

    /**
     * In-memory copy of the UPI order. savePlaceOrderResponse mirrors it to the Paper key
     * db_place_order_resp, and getPlaceOrderResponse reloads it from there when this field is
     * empty.
     */
    private PlaceOrderResponse placeOrderResponse;

    /**
     * Created lazily by getPostHandler on the first caller's looper, and used only to post the
     * slider reset.
     */
    private Handler handler;

    /**
     * Built and shown once by showProcessDialog. dismissProcessDialog drops the reference after
     * closing it, so a later show builds a new dialog.
     */
    private Dialog processDialog;
    /**
     * Built by the first checkIciciStatus and reused by every later poll, so all status replies go
     * through one callback object.
     */
    private Callback<IciciPaymentRequestStatus> statusCallback;
    /**
     * A StarPurchaseType ordinal. RENEW and UPGRADE send startPayment to their own calls, and any
     * other value buys. It comes from the argument, or from the chosen plan under
     * MivevexStarSubscribedActivity.
     */
    private int purchaseType = StarPurchaseType.PURCHARE.getOrdinal();

    /**
     * Read from the client_id argument. Ride payments send it only when non-empty, and it is
     * passed to the razorpay calls. onCancelOrder declares a local of the same name, which hides
     * this field there.
     */
    public String clientId="";
    /**
     * inRidePayment hides the form and starts a RAZOR_PAY payment at once, skips the wallet fetch
     * in onResume, and limits rows to allowed services. fromMenus holds for_fatafat_or_menus and
     * goes to the razorpay start call.
     */
    private boolean inRidePayment, fromMenus;

    /**
     * upiPollingActive is true from startUpiPolling until a terminal status or the dialog timer
     * clears it, and onResume restarts the poller while it is set. walletLoaded lets only the
     * first wallet reply choose the starting option.
     */
    private boolean upiPollingActive, walletLoaded;
    /**
     * The collect-request dialog. startUpiPolling nulls it, so startUpiRequest creates a new one
     * for each polling session.
     */
    private CheckoutRequestPaymentDialog checkoutDialog;
    /**
     * The last ICICI status handled. handleIciciStatus acts only when a new status differs from
     * it, so the same result arriving from a poll and from a broadcast runs once.
     */
    private IciciPaymentOrderStatus lastIciciStatus;
    /**
     * totalFare and fareToPay come from the arguments. payableAmount is computed by selectDefault
     * after the wallet deduction under FatafatChatPayActivity, and equals fareToPay under
     * HomeActivity.
     */
    private double totalFare, fareToPay, payableAmount;
    private int engagementId;
    // ---- Promo coupon / offer state (used in checkout mode) ----
    private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
    /**
     * The coupon picked in the promo list. It stays null until onCouponSelected accepts one.
     */
    private PromoCoupon selectedCoupon;
    /**
     * Placeholder with id -1, used when a tapped position is out of range. The subscription calls
     * add coupon fields only for ids above -1, so this placeholder sends none. onCreateView
     * replaces it to give it a localized title.
     */
    private PromoCoupon noCoupon = new CouponInfo(-1, "");
    /**
     * Order being paid, from the order_id argument. It is sent by initiateFeedPayment and copied
     * into the order record built for UPI polling.
     */
    private int orderId;
    private boolean upiPending;
    private String upiReference;
    /**
     * Milliseconds between status polls. It is 30 s until startUpiPolling takes the server value,
     * and the poller reads it again on each run.
     */
    private long upiPollInterval = 30000L;
    /**
     * Request lifetime in ms, 240000 = 4 min by default. startUpiPolling overwrites it from the
     * order's ICICI data and hands it to the checkout dialog.
     */
    private long upiTimeout = 240000L;
    /**
     * Built lazily by getFinishRunnable. Running it only returns the slider to its start.
     */
    private Runnable finishRunnable;
    /**
     * Built on the first cancel request from the collect dialog and reused afterwards.
     */
    private ApiCancelOrder cancelOrderApi;
    /**
     * Set by startPayment. While it is true, the ride-end timer's finish does not close the
     * screen; ride-payment failures clear it and restart that timer.
     */
    private boolean paymentInProgress;
    /**
     * countDownTimer is the visible ride-end timer, which cancelRideEndTimer stops.
     * paymentCountDownTimer is the silent timer from startRideEndCountdown.
     */
    private CustomCountDownTimer countDownTimer;
    private CustomCountDownTimer paymentCountDownTimer;
    /**
     * Set when the user skips the cash confirmation. From then on getEffectivePaymentOption
     * returns CASH whatever selectedOption holds, and no code in this class sets it back.
     */
    private boolean optionCleared;


    private View rootView;
    /**
     * Set by finishWithResult once it has begun closing the ride payment screen.
     */
    public boolean paymentFinished = false;


    /**
     * Local broadcast action carrying order-status updates. It is registered in onResume and
     * removed in onPause, so updates are seen only while the fragment is resumed.
     */
    private static final IntentFilter cartBroadcastFilter = new IntentFilter("fatafat-cart-broadcast");
    private BroadcastReceiver orderStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1001 marks a missing order_status extra. Only updates for the cached order are
            // handled: an intent with order_id 42 is ignored unless getPlaceOrderResponse holds
            // order 42.
            Integer ordinal = intent.getIntExtra("order_status", -1001);
            if (ordinal != -1001 && getPlaceOrderResponse() != null
                    && getPlaceOrderResponse().getOrderId() == intent.getIntExtra("order_id", 0)) {
                // The ordinal becomes a status using the is_menus extra and isFatafat. A missing
                // message becomes an empty string before handleIciciStatus dedupes and acts.
                handleIciciStatus(IciciPaymentRequestStatus.getIciciPaymentOrderStatus(intent.getBooleanExtra("is_menus", false), ordinal, isFatafat),
                        intent.hasExtra("message") ? intent.getStringExtra("message") : "");
            }
        }


    };

    // Polls the ICICI payment status until stopped
    private Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            // Each run checks the status, then reposts itself on the host's handler after
            // upiPollInterval. Only removeCallbacks on that same handler ends the loop; terminal
            // statuses, the dialog timer and onPause call it.
            checkIciciStatus();
            activity.getHandler().postDelayed(this, upiPollInterval);
        }
    };

    /**
     * Order payment. It stores the amount as fare_to_pay along with the order id and client_id,
     * and sets for_fatafat_or_menus so fromMenus becomes true. The order behaviour itself comes
     * from the host being FatafatChatPayActivity.
     */
    public static StarSubscriptionCheckoutFragment newFatafatInstance(double amountToBePaid, int orderId, String from) {
        StarSubscriptionCheckoutFragment fragment = new StarSubscriptionCheckoutFragment();
        Bundle args = new Bundle();
        args.putBoolean("for_fatafat_or_menus", true);
        args.putBoolean("for_star_subscription", false);
        args.putDouble("fare_to_pay", amountToBePaid);
        args.putInt("order_id", orderId);
        args.putString("client_id", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reopens an order whose UPI request is still pending. With a FatafatChatPayActivity host,
     * onCreateView restores the order Data keeps under 6 and restarts polling, and selectDefault
     * charges the full fare with no wallet deduction.
     */
    public static StarSubscriptionCheckoutFragment newUpiPendingInstance(double amountToBePaid, int orderId, boolean upiPending) {
        StarSubscriptionCheckoutFragment fragment = new StarSubscriptionCheckoutFragment();
        Bundle args = new Bundle();
        args.putBoolean("for_star_subscription", false);
        args.putBoolean("for_fatafat_or_menus", false);
        args.putDouble("fare_to_pay", amountToBePaid);
        args.putInt("order_id", orderId);
        args.putBoolean("is_upi_pending", upiPending);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ride payment for one engagement. Under HomeActivity the summary shows totalFare and the
     * amount to pay, formatted with currency. inRidePayment true starts a RAZOR_PAY payment as
     * soon as the view is created.
     */
    public static StarSubscriptionCheckoutFragment newInRideInstance(int engagementId, double totalFare,
                                                                    double amountToBePaid, String currency, boolean inRidePayment) {
        StarSubscriptionCheckoutFragment fragment = new StarSubscriptionCheckoutFragment();
        Bundle args = new Bundle();
        args.putBoolean("for_star_subscription", false);
        args.putBoolean("for_fatafat_or_menus", false);
        args.putInt("engagement_id", engagementId);
        args.putDouble("total_fare", totalFare);
        args.putDouble("fare_to_pay", amountToBePaid);
        args.putString("currency", currency);
        args.putBoolean("is_in_ride_payment", inRidePayment);
        fragment.setArguments(args);
        return fragment;
    }

    /** The ride-end payment; its payment mode is the end-ride data's, which the wallet reply selects. */
    public static StarSubscriptionCheckoutFragment newInstance(int engagementId, double totalFare,
                                                               double amountToBePaid, int paymentMode, boolean inRidePayment) {
        // Delegates with a null currency; the paymentMode argument is not put into the bundle.
        return newInRideInstance(engagementId, totalFare, amountToBePaid, null, inRidePayment);
    }

    /**
     * selectedPlan is a JSON SubscriptionData.Subscription, parsed with Gson by readArguments, and
     * purchaseType is a StarPurchaseType ordinal. No fare or order keys are set, so fareToPay and
     * orderId keep their zero defaults.
     */
    public static StarSubscriptionCheckoutFragment newSubscriptionInstance(String selectedPlan, int purchaseType) {
        StarSubscriptionCheckoutFragment fragment = new StarSubscriptionCheckoutFragment();
        Bundle args = new Bundle();
        args.putBoolean("for_star_subscription", true);
        args.putString("plan", selectedPlan);
        args.putInt("type", purchaseType);
        fragment.setArguments(args);
        return fragment;
    }

    // ---------------------------------------------------------------------------------------------
    // Status handling / UPI polling for fatafat
    // ---------------------------------------------------------------------------------------------

    private void handleIciciStatus(IciciPaymentOrderStatus status, String message) {
        // Acts on the first status after startUpiPolling, when the last status is null, and on any
        // status unlike the previous one. A repeat, such as FAILURE from the poller after FAILURE
        // from a broadcast, is only recorded. Statuses other than the six named here are recorded
        // and nothing else.
        if (lastIciciStatus == null || status != lastIciciStatus) {
            switch (status) {
                case FAILURE:
                case EXPIRED:
                case CANCELLED:
                    // Failure outcomes stop polling and close the collect dialog. They toast the
                    // server message, drop the order Data keeps under 6 so it is not resumed, and
                    // reset the slider after 200 ms, leaving the screen open for another try.
                    upiPollingActive = false;
                    activity.getHandler().removeCallbacks(statusPoller);
                    if (checkoutDialog != null && checkoutDialog.isShowing()) {
                        checkoutDialog.dismiss();
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    Data.deletePlaceOrderResponse(6);
                    scheduleFinishRunnable();
                    break;

                case SUCCESSFUL:
                case PROCESSED:
                case COMPLETED:
                    // Success outcomes do the same cleanup, but also leave the screen through
                    // finishActivity before the saved order is deleted.
                    upiPollingActive = false;
                    activity.getHandler().removeCallbacks(statusPoller);
                    if (checkoutDialog != null && checkoutDialog.isShowing()) {
                        checkoutDialog.dismiss();
                    }
                    scheduleFinishRunnable();
                    finishActivity();
                    Data.deletePlaceOrderResponse(6);
                    break;

                default:
                    break;
            }
        }
        // Recorded after the switch, so the check above compares against the previous value.
        lastIciciStatus = status;
    }

    /**
     * Starts a UPI session. It clears the old dialog and last status, takes the timeout and poll
     * interval from the server's ICICI block, and sets the start time only when it is absent, so a
     * resumed order keeps its first start. It then saves the order through Data for resume, opens
     * the collect dialog, and schedules the first status check one interval later.
     */
    private void startUpiPolling(PlaceOrderResponse.IciciUpi icici, String upiId) {
        checkoutDialog = null;
        lastIciciStatus = null;
        upiPollingActive = true;
        upiTimeout = icici.getPaymentTimeout();
        upiPollInterval = icici.getPollInterval();
        if (icici.getStartTime() == null) {
            icici.setStartTime(System.currentTimeMillis());
        } else {
            icici.setStartTime(icici.getStartTime());
        }
        // Saved after the start time is filled in, so a restored order carries its original start
        // time.
        Data.savePlaceOrderResponse(getPlaceOrderResponse(), 6);
        startUpiRequest(upiId, upiTimeout, icici.getQrCodeOptions(),
                icici.getStartTime() == null ? System.currentTimeMillis() : icici.getStartTime());
        activity.getHandler().postDelayed(statusPoller, upiPollInterval);
    }

    /**
     * Copies bundle values into fields. It must run before the host branches in onCreateView,
     * which read fareToPay, currency and upiPending. Subscription mode reads only plan and type.
     * Other modes read the ride and order keys, and order_id, client_id and is_upi_pending keep
     * their field defaults when absent.
     */
    private void readArguments() {
        Bundle args = getArguments();
        forSubscription = args.getBoolean("for_star_subscription");
        fromMenus = args.getBoolean("for_fatafat_or_menus");
        if (forSubscription) {
            purchaseType = args.getInt("type", StarPurchaseType.PURCHARE.getOrdinal());
            String planJson = args.getString("plan", "");
            selectedSubscription = new Gson().fromJson(planJson, SubscriptionData.Subscription.class);
        } else {
            engagementId = args.getInt("engagement_id");
            totalFare = args.getDouble("total_fare");
            fareToPay = args.getDouble("fare_to_pay");
            currency = args.getString("currency");
            inRidePayment = args.getBoolean("is_in_ride_payment", false);
            if (args.containsKey("order_id")) {
                orderId = args.getInt("order_id");
            }

            if (args.containsKey("client_id")) {
                clientId = args.getString("client_id");
            }

            if (args.containsKey("is_upi_pending")) {
                upiPending = args.getBoolean("is_upi_pending");
            }
        }
    }

    /**
     * Posts the shared finish runnable on getPostHandler 200 ms later. The payment failure paths
     * use it to put the slider back after the current callback has run.
     */
    private void scheduleFinishRunnable() {
        getPostHandler().postDelayed(getFinishRunnable(), 200L);
    }

    /**
     * Gate before paying. A raw null option asks the user to choose one. For PAYTM, MOBIKWIK or
     * FREECHARGE with a balance below the payable amount, a disabled wallet re-taps its row, a
     * negative balance asks for reactivation, and otherwise the low-balance dialog offers a
     * top-up; the slider then resets. Example: PAYTM enabled, balance 80, payable 100 shows the
     * low-balance dialog. Other options, or enough balance, go on.
     */
    private void submitPayment() {
        boolean canProceed = false;
        // Tests the raw field, because getEffectivePaymentOption never returns null.
        if (selectedOption == null) {
            Toast.makeText(activity, R.string.choose_payment_method, Toast.LENGTH_SHORT).show();
            paySlider.setSlideInitial();
            return;
        }

        try {
            if (getEffectivePaymentOption() == PaymentOption.PAYTM) {
                // getPayableAmount truncates to an int, so a payable of 99.6 is compared as 99.
                if (Data.userData.getPaytmBalance() < getPayableAmount()) {
                    if (Data.userData.getPaytmEnabled() == 0) {
                        paytmLayout.performClick();
                    } else if (Data.userData.getPaytmBalance() < 0) {
                        DialogPopup.showOneButtonMessageDialog(activity, "", activity.getResources().getString(R.string.paytm_reactivate_text));
                    } else {
                        showWalletLowDialog(PaymentOption.PAYTM);
                    }
                }
                else canProceed = true;
            } else if (getEffectivePaymentOption() == PaymentOption.MOBIKWIK) {
                if (Data.userData.getMobikwikBalance() < getPayableAmount()) {
                    if (Data.userData.getMobikwikEnabled() == 0) {
                        mobikwikLayout.performClick();
                    } else if (Data.userData.getMobikwikBalance() < 0) {
                        DialogPopup.showOneButtonMessageDialog(activity, "", activity.getResources().getString(R.string.mobikwik_reactivate_text));
                    } else {
                        showWalletLowDialog(PaymentOption.MOBIKWIK);
                    }
                }
                else canProceed = true;
            } else if (getEffectivePaymentOption() == PaymentOption.FREECHARGE
                    && Data.userData.getFreechargeBalance() < getPayableAmount()) {
                // Reached only for FREECHARGE with a short balance, because the balance test is
                // part of the else-if. FREECHARGE with enough balance falls to the final else and
                // proceeds like any other option.
                if (Data.userData.getFreechargeEnabled() == 0) {
                    freechargeLayout.performClick();
                } else if (Data.userData.getFreechargeBalance() < 0) {
                    DialogPopup.showOneButtonMessageDialog(activity, "", activity.getResources().getString(R.string.freecharge_reactivate_text));
                } else {
                    showWalletLowDialog(PaymentOption.FREECHARGE);
                }
            }
            else canProceed = true;

            if (canProceed) {
                // ICICI_UPI also needs a non-blank UPI id in the input. A blank id shows a toast
                // and resets the slider instead of paying.
                if (getEffectivePaymentOption() != PaymentOption.ICICI_UPI || !TextUtils.isEmpty(upiIdInput.getText().toString().trim())) {
                    startPayment();
                } else {
                    com.mimevo.utils.Utils.showShortToast(activity, activity.getString(R.string.invalid_upi_id));
                    paySlider.setSlideInitial();
                }
            } else paySlider.setSlideInitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches balances on each onResume through one ApiFetchWalletBalance kept in
     * walletBalanceApi. Success and failure both rebuild the rows and redraw the radios; only the
     * first reply sets the starting option.
     */
    private void fetchWalletBalance() {

        try {
            if (walletBalanceApi == null) {
                walletBalanceApi = new ApiFetchWalletBalance(activity, new ApiFetchWalletBalance.Callback() {
                    @Override
                    public void onSuccess() {
                        try {
                            if (!walletLoaded) {
                                walletLoaded = true;
                                // On the first success, a pending end-ride record's payment mode
                                // wins over the option the wallet core has selected.
                                if (Data.autoData.getEndRideData() != null) {
                                    setPaymentOption(MyApplication.getInstance().getWalletCore().paymentOptionFromValue(Data.autoData.getEndRideData().getPaymentMode()));
                                } else {
                                    setPaymentOption(MyApplication.getInstance().getWalletCore().getSelectedPaymentOption());
                                }

                            }
                            refreshPaymentOptions();
                            selectDefault();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        try {
                            if (!walletLoaded) {
                                walletLoaded = true;
                                // On a failed first fetch the wallet core's selected option is
                                // used, because the end-ride mode is only read on success.
                                setPaymentOption(MyApplication.getInstance().getWalletCore().getSelectedPaymentOption());
                            }

                            refreshPaymentOptions();
                            selectDefault();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry(View v) {

                    }

                    @Override
                    public void onNoRetry(View v) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            // FatafatChatPayActivity hosts use the four-argument fetch with the NORMAL service
            // type; other hosts use the one-argument form.
            if (isFatafat) {
                walletBalanceApi.fetchBalance(true, true, null, ServiceTypeValue.NORMAL.getType());
            } else {
                walletBalanceApi.fetchBalance(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the option rows from the wallet core's configs, in config order. A row appears only
     * when its config is enabled and, during in-ride payment, its service is allowed. The card is
     * shown only when at least one config exists; with none, rows and card are left as they were.
     */
    private void refreshPaymentOptions() {
        try {
            ArrayList<PaymentModeConfigData> configs = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
            if (configs != null && configs.size() > 0) {
                // The same row views are reused on every call. Removing them first detaches each
                // one from the container so it can be added again.
                paymentOptionsContainer.removeAllViews();

                for (PaymentModeConfigData config : configs) {
                    if (config.getEnabled() == 1 && (!inRidePayment || isPaymentModeAllowed(config))) {
                        if (config.getPaymentOption() == PaymentOption.PAYTM.getOrdinal()) {
                            paymentOptionsContainer.addView(paytmLayout);
                        } else if (config.getPaymentOption() == PaymentOption.MOBIKWIK.getOrdinal()) {
                            paymentOptionsContainer.addView(mobikwikLayout);
                        } else if (config.getPaymentOption() == PaymentOption.FREECHARGE.getOrdinal()) {
                            paymentOptionsContainer.addView(freechargeLayout);
                        } else if (config.getPaymentOption() == PaymentOption.ICICI_UPI.getOrdinal() &&
                                activity instanceof FatafatChatPayActivity) {
                            // ICICI_UPI is offered only when the host is FatafatChatPayActivity.
                            paymentOptionsContainer.addView(iciciUpiLayout);
                            // The watcher is removed while the saved UPI id is filled in, so the
                            // prefill does not select ICICI_UPI by itself. It is added back
                            // afterwards so that typing by the user does.
                            upiIdInput.removeTextChangedListener(upiTextWatcher);

                            upiIdInput.setText(config.getUpiId());
                            if (config.getUpiId() != null && config.getUpiId().length() > 0) {
                                upiIdInput.setSelection(config.getUpiId().length());
                            }
                            upiIdInput.addTextChangedListener(upiTextWatcher);

                            // The handle fills the hint text and is passed to the collect dialog
                            // by startUpiRequest.
                            upiReference = config.getUpiHandle();
                            upiHintView.setText(activity.getString(R.string.please_enter_upi_id_like, upiReference));
                            upiAmountHint.setText(!TextUtils.isEmpty(config.getUpiNote()) ? config.getUpiNote() : "");

                        } else if (config.getPaymentOption() == PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal()) {
                            paymentOptionsContainer.addView(paytmAllInOneLayout);
                            paytmAllInOneLabel.setText(R.string.promo_code_apply);

                        } else if(config.getPaymentOption() == PaymentOption.CASH.getOrdinal() && activity.getResources().getBoolean(R.bool.ride_end_direct_show_online_payment_screen) && Data.getPendingRequestState() == 1){
                            // The cash row appears only when the
                            // ride_end_direct_show_online_payment_screen flag is on and Data's
                            // pending request state is 1.
                            paymentOptionsContainer.addView(cashLayout);
                            cashLabel.setText(R.string.pay_cash_to_driver);

                        }
                        else if (!forSubscription) {
                            // Razor rows are skipped in subscription mode, and are reached only
                            // when none of the earlier branches matched.
                            if (config.getPaymentOption() == PaymentOption.RAZOR_PAY.getOrdinal()) {
                                paymentOptionsContainer.addView(razorPayLayout);
                                razorPayLabel.setText(getString(R.string.promo_code_apply));

                            } else if (config.getPaymentOption() == PaymentOption.UPI_RAZOR_PAY.getOrdinal()) {
                                paymentOptionsContainer.addView(upiRazorPayLayout);
                                upiRazorLabel.setText(config.getDisplayName());

                            }
                        }
                    }
                }

                paymentOptionsCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the end-ride service id list contains this option's ordinal. With no autoData it
     * returns false, so an in-ride payment would then show no rows.
     */
    private boolean isPaymentModeAllowed(PaymentModeConfigData configData) {
        return (Data.autoData != null) && Data.autoData.getServiceIds().contains(configData.getPaymentOption());
    }

    /**
     * Opens PaymentActivity for a wallet: add money when the wallet is enabled, add wallet when it
     * is not. The recharge value is the shortfall rounded up, with no decimals: payable 150 and
     * balance 42.5 give ceil(107.5) = 108, sent as "108". Any other option opens the general
     * wallet path with no amount.
     */
    private void openWalletActivity(PaymentOption paymentOption) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#");
            Intent paytmIntent = new Intent(activity, PaymentActivity.class);
            paytmIntent.putExtra("wallet_type", paymentOption.getOrdinal());
            if (paymentOption == PaymentOption.PAYTM) {
                paytmIntent.putExtra("paymentActivityPath", (Data.userData.getPaytmEnabled() == 1) ?
                        PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() :
                        PaymentActivityPath.ADD_WALLET.getOrdinal());
                paytmIntent.putExtra("payment_recharge_value", decimalFormat.format(Math.ceil(getPayableAmount() - Data.userData.getPaytmBalance())));
            } else if (paymentOption == PaymentOption.MOBIKWIK) {
                paytmIntent.putExtra("paymentActivityPath", (Data.userData.getMobikwikEnabled() == 1) ?
                        PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() :
                        PaymentActivityPath.ADD_WALLET.getOrdinal());
                paytmIntent.putExtra("payment_recharge_value", decimalFormat.format(Math.ceil(getPayableAmount() - Data.userData.getMobikwikBalance())));
            } else if (paymentOption == PaymentOption.FREECHARGE) {
                paytmIntent.putExtra("paymentActivityPath", (Data.userData.getFreechargeEnabled() == 1) ?
                        PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() :
                        PaymentActivityPath.ADD_WALLET.getOrdinal());
                paytmIntent.putExtra("payment_recharge_value", decimalFormat.format(Math.ceil(getPayableAmount() - Data.userData.getFreechargeBalance())));
            } else {
                paytmIntent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET.getOrdinal());
            }
            activity.startActivity(paytmIntent);
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns CASH when nothing is chosen or the cash confirmation was skipped. Requests, checks
     * and redraws all read the option through here.
     */
    public PaymentOption getEffectivePaymentOption() {
        if (selectedOption == null || optionCleared) {
            return PaymentOption.CASH;
        } else {
            return selectedOption;
        }
    }

    /**
     * Marks a payment as running, so the ride-end timer will not close the screen, and finishes
     * the slider animation if it stopped half-way. It then dispatches: subscription mode by
     * purchaseType, otherwise the feed or ride call. showErrorDialog's retry also calls it.
     */
    private void startPayment() {
        paymentInProgress = true;
        if (paySlider.isSliderInIntermediateState()) {
            paySlider.fullAnimate();
        }

        if (forSubscription) {
            if (purchaseType == StarPurchaseType.RENEW.getOrdinal()) {
                renewSubscription();
            } else if (purchaseType == StarPurchaseType.UPGRADE.getOrdinal()) {
                upgradeSubscription();
            } else {
                purchaseSubscription();
            }
        } else {
            if (isFatafat) {
                initiateFeedPayment();
            } else {
                initiateRidePayment();
            }

        }

    }

    /**
     * Pays a FatafatChatPayActivity order. It sends the order id, the effective mode and the
     * truncated payable amount, plus the trimmed UPI id as vpa for ICICI_UPI. Every non-success
     * callback, and onFinish, resets the slider 200 ms later.
     */
    public void initiateFeedPayment() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("order_id", String.valueOf(orderId));
        params.put("payment_mode", String.valueOf(getEffectivePaymentOption().getOrdinal()));
        params.put("amount", String.valueOf(getPayableAmount()));
        if (getEffectivePaymentOption().getOrdinal() == PaymentOption.ICICI_UPI.getOrdinal()) {
            String vpa = upiIdInput.getText().toString().trim();
            params.put("vpa", vpa);
        }

        new ApiCommon<PaymentResponse>(activity).showLoader(true).execute(params, ApiName.FEED_PAY_FOR_ORDER, new APICommonCallback<PaymentResponse>() {
            @Override
            public boolean onException(Exception e) {
                scheduleFinishRunnable();
                return false;
            }

            @Override
            public boolean onFailure(Exception e) {
                scheduleFinishRunnable();
                return false;
            }

            @Override
            public void onFinish() {
                scheduleFinishRunnable();
            }

            @Override
            public boolean onNotConnected() {
                scheduleFinishRunnable();
                return false;
            }

            @Override
            public boolean onError(PaymentResponse paymentResponse, String message, int flag) {
                scheduleFinishRunnable();
                return false;
            }

            @Override
            public void onSuccess(PaymentResponse body, String message, int flag) {
                try {
                    // On ACTION_COMPLETE the next step depends on the option; any other flag shows
                    // the server message.
                    if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        if (getEffectivePaymentOption() == PaymentOption.RAZOR_PAY) {
                            // RAZOR_PAY hands the returned razorpay data to the host, and
                            // useAltRazor picks the variant.
                            activity.startRazorpayPaymentWithFlags(body.getData().getRazorpayData(), useAltRazor, false, "");
                        } else {
                            PaymentResponse.PaymentData paymentData = body.getData().getPaymentData();
                            if (Data.userData != null) {
                                // Wallet options subtract the server's deducted amount from the
                                // cached balance, so 200 minus 120 leaves 80, and then leave the
                                // screen. These updates, and the UPI branch, run only while
                                // Data.userData exists.
                                Data.userData.setMivevexBalance(paymentData.getMivevexBalance());
                                if (getEffectivePaymentOption() == PaymentOption.PAYTM) {
                                    Data.userData.setPaytmBalance(Data.userData.getPaytmBalance() - paymentData.getPaytmDeducted());
                                    finishActivity();
                                } else if (getEffectivePaymentOption() == PaymentOption.MOBIKWIK) {
                                    Data.userData.setMobikwikBalance(Data.userData.getMobikwikBalance() - paymentData.getMobikwikDeducted());
                                    finishActivity();
                                } else if (getEffectivePaymentOption() == PaymentOption.FREECHARGE) {
                                    Data.userData.setFreechargeBalance(Data.userData.getFreechargeBalance() - paymentData.getFreechargeDeducted());
                                    finishActivity();
                                } else if (getEffectivePaymentOption() == PaymentOption.ICICI_UPI) {
                                    // A returned ICICI block means a collect request was raised.
                                    // An order record is built with this orderId, marked as UPI,
                                    // saved to Paper and polled. Without the block the payment
                                    // counts as done.
                                    if(paymentData.getIcici() != null) {
                                        PlaceOrderResponse placeOrderResponse = new PlaceOrderResponse();
                                        placeOrderResponse.setAmount(paymentData.getAmount());
                                        placeOrderResponse.setOrderId(orderId);
                                        placeOrderResponse.setIcici(paymentData.getIcici());
                                        placeOrderResponse.setPaymentMode(String.valueOf(PaymentOption.ICICI_UPI.getOrdinal()));
                                        placeOrderResponse.setPayViaUpi(true);
                                        savePlaceOrderResponse(placeOrderResponse);

                                        startUpiPolling(paymentData.getIcici(), String.valueOf(paymentData.getAmount()));
                                    } else {
                                        finishActivity();
                                    }

                                }
                            }
                        }
                    } else {
                        DialogPopup.showOneButtonMessageDialog(activity, "", message);
                        scheduleFinishRunnable();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while reading the reply shows a generic error, and the slider
                    // is reset 200 ms later.
                    DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.some_error_occured_try_after_sometime));
                    scheduleFinishRunnable();
                }
            }

        });
    }


    /**
     * Marks the ride as settled with the remaining amount, refreshes the ride-end UI on
     * HomeActivity, then after 2 s pops the screen and reports the effective option through
     * finishWithResult.
     */
    private void showPaymentSuccess(final double remaining, final String message) {
        activity.startActivity(new Intent(activity, PaymentSuccessfulActivity.class).putExtra("message", message));
        activity.overridePendingTransition(R.anim.fab_scale_up, R.anim.fab_scale_down);
        if (Data.autoData != null && Data.autoData.getEndRideData() != null) {
            // Clearing showPaymentOptions makes the silent payment countdown do nothing when it
            // ends, and toPay records the amount still due.
            Data.autoData.getEndRideData().setShowPaymentOptions(0);
            Data.autoData.getEndRideData().toPay = remaining;
        }
        if (activity instanceof HomeActivity) {
            // Under HomeActivity the feedback fragment is refreshed and the ride UI reset before
            // the delayed close.
            RideEndFeedbackFragment rideEndFeedbackFragment = ((HomeActivity) activity).getRideEndFeedbackFragment();
            if (rideEndFeedbackFragment != null) {
                rideEndFeedbackFragment.refresh();
            }
            Data.autoData.setInRideCount(27);
            ((HomeActivity) activity).resetRideUi();

        }
        new Handler().postDelayed(this::finishWithPaymentResult, 2000L);
        paySlider.setSlideInitial();
    }

    private void finishWithPaymentResult() {
        finishWithResult(getEffectivePaymentOption().getOrdinal());
    }

    /**
     * Compares the host's app type with two values. The result picks MENUS over FRESH as the
     * product type when a non-fatafat order is cancelled.
     */
    public boolean isMenusBooking() {
        return activity.getAppType() == 4 || activity.getAppType() == 8;
    }

    /**
     * Creates the posting handler on first use, bound to the calling thread's looper.
     */
    private Handler getPostHandler() {

        if (handler == null) {
            handler = new Handler();
        }

        return handler;
    }

    /**
     * Used when MivevexStarActivity is the host: the plan comes from the user's subscription list
     * and purchaseType is left as passed in. Only the radio argument is used, to tick the chosen
     * row.
     */
    private void selectSubscriptionPlan1(RelativeLayout plan1Layout, ImageView plan1Radio, int position) {
        this.plan1Radio.setImageResource(R.drawable.ic_radio_button_normal);
        this.plan2Radio.setImageResource(R.drawable.ic_radio_button_normal);
        plan1Radio.setImageResource(R.drawable.ic_radio_button_selected);


        // The position indexes the user's subscription list in Data, so it has to match the row
        // populatePlans drew that plan in.
        selectedSubscription = Data.userData.getSubscriptionData().getSubscriptions().get(position);
    }

    /**
     * Used in MivevexStarSubscribedActivity: the plan comes from that activity's list, and its
     * purchase type decides between purchase, renew and upgrade.
     */
    private void selectSubscriptionPlan2(RelativeLayout plan2Layout, ImageView plan2Radio, int position) {
        this.plan1Radio.setImageResource(R.drawable.ic_radio_button_normal);
        this.plan2Radio.setImageResource(R.drawable.ic_radio_button_normal);
        plan2Radio.setImageResource(R.drawable.ic_radio_button_selected);

        selectedSubscription = subscriptions.get(position);
        // Each plan carries its own purchase type, so picking a row also picks purchase, renew or
        // upgrade for startPayment.
        purchaseType = subscriptions.get(position).getPurchaseType().getOrdinal();
    }

    /**
     * One listener for the plan rows, the option rows and the pay button, dispatched on view id.
     * Wallet rows go through the wallet core with paymentSelector as callback. Razor, cash,
     * all-in-one and ICICI rows call paymentSelector directly, which stores the option and
     * redraws.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.rlPlan1:
                        // Under MivevexStarActivity the plans come from user data; under other
                        // hosts they come from the subscribed activity's list and carry a purchase
                        // type. Tracking has its own try, so a tracking error cannot undo the
                        // selection.
                        if (activity instanceof MivevexStarActivity) {
                            selectSubscriptionPlan1(plan1Layout, plan1Radio, 0);
                            try {
                                GAUtils.trackEvent("SM ", "J Star ", "Plan Click ", "subscription_title", selectedSubscription.getTitle());
                            } catch (Exception ignored) {
                            }
                        } else {
                            selectSubscriptionPlan2(plan1Layout, plan1Radio, 0);
                        }
                        break;

                    case R.id.rlPlan2:
                        if (activity instanceof MivevexStarActivity) {
                            selectSubscriptionPlan1(plan2Layout, plan2Radio, 1);
                            try {
                                GAUtils.trackEvent("SM ", "J Star ", "Plan Click ", "subscription_title", selectedSubscription.getTitle());
                            } catch (Exception ignored) {
                            }
                        } else {
                            selectSubscriptionPlan2(plan1Layout, plan2Radio, 1);
                        }
                        break;

                    case R.id.rlWalletCash:
                        // The choice is handed to the wallet core, with paymentSelector as its
                        // callback, instead of being stored here.
                        MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.CASH, paymentSelector);
                        GAUtils.trackEvent("SM ", "J Star Wallet ", "Cash ");
                        break;
                    case R.id.rlPaytm:
                        MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.PAYTM, paymentSelector);
                        GAUtils.trackEvent("SM ", "J Star Wallet ", "Paytm ");
                        break;
                    case R.id.rlMobikwik:
                        MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.MOBIKWIK, paymentSelector);
                        GAUtils.trackEvent("SM ", "J Star Wallet ", "Mobikwik ");
                        break;
                    case R.id.rlFreecharge:
                        MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.FREECHARGE, paymentSelector);
                        GAUtils.trackEvent("SM ", "J Star Wallet ", "FreeCharge ");
                        break;
                    case R.id.btnPay:
                        // Options with ordinal 0 or 1 are not paid directly. CASH under the
                        // ride-end flag with pending state 1 asks for confirmation; otherwise the
                        // slider resets with a prompt to choose a method. All other options go to
                        // submitPayment.
                        if (selectedOption != null && (selectedOption.getOrdinal() == 0 || selectedOption.getOrdinal() == 1)){
                            if(selectedOption.getOrdinal() == PaymentOption.CASH.getOrdinal() && getResources().getBoolean(R.bool.ride_end_direct_show_online_payment_screen) && Data.getPendingRequestState() == 1) {
                                showPaymentConfirmDialog();
                                GAUtils.trackEvent("SM ", "J Star ", "Pay now ");
                            }else{
                                paySlider.setSlideInitial();
                                Utils.showToast(activity, activity.getString(R.string.choose_payment_method));
                            }
                        }else{
                            submitPayment();
                            GAUtils.trackEvent("SM ", "J Star ", "Pay now ");
                        }
                        break;
                    case R.id.rlRazorPay:

                        // Both razor rows map to RAZOR_PAY. useAltRazor is set before the
                        // selection, so selectDefault's redraw ticks the row that was tapped.
                        useAltRazor = false;
                        paymentSelector.onPaymentOptionSelected(PaymentOption.RAZOR_PAY);
                        break;

                    case R.id.rlCash:

                        paymentSelector.onPaymentOptionSelected(PaymentOption.CASH);
                        break;

                    case R.id.rlUpiRazorPay:

                        useAltRazor = true;
                        paymentSelector.onPaymentOptionSelected(PaymentOption.RAZOR_PAY);
                        break;

                    case R.id.rlPaytmAllInOne:

                        paymentSelector.onPaymentOptionSelected(PaymentOption.PAYTM_ALL_IN_ONE);
                        break;

                    case R.id.rlIciciUpi:

                        paymentSelector.onPaymentOptionSelected(PaymentOption.ICICI_UPI);
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private ApiFetchWalletBalance walletBalanceApi = null;

    /**
     * Central redraw after any option change. It normalises the option through the wallet core,
     * fills in wallet balances and their enabled state, clears every radio and ticks the effective
     * one, and shows the UPI input only for ICICI_UPI. Under FatafatChatPayActivity it also
     * computes the wallet deduction and the payable amount shown on the slider.
     */
    private void selectDefault() {
        try {
            // The stored option is overwritten with the wallet core's valid choice for the current
            // effective ordinal.
            setPaymentOption(MyApplication.getInstance().getWalletCore().paymentOptionFromValue(
                    MyApplication.getInstance().getWalletCore().getValidPaymentOption(getEffectivePaymentOption().getOrdinal())));
            try {
                if (Data.userData.getFormattedPaytmBalance() != "--") {
                    paytmBalanceView.setText(UtilsKt.localizeDigits(Data.userData.getFormattedPaytmBalance(), requireActivity()));
                }
                paytmBalanceView.setTextColor(Data.userData.getPaytmBalanceColor(activity));
                mobikwikBalanceView.setText(UtilsKt.localizeDigits(Data.userData.getFormattedMobikwikBalance(), requireActivity()));
                mobikwikBalanceView.setTextColor(Data.userData.getMobikwikBalanceColor(activity));
                freechargeBalanceView.setText(UtilsKt.localizeDigits(Data.userData.getFormattedFreechargeBalance(), requireActivity()));
                freechargeBalanceView.setTextColor(Data.userData.getFreechargeBalanceColor(activity));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Enabled wallets show their balance text; disabled ones show an icon in its place.
            if (Data.userData.getPaytmEnabled() == 1) {
                paytmBalanceView.setVisibility(View.VISIBLE);
                paytmBalanceIcon.setVisibility(View.GONE);
            } else {
                paytmBalanceView.setVisibility(View.GONE);
                paytmBalanceIcon.setVisibility(View.VISIBLE);
            }

            if (Data.userData.getMobikwikEnabled() == 1) {
                mobikwikBalanceView.setVisibility(View.VISIBLE);
                mobikwikBalanceIcon.setVisibility(View.GONE);
            } else {
                mobikwikBalanceView.setVisibility(View.GONE);
                mobikwikBalanceIcon.setVisibility(View.VISIBLE);
            }

            if (Data.userData.getFreechargeEnabled() == 1) {
                freechargeBalanceView.setVisibility(View.VISIBLE);
                freechargeBalanceIcon.setVisibility(View.GONE);
            } else {
                freechargeBalanceView.setVisibility(View.GONE);
                freechargeBalanceIcon.setVisibility(View.VISIBLE);
            }

            // Every radio is cleared first, so at most one is ticked below.
            mobikwikRadio.setImageResource(R.drawable.ic_radio_button_normal);
            paytmRadio.setImageResource(R.drawable.ic_radio_button_normal);
            freechargeRadio.setImageResource(R.drawable.ic_radio_button_normal);
            razorRadio.setImageResource(R.drawable.ic_radio_button_normal);
            razorAltRadio.setImageResource(R.drawable.ic_radio_button_normal);
            paytmAllInOneRadio.setImageResource(R.drawable.ic_radio_button_normal);
            cashRadio.setImageResource(R.drawable.ic_radio_button_normal);

            iciciRadio.setImageResource(R.drawable.ic_radio_button_normal);

            paySlider.rlSliderContainer.setVisibility(View.VISIBLE);

            // PAYTM is ticked outside the chain below; for TELR every radio stays clear.
            if (getEffectivePaymentOption() == PaymentOption.PAYTM) {
                paytmRadio.setImageResource(R.drawable.ic_radio_button_selected);
            }
            if (getEffectivePaymentOption() != PaymentOption.TELR) {
                if (getEffectivePaymentOption() == PaymentOption.MOBIKWIK) {
                    mobikwikRadio.setImageResource(R.drawable.ic_radio_button_selected);
                } else if (getEffectivePaymentOption() == PaymentOption.FREECHARGE) {
                    freechargeRadio.setImageResource(R.drawable.ic_radio_button_selected);
                } else if (getEffectivePaymentOption() == PaymentOption.RAZOR_PAY) {
                    if (useAltRazor) {
                        razorAltRadio.setImageResource(R.drawable.ic_radio_button_selected);
                    } else {
                        razorRadio.setImageResource(R.drawable.ic_radio_button_selected);
                    }
                } else if (getEffectivePaymentOption() == PaymentOption.ICICI_UPI) {
                    iciciRadio.setImageResource(R.drawable.ic_radio_button_selected);
                } else if (getEffectivePaymentOption() == PaymentOption.PAYTM_ALL_IN_ONE) {
                    paytmAllInOneRadio.setImageResource(R.drawable.ic_radio_button_selected);
                } else if (getEffectivePaymentOption() == PaymentOption.CASH) {
                    cashRadio.setImageResource(R.drawable.ic_radio_button_selected);
                }
            }



            upiIdInput.setVisibility(getEffectivePaymentOption() == PaymentOption.ICICI_UPI ? View.VISIBLE : View.GONE);
            upiHintView.setVisibility(getEffectivePaymentOption() == PaymentOption.ICICI_UPI ? View.VISIBLE : View.GONE);

            if (isFatafat) {
                walletBreakdownLayout.setVisibility(View.VISIBLE);
                // With a non-zero wallet balance the deduction is min(fare, balance). Fare 250 and
                // balance 100 deduct 100 and leave 150, so the slide text is pay_now followed by
                // 150. Balance 400 deducts 250 and leaves 0, shown as pay_now alone. A pending UPI
                // order keeps the full 250 payable. Display uses Math.round, while
                // getPayableAmount truncates.
                if (Data.userData.getMivevexBalance() != 0) {
                    walletDeductLayout.setVisibility(View.VISIBLE);
                    walletBalanceLayout.setVisibility(View.VISIBLE);
                    payableLayout.setVisibility(View.VISIBLE);

                    fareTotalView.setText(UtilsKt.localizeDigits(Utils.getMoneyDecimalFormat().format((double) Math.round(fareToPay)), requireActivity()));

                    double balanceDeduct = Math.min(fareToPay, Data.userData.getMivevexBalance());
                    walletDeductView.setText(UtilsKt.localizeDigits(Utils.getMoneyDecimalFormat().format((double) Math.round(balanceDeduct)), requireActivity()));

                        if (upiPending) {
                            payableAmount = fareToPay;
                        } else {
                            payableAmount = fareToPay - balanceDeduct;
                        }
                    // Clamps the payable amount so it never goes below zero.
                    if (payableAmount < 0) payableAmount = 0;
                    String bal = UtilsKt.localizeDigits(Utils.getMoneyDecimalFormat().format((double) Math.round(payableAmount)), requireActivity());
                    payableAmountView.setText(bal);


                    String slideText;
                    if (payableAmount == 0) {
                        slideText = activity.getString(R.string.pay_now).toUpperCase();
                    } else {
                        slideText = activity.getString(R.string.pay_now).toUpperCase() + " " + bal;
                    }

                    paySlider.tvSlide.setText(slideText);
                } else {
                    walletDeductLayout.setVisibility(View.GONE);
                    walletBalanceLayout.setVisibility(View.GONE);
                    payableLayout.setVisibility(View.VISIBLE);

                    // With a zero balance the whole fare is payable, and the slider shows the
                    // amount.
                    payableAmount = fareToPay;

                    String bal = UtilsKt.localizeDigits(Utils.getMoneyDecimalFormat().format((double) Math.round(payableAmount)), requireActivity());
                    payableAmountView.setText(bal);

                    String slideText = activity.getString(R.string.pay_now).toUpperCase() + " " + bal;
                    paySlider.tvSlide.setText(slideText);
                }
            } else {
                walletBreakdownLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        // Fetches balances unless paying in ride, restarts a paused UPI poll after 1 s, resumes
        // the collect dialog's timer and starts listening for order-status broadcasts. onPause
        // undoes the last three.
        super.onResume();
        if (!inRidePayment) {
            fetchWalletBalance();
        }

        try {
            if (upiPollingActive) {
                activity.getHandler().postDelayed(statusPoller, 1000L);
            }

            if (checkoutDialog != null && checkoutDialog.isShowing()) {
                checkoutDialog.resumeTimer();
            }
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(orderStatusReceiver, cartBroadcastFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the callback is removed; upiPollingActive stays set, so onResume restarts polling.
        activity.getHandler().removeCallbacks(statusPoller);
        if (checkoutDialog != null) {
            checkoutDialog.pauseTimer();
        }

        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(orderStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Subscription purchase / renew / upgrade
    // ---------------------------------------------------------------------------------------------

    private void purchaseSubscription() {
        // Buys the selected plan. Params carry the plan id, effective mode and fallback location.
        // When a real coupon is chosen they add account_id for a CouponInfo or order_offer_id for
        // a PromotionInfo, plus master_coupon. Offline, the slider resets and a no-network dialog
        // offers retry.
        if (MyApplication.getInstance().isOnline()) {
            DialogPopup.showLoadingBox(activity, getResources().getString(R.string.loading));
            final HashMap<String, String> params = new HashMap<>();
            params.put("access_token", Data.userData.accessToken);
            params.put("sub_id", String.valueOf(selectedSubscription.getId()));
            params.put("payment_preference", String.valueOf(getEffectivePaymentOption().getOrdinal()));
            params.put("latitude", String.valueOf(Data.fallbackLatitude));
            params.put("longitude", String.valueOf(Data.fallbackLongitude));


            // Add promo coupon if selected
            if (getSelectedCoupon2() != null && getSelectedCoupon2().getPromoId() > -1) {
                if (getSelectedCoupon2() instanceof CouponInfo)
                    params.put("account_id", String.valueOf(getSelectedCoupon2().getPromoId()));
                else if (getSelectedCoupon2() instanceof PromotionInfo)
                    params.put("order_offer_id", String.valueOf(getSelectedCoupon2().getPromoId()));
                params.put("master_coupon", String.valueOf(getSelectedCoupon2().getMasterCoupon()));

            }

            new HomeUtil().putDefaultParams(params);

            RestClient.getApiService().purchaseSubscription(params, new Callback<PurchaseSubscriptionResponse>() {
                @Override
                public void success(PurchaseSubscriptionResponse purchaseSubscriptionResponse, Response response) {
                    DialogPopup.dismissProgressDialog();
                    // The raw body is parsed again as JSON to read flag, message and the razorpay
                    // object. A missing flag counts as ACTION_COMPLETE.
                    String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
                    Log.info("cancel Subscription response = ", "" + responseStr);
                    try {
                        JSONObject jObj = new JSONObject(responseStr);

                        final int flag = jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal());
                        String message = JSONParser.getServerMessage(jObj);
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                            cancelRideEndTimer();
                            // A razorpay_payment_object means payment is still due: the order is
                            // saved against the subscription id and checkout starts. Without it
                            // the purchase is settled and confirmed in a dialog.
                            if (jObj.has("razorpay_payment_object")) {
                                activity.saveOrderDetails(purchaseSubscriptionResponse.getSubscriptionId(), purchaseSubscriptionResponse.getRazorpayInfo().getOrderId()
                                        , "");
                                activity.startRazorpayCheckout(jObj.getJSONObject("razorpay_payment_object"), useAltRazor, "");
                            } else {

                                DialogPopup.showOneButtonDialog(activity, "", message, getResources().getString(R.string.ok), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // User data is updated and the activity closed only when
                                        // OK is tapped.
                                        Data.userData.getSubscriptionData().setUserSubscriptions(purchaseSubscriptionResponse.getUserSubscriptions());
                                        Data.autoData.setSubscriptionRideData(purchaseSubscriptionResponse.getSubscriptionRideData());
                                        Data.autoData.setSubscriptionRideText(purchaseSubscriptionResponse.getSubscriptionRideText());
                                        activity.finish();
                                        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                    }
                                }, false);
                                Prefs.with(activity).save("checkBalanceLastTime", 0L);
                            }
                        } else {
                            paySlider.setSlideInitial();
                            DialogPopup.showOneButtonMessageDialog(activity, "", message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        paySlider.setSlideInitial();
                        // A parse error offers a retry of the same payment through
                        // showErrorDialog.
                        showErrorDialog(DialogErrorType.SERVER_ERROR);
                    }
                    DialogPopup.dismissProgressDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.error("customerFetchUserAddress error=", "" + error.toString());
                    paySlider.setSlideInitial();
                    DialogPopup.dismissProgressDialog();
                    // A network failure also offers retry, after the slider and loader are reset.
                    showErrorDialog(DialogErrorType.CONNECTION_LOST);
                }
            });
        } else {
            paySlider.setSlideInitial();
            showErrorDialog(DialogErrorType.NO_NET);
        }
    }

    /**
     * Retry re-enters startPayment, which repeats whichever call the current mode uses. The
     * negative button does nothing, because the callers have already reset the slider.
     */
    private void showErrorDialog(DialogErrorType dialogErrorType) {
        DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {

            @Override
            public void negativeClick(View v) {
            }

            @Override
            public void positiveClick(View v) {
                startPayment();
            }

        });
    }

    private void renewSubscription() {
        // Same request and error handling as purchaseSubscription, but on the renew endpoint, and
        // success never opens razorpay checkout.
        if (MyApplication.getInstance().isOnline()) {
            DialogPopup.showLoadingBox(activity, getResources().getString(R.string.loading));
            final HashMap<String, String> params = new HashMap<>();
            params.put("access_token", Data.userData.accessToken);
            params.put("sub_id", String.valueOf(selectedSubscription.getId()));
            params.put("payment_preference", String.valueOf(getEffectivePaymentOption().getOrdinal()));
            params.put("latitude", String.valueOf(Data.fallbackLatitude));
            params.put("longitude", String.valueOf(Data.fallbackLongitude));

            // Add promo coupon if selected
            if (getSelectedCoupon2() != null && getSelectedCoupon2().getPromoId() > -1) {
                if (getSelectedCoupon2() instanceof CouponInfo)
                    params.put("account_id", String.valueOf(getSelectedCoupon2().getPromoId()));
                else if (getSelectedCoupon2() instanceof PromotionInfo)
                    params.put("order_offer_id", String.valueOf(getSelectedCoupon2().getPromoId()));
                params.put("master_coupon", String.valueOf(getSelectedCoupon2().getMasterCoupon()));
            }

            new HomeUtil().putDefaultParams(params);

            RestClient.getApiService().renewSubscription(params, new Callback<PurchaseSubscriptionResponse>() {
                @Override
                public void success(PurchaseSubscriptionResponse purchaseSubscriptionResponse, Response response) {
                    DialogPopup.dismissProgressDialog();
                    String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
                    Log.info("cancel Subscription response = ", "" + responseStr);
                    try {
                        JSONObject jObj = new JSONObject(responseStr);

                        final int flag = jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal());
                        String message = JSONParser.getServerMessage(jObj);
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                            cancelRideEndTimer();
                            DialogPopup.showOneButtonDialog(activity, "", message, getResources().getString(R.string.ok), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Data.userData.getSubscriptionData().setUserSubscriptions(purchaseSubscriptionResponse.getUserSubscriptions());
                                    Data.autoData.setSubscriptionRideData(purchaseSubscriptionResponse.getSubscriptionRideData());
                                    Data.autoData.setSubscriptionRideText(purchaseSubscriptionResponse.getSubscriptionRideText());
                                    activity.finish();
                                    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                }
                            }, false);
                            Prefs.with(activity).save("checkBalanceLastTime", 0L);

                        } else {
                            paySlider.setSlideInitial();
                            DialogPopup.showOneButtonMessageDialog(activity, "", message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        paySlider.setSlideInitial();
                        showErrorDialog(DialogErrorType.SERVER_ERROR);
                    }
                    DialogPopup.dismissProgressDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    paySlider.setSlideInitial();
                    Log.error("customerFetchUserAddress error=", "" + error.toString());
                    DialogPopup.dismissProgressDialog();
                    showErrorDialog(DialogErrorType.CONNECTION_LOST);
                }
            });
        } else {
            paySlider.setSlideInitial();
            showErrorDialog(DialogErrorType.NO_NET);
        }
    }

    /**
     * Fills the two plan rows from user data and ignores entries past the second. A row whose
     * isSelected is 1 is ticked; if both are marked, the second tick wins because it runs last.
     */
    private void populatePlans() {
        if (Data.userData.getSubscriptionData().getSubscriptions() != null) {
            for (int i = 0; i < Data.userData.getSubscriptionData().getSubscriptions().size(); i++) {
                SubscriptionData.Subscription subscription = Data.userData.getSubscriptionData().getSubscriptions().get(i);
                if (i == 0) {
                    plan1Layout.setVisibility(View.VISIBLE);
                    planOneName.setText(subscription.getPlanString());
                    planOnePeriod.setText("/" + subscription.getPeriod());
                    planOnePrice.setText(String.valueOf(subscription.getDisplayText()));
                    if (subscription.getIsSelected() == 1) {
                        this.selectSubscriptionPlan1(plan1Layout, plan1Radio, i);
                    }
                } else if (i == 1) {
                    plan2Layout.setVisibility(View.VISIBLE);
                    planTwoName.setText(subscription.getPlanString());
                    planTwoPeriod.setText("/" + subscription.getPeriod());
                    planTwoPrice.setText(String.valueOf(subscription.getDisplayText()));
                    if (subscription.getIsSelected() == 1) {
                        this.selectSubscriptionPlan1(plan2Layout, plan2Radio, i);
                    }
                }
            }
        }
    }

    private void upgradeSubscription() {
        // Same request and handling as renewSubscription, on the upgrade endpoint.
        if (MyApplication.getInstance().isOnline()) {
            DialogPopup.showLoadingBox(activity, getResources().getString(R.string.loading));
            final HashMap<String, String> params = new HashMap<>();
            params.put("access_token", Data.userData.accessToken);
            params.put("sub_id", String.valueOf(selectedSubscription.getId()));
            params.put("payment_preference", String.valueOf(getEffectivePaymentOption().getOrdinal()));
            params.put("latitude", String.valueOf(Data.fallbackLatitude));
            params.put("longitude", String.valueOf(Data.fallbackLongitude));

            // Add promo coupon if selected
            if (getSelectedCoupon2() != null && getSelectedCoupon2().getPromoId() > -1) {
                if (getSelectedCoupon2() instanceof CouponInfo)
                    params.put("account_id", String.valueOf(getSelectedCoupon2().getPromoId()));
                else if (getSelectedCoupon2() instanceof PromotionInfo)
                    params.put("order_offer_id", String.valueOf(getSelectedCoupon2().getPromoId()));
                params.put("master_coupon", String.valueOf(getSelectedCoupon2().getMasterCoupon()));
            }

            new HomeUtil().putDefaultParams(params);

            RestClient.getApiService().upgradeSubscription(params, new Callback<PurchaseSubscriptionResponse>() {
                @Override
                public void success(PurchaseSubscriptionResponse purchaseSubscriptionResponse, Response response) {
                    DialogPopup.dismissProgressDialog();
                    String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
                    Log.info("cancel Subscription response = ", "" + responseStr);
                    try {
                        JSONObject jObj = new JSONObject(responseStr);

                        final int flag = jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal());
                        String message = JSONParser.getServerMessage(jObj);
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                            cancelRideEndTimer();
                            DialogPopup.showOneButtonDialog(activity, "", message, getResources().getString(R.string.ok), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Data.userData.getSubscriptionData().setUserSubscriptions(purchaseSubscriptionResponse.getUserSubscriptions());
                                    Data.autoData.setSubscriptionRideData(purchaseSubscriptionResponse.getSubscriptionRideData());
                                    Data.autoData.setSubscriptionRideText(purchaseSubscriptionResponse.getSubscriptionRideText());
                                    activity.finish();
                                    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                }
                            }, false);
                            Prefs.with(activity).save("checkBalanceLastTime", 0L);
                        } else {
                            paySlider.setSlideInitial();
                            DialogPopup.showOneButtonMessageDialog(activity, "", message);
                        }
                    } catch (Exception e) {
                        paySlider.setSlideInitial();
                        e.printStackTrace();
                        showErrorDialog(DialogErrorType.SERVER_ERROR);
                    }
                    DialogPopup.dismissProgressDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    paySlider.setSlideInitial();
                    Log.error("customerFetchUserAddress error=", "" + error.toString());
                    DialogPopup.dismissProgressDialog();
                    showErrorDialog(DialogErrorType.CONNECTION_LOST);
                }
            });
        } else {
            paySlider.setSlideInitial();
            showErrorDialog(DialogErrorType.NO_NET);
        }
    }

    /**
     * Asks before a cash ride-end payment. Pay runs submitPayment; skip sets optionCleared, so
     * later reads see CASH.
     */
    private void showPaymentConfirmDialog() {
        DialogPopup.showTwoButtonDialogDefault(requireActivity(), "", getString(R.string.payment_mode_selection_dialog_text),"","", this::onPayDialogClick, this::onSkipPayment, false, false);
    }


    private void onPayDialogClick(View v)
    {
        submitPayment();
    }

    private void onSkipPayment(View v){
        optionCleared = true;
        paySlider.setSlideInitial();
    }

    /**
     * Builds the full-screen, non-cancellable in-process dialog and shows it, but only when none
     * is held. Its done button dismisses it.
     */
    private void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new Dialog(activity, R.style.CustomDialogTheme);
            processDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
            processDialog.setContentView(R.layout.dialog_payment_in_process);
            // ASSL scales the dialog layout from a reference size, as onCreateView does for the
            // content.
            new ASSL(activity, (ViewGroup) processDialog.findViewById(R.id.rlPaymentInProcessRoot), 1134, 720, true);
            processDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            processDialog.setCancelable(false);
            ((Button) processDialog.findViewById(R.id.buttonDone)).setOnClickListener(this::onProcessDialogClick);
            processDialog.show();
        }

    }

    private void onProcessDialogClick(View view)
    {
        hideProcessDialog();
    }

    /**
     * Unlike dismissProcessDialog, keeps the processDialog reference.
     */
    private void hideProcessDialog() {
        processDialog.dismiss();
    }


    /**
     * For an enabled wallet, shows the low-balance dialog with an amount derived from the balance
     * and the payable amount rounded up; its positive button opens the wallet screen. A disabled
     * wallet, or any other option, opens the wallet screen at once.
     */
    private void showWalletLowDialog(final PaymentOption paymentOption) {
        try {
            FreshWalletBalanceLowDialog.Callback callback = new FreshWalletBalanceLowDialog.Callback() {
                @Override
                public void onPositiveClicked() {
                    openWalletActivity(paymentOption);
                }

                @Override
                public void onNegativeClicked() {

                }
            };
            if (paymentOption == PaymentOption.PAYTM && (Data.userData.getPaytmEnabled() == 1)) {
                String addAmount = com.mimevo.utils.Utils.getPlainDecimalFormat()
                        .format(Math.ceil(Data.userData.getPaytmBalance() - Math.ceil(getPayableAmount())));
                new FreshWalletBalanceLowDialog(activity, callback).showWalletBalanceLowDialog(R.string.paytm_low_balance_text,
                        addAmount, activity.getString(R.string.rupees), activity.getString(R.string.rupees),
                        R.drawable.ic_paytm_big);
            } else if (paymentOption == PaymentOption.MOBIKWIK && (Data.userData.getMobikwikEnabled() == 1)) {
                String addAmount = com.mimevo.utils.Utils.getPlainDecimalFormat()
                        .format(Math.ceil(Data.userData.getMobikwikBalance() - Math.ceil(getPayableAmount())));
                new FreshWalletBalanceLowDialog(activity, callback).showWalletBalanceLowDialog(R.string.mobikwik_low_balance_text,
                        addAmount, activity.getString(R.string.rupees), activity.getString(R.string.rupees),
                        R.drawable.ic_mobikwik_big);
            } else if (paymentOption == PaymentOption.FREECHARGE && (Data.userData.getFreechargeEnabled() == 1)) {
                String addAmount = com.mimevo.utils.Utils.getPlainDecimalFormat()
                        .format(Math.ceil(Data.userData.getFreechargeBalance() - Math.ceil(getPayableAmount())));
                new FreshWalletBalanceLowDialog(activity, callback).showWalletBalanceLowDialog(R.string.freecharge_low_balance_text,
                        addAmount, activity.getString(R.string.rupees), activity.getString(R.string.rupees),
                        R.drawable.ic_freecharge_big);
            } else {
                openWalletActivity(paymentOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the razorpay result broadcast; it is registered in onCreateView and removed in
     * onDestroyView. It switches to the UI thread, hides the web view and loader, and passes the
     * parsed response, or null when the extra is empty, to handleRazorCallback.
     */
    private BroadcastReceiver razorCallbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(webView != null)
                            webView.setVisibility(View.GONE);
                        DialogPopup.dismissProgressDialog();
                        String jsonStr = intent.getStringExtra("response");
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONObject jObj = new JSONObject(jsonStr);
                            handleRazorCallback(jObj);
                        } else {
                            handleRazorCallback(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds the screen, sets it up for its host, and starts the ride-end timers.
        // The razor receiver and the timers are set up even when view setup throws, because that
        // block catches its own exceptions.
        rootView = inflater.inflate(R.layout.fragment_star_subscription_checkout, container, false);

        // Set here because the localized title needs a context, which the field initializer does
        // not have.
        noCoupon = new CouponInfo(-1, getString(R.string.no_coupon_noun));

        ButterKnife.bind(this, rootView);
        // The host must be a RazorpayBaseActivity, and this cast is outside any try.
        activity = (RazorpayBaseActivity) getActivity();
        GAUtils.trackScreen("J Star Checkout ");

        contentLayout = rootView.findViewById(R.id.contentLayout);

        timerLayout = (ConstraintLayout) rootView.findViewById(R.id.rlRazorPayTimer);
        progressView = (OtpCircularView) rootView.findViewById(R.id.circularProgressView);
        try {
            if (contentLayout != null)
                new ASSL(activity, contentLayout, 1134, 720, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Arguments are read first because the host branches below depend on fareToPay,
            // currency and upiPending.
            readArguments();
            planLayout = rootView.findViewById(R.id.planLayout);
            singlePlanLayout = rootView.findViewById(R.id.singlePlanLayout);
            planCard = rootView.findViewById(R.id.planCard);
            titleView = rootView.findViewById(R.id.tvPlanNameSingle);
            titleView.setTypeface(Fonts.getRegularTypeface(activity));
            titleView.setText(MyApplication.getInstance().mivevexStarName);

            priceView = rootView.findViewById(R.id.tvPriceSingle);
            priceView.setTypeface(Fonts.getRegularTypeface(activity));

            payButton = rootView.findViewById(R.id.btnPay);
            payButton.setTypeface(Fonts.getRegularTypeface(activity));
            payButton.setOnClickListener(clickListener);

            paymentOptionsContainer = rootView.findViewById(R.id.llPaymentOptions);
            paytmLayout = rootView.findViewById(R.id.rlPaytm);
            mobikwikLayout = rootView.findViewById(R.id.rlMobikwik);
            freechargeLayout = rootView.findViewById(R.id.rlFreecharge);
            iciciUpiLayout = rootView.findViewById(R.id.rlIciciUpi);
            upiIdInput = rootView.findViewById(R.id.etUpiId);
            upiHintView = rootView.findViewById(R.id.tvUpiHint);
            iciciRadio = rootView.findViewById(R.id.ivIciciRadio);
            paymentOptionsCard = rootView.findViewById(R.id.cvPaymentOption);
            // Stays hidden until refreshPaymentOptions finds configs.
            paymentOptionsCard.setVisibility(View.GONE);
            upiAmountHint = rootView.findViewById(R.id.tvUPIAmountHint);

            webView =  rootView.findViewById(R.id.webView);
            // The scroll view id comes from the razorpay library's R class.
            scrollView = rootView.findViewById(com.razorpay.R.id.scrollView);
            webView.setVisibility(View.GONE);


            upiAmountHint.setTypeface(this.upiAmountHint.getTypeface(), Typeface.ITALIC);

            paytmRadio = rootView.findViewById(R.id.ivPaytmRadio);
            paytmBalanceIcon = rootView.findViewById(R.id.ivPaytmBalaceIcon);
            mobikwikRadio = rootView.findViewById(R.id.ivMobikwikRadio);
            mobikwikBalanceIcon = rootView.findViewById(R.id.ivMobikwikBalanceIcon);
            freechargeRadio = rootView.findViewById(R.id.ivFreechargeRadio);
            freechargeBalanceIcon = rootView.findViewById(R.id.ivFreechargeBalanceIcon);

            paytmBalanceView = rootView.findViewById(R.id.tvPaytmBalance);
            paytmBalanceView.setTypeface(Fonts.getRegularTypeface(activity));
            mobikwikBalanceView = rootView.findViewById(R.id.tvMobikwikBalance);
            mobikwikBalanceView.setTypeface(Fonts.getRegularTypeface(activity));
            freechargeBalanceView = rootView.findViewById(R.id.tvFreechargeBalance);
            freechargeBalanceView.setTypeface(Fonts.getRegularTypeface(activity));

            plan1Layout = rootView.findViewById(R.id.rlPlan1);
            plan1Layout.setOnClickListener(clickListener);
            plan1Layout.setVisibility(View.GONE);
            plan2Layout = rootView.findViewById(R.id.rlPlan2);
            plan2Layout.setOnClickListener(clickListener);
            plan2Layout.setVisibility(View.GONE);

            plan1Radio = rootView.findViewById(R.id.ivRadioSubPlan1);
            plan2Radio = rootView.findViewById(R.id.ivRadioSubPlan2);

            labelOne = rootView.findViewById(R.id.tvStar1);
            labelOne.setTypeface(Fonts.getRegularTypeface(activity));
            labelTwo = rootView.findViewById(R.id.tvStar2);
            labelTwo.setTypeface(Fonts.getRegularTypeface(activity));

            planOneName = rootView.findViewById(R.id.tvPlanName1);
            planOneName.setTypeface(Fonts.getRegularTypeface(activity));
            planTwoName = rootView.findViewById(R.id.tvPlanName2);
            planTwoName.setTypeface(Fonts.getRegularTypeface(activity));

            planOnePrice = rootView.findViewById(R.id.tvPrice1);
            planOnePrice.setTypeface(Fonts.getRegularTypeface(activity));

            planTwoPrice = rootView.findViewById(R.id.tvPrice2);
            planTwoPrice.setTypeface(Fonts.getRegularTypeface(activity));

            planOnePeriod = rootView.findViewById(R.id.tvPeriod1);
            planTwoPeriod = rootView.findViewById(R.id.tvPeriod2);


            razorPayLayout = rootView.findViewById(R.id.rlRazorPay);
            cashLayout = rootView.findViewById(R.id.rlCash);
            razorRadio = rootView.findViewById(R.id.ivRazorPayRadio);
            razorPayLabel = rootView.findViewById(R.id.tvRazorPay);
            upiRazorPayLayout = rootView.findViewById(R.id.rlUpiRazorPay);
            paytmAllInOneLayout = rootView.findViewById(R.id.rlPaytmAllInOne);
            razorAltRadio = rootView.findViewById(R.id.ivUpiRazorPayRadio);
            paytmAllInOneRadio = rootView.findViewById(R.id.ivPaytmAllInOneRadio);
            cashRadio = rootView.findViewById(R.id.ivCashRadio);
            upiRazorLabel = rootView.findViewById(R.id.tvUpiRazorPay);
            paytmAllInOneLabel = rootView.findViewById(R.id.tvPaytmAllInOne);
            cashLabel = rootView.findViewById(R.id.tvCash);

            summaryLayout = rootView.findViewById(R.id.llSummaryLayout);
            summaryLayout.setVisibility(View.GONE);
            walletBreakdownLayout = rootView.findViewById(R.id.llWalletDetails);
            walletBreakdownLayout.setVisibility(View.GONE);
            walletDeductLayout = rootView.findViewById(R.id.llWalletDeduct);
            walletBalanceLayout = rootView.findViewById(R.id.llWalletBalance);
            payableLayout = rootView.findViewById(R.id.llToPay);

            fareTotalView = rootView.findViewById(R.id.tvFareTotal);
            walletBalanceLabel = rootView.findViewById(R.id.tvBalanceLabel);
            walletBalanceLabel.setText(getString(R.string.balance_label, getString(R.string.str_mivevex)));
            walletDeductView = rootView.findViewById(R.id.tvBalance);
            timerView = rootView.findViewById(R.id.tvTimer);
            payableAmountView = rootView.findViewById(R.id.tvTotal);
            totalFareView = rootView.findViewById(R.id.tvTotalFare);
            totalFareView.setTypeface(totalFareView.getTypeface(), Typeface.BOLD);
            fareView = rootView.findViewById(R.id.tvTotalFarePrice);
            fareView.setTypeface(fareView.getTypeface(), Typeface.BOLD);
            noteView = rootView.findViewById(R.id.tvNote);


            paytmLayout.setOnClickListener(clickListener);
            mobikwikLayout.setOnClickListener(clickListener);
            freechargeLayout.setOnClickListener(clickListener);

            upiRazorPayLayout.setOnClickListener(clickListener);
            paytmAllInOneLayout.setOnClickListener(clickListener);
            razorPayLayout.setOnClickListener(clickListener);
            cashLayout.setOnClickListener(clickListener);

            iciciUpiLayout.setOnClickListener(clickListener);

            // Rows are added only by refreshPaymentOptions, once the wallet reply arrives.
            paymentOptionsContainer.removeAllViews();

            // Completing the slide clicks the pay button, so the slide and the button share one
            // path.
            paySlider = new PaySlider(rootView.findViewById(R.id.slideViewContainer)) {
                @Override
                public void onPayClick() {
                    payButton.performClick();
                }
            };
            planCard.setVisibility(View.VISIBLE);
            // The host type decides the layout. The star activities show plans, HomeActivity shows
            // a ride summary, and FatafatChatPayActivity shows the wallet breakdown.
            if (activity instanceof MivevexStarActivity) {
                planLayout.setVisibility(View.VISIBLE);
                singlePlanLayout.setVisibility(View.GONE);
                populatePlans();
            } else if (activity instanceof MivevexStarSubscribedActivity) {
                subscriptions = ((MivevexStarSubscribedActivity) (activity)).getSubscriptions();
                // A single plan uses the compact layout, and its purchase type and price come from
                // that plan. The price reads selectedSubscription through getPayableAmount, so
                // that field is set first.
                if (subscriptions.size() == 1) {
                    planLayout.setVisibility(View.GONE);
                    singlePlanLayout.setVisibility(View.VISIBLE);
                    selectedSubscription = subscriptions.get(0);
                    purchaseType = subscriptions.get(0).getPurchaseType().getOrdinal();
                    titleView.setText(selectedSubscription.getDisplayText());
                    priceView.setText(UtilsKt.localizeDigits(Utils.getMoneyDecimalFormat().format(getPayableAmount()), requireActivity()));
                } else {
                    planLayout.setVisibility(View.VISIBLE);
                    singlePlanLayout.setVisibility(View.GONE);
                    boolean isSwapped = false;
                    if (subscriptions.size() > 1) {
                        // If the first plan has a non-PURCHARE type, the two are swapped so the
                        // purchase plan sits in row one. Example: [RENEW, PURCHARE] becomes
                        // [PURCHARE, RENEW] and row one, the purchase, is selected. [PURCHARE,
                        // UPGRADE] stays as it is and row two, the upgrade, is selected.
                        if (subscriptions.get(0).getPurchaseType() != null && subscriptions.get(0).getPurchaseType() != StarPurchaseType.PURCHARE) {
                            Collections.swap(subscriptions, 0, 1);
                            isSwapped = true;
                        }
                    }
                    for (int i = 0; i < subscriptions.size(); i++) {
                        if (i == 0) {
                            plan1Layout.setVisibility(View.VISIBLE);
                            // A plan with no plan string shows its formatted amount as its name.
                            if (subscriptions.get(i).getPlanString() != null) {
                                planOneName.setText(subscriptions.get(i).getPlanString());
                            } else {
                                if (getPayableAmount() != null) {
                                    planOneName.setText(UtilsKt.localizeDigits(Utils.getMoneyDecimalFormat().format(subscriptions.get(i).getAmount()),requireActivity()));
                                }
                            }
                            planOnePrice.setText(String.valueOf(subscriptions.get(i).getDisplayText()));
                            if (subscriptions.get(i).getPeriod() != null) {
                                planOnePeriod.setText("/" + subscriptions.get(i).getPeriod());
                            }
                        } else if (i == 1) {
                            plan2Layout.setVisibility(View.VISIBLE);
                            if (subscriptions.get(i).getPlanString() != null) {
                                planTwoName.setText(subscriptions.get(i).getPlanString());
                            } else {
                                if (getPayableAmount() != null) {
                                    planTwoName.setText(UtilsKt.localizeDigits(Utils.getMoneyDecimalFormat().format(subscriptions.get(i).getAmount()),requireActivity()));

                                }
                            }
                            planTwoPrice.setText(String.valueOf(subscriptions.get(i).getDisplayText()));
                            if (subscriptions.get(i).getPeriod() != null) {
                                planTwoPeriod.setText("/" + subscriptions.get(i).getPeriod());
                            }
                        }
                    }

                    if (isSwapped) {
                        selectSubscriptionPlan2(plan1Layout, plan1Radio, 0);
                    } else {
                        selectSubscriptionPlan2(plan2Layout, plan2Radio, 1);
                    }


                }


            } else if (activity instanceof HomeActivity) {
                planCard.setVisibility(View.GONE);
                String payableStr = Utils.formatCurrencyAmount(currency, fareToPay);
                // For rides the payable amount is the passed fare, formatted with the passed
                // currency.
                payableAmount = fareToPay;
                paySlider.tvSlide.setText(getString(R.string.pay_now_x, payableStr));
                paySlider.sliderText.setText(R.string.pay_for_ride);
                summaryLayout.setVisibility(View.VISIBLE);

                fareView.setText(payableStr);
                totalFareView.setText(Utils.formatCurrencyAmount(currency, totalFare));

                noteView.setText(R.string.pay_order_note);


            } else if (activity instanceof FatafatChatPayActivity){
                // Set here, after readArguments and before any wallet reply, so selectDefault sees
                // it on its first redraw.
                isFatafat = true;
                planCard.setVisibility(View.GONE);

                paySlider.sliderText.setText(R.string.pay_for_ride);
                summaryLayout.setVisibility(View.GONE);
                noteView.setText(R.string.pay_order_note);
                if (upiPending) {
                    // A pending order is copied from Data into the Paper cache, so polling and
                    // cancel calls can find it.
                    savePlaceOrderResponse(Data.getPlaceOrderResponse(6));
                    if (upiReference == null) {
                        upiReference = getPlaceOrderResponse().getIcici().getUpiHandle();
                    }
                    startUpiPolling(Data.getPlaceOrderResponse(6).getIcici(),
                            String.valueOf(Data.getPlaceOrderResponse(6).getAmount()));
                }
            }

            // --- Promo coupons section (checkout mode, subscription only) ---
            promoContainer   = rootView.findViewById(R.id.llValidPromoCoupons);

            promoRecycler    = rootView.findViewById(R.id.rvPromoCoupons);
            promoRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            promoAdapter = new PromoCouponsAdapter(activity, promoRecycler, promoCoupons, this);
            promoRecycler.setAdapter(promoAdapter);

            // Shows promo coupons only in subscription mode.
            updatePromoSection();


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered outside the setup try, so razorpay results still arrive if setup failed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(razorCallbackReceiver, new IntentFilter("INTENT_ACTION_RAZOR_PAY_CALLBACK"));

        // In-ride payment skips the form. The scroll view and slider are hidden, the alternate
        // razor variant is forced, and the payment starts at once.
        if(inRidePayment){
            rootView.findViewById(com.razorpay.R.id.scrollView).setVisibility(View.GONE);
            rootView.findViewById(R.id.slideViewContainer).setVisibility(View.GONE);
            useAltRazor = true;
            paymentSelector.onPaymentOptionSelected(PaymentOption.RAZOR_PAY);
            initiateRidePayment();
        }
        startRideEndTimer();
        startRideEndCountdown();

        return rootView;
    }

    /**
     * Visible ride-end countdown. It runs only with a positive customer threshold, the
     * ride_end_direct_show_online_payment_screen flag and pending state 1. Remaining time is ride
     * end plus threshold minus now: end 10:00, threshold 5 min, now 10:02 gives 3 min. Any earlier
     * timer is cancelled first. On finish, unless a payment is running, it closes with the
     * end-ride option and shows ride_end_threshold_message.
     */
    private void startRideEndTimer() {
        if(getRideEndThreshold() > 0 && getResources().getBoolean(R.bool.ride_end_direct_show_online_payment_screen) && Data.getPendingRequestState() == 1) {
            long millis = 0;
            try {
                timerLayout.setVisibility(View.VISIBLE);
                if(Data.autoData.getEndRideData() != null && Data.autoData.getEndRideData().getRideEndTime() != null && !Data.autoData.getEndRideData().getRideEndTime().isEmpty()) {
                    long rideEndTimeInMillis = DateOperations.parseDateTimeMillis(DateOperations.utcToLocalDateTime(Data.autoData.getEndRideData().getRideEndTime()));
                    long rideEndThresholdInMillis = rideEndTimeInMillis + getRideEndThreshold();
                    if (rideEndThresholdInMillis > 0 && rideEndTimeInMillis > 0) {
                        // Past the deadline the layout hides and millis stays 0, which sends the
                        // next check to the full-threshold fallback.
                        if (System.currentTimeMillis() > rideEndThresholdInMillis) {
                            timerLayout.setVisibility(View.GONE);
                        }
                        else if (System.currentTimeMillis() < rideEndThresholdInMillis) {
                            millis = rideEndThresholdInMillis - System.currentTimeMillis();
                        }
                    }
                    if(Data.autoData.getEndRideData() != null && Data.autoData.getEndRideData().getRideEndTime() != null && millis > 0) {
                        long rideEndPaymentThresholdInMillis = getRideEndPaymentThreshold();
                        // If nothing was paid online and the ride ended within the payment
                        // threshold, the in-process dialog is shown while time remains.
                        if(Data.autoData.getEndRideData().getPaidOnline() <= 0 && System.currentTimeMillis() - rideEndTimeInMillis < rideEndPaymentThresholdInMillis)
                            showProcessDialog();
                    }else{
                        // With no remaining time or no end time, the full threshold is used.
                        millis = getRideEndThreshold();
                    }

                }else{
                    millis = getRideEndThreshold();
                }

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 5 ms, and each tick writes the time above the star_price label.
                countDownTimer =  new CustomCountDownTimer(millis, 5L, new CustomCountDownTimer.DownTimerOperation() {
                    @Override
                    public void updateCounterView(String time, double progressPercent) {
                        try {
                            timerView.setText(time+"\n"+activity.getResources().getString(R.string.star_price));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void moveToFinish() {
                        if(!paymentInProgress){
                            timerLayout.setVisibility(View.GONE);
                            timerView.setText("00:00"+"\n"+activity.getResources().getString(R.string.star_price));
                            finishWithResult(Data.autoData.getPaymentOption());
                            if (isAdded())
                                DialogPopup.showOneButtonMessageDialog(requireActivity(), "", getString(R.string.ride_end_threshold_message));
                        }
                    }
                });

                // The circular progress fills over the same span the timer counts.
                progressView.setProgressWithAnimation(100.0F, millis);
                countDownTimer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Second timer for the payment threshold. It is not kept in countDownTimer, so
     * cancelRideEndTimer does not stop it; onDestroyView does.
     */
    private void startRideEndCountdown() {
        long rideEndPaymentThresholdInMillis = getRideEndPaymentThreshold();
        if(rideEndPaymentThresholdInMillis > 0 && getResources().getBoolean(R.bool.ride_end_direct_show_online_payment_screen) && Data.getPendingRequestState() == 1) {
            try {
                if (Data.autoData.getEndRideData() != null && Data.autoData.getEndRideData().getRideEndTime() != null && !Data.autoData.getEndRideData().getRideEndTime().isEmpty()) {
                    long rideEndTimeInMillis = DateOperations.parseDateTimeMillis(DateOperations.utcToLocalDateTime(Data.autoData.getEndRideData().getRideEndTime()));
                    long rideEndPaymentTimeInMillis = rideEndTimeInMillis + rideEndPaymentThresholdInMillis;
                    long millis = 0;
                    // The time left until ride end plus the payment threshold replaces the full
                    // threshold only when it is positive. Example: end 10:00, threshold 10 min,
                    // now 10:04 gives 6 min.
                    if (rideEndPaymentTimeInMillis > 0 && rideEndTimeInMillis > 0 && System.currentTimeMillis() < rideEndPaymentTimeInMillis) {
                        millis = rideEndPaymentTimeInMillis - System.currentTimeMillis();
                    }
                    if (Data.autoData.getEndRideData() != null && Data.autoData.getEndRideData().getRideEndTime() != null && millis > 0) {
                        rideEndPaymentThresholdInMillis = millis;
                    }
                }
                paymentCountDownTimer = new CustomCountDownTimer(rideEndPaymentThresholdInMillis, 5L, new CustomCountDownTimer.DownTimerOperation() {
                    @Override
                    public void updateCounterView(String s, double v) {
                    }

                    @Override
                    public void moveToFinish() {
                        // Acts only while showPaymentOptions is still 1. showPaymentSuccess and
                        // finishWithResult set it to 0, so a settled payment is not closed a
                        // second time.
                        if(Data.autoData != null && Data.autoData.getEndRideData() != null && Data.autoData.getEndRideData().getShowPaymentOptions() == 1){
                            dismissProcessDialog();
                            finishWithResult(Data.autoData.getPaymentOption());
                        }
                    }
                });
                paymentCountDownTimer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the in-process dialog along with the fragment.
        dismissProcessDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView. The silent countdown is cancelled here, while
        // cancelRideEndTimer handles the visible one.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(razorCallbackReceiver);
        if (paymentCountDownTimer != null) {
            paymentCountDownTimer.cancel();
            paymentCountDownTimer = null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // In-ride / ride-end payment
    // ---------------------------------------------------------------------------------------------

    private void onNoticeConfirmed(Boolean finishParentfinishParentActivityForPaymentsActivity, View view) {
        // Runs when the payment error dialog is confirmed. It checks the deadline with the given
        // flag, goes back, and resets the ride UI and slider. When the flag is false it checks
        // again with null, which may close the screen with the end-ride option.
        finishPaymentWithFlag(finishParentfinishParentActivityForPaymentsActivity);
        activity.onBackPressed();
        if(activity instanceof HomeActivity) {
            ((HomeActivity) activity).resetRideUi();
        }
        paySlider.setSlideInitial();
        if (!finishParentfinishParentActivityForPaymentsActivity)
            finishPaymentWithFlag(null);
    }

    private void onTimerExpiredDialogClick(View v){
        // Confirming the failure dialog closes the screen only if the ride-end deadline has
        // passed.
        finishPaymentWithFlag(null);
    }

    /**
     * Closes with the end-ride payment option only when the flag is null and now is past ride end
     * plus the customer threshold. Example: threshold 5 min and ride end 10:00; a call at 10:06
     * closes, a call at 10:03 does nothing. With no end time, nothing happens.
     */
    private void finishPaymentWithFlag(Boolean finishParentfinishParentActivityForPaymentsActivity){
        if(Data.autoData.getEndRideData() != null && Data.autoData.getEndRideData().getRideEndTime() != null && !Data.autoData.getEndRideData().getRideEndTime().isEmpty()) {
            long rideEndTimeInMillis = DateOperations.parseDateTimeMillis(DateOperations.utcToLocalDateTime(Data.autoData.getEndRideData().getRideEndTime()));
            long rideEndThresholdInMillis = rideEndTimeInMillis + getRideEndThreshold();
            if (rideEndThresholdInMillis > 0 && rideEndTimeInMillis > 0) {
                if (System.currentTimeMillis() > rideEndThresholdInMillis ) {
                    if(finishParentfinishParentActivityForPaymentsActivity == null)
                        finishWithResult(Data.autoData.getPaymentOption());
                }
            }
        }
    }

    /**
     * Starts a ride payment with the engagement id, the optional client id and the effective mode,
     * on the in-ride or the ride-end endpoint. Every non-success callback, and onFinish, clears
     * paymentInProgress, restarts the ride-end timer and resets the slider.
     */
    public void initiateRidePayment() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("engagement_id", String.valueOf(engagementId));
        if(!clientId.isEmpty()) params.put("client_id", clientId);
        params.put("preferred_payment_mode", String.valueOf(getEffectivePaymentOption().getOrdinal()));

        new ApiCommon<PaymentResponse>(activity).showLoader(true).execute(params, inRidePayment ? ApiName.INITIATE_IN_RIDE_PAYMENT : ApiName.INITIATE_RIDE_END_PAYMENT,
                new APICommonCallback<PaymentResponse>() {
            @Override
            public boolean onException(Exception e) {
                paymentInProgress = false;
                startRideEndTimer();
                scheduleFinishRunnable();
                return false;
            }

            @Override
            public boolean onFailure(Exception e) {
                paymentInProgress = false;
                startRideEndTimer();
                scheduleFinishRunnable();
                return false;
            }

            @Override
            public void onFinish() {
                paymentInProgress = false;
                startRideEndTimer();
                scheduleFinishRunnable();

            }

            @Override
            public boolean onNotConnected() {
                paymentInProgress = false;
                startRideEndTimer();
                scheduleFinishRunnable();
                return false;
            }

            @Override
            public boolean onError(PaymentResponse paymentResponse, String message, int flag) {
                paymentInProgress = false;
                startRideEndTimer();
                scheduleFinishRunnable();
                return false;
            }

            @Override
            public void onSuccess(PaymentResponse body, String message, int flag) {
                try {
                    webView.setVisibility(View.GONE);
                    if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        // CASH closes the screen at once with the CASH ordinal.
                        if (getEffectivePaymentOption() == PaymentOption.CASH) {
                            finishWithResult(PaymentOption.CASH.getOrdinal());
                        } else if (getEffectivePaymentOption() == PaymentOption.RAZOR_PAY) {
                            // The order is saved against the engagement and client before the
                            // razorpay flow starts.
                            activity.saveOrderDetails(engagementId, body.getData().getRazorpayData().getAuthOrderId(), clientId);
                            activity.startRazorpayPaymentWithFlags(body.getData().getRazorpayData(), useAltRazor, fromMenus, clientId);

                        } else if(getEffectivePaymentOption() == PaymentOption.PAYTM_ALL_IN_ONE) {
                            // PAYTM_ALL_IN_ONE runs only under HomeActivity. It saves the auth
                            // order and token, then builds a PaytmOrder from the order id,
                            // merchant id, token, amount and a callback URL ending in the order
                            // id, and starts the transaction.
                            if (activity instanceof HomeActivity) {
                                PaymentResponse.PaymentObject paymentObj = body.getData().getPaymentObject();
                                ((HomeActivity) activity).savePaytmOrderDetails(paymentObj.getAuthOrderId(), paymentObj.getTxnToken());
                                PaytmOrder paytmOrder = new PaytmOrder(""+ paymentObj.getOrderId(), Config.getPaytmMid(), ""+paymentObj.getTxnToken(),
                                        ""+ paymentObj.getAmount(), Config.getPaytmCallbackUrl()+paymentObj.getOrderId());
                                ((HomeActivity) activity).startPaytmTransaction(paytmOrder);
                                paySlider.setSlideInitial();
                            }
                        }
                        else {
                            // Wallet options update cached balances and the end-ride paid amounts:
                            // a PAYTM balance of 300 with 120 deducted becomes 180, and
                            // paidUsingPaytm becomes 120. Success is then shown with the server's
                            // remaining amount. The updates need userData, autoData and end-ride
                            // data.
                            PaymentResponse.PaymentData paymentData = body.getData().getPaymentData();
                            if (Data.userData != null && Data.autoData != null && Data.autoData.getEndRideData() != null) {
                                Data.userData.setMivevexBalance(paymentData.getMivevexBalance());
                                if(getEffectivePaymentOption() == PaymentOption.PAYTM) {
                                    Data.userData.setPaytmBalance(Data.userData.getPaytmBalance() - paymentData.getPaytmDeducted());
                                    Data.autoData.getEndRideData().paidUsingPaytm = paymentData.getPaytmDeducted();
                                }
                                else if(getEffectivePaymentOption() == PaymentOption.MOBIKWIK) {
                                    Data.userData.setMobikwikBalance(Data.userData.getMobikwikBalance() - paymentData.getMobikwikDeducted());
                                    Data.autoData.getEndRideData().paidUsingMobikwik = paymentData.getMobikwikDeducted();
                                }
                                else if(getEffectivePaymentOption() == PaymentOption.FREECHARGE) {
                                    Data.userData.setFreechargeBalance(Data.userData.getFreechargeBalance() - paymentData.getFreechargeDeducted());
                                    Data.autoData.getEndRideData().paidUsingFreecharge = paymentData.getFreechargeDeducted();
                                }

                            }
                            showPaymentSuccess(paymentData.getRemaining(), message);
                        }
                    } else {
                        // A non-complete flag restarts the timer and shows the server message.
                        paymentInProgress = false;
                        startRideEndTimer();

                        DialogPopup.showOneButtonMessageDialog(activity, "", message);
                        scheduleFinishRunnable();
                    }
                } catch (Exception e) {
                    paymentInProgress = false;
                    startRideEndTimer();

                    e.printStackTrace();
                    DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.some_error_occured_try_after_sometime));
                    scheduleFinishRunnable();
                }
            }
        });
    }

    /**
     * Handles the razorpay result JSON by flag. ACTION_COMPLETE reads remaining and
     * razor_pay_deducted in an inner try, so missing data leaves remaining at 0;
     * FatafatChatPayActivity then leaves the screen and other hosts show success. ACTION_FAILED
     * restarts the timer and shows a dialog, PAYMENT_IN_PROCESS shows the in-process dialog, and
     * PAYTM_ALL_IN_ONE_SUCCESS zeroes toPay and closes. Any exception, including a null object,
     * closes with the effective option and a generic error.
     */
    public void handleRazorCallback(JSONObject data) {
        try {
            int flag = data.getInt("flag");
            String message = JSONParser.getServerMessage(data);
            if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                double remaining = 0d;
                try{
                    JSONObject paymentData = data.getJSONObject("data").getJSONObject("payment_data");
                    remaining = paymentData.optDouble("remaining", 0);
                    if(Data.autoData != null && Data.autoData.getEndRideData() != null) {
                        Data.autoData.getEndRideData().paidUsingRazorpay = data.getJSONObject("data").getJSONObject("payment_data").optDouble("razor_pay_deducted", 0.0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(isFatafat){
                    finishActivity();
                }else{
                    showPaymentSuccess(remaining, message);
                }
            } else if (flag == ApiResponseFlags.ACTION_FAILED.getOrdinal()) {
                paymentInProgress = false;
                startRideEndTimer();
                // In-ride failures go through showPaymentErrorDialog with false, so confirming
                // goes back and then runs the deadline check. At ride end, confirming runs only
                // the deadline check.
                if(inRidePayment){
                    showPaymentErrorDialog(message, false);
                }else{
                    DialogPopup.showOneButtonDialogWithListener(activity, "", message, this::onTimerExpiredDialogClick);
                    paySlider.setSlideInitial();
                }
            } else if(flag == ApiResponseFlags.PAYMENT_IN_PROCESS.getOrdinal()){
                showProcessDialog();
            } else if(flag == ApiResponseFlags.PAYTM_ALL_IN_ONE_SUCCESS.getOrdinal()){

                if(Data.autoData != null && Data.autoData.getEndRideData() != null) {
                    // As in showPaymentSuccess, clearing showPaymentOptions stops the silent
                    // countdown from closing again, and toPay becomes zero.
                    Data.autoData.getEndRideData().setShowPaymentOptions(0);
                    Data.autoData.getEndRideData().toPay = 0d;
                }
                if (activity instanceof HomeActivity) {
                    RideEndFeedbackFragment rideEndFeedbackFragment = ((HomeActivity) activity).getRideEndFeedbackFragment();
                    if (rideEndFeedbackFragment != null) {
                        rideEndFeedbackFragment.refresh();
                    }
                    ((HomeActivity) activity).resetRideUi();
                }
                paySlider.setSlideInitial();
                finishWithResult(getEffectivePaymentOption().getOrdinal());
            }
        } catch (Exception e) {
            finishWithResult(getEffectivePaymentOption().getOrdinal());
            e.printStackTrace();
            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.some_error_occured_try_after_sometime));
            paySlider.setSlideInitial();
        }
    }

    /**
     * Closes the ride payment screen and reports paymentMode. It stops the visible timer, marks
     * paymentFinished, and zeroes showPaymentOptions so the silent countdown's finish does
     * nothing, then goes back. Under HomeActivity it also passes the mode to the feedback fragment
     * and switches to the ride-end screen.
     */
    public void finishWithResult(int paymentMode){
        cancelRideEndTimer();
        paymentFinished = true;
        if(Data.autoData != null && Data.autoData.getEndRideData() != null) {
            Data.autoData.getEndRideData().setShowPaymentOptions(0);
        }
        activity.onBackPressed();
        if (activity instanceof HomeActivity) {
            RideEndFeedbackFragment rideEndFeedbackFragment = ((HomeActivity) activity).getRideEndFeedbackFragment();
            if (rideEndFeedbackFragment != null) {
                rideEndFeedbackFragment.refresh();
                rideEndFeedbackFragment.onPaymentModeSelected(paymentMode);
                dismissProcessDialog();
                HomeActivity.passengerScreenMode = PassengerScreenMode.P_RIDE_END;
                ((HomeActivity) activity).showPassengerScreen(HomeActivity.passengerScreenMode);
            }
            ((HomeActivity) activity).resetRideUi();
        }
        paySlider.setSlideInitial();
    }

    /**
     * Stops only the visible ride-end timer; the payment countdown keeps running until
     * onDestroyView.
     */
    public void cancelRideEndTimer() {
        try {
            timerLayout.setVisibility(View.GONE);
            if(countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the in-process dialog and shows the message; confirming runs onNoticeConfirmed with
     * finishParentActivity.
     */
    public void showPaymentErrorDialog(final String message, final Boolean finishParentActivity) {
        dismissProcessDialog();
        DialogPopup.showOneButtonDialogWithListener(activity, "", message, view -> onNoticeConfirmed(finishParentActivity, view));
    }

    /**
     * Null deletes the Paper entry, so getPlaceOrderResponse cannot reload an old order.
     */
    public void savePlaceOrderResponse(PlaceOrderResponse placeOrderResponse) {
        this.placeOrderResponse = placeOrderResponse;
        if (placeOrderResponse != null) {
            Paper.book().write("db_place_order_resp", placeOrderResponse);
        } else {
            Paper.book().delete("db_place_order_resp");
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the tapped position into a coupon, or into noCoupon when it is out of range, such as
     * position 3 in a two-item list. The wallet core checks it against the effective payment
     * option; only when that passes is it stored and true returned.
     */
    @Override
    public boolean onCouponSelected(int position, PromoCoupon coupon) {
        PromoCoupon finalCoupon;
        if (promoCoupons != null && position > -1 && position < promoCoupons.size()) {
            finalCoupon = promoCoupons.get(position);
        } else {
            finalCoupon = noCoupon;
        }

        if (MyApplication.getInstance().getWalletCore()
                .validatePromoWallet(activity, getEffectivePaymentOption().getOrdinal(), finalCoupon)) {
            setSelectedCoupon(finalCoupon);
            GAUtils.trackEvent("SM ", "J Star Checkout ", "Offer Select ", "promo_title", finalCoupon.getTitle());
            return true;
        }
        return false;
    }

    /**
     * Built once and reused, so every scheduled reset posts the same runnable.
     */
    private Runnable getFinishRunnable() {
        if (finishRunnable == null) {
            finishRunnable = new Runnable() {
                @Override
                public void run() {
                    paySlider.setSlideInitial();
                }
            };
        }

        return finishRunnable;
    }

    /**
     * Checks memory first, then Paper; returns null when neither holds an order.
     */
    public PlaceOrderResponse getPlaceOrderResponse() {
        if (placeOrderResponse == null) {
            placeOrderResponse = Paper.book().read("db_place_order_resp");
        }

        return placeOrderResponse;
    }

    /**
     * The payment threshold is stored in prefs as int minutes and the customer threshold as long
     * minutes. Both become ms, so 5 gives 300000. A detached fragment gets 0, which turns both
     * timers off.
     */
    private long getRideEndPaymentThreshold() {
        return activity != null && isAdded() ? Prefs.with(requireActivity()).getInt("ride_end_payment_threshold_time", 0) * 1000L * 60L : 0 ;
    }

    private long getRideEndThreshold() {
        return activity != null && isAdded() ? Prefs.with(requireActivity()).getLong("ride_end_payment_threshold_time_customer", 0L) * 1000L * 60L : 0 ;
    }

    /**
     * The integer amount used for wallet checks, requests and display. It is the plan amount in
     * subscription mode, the post-deduction amount under FatafatChatPayActivity, and the passed
     * fare otherwise. The cast truncates, so 149.9 becomes 149.
     */
    private Integer getPayableAmount() {
        if (forSubscription) {
            return selectedSubscription.getAmount().intValue();
        } else {
            if (isFatafat) {
                return (int) payableAmount;
            } else {
                return (int) fareToPay;
            }
        }
    }

    /**
     * Adapter callback that returns the same field as getSelectedCoupon2.
     */
    @Override
    public PromoCoupon getSelectedCoupon() {
        return getSelectedCoupon2();
    }

    /**
     * Rebuild and show the promo section based on latest active coupons.
     */
    private void updatePromoSection() {
        try {
            if (forSubscription) {
                // The field now points at user data's list, which onCouponSelected indexes. A null
                // list leaves the container visibility and the adapter as they were.
                promoCoupons = Data.userData.getPromoCoupons();
                if (promoCoupons != null) {
                    if (promoCoupons.size() > 0) {
                        promoContainer.setVisibility(View.VISIBLE);
                    } else {
                        promoContainer.setVisibility(View.GONE);
                    }
                    promoAdapter.setOffers(promoCoupons);
                }
            } else {
                promoContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PromoCoupon getSelectedCoupon2() {
        return selectedCoupon;
    }

    public void setSelectedCoupon(PromoCoupon coupon) {
        selectedCoupon = coupon;
    }

    public void setPaymentOption(PaymentOption paymentOption) {
        selectedOption = paymentOption;
    }

    public PaymentOption getPaymentOption() {
        return getEffectivePaymentOption();
    }

    /**
     * Converts an int mode through the wallet core, then stores it and redraws as a row tap would.
     */
    public void selectPaymentOption(int paymentOption) {
        paymentSelector.onPaymentOptionSelected(MyApplication.getInstance().getWalletCore().paymentOptionFromValue(paymentOption));
    }

    public void refreshPaymentViews() {
        selectDefault();
    }

    public void showPaymentMessage(String message, Boolean finishParentActivity) {
        showPaymentErrorDialog(message, finishParentActivity);
    }

    /**
     * Callback given to the wallet core and used by the option rows. onPaymentOptionSelected and
     * setPaymentMode both store the option, but only the first redraws. The interface's
     * setPaymentOption does nothing, and isPaymentInProgress reports true.
     */
    private CallbackPaymentOptionSelector paymentSelector =
            new CallbackPaymentOptionSelector() {
                @Override
                public boolean isPaymentInProgress() {
                    return true;
                }

                @Override
                public void resetPaymentMode() {

                }

                @Override
                public void setPaymentMode(int modePosition) {
                    // Converts the mode index through the wallet core and stores it without
                    // redrawing.
                    StarSubscriptionCheckoutFragment.this.setPaymentOption(MyApplication.getInstance().getWalletCore().paymentOptionFromValue(modePosition));

                }

                @Override
                public String getPaymentModeName() {
                    return "";
                }

                @Override
                public void setPaymentOption(PaymentOption option) {
                }

                @Override
                public void onPaymentOptionSelected(PaymentOption option) {
                    StarSubscriptionCheckoutFragment.this.setPaymentOption(option);
                    selectDefault();
                }

                @Override
                public int getSelectedPaymentMode() {
                    return getEffectivePaymentOption().getOrdinal();
                }

                @Override
                public void onPaymentDialogClosed() {

                }

                @Override
                public void onPaymentDialogDismiss() {

                }

                @Override
                public void onPaymentModeConfirmationClicked() {

                }

                @Override
                public void onPaymentModeUpdated() {

                }

            };

    TextWatcher upiTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing a UPI id selects ICICI_UPI when it is not already the effective option, which
            // triggers selectDefault's redraw.
            if (getEffectivePaymentOption() == null || (getEffectivePaymentOption() != PaymentOption.ICICI_UPI)) {
                paymentSelector.onPaymentOptionSelected(PaymentOption.ICICI_UPI);
            }

        }
    };

    private void finishActivity() {
        // Goes back only while the host is alive, and resets the slider first.
        if(activity != null && !activity.isFinishing()){
            paySlider.setSlideInitial();

            activity.onBackPressed();

        }
    }

    /**
     * Shows the collect-request dialog, creating it once per session. When the dialog's timer
     * ends, its listener stops polling and checks once more. It also cancels the order on request
     * and runs a status check on refresh; a successful cancel is handled as CANCELLED.
     */
    private void startUpiRequest(String upiId, long requestId, ArrayList<String> qrCodeOptions, Long ref) {
        if (checkoutDialog == null) {
            checkoutDialog = CheckoutRequestPaymentDialog.newInstance(activity);
        }

        checkoutDialog.setData(upiId, ref, requestId, qrCodeOptions, new CheckoutRequestPaymentDialog.CheckoutRequestPaymentListener() {
            @Override
            public void onTimerFinish() {
                upiPollingActive = false;
                activity.getHandler().removeCallbacks(statusPoller);
                checkIciciStatus();
            }

            @Override
            public void onCancelOrder(String requestId) {
                // Cancel needs a cached order; the cancel API object is built on first use and
                // reused.
                if (getPlaceOrderResponse() != null) {
                    if (cancelOrderApi == null) {
                        cancelOrderApi = new ApiCancelOrder(getActivity(), new ApiCancelOrder.Callback() {
                            @Override
                            public void onRetry(View dialogView) {

                            }

                            @Override
                            public void onNoRetry(View dialogView) {

                            }

                            @Override
                            public void onSuccess(String message) {
                                handleIciciStatus(IciciPaymentOrderStatus.CANCELLED, message);
                            }

                            @Override
                            public void onFailure() {

                            }

                        });
                    }

                    String clientId;
                    int productType;
                    // FatafatChatPayActivity cancels as a FEED order with getFeedClientId. Other
                    // hosts use last_opened_client_id, defaulting to getFreshClientId, with MENUS
                    // or FRESH chosen by isMenusBooking.
                    if (isFatafat) {
                        clientId = Config.getFeedClientId();
                        productType = ProductType.FEED.getOrdinal();
                    } else {
                        clientId = Prefs.with(activity).getString("last_opened_client_id", Config.getFreshClientId());
                        productType = isMenusBooking() ? ProductType.MENUS.getOrdinal() : ProductType.FRESH.getOrdinal();
                    }
                    cancelOrderApi.cancelOrder(getPlaceOrderResponse().getOrderId(), clientId, -1, productType, requestId, "");
                }
            }

            @Override
            public void onRefreshStatus() {
                checkIciciStatus();
            }
        }, upiReference).showDialog();
    }

    /**
     * Makes one status request for the cached order; the poller, the dialog's refresh and the
     * dialog's timer end all call it. Only an ACTION_COMPLETE reply for which
     * checkIfTrivialAPIErrors returns false reaches handleIciciStatus. The dialog's status spinner
     * is hidden after any reply, and failures or no network also hide its status-check control.
     */
    private void checkIciciStatus() {
        if (MyApplication.getInstance().isOnline()) {
            HashMap<String, String> map = new HashMap<>();
            // Relies on a cached order, which getPlaceOrderResponse reads from Paper when memory
            // is empty.
            map.put("order_id", String.valueOf(getPlaceOrderResponse().getOrderId()));
            map.put("access_token", Data.userData.accessToken);
            new HomeUtil().putDefaultParams(map);
            if (isFatafat) {
                map.put("client_id", Config.getFeedClientId());
            } else {
                map.put("client_id", Prefs.with(activity).getString("last_opened_client_id", Config.getFreshClientId()));
            }
            if (statusCallback == null) {
                statusCallback = new Callback<IciciPaymentRequestStatus>() {
                    @Override
                    public void success(IciciPaymentRequestStatus iciciPaymentRequestStatus, Response response) {
                        if (!SplashNewActivity.checkIfTrivialAPIErrors(activity,
                                iciciPaymentRequestStatus.getFlag(),
                                iciciPaymentRequestStatus.getError(),
                                iciciPaymentRequestStatus.getMessage())) {
                            if (iciciPaymentRequestStatus.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                handleIciciStatus(iciciPaymentRequestStatus.getStatus(), iciciPaymentRequestStatus.getToastMessage());
                            }
                        }
                        if (checkoutDialog != null && checkoutDialog.isStatusChecking()) {
                            checkoutDialog.hideStatusProgress();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (checkoutDialog != null && checkoutDialog.isStatusChecking()) {
                            checkoutDialog.hideStatusProgress();
                            checkoutDialog.setStatusCheckVisible(false);
                        }
                    }
                };
            }
            RestClient.getFreshApiService().getIciciPaymentStatus(map, statusCallback);
        } else {
            if (checkoutDialog != null && checkoutDialog.isStatusChecking()) {
                checkoutDialog.hideStatusProgress();
                checkoutDialog.setStatusCheckVisible(false);
            }
            Log.error("TAG", "No net tried to hit get status icici api");
        }
    }

    /**
     * Closes and forgets the in-process dialog, but only while it is showing.
     */
    public void dismissProcessDialog(){
        try {
            if(processDialog != null && processDialog.isShowing()) {
                processDialog.dismiss();
                processDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
