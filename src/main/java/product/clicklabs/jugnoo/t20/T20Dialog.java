/*
 * Builds and shows a confirm-style dialog for one match, with the title, venue and time. The
 * caller hears about dismissal and about the action through the callback, and the action also
 * opens the schedule screen.
 */
package product.clicklabs.jugnoo.t20;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.t20.models.Schedule;

/** The match of the day shown during the ride; its action opens the schedule. */
public class T20Dialog {

    /**
     * onDismiss is called for every dismissal, including those caused by either button;
     * onActionClick is called only for the confirm button.
     */
    public interface T20DialogCallback {
        void onActionClick();
        void onDismiss();
    }

    private final Activity activity;
    private final T20DialogCallback callback;

    public T20Dialog(Activity activity, T20DialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show(Schedule schedule) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_home_confirm);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(schedule.getTitle());
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(schedule.getVenue() + "\n" + schedule.getTime());
        dialog.setOnDismissListener(d -> callback.onDismiss());
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        // Dismissing first closes the dialog before the callback runs and the schedule activity
        // starts.
        dialog.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onActionClick();
            activity.startActivity(new Intent(activity, T20Activity.class));
        });
        dialog.show();
    }
}
