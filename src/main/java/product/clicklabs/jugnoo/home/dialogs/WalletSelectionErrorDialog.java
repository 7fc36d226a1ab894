/*
 * Builds a new Dialog on dialog_home_confirm each time show() is called, using the given message.
 * Its buttons report back through Callback after dismissing.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;

/** Tells why the wallet can't be chosen (negative or low balance). */
public class WalletSelectionErrorDialog {

    public interface Callback {
        void onPositiveClick();
        void onNegativeClick();
    }

    private final Activity activity;
    private final Callback callback;

    public WalletSelectionErrorDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** With negativeBalance only the positive button shows; positiveText replaces its text. */
    public void show(String message, boolean negativeBalance, String positiveText) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_home_confirm);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
        // A null or empty positiveText keeps the button text from the layout.
        if (!TextUtils.isEmpty(positiveText)) {
            ((TextView) dialog.findViewById(R.id.btnConfirm)).setText(positiveText);
        }
        // When negativeBalance is true, cancel is hidden and the positive button is the only one
        // left. When it is false, both buttons show.
        dialog.findViewById(R.id.btnCancel).setVisibility(negativeBalance ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onNegativeClick();
        });
        // Both handlers dismiss before calling back, so the callback can open another dialog
        // without this one still on screen.
        dialog.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onPositiveClick();
        });
        dialog.show();
    }
}
