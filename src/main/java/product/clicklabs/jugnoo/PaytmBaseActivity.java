/*
 * Runs a Paytm payment from an activity and passes its outcome to PaytmCallbackService. Callers
 * store the order's token and ids with savePaytmOrderDetails or savePartnerPaymentDetails, then
 * call startPaytmTransaction. The SDK callbacks, onActivityResult for request 1012 and
 * checkPendingPayment each lead to startPaytmCallbackService, which reads those stored values back
 * from Prefs and starts the service. The paymentPending flag is set just before the transaction
 * starts and cleared on hand-off, so a later checkPendingPayment can catch a transaction that
 * never called back.
 */
package product.clicklabs.jugnoo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;
import com.mimevo.home.PaytmCallbackService;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;

public class PaytmBaseActivity extends RazorpayBaseActivity {

    private Handler handler3;
    /** A transaction was started and none of its callbacks has come back yet. */
    private boolean paymentPending;

    public void startPaytmTransaction(PaytmOrder paytmOrder) {
        try {
            // Every outcome of the transaction ends by asking the server for the final payment status
            TransactionManager transactionManager = new TransactionManager(
                    paytmOrder, new PaytmPaymentTransactionCallback() {
                @Override
                public void onTransactionResponse(Bundle bundle) {
                    startPaytmCallbackService();
                }

                @Override
                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                    startPaytmCallbackService();
                }

                // The three error callbacks first show a one-button dialog with the message, then
                // run the same status check as the response and cancel callbacks.
                @Override
                public void clientAuthenticationFailed(String inErrorMessage) {
                    showPaymentError(inErrorMessage);
                    startPaytmCallbackService();
                }

                @Override
                public void someUIErrorOccurred(String inErrorMessage) {
                    showPaymentError(inErrorMessage);
                    startPaytmCallbackService();
                }

                @Override
                public void onBackPressedCancelTransaction() {
                    showPaymentError(getString(R.string.forcefull_backpress));
                    startPaytmCallbackService();
                }
            });
            // paymentPending is set just before the transaction starts; startPaytmCallbackService
            // clears it again on whichever path reaches it.
            transactionManager.setShowPaymentUrl(Config.getPaytmUrl());
            paymentPending = true;
            // 1012 is the request code that onActivityResult matches to recognise the result of
            // this transaction.
            transactionManager.startTransaction(PaytmBaseActivity.this, 1012);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPaymentError(String error) {
        DialogPopup.showOneButtonDialogWithFlags(this, "", error, getString(R.string.ok), PaytmBaseActivity::onPaymentDialogClick, true, false, true);
    }

    public void savePaytmOrderDetails(int authOrderId, String txnToken) {
        Prefs.with(this).save("paytm_txn_token", txnToken);
        Prefs.with(this).save("paytm_auth_order_id", authOrderId);
        Prefs.with(this).save("is_partner_payment", false);
    }

    /**
     * Writes the same token and order id keys as savePaytmOrderDetails, plus the engagement id,
     * and marks the payment as a partner payment.
     */
    public void savePartnerPaymentDetails(int authOrderId, String txnToken, int engagementId) {
        Prefs.with(this).save("paytm_txn_token", txnToken);
        Prefs.with(this).save("paytm_auth_order_id", authOrderId);
        Prefs.with(this).save("engagement_id", engagementId);
        Prefs.with(this).save("is_partner_payment", true);
    }

    private static void onPaymentDialogClick(View view) {
    }

    @Override
    public Handler getHandler() {
        if (handler3 == null) {
            handler3 = new Handler();
        }
        return handler3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1012) {
            // Only a result that carries a response extra starts the status check; every result is
            // still passed on to the superclass below.
            if (data != null && data.hasExtra("response")) {
                try {
                    startPaytmCallbackService();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On return to the screen, a transaction whose callback never came is checked with the server
     * like any other outcome.
     */
    public void checkPendingPayment() {
        if (paymentPending) {
            startPaytmCallbackService();
        }
    }

    private void startPaytmCallbackService() {
        // The flag is cleared before anything that can fail, so checkPendingPayment will not hand
        // off the same transaction again, even if building the intent throws.
        paymentPending = false;
        try {
            Pair<String, String> paytmAccessTokenSignature = AccessTokenGenerator.getAccessTokenPair(this);

            Intent startIntent = new Intent(this, PaytmCallbackService.class);
            startIntent.putExtra("access_token", paytmAccessTokenSignature.first);
            // The order id goes out as a string and engagement_id as an int; either one is 0 when
            // nothing was saved under its key.
            startIntent.putExtra("auth_order_id", "" + Prefs.with(PaytmBaseActivity.this).getInt("paytm_auth_order_id", 0));
            startIntent.putExtra("engagement_id", Prefs.with(this).getInt("engagement_id", 0));
            startIntent.putExtra("is_partner_payment", Prefs.with(this).getBoolean("is_partner_payment", false));
            startService(startIntent);
            // A loading box covers the screen once the service has been started.
            DialogPopup.showLoadingBox(this, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
