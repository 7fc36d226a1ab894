/*
 * Shows a non-cancelable confirm dialog with the tip formatted in the current ride's currency and
 * reports the answer through Callback. Each call of show ends in exactly one callback:
 * onConfirmed(false) without any dialog when the tip is zero or below, and otherwise
 * onConfirmed(true) or onCancelled from the buttons.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Utils;

/** Asks the user to accept the priority tip that the selected region adds to the fare. */
public class PriorityTipDialog {

    public interface Callback {
        void onConfirmed(boolean isConfirmed);
        void onCancelled();
    }

    private final Activity activity;
    private final double priorityTip;
    private final int priorityTipCategory;
    private final Callback callback;

    public PriorityTipDialog(Activity activity, double priorityTip, int priorityTipCategory, Callback callback) {
        this.activity = activity;
        this.priorityTip = priorityTip;
        this.priorityTipCategory = priorityTipCategory;
        this.callback = callback;
    }

    public void show() {
        if (priorityTip <= 0) { // the region adds no tip: nothing to accept
            callback.onConfirmed(false);
            return;
        }
        // The message's currency comes from the shared Data.autoData, which must be set whenever a
        // positive tip is shown.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_home_confirm);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(R.string.priority_tip);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(activity.getString(R.string.priority_tip_message,
                Utils.formatCurrencyAmount(Data.autoData.getCurrency(), priorityTip)));
        // Not cancelable, so the dialog cannot close without one of the two callbacks firing.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancelled();
        });
        dialog.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onConfirmed(true);
        });
        dialog.show();
    }
}
