/*
 * Shows a full-screen dialog that can't be cancelled, for a pending payment request. It counts
 * down the time left and lets the user check the status again or open the cancel panel. setData
 * works out the remaining milliseconds from the start time, and showDialog then starts the
 * CountDownTimer. pauseTimer and resumeTimer keep millisLeft current, so a paused countdown
 * continues where it stopped. checkingStatus is set when Try again is tapped and cleared by
 * hideStatusProgress, so isStatusChecking tells callers whether a check is under way. The listener
 * hears about the timeout, cancel, close and refresh.
 */
package com.mimevo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import butterknife.ButterKnife;
import product.clicklabs.jugnoo.R;

/**
 * The pending UPI payment request: the time left to pay, a status check, and the way to cancel the request.
 */
public class CheckoutRequestPaymentDialog {

    public interface CheckoutRequestPaymentListener {
        void onTimerFinish();

        void onCancelOrder(String orderId);

        default void onClose() {
        }

        default void onRefreshStatus() {
        }
    }

    View dismissView;
    TextView tvLabelRequest, tvLabelExpiryTime, tvValueExpiry;
    LinearLayout layoutPaymentStatus, layoutCancelPayment;
    ProgressBar progressBar;
    RecyclerView recyclerCancellationReasons;
    Button btnBack, btnSubmit, btnTryAgain;

    private final Dialog dialog;
    private CheckoutRequestPaymentListener listener;
    private String orderId;
    private long millisLeft;
    private CountDownTimer timer;
    private boolean checkingStatus;

    private CheckoutRequestPaymentDialog(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_checkout_request_payment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The back key and outside taps don't close it; it is closed through the dismiss view or
        // by the caller.
        dialog.setCancelable(false);
        ButterKnife.bind(this, dialog.getWindow().getDecorView());
        // The listener is read when the button is clicked, so setData must have set it by then.
        btnTryAgain.setOnClickListener(v -> {
            setCheckingStatus(true);
            progressBar.setVisibility(View.VISIBLE);
            listener.onRefreshStatus();
        });
    }

    public static CheckoutRequestPaymentDialog newInstance(Activity activity) {
        return new CheckoutRequestPaymentDialog(activity);
    }

    /**
     * The request: its order, when it was made (System.currentTimeMillis(); a resumed request keeps its first), the milliseconds
     * it gives to pay (its payment_timeout, counted from when it was made), the listener of its end, and where the request was sent.
     */
    public CheckoutRequestPaymentDialog setData(String orderId, Long startTime, long millis, ArrayList<String> imageUrls,
                                                CheckoutRequestPaymentListener listener, String requestTo) {
        this.orderId = orderId;
        this.listener = listener;
        // Time already spent since startTime is taken off the allowance; for example, millis
        // 300000 with a request started 60000 ms ago leaves 240000. A spent allowance gives 0 or
        // less, and the timer then finishes at once.
        this.millisLeft = millis - (System.currentTimeMillis() - startTime);
        tvLabelRequest.setText(requestTo);
        layoutPaymentStatus.setVisibility(View.VISIBLE);
        layoutCancelPayment.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        return this;
    }

    public void showDialog() {
        dialog.show();
        // The countdown starts only here, so setData has to run before showDialog.
        resumeTimer();
    }

    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.dismiss_view) {
            dismiss();
            listener.onClose();
        } else if (id == R.id.btnBack) {
            // The two panels swap, and the second line reads the new cancel-panel visibility, so
            // starting from setData's state exactly one of them is visible after each tap.
            layoutCancelPayment.setVisibility(layoutCancelPayment.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            layoutPaymentStatus.setVisibility(layoutCancelPayment.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.btnSubmit) {
            listener.onCancelOrder(orderId);
        }
    }

    public void pauseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void resumeTimer() {
        // Cancels any running timer first, so two timers never update the same millisLeft.
        pauseTimer();
        // Counts down from millisLeft, which onTick keeps current, so resuming after pauseTimer
        // continues from the last tick, within one second.
        timer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                // Minutes are not capped at 59; for example, 754000 ms shows 12:34.
                tvValueExpiry.setText(String.format("%02d:%02d", millisUntilFinished / 60000, (millisUntilFinished / 1000) % 60));
            }

            @Override
            public void onFinish() {
                // Set to 0 so that a later resumeTimer finishes at once instead of restarting the
                // old count.
                millisLeft = 0;
                listener.onTimerFinish();
            }
        }.start();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // The timer is stopped before the dialog closes, so onTimerFinish doesn't fire for a
        // closed dialog.
        pauseTimer();
        dialog.dismiss();
    }

    public boolean isStatusChecking() {
        return checkingStatus;
    }

    public void setCheckingStatus(boolean checkingStatus) {
        this.checkingStatus = checkingStatus;
    }

    public void hideStatusProgress() {
        // Clears the flag set by Try again together with the spinner.
        checkingStatus = false;
        progressBar.setVisibility(View.GONE);
    }

    public void setStatusCheckVisible(boolean visible) {
        btnTryAgain.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
