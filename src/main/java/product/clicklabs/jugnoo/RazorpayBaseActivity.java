/*
 * Builds Razorpay checkout options from one of several payment objects, opens checkout on this
 * activity, and routes the outcome to one of four receivers. Each start method sets the
 * subscription, shuttle and callback flags that sendPaymentResult checks first. Order and auth
 * order ids, the client id and partner and fatafat flags live in Prefs. They are written by the
 * save methods before checkout and read back when the result arrives. A payment id of "-1" marks
 * every failure path, whether building options, opening checkout or a Razorpay error.
 */
package product.clicklabs.jugnoo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.mimevo.home.RazorpayCallbackService;
import com.mimevo.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import product.clicklabs.jugnoo.retrofit.model.PaymentResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;

/**
 * Implements PaymentResultWithDataListener, so after checkout.open(this, ...) Razorpay reports
 * back through onPaymentSuccess or onPaymentError on this same activity.
 */
public class RazorpayBaseActivity extends BaseAppCompatActivity implements PaymentResultWithDataListener {


    /**
     * Created lazily by getHandler rather than at construction.
     */
    private Handler handler;
    /**
     * Receives the result Bundle for car-rental checkouts. Being static, it is shared by all
     * instances and holds whatever was last assigned.
     */
    public static OnRazorpayResult razorpayResultCallback;
    /**
     * When true, results go to the subscription broadcast ahead of the shuttle and callback
     * routes.
     */
    Boolean isSubscriptionPayment = false;
    /** Which flow started the checkout: its result goes to that flow's receiver. */
    private boolean isShuttlePayment, isCallbackPayment;


    /**
     * Persists the ids that the service route reads back after checkout returns. It also clears
     * the partner flag but leaves the stored fatafat flag untouched.
     */
    public void saveOrderDetails(int orderId, int authOrderId,
                                 String clientId) {
        Prefs.with(this).save("sp_rzp_order_id", orderId);
        Prefs.with(this).save("sp_rzp_auth_order_id", authOrderId);
        Prefs.with(this).save("sp_rzp_client_id", clientId);
        Prefs.with(this).save("is_partner_payment", false);

    }

    /**
     * Blanks the stored client id, so getClientId returns "" and the service intent built on
     * success gets no client_id extra. Also resets the fatafat flag to false.
     */
    public void savePartnerPaymentOrder(int orderId, int authOrderId,
                                        boolean isPartnerPayment) {
        Prefs.with(this).save("sp_rzp_order_id", orderId);
        Prefs.with(this).save("sp_rzp_auth_order_id", authOrderId);
        Prefs.with(this).save("is_partner_payment", isPartnerPayment);
        Prefs.with(this).save("sp_rzp_client_id", "");
        setFromFatafatOrMenus(false);
    }

    /**
     * Unlike the two methods above, leaves the stored client id and fatafat flag as they were.
     */
    public void savePaymentState(int orderId, int authOrderId,
                                 boolean isPartnerPayment) {
        Prefs.with(this).save("sp_rzp_order_id", orderId);
        Prefs.with(this).save("sp_rzp_auth_order_id", authOrderId);
        Prefs.with(this).save("is_partner_payment", isPartnerPayment);
    }

    /**
     * Expects options holding user_email and phone_no. A missing key makes remove return null, so
     * toString throws, and the catch sends a "-1" payment result.
     */
    public void startRazorpayCheckout(JSONObject options, boolean isUpi, String clientId) {
        // A new Checkout per call, so no checkout state carries over between payments.
        Checkout checkout = new Checkout();
        /*
        Set your logo here
         */
        checkout.setImage(R.mipmap.ic_launcher);


        try {
            // Dropped from the options sent to checkout; the service route reads the auth order id
            // from Prefs instead.
            options.remove("auth_order_id");
            // The caller's user_email and phone_no keys are moved under the dotted prefill names
            // that checkout reads.
            options.put("prefill.email", options.remove("user_email").toString());
            options.put("prefill.contact", options.remove("phone_no").toString());
            options.put("theme.color", Utils.colorToHex(R.color.theme_color));
            // isUpi only changes prefill.method. The VPA is filled the same way in both branches,
            // and is empty when Data.userData is null.
            if (isUpi) {
                options.put("prefill.method", "upi");
                options.put("prefill.vpa", Data.userData != null ? Data.userData.getVpa() : "");
            } else {
                options.put("prefill.method", "");
                options.put("prefill.vpa", Data.userData != null ? Data.userData.getVpa() : "");
            }



            product.clicklabs.jugnoo.utils.Log.info("RazorpayBaseActivity", "startRazorPayPayment options=" + options);


            checkout.setFullScreenDisable(true);
            // Passing this as the activity makes the listener methods of this class receive the
            // result.
            checkout.open(this, options);


        } catch (Exception e) {
            e.printStackTrace();
            product.clicklabs.jugnoo.utils.Log.error("TAG", "Error in starting Razorpay Checkout");
            // The "-1" payment id sends this through the failure branch of whichever route the
            // flags select.
            sendPaymentResult("-1", "-1", clientId, e.toString());
        }
    }

    /**
     * Sets only isCallbackPayment, so the result goes to razorpayResultCallback as a Bundle.
     */
    public void startCarRentalPayment(PaymentResponse.CarRentalPaymentObject razorpayData, WebView WebView, String clientId) {

        try {
            isCallbackPayment = true;
            isShuttlePayment = false;
            isSubscriptionPayment = false;
            JSONObject options = new JSONObject();
            options.put("order_id", razorpayData.getOrderId());
            options.put("phone_no", razorpayData.getPhoneNo());
            options.put("user_email", razorpayData.getUserEmail());
            // Descriptions matching "Rides Order" in any case become "Ride Payment". A null
            // description throws here, and the catch reports "-1".
            if (razorpayData.getDescription().equalsIgnoreCase("Rides Order")) {
                options.put("description", "Ride Payment");
            } else {
                options.put("description", razorpayData.getDescription());
            }

            options.put("auth_order_id", razorpayData.getAuthOrderId());
            // The cast truncates toward zero; an amount of 499.9 is sent as 499.
            options.put("amount", (int) razorpayData.getAmount());
            options.put("currency", razorpayData.getCurrency());
            options.put("name", razorpayData.getName());
            startRazorpayCheckout(options, false, clientId);
        } catch (Exception e) {
            e.printStackTrace();
            sendPaymentResult("-1", "-1", clientId, e.toString());

        }
    }

    /**
     * Clears the shuttle and callback flags. With isSubscription false the result therefore takes
     * the default route and starts RazorpayCallbackService.
     */
    public void startRazorpayPayment(PaymentResponse.RazorpayData razorpayData, WebView WebView, String clientId, Boolean isSubscription) {

        try {

            isSubscriptionPayment = isSubscription;
            // The chained assignment sets both flags to false.
            isShuttlePayment = isCallbackPayment = false;
            JSONObject options = new JSONObject();
            options.put("order_id", razorpayData.getOrderId());
            options.put("phone_no", razorpayData.getPhoneNo());
            options.put("user_email", razorpayData.getUserEmail());
            if (razorpayData.getDescription().equalsIgnoreCase("Rides Order")) {
                options.put("description", "Ride Payment");
            } else {
                options.put("description", razorpayData.getDescription());
            }

            options.put("auth_order_id", razorpayData.getAuthOrderId());
            options.put("amount", (int) razorpayData.getAmount());
            options.put("currency", razorpayData.getCurrency());
            options.put("name", razorpayData.getName());
            startRazorpayCheckout(options, false, clientId);
        } catch (Exception e) {
            e.printStackTrace();
            sendPaymentResult("-1", "-1", clientId, e.toString());

        }
    }


    public void startRazorpayPaymentWithFlags(PaymentResponse.RazorpayData razorpayData, boolean upiFirstFlow, boolean isFromFatafatOrMenus, String clientId) {
        // Persisted before building options, because the service route reads it from Prefs only
        // when the result comes back.
        setFromFatafatOrMenus(isFromFatafatOrMenus);
        isShuttlePayment = isCallbackPayment = false;
        isSubscriptionPayment = false;
        try {
            JSONObject options = new JSONObject();
            options.put("order_id", razorpayData.getOrderId());
            options.put("phone_no", razorpayData.getPhoneNo());
            options.put("user_email", razorpayData.getUserEmail());
            if (razorpayData.getDescription().equalsIgnoreCase("Rides Order")) {
                options.put("description", "Ride Payment");
            } else {
                options.put("description", razorpayData.getDescription());
            }

            options.put("auth_order_id", razorpayData.getAuthOrderId());
            options.put("amount", (int) razorpayData.getAmount());
            options.put("currency", razorpayData.getCurrency());
            options.put("name", razorpayData.getName());
            // upiFirstFlow decides whether checkout is prefilled with the UPI method.
            startRazorpayCheckout(options, upiFirstFlow, clientId);
        } catch (Exception e) {
            // The fallback rebuilds options from the Gson form of razorpayData and retries
            // checkout. A failure there ends in a "-1" result.
            e.printStackTrace();
            Gson gson = new Gson();
            JSONObject obj = new JSONObject();
            try {
                obj = new JSONObject(gson.toJson(razorpayData, PaymentResponse.RazorpayData.class));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // If the Gson conversion itself failed, obj is still empty. The missing user_email key
            // then makes startRazorpayCheckout report "-1". The flags set above still apply, so
            // that result takes the service route.
            startRazorpayCheckout(obj, upiFirstFlow, clientId);

        }
    }

    /**
     * Sets isShuttlePayment, so the result is broadcast with INTENT_ACTION_SHUTTLE_RAZOR_PAY.
     * Success carries the id stored under sp_rzp_booking_order_id, which none of this class's save
     * methods write.
     */
    public void startShuttlePayment(PaymentResponse.ShuttlePaymentObject razorpayData, WebView WebView, String clientId) {

        try {
            isShuttlePayment = true;
            isCallbackPayment = false;
            isSubscriptionPayment = false;
            JSONObject options = new JSONObject();
            options.put("order_id", razorpayData.getOrderId());
            options.put("phone_no", razorpayData.getPhoneNo());
            options.put("user_email", razorpayData.getUserEmail());
            if (razorpayData.getDescription().equalsIgnoreCase("Rides Order")) {
                options.put("description", "Ride Payment");
            } else {
                options.put("description", razorpayData.getDescription());
            }

            options.put("auth_order_id", razorpayData.getAuthOrderId());
            options.put("amount", (int) razorpayData.getAmount());
            options.put("currency", razorpayData.getCurrency());
            options.put("name", razorpayData.getName());
            startRazorpayCheckout(options, false, clientId);
        } catch (Exception e) {
            e.printStackTrace();
            sendPaymentResult("-1", "-1", clientId, e.toString());

        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the first call decides which thread
     * posted work runs on.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }

        return handler;
    }

    @Override
    public void onPaymentError(int errorCode, String errorString, PaymentData paymentData) {
        product.clicklabs.jugnoo.utils.Log.warning("error", errorString);
        try {
            JSONObject obj = new JSONObject(errorString);
            JSONObject errorDescription = obj.getJSONObject("error");
            String errorDes = errorDescription.getString("description");
            if (errorCode == 0) {
                errorDes = getString(R.string.payment_cancelled_by_user);
            }

            if (isSubscriptionPayment) {
                sendPaymentResult("-1", "-1", getClientId(), errorDes);
                return;
            }

            if (isCallbackPayment || isShuttlePayment) {
                sendPaymentResult("-1", "-1", getClientId(), errorDes);
            } else {
                // The default route gets the raw errorString and an empty client id, so the
                // service intent carries no client_id extra.
                sendPaymentResult("-1", "-1", "", errorString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendPaymentResult("-1", "-1", getClientId(), errorString);
        }

    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        sendPaymentResult(paymentData.getPaymentId(), paymentData.getSignature(), getClientId(), "");

    }

    /**
     * paymentId equal to "-1", in any case, marks failure. Routes are checked in the order
     * subscription, shuttle, callback, and only one receives the result.
     */
    private void sendPaymentResult(String paymentId, String orderId, String clientId, String errorMsg) {
        try {

            // Subscription results take priority over the shuttle and callback checks. Every start
            // method sets the flag for its own checkout.
            if (isSubscriptionPayment) {
                Intent intent = new Intent("INTENT_ACTION_SUBSCRIPTION_CALLBACK");
                if (paymentId.equalsIgnoreCase("-1")) {
                    intent.putExtra("feedback_order_id", -1);
                    intent.putExtra("error", errorMsg);
                    intent.putExtra("isSubscriptionCallback", 1);
                } else {
                    // A successful subscription result carries only the marker extra, with no
                    // order id.
                    intent.putExtra("isSubscriptionCallback", 1);
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                return;
            }

            if (isShuttlePayment) {
                Intent intent = new Intent("INTENT_ACTION_SHUTTLE_RAZOR_PAY");
                if (paymentId.equalsIgnoreCase("-1")) {
                    intent.putExtra("feedback_order_id", -1);
                    intent.putExtra("error", errorMsg);
                } else {
                    // On shuttle success the feedback id is the booking order id from Prefs; on
                    // failure it is -1.
                    intent.putExtra("feedback_order_id", getBookingOrderId());
                }

                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else if (isCallbackPayment) {

                Bundle bundle = new Bundle();
                if (paymentId.equalsIgnoreCase("-1")) {
                    bundle.putInt("feedback_order_id", -1);
                    bundle.putString("error", errorMsg);
                } else {
                    // The callback route reports the stored order id, which is -1 if nothing was
                    // saved.
                    bundle.putInt("feedback_order_id", getOrderId());

                }
                Log.d("CCCC", "razorpayCallbackIntentService: called");
                razorpayResultCallback.onResult(bundle);
            } else {
                // Only the first element of the access token pair is sent.
                Pair<String, String> accessTokenPair = AccessTokenGenerator.getAccessTokenPair(this);
                Intent intent = new Intent(this, RazorpayCallbackService.class);
                intent.putExtra("access_token", accessTokenPair.first);
                intent.putExtra("razorpay_payment_id", paymentId);
                intent.putExtra("razorpay_signature", orderId);
                // order_id and engagement_id below both carry the same stored order id.
                intent.putExtra("order_id", getOrderId());
                intent.putExtra("auth_order_id", getAuthOrderId());
                intent.putExtra("is_from_fatafat_or_menus", isFromFatafatOrMenus());
                // An empty or null client id leaves the client_id extra out entirely.
                if (clientId != null && !clientId.isEmpty()) {
                    intent.putExtra("client_id", clientId);
                }
                intent.putExtra("engagement_id", getOrderId());
                intent.putExtra("is_partner_payment", isPartnerPayment());
                startService(intent);
                // The loading dialog is shown only after the service has been started.
                DialogPopup.showLoadingDialog(this, "");
            }
        } catch (Exception e) {
            // Exceptions here are only printed, so no receiver gets a result for that checkout.
            e.printStackTrace();
        }


    }


    /**
     * Returns -1 when no auth order id has been saved.
     */
    private int getAuthOrderId() {
        return Prefs.with(this).getInt("sp_rzp_auth_order_id", -1);
    }


    private int getOrderId() {
        return Prefs.with(this).getInt("sp_rzp_order_id", -1);
    }

    private boolean isFromFatafatOrMenus() {
        // Defaults to false when startRazorpayPaymentWithFlags or savePartnerPaymentOrder has
        // never written it.
        return Prefs.with(this).getBoolean("is_from_fatafat_or_menus", false);
    }

    private boolean isPartnerPayment() {
        return Prefs.with(this).getBoolean("is_partner_payment", false);
    }


    private void setFromFatafatOrMenus(boolean isFromFatafatOrMenus) {
        Prefs.with(this).save("is_from_fatafat_or_menus", isFromFatafatOrMenus);
    }

    /**
     * Implemented by whoever handles car-rental results. The Bundle holds feedback_order_id, plus
     * error on failure.
     */
    public interface OnRazorpayResult {
        void onResult(Bundle bundle);
    }


    public int getAppType() {
        // Falls back to the current Data.appType when sp_apptype has not been stored.
        return Prefs.with(this).getInt("sp_apptype", Data.appType);
    }

    private int getBookingOrderId() {
        return Prefs.with(this).getInt("sp_rzp_booking_order_id", -1);
    }


    protected String getClientId() {
        // Defaults to "", which the service route treats as having no client id.
        return Prefs.with(this).getString("sp_rzp_client_id", "");
    }

    public int getTransactionId() {
        // Returns -1 until setTransactionId has stored a value.
        return Prefs.with(this).getInt("transaction_id", -1);
    }

    public void setTransactionId(int transactionId) {
        Prefs.with(this).save("transaction_id", transactionId);
    }


}
