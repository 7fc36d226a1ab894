/*
 * Builds and shows an alert that can't be cancelled. It joins the three description lines into one
 * message, uses an Order placed title only when orderPlaced is true, and routes OK and Cancel to
 * the Callback. The created dialog is kept so that getCurrentDialog, which overrides the
 * OrderCompletDialog method, can return it; it stays null until showReferralDialog has run.
 */
package com.mimevo.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.PlaceOrderResponse;

import product.clicklabs.jugnoo.R;

/**
 * The order is placed (or the ride started) and the user is asked to refer friends.
 */
public class OrderCompleteReferralDialog extends OrderCompletDialog {

    public interface Callback {
        void onPositiveClick();

        void onNegativeClick();
    }

    private final Activity activity;
    private final Callback callback;
    private Dialog dialog;

    public OrderCompleteReferralDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** line1, line2 and line3 describe the order; the popup content is the referral offer. */
    public void showReferralDialog(boolean orderPlaced, String line1, String line2, String line3,
                                   PlaceOrderResponse.ReferralPopupContent popupContent, int rideOrderId, int orderId, int productType) {
        StringBuilder message = new StringBuilder();
        // Null and empty lines are skipped, and a newline goes only between the lines that are
        // kept; for example, "A", null, "C" gives "A\nC".
        for (String line : new String[]{line1, line2, line3}) {
            if (line != null && !line.isEmpty()) {
                message.append(message.length() > 0 ? "\n" : "").append(line);
            }
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(orderPlaced ? activity.getString(R.string.order_placed) : null)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> callback.onPositiveClick())
                .setNegativeButton(R.string.cancel, (dialog, which) -> callback.onNegativeClick())
                .setCancelable(false)
                .show();
    }

    @Override
    public Dialog getCurrentDialog() {
        return dialog;
    }
}
