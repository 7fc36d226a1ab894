/*
 * Wraps a plain Dialog on dialog_home_confirm that asks whether a saved address, named in the
 * message, should become the pickup. The constructor only stores the activity, the result and the
 * callback. Nothing appears until show() is called, and each call builds a new Dialog.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.SearchResult;

/** The saved address is far from the pickup: asks whether to take it as the pickup. */
public class SavedAddressPickupDialog {

    public interface Callback {
        void onCancel();
        void onConfirm(SearchResult searchResult);
    }

    private final Activity activity;
    private final SearchResult searchResult;
    private final Callback callback;

    public SavedAddressPickupDialog(Activity activity, SearchResult searchResult, Callback callback) {
        this.activity = activity;
        this.searchResult = searchResult;
        this.callback = callback;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_home_confirm);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(R.string.pickup_location);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(activity.getString(R.string.saved_address_pickup_message,
                searchResult.getName()));
        // Both buttons dismiss before calling back. Confirm hands back the same SearchResult that
        // was given to the constructor, so the callback gets exactly what was offered.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });
        dialog.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onConfirm(searchResult);
        });
        dialog.show();
    }
}
