/*
 * Wraps a full-screen translucent Dialog that lists the cart and the charges through the given
 * adapters, shows the item count as a plural string, and reports the user's choice. Call create,
 * then init, then show: init sets the listener and the adapters on the views bound in the
 * constructor. onViewClicked always dismisses first, then calls onConfirm for the OK button and
 * onCancel for any other clicked view.
 */
package com.mimevo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.NonScrollListView;

/**
 * The cart and charges again when the prices changed, to confirm before the order is placed.
 */
public class CheckoutPriceMismatchDialog {

    public interface CheckoutPriceMismatchDialogListener {
        void onCancel();

        void onConfirm();
    }

    NonScrollListView listViewCart, listViewCharges;
    LinearLayout rootLayout;
    Button btnCancel;
    TextView textViewCartItems;

    private final Activity activity;
    private final Dialog dialog;
    private CheckoutPriceMismatchDialogListener listener;

    private CheckoutPriceMismatchDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_checkout_price_mismatch);
        // Binding must follow setContentView so that the bound views exist in the decor view.
        ButterKnife.bind(this, dialog.getWindow().getDecorView());
    }

    public static CheckoutPriceMismatchDialog create(Activity activity) {
        return new CheckoutPriceMismatchDialog(activity);
    }

    public CheckoutPriceMismatchDialog init(CheckoutPriceMismatchDialogListener listener, BaseAdapter cartAdapter,
                                            BaseAdapter chargesAdapter, int itemCount) {
        this.listener = listener;
        listViewCart.setAdapter(cartAdapter);
        listViewCharges.setAdapter(chargesAdapter);
        // itemCount is passed twice, once to pick the plural form and once as the format argument,
        // so 3 both selects the plural form and fills in the number.
        textViewCartItems.setText(activity.getResources().getQuantityString(R.plurals.cart_items_count, itemCount, itemCount));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    void onViewClicked(View view) {
        dialog.dismiss();
        if (view.getId() == R.id.btnOk) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
