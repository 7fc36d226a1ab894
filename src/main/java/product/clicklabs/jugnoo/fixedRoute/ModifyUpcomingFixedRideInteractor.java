/*
 * Presents a non-cancelable options dialog for an upcoming fixed-route ride, with edit, info and
 * cancel rows plus a close link, and forwards the chosen action with the ride to a Callback. show
 * builds the dialog and wires the listeners, and dismiss closes it only after show has run. The
 * edit row appears only when the ride has seat selection enabled.
 */
package product.clicklabs.jugnoo.fixedRoute;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.utils.Fonts;

public class ModifyUpcomingFixedRideInteractor {
    private Dialog dialog;
    private Activity activity;
    /**
     * These public layouts are null until show runs and are replaced each time show is called.
     */
    public RelativeLayout infoLayout;
    public RelativeLayout editLayout;
    public RelativeLayout cancelLayout;
    private Callback callback;
    private UpcomingRide ride;

    public interface Callback {
        void onEditRide(UpcomingRide ride);

        void onCancelRide(UpcomingRide ride);

        void onClose();
    }

    public ModifyUpcomingFixedRideInteractor(Activity activity, Callback callback, UpcomingRide ride) {
        this.activity = activity;
        this.callback = callback;
        this.ride = ride;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        this.dialog = new Dialog(this.activity, R.style.CustomDialogTheme);
        this.dialog.setContentView(R.layout.dialog_modify_fixed_rides);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
        TextView text = (TextView) dialog.findViewById(R.id.titleText);
        text.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);

        TextView editTitleText = (TextView) dialog.findViewById(R.id.editTitleText);
        editTitleText.setTypeface(Fonts.getRegularTypeface(activity));

        TextView editSubtitleText = (TextView) dialog.findViewById(R.id.editSubtitleText);
        editSubtitleText.setTypeface(Fonts.getRegularTypeface(activity));

        TextView addInfoTitleText = (TextView) dialog.findViewById(R.id.addInfoTitleText);
        addInfoTitleText.setTypeface(Fonts.getRegularTypeface(activity));

        TextView addInfoSubtitleText = (TextView) dialog.findViewById(R.id.addInfoSubtitleText);
        addInfoSubtitleText.setTypeface(Fonts.getRegularTypeface(activity));

        TextView cancelTitleText = (TextView) dialog.findViewById(R.id.cancelTitleText);
        cancelTitleText.setTypeface(Fonts.getRegularTypeface(activity));

        TextView cancelSubtitleText = (TextView) dialog.findViewById(R.id.cancelSubtitleText);
        cancelSubtitleText.setTypeface(Fonts.getRegularTypeface(activity));

        editLayout = dialog.findViewById(R.id.editLayout);
        infoLayout = dialog.findViewById(R.id.infoLayout);
        cancelLayout = dialog.findViewById(R.id.cancelLayout);

        // Only a value of exactly 1 shows the edit row. Any other value, including 0, sets it to
        // GONE, so it also takes up no space.
        if (ride.getSeatSelectionEnabled() == 1) {
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit closes this dialog before the callback runs, so the next screen opens
                // without this dialog on top. Cancel below runs the callback first and closes
                // afterwards, so anything the callback opens appears while this dialog is still
                // up.
                dismiss();
                callback.onEditRide(ride);
            }
        });

        // The info row takes the tap and does nothing with it.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancelRide(ride);
                dismiss();
            }
        });

        dialog.findViewById(R.id.skipText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike edit and cancel, closing hands the caller no ride, only the onClose
                // signal.
                dialog.dismiss();
                callback.onClose();
            }
        });
        dialog.getWindow().getAttributes().dimAmount = 0.60f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back presses and outside taps are both ignored, so the rows and the close link are the
        // only ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
