/*
 * Shows a rate-the-app dialog whose texts come from a RateAppDialogContent and opens a link from
 * the positive button. The dialog is kept in a field so that show does nothing while an earlier
 * one is still on screen; once that one is closed, the next call builds a fresh dialog.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.models.RateAppDialogContent;

/** Asks the user to rate the app; the positive button opens the store page. */
public class RateAppDialog {

    private final Activity activity;
    private Dialog dialog;

    public RateAppDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(RateAppDialogContent content) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_home_confirm);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(content.getTitle());
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(content.getText());
        // Null or empty button texts keep the layout's labels.
        if (!TextUtils.isEmpty(content.getPositiveButtonText())) {
            ((TextView) dialog.findViewById(R.id.btnConfirm)).setText(content.getPositiveButtonText());
        }
        if (!TextUtils.isEmpty(content.getNegativeButtonText())) {
            ((TextView) dialog.findViewById(R.id.btnCancel)).setText(content.getNegativeButtonText());
        }
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            String url = TextUtils.isEmpty(content.getUrl())
                    ? "market://details?id=" + activity.getPackageName() : content.getUrl();
            // When no app can open the link, the exception is caught and logged; the dialog is
            // already closed.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        dialog.show();
    }
}
