/*
 * Shows a full-screen, non-cancelable rating dialog for a finished shuttle ride, filled from the
 * UpcomingRide (driver name and photo) and the RouteData (stops, addresses, times, fare). The
 * caller builds it with an activity, ride, route and Callback, then calls show. On submit, the
 * rating and text are checked and passed to Callback.onSubmit, and the dialog stays open until the
 * caller uses dismiss. show also saves an is_eligible_for_review flag in Prefs, whether or not the
 * dialog was actually shown.
 */
package product.clicklabs.jugnoo.fixedRoute;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fixedRoute.model.RouteData;
import product.clicklabs.jugnoo.home.TrackShuttleRideActivity;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class FeedbackDialogInteractor {
    private Dialog dialog;
    private Activity activity;
    private RatingBar ratingBar;
    /**
     * These are public so a caller can read or change the field and button after show has created
     * them; before show both are null.
     */
    public EditText feedbackEditText;
    public Button submitButton;
    private TextView titleText, infoText, routeNameText, dateText, timeText, seatsText, fareText;
    private ImageView driverImage;
    private Callback callback;
    private UpcomingRide ride;
    private RouteData routeData;

    public interface Callback {
        void onSubmit(Float rating, String feedback);

        void onSkip();
    }

    /**
     * Nothing is built here because every view is created in show, so calling dismiss before show
     * does nothing while dialog is still null.
     */
    public FeedbackDialogInteractor(Activity activity, UpcomingRide ride, RouteData routeData, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        this.ride = ride;
        this.routeData = routeData;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        // Each call to show creates a new Dialog and replaces this field, so calling show twice
        // leaves the first dialog on screen with no reference left for dismiss.
        dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_shuttle_feedback_layout);
        TextView title = (TextView) dialog.findViewById(R.id.titleText);
        title.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        submitButton = (Button) dialog.findViewById(R.id.submitButton);
        feedbackEditText = (EditText) dialog.findViewById(R.id.feedbackEditText);
        driverImage = (ImageView) dialog.findViewById(R.id.driverImage);
        ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        // titleText refers to the same view as title above, so it carries the bold typeface set
        // through title and gets its text further down.
        titleText = (TextView) dialog.findViewById(R.id.titleText);
        infoText = (TextView) dialog.findViewById(R.id.infoText);
        routeNameText = (TextView) dialog.findViewById(R.id.routeNameText);
        dateText = (TextView) dialog.findViewById(R.id.dateText);
        timeText = (TextView) dialog.findViewById(R.id.timeText);
        seatsText = (TextView) dialog.findViewById(R.id.seatsText);
        fareText = (TextView) dialog.findViewById(R.id.fareText);
        ((TextView) dialog.findViewById(R.id.seatsLabelText)).setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        ((TextView) dialog.findViewById(R.id.fareLabelText)).setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        fareText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        dateText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        routeNameText.setTypeface(Fonts.getRegularTypeface(activity));
        seatsText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        timeText.setTypeface(Fonts.getRegularTypeface(activity));

        // Starting at zero makes the submit check reject a tap until the user picks a rating.
        ratingBar.setRating(0);
        // The views are filled from RouteData as follows: the pickup stop address goes into the
        // route name, the drop address into the time view, the display time into the date view,
        // and the estimated arrival time into the seats view.
        routeNameText.setText(routeData.getPickupStopAddress());
        timeText.setText(routeData.getDropAddress());
        dateText.setText(routeData.getDisplayTime());
        seatsText.setText(routeData.getEstimatedArrivalTime());
        // The currency comes from Data.autoData, so that object must already be set when show
        // runs.
        fareText.setText(Utils.formatCurrencyAmount(Data.autoData.getCurrency(), routeData.getAmount()));
        // The prompt is the please_rate string, the pickup stop name, the to string and the drop
        // stop name, joined with single spaces.
        infoText.setText(activity.getString(R.string.please_rate)
                .concat(" ").concat(routeData.getPickupStopName()).concat(" ").concat(activity.getString(R.string.to))
                .concat(" ").concat(routeData.getDropStopName()));
        titleText.setText(activity.getString(R.string.how_your_journey_with)
                .concat(" ").concat(ride.getDriverName()).concat("?"));


        try {
            // An empty image URL skips loading and leaves the ImageView as the layout defines it.
            // Otherwise Picasso crops the image to a circle and shows a contact placeholder while
            // it loads.
            if (!"".equalsIgnoreCase(ride.getDriverImage())) {
                // The smaller of the two ASSL scale factors is used for both sides, so the image
                // stays square. For scales 0.5 and 0.75 the target is 180 * 0.5 = 90 pixels each
                // way.
                float imageSize = Math.min(ASSL.getScaleX(), ASSL.getScaleY());
                Picasso.with(activity).load(ride.getDriverImage())
                        .transform(new CircleTransform()).placeholder(R.drawable.ic_contact_placeholder)
                        .resize((int) (180 * imageSize), (int) (180 * imageSize)).centerCrop().into(driverImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = ratingBar.getRating();
                String feedbackText = feedbackEditText.getText().toString().trim();

                // A zero rating shows a one-button message and never reaches the callback.
                if (rating == 0) {
                    DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.select_rating));
                } else {
                    // Length is counted after trimming. 150 characters with extra surrounding
                    // spaces passes, while 151 visible characters puts an inline error on the
                    // field and focuses it.
                    if (feedbackText.length() > 150) {
                        feedbackEditText.requestFocus();
                        feedbackEditText.setError(activity.getString(R.string.enter_less_than_150_characters));
                    } else {
                         // A valid submit does not close the dialog; the callback owner decides
                         // when to call dismiss.
                         callback.onSubmit(rating,feedbackText);
                    }
                }
            }
        });

        dialog.findViewById(R.id.skipText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onSkip();
            }
        });

        // The skip link is hidden right after its listener is set. With cancel and outside-touch
        // also turned off, the dialog offers no built-in way to close itself.
        dialog.findViewById(R.id.skipText).setVisibility(View.GONE);


        dialog.getWindow().getAttributes().dimAmount = 0.60f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The activity must be a TrackShuttleRideActivity, or this cast throws. A finishing
        // activity skips showing, because a window cannot reliably attach to it, but the Prefs
        // flag below is still saved.
        if (!((TrackShuttleRideActivity) activity).isFinishing()) {
            dialog.show();
        }
        Prefs.with(activity).save("is_eligible_for_review", true);
    }
}
