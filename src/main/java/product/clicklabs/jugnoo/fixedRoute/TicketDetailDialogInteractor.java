/*
 * Builds and shows a full-screen dialog for one fixed-route ticket. It shows the booking id,
 * journey date, fare, addresses, vehicle number, seats, OTP and a QR image, filled from the
 * RouteData and UpcomingRide given to the constructor. The comma-separated seat string is parsed
 * into BookedSeats entries. When there are more than two, tapping the seats text opens
 * ShowSeatsNumberDialogInteractor with that list. Back and outside touches cannot close the
 * dialog, so only the confirm and cancel buttons do, and each reports to the Callback.
 */
package product.clicklabs.jugnoo.fixedRoute;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;
import product.clicklabs.jugnoo.fixedRoute.model.RouteData;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

import java.util.Arrays;

public class TicketDetailDialogInteractor {

    private Activity activity;

    private RouteData route;

    private UpcomingRide ride;

    private Callback callback;
    /**
     * Rebuilt on each showDialog from the route's seat string: one entry per seat number, with
     * every other constructor argument set to zero or false.
     */
    private ArrayList<BookedSeats> bookedSeats;

    /**
     * Pieces of the route's comma-separated seat string; their count decides how the seats text is
     * written.
     */
    List<String> seatNumbers;

    /**
     * Only stores its arguments; no view exists until showDialog is called.
     */
    public TicketDetailDialogInteractor(Activity activity, UpcomingRide ride, RouteData route, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        this.ride = ride;
        this.route = route;
    }

    private Dialog dialog;

    public Button btn;
    public EditText editText;
    private TextView title, fare_, rName, day, time, s_, dt_, seats, status;

    private TextView routeBookingId;

    private AppCompatImageView ivProfile;

    /**
     * Each call creates a new Dialog and overwrites the dialog field, then binds views, fills
     * them, wires both buttons and shows it.
     */
    public void showDialog() {

        dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_shuttle_ticket_detail);

        btn = (Button) dialog.findViewById(R.id.btn);
        editText = (EditText) dialog.findViewById(R.id.remarks_input);

        routeBookingId = (TextView) dialog.findViewById(R.id.tvBookingID);
        routeBookingId.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);

        status = (TextView) dialog.findViewById(R.id.tv_otp);
        status.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);

        title = (TextView) dialog.findViewById(R.id.title);
        title.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);

        fare_ = (TextView) dialog.findViewById(R.id.fare);
        fare_.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);

        dt_ = (TextView) dialog.findViewById(R.id.tv_date);


        rName = (TextView) dialog.findViewById(R.id.from);
        day = (TextView) dialog.findViewById(R.id.to);
        time = (TextView) dialog.findViewById(R.id.tv_time);

        s_ = (TextView) dialog.findViewById(R.id.tv_bus_no);
        seats = (TextView) dialog.findViewById(R.id.tv_seats);

        ivProfile = (AppCompatImageView) dialog.findViewById(R.id.iv_qr_code);


        // Its onClose does nothing; the seats click handler below passes the list parsed in this
        // call to show.
        final ShowSeatsNumberDialogInteractor seatsNumberDialogInteractor = new ShowSeatsNumberDialogInteractor(activity, bookedSeats,
                new ShowSeatsNumberDialogInteractor.Callback() {
                    @Override
                    public void onClose() {
                    }
                });

        // The QR load is skipped for an empty URL, and any exception is printed so the remaining
        // fields still get filled.
        try {
            if (!"".equalsIgnoreCase(route.getTicketQrUrl())) {
                // Square side is 160 times the smaller ASSL scale factor, so it fits both axes;
                // scales 0.9 and 1.2 give (int)(0.9 * 160) = 144 px.
                int imgWidth = (int) (Math.min(ASSL.getScaleX(), ASSL.getScaleY()) * 160f);


                Picasso.with(activity).load(route.getTicketQrUrl())
                        .transform(new RoundedCornersTransformation(0, 0))
                        .placeholder(R.drawable.ic_contact_placeholder).resize(imgWidth, imgWidth).centerCrop().into(ivProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calls toString on the booking id, so it must be non-null; an id of 1234 shows as
        // "#1234".
        routeBookingId.setText("#".concat(route.getBookingId().toString()));

        title.setText(ride.getJourneyDateText());
        // A structured fare is formatted with the app-wide currency; without one, the route's
        // ready-formatted amount string is used.
        if (route.getFare() != null) {
            fare_.setText(Utils.formatCurrencyAmount(Data.autoData.getCurrency(), route.getFare().getAmount().doubleValue()));
        } else {
            fare_.setText(route.getFormattedAmount());
        }
        // The from and to views, held in rName and day, get the requested pickup and drop
        // addresses.
        rName.setText(route.getRequestPickupAddress());
        day.setText(route.getRequestDropAddress());

        // The tv_date and tv_time views get the pickup stop address and the drop address.
        dt_.setText(route.getPickupStopAddress());
        time.setText(route.getDropAddress());

        s_.setText(route.getVehicleNo());
        try {
            // Default text; it stays only if parsing below throws before a branch overwrites it.
            seats.setText(ride.getSeatIds());
            // "12,14,15" gives ["12","14","15"]; a piece that Integer.valueOf cannot parse, such
            // as "" or " 14", throws and sends control to the catch.
            seatNumbers = Arrays.asList(route.getSeatNumber().split(","));

            bookedSeats = new ArrayList<>();

            for (int position = 0; position <= seatNumbers.size() - 1; position++) {

                bookedSeats.add(new BookedSeats(0, 0, 0,
                        Integer.valueOf(seatNumbers.get(position)), 0, false,
                        false, false));
            }


            // More than two seats shows the first seat plus a count of the rest: "12,14,15"
            // becomes "12, +2 " followed by the view string.
            if (seatNumbers.size() > 2) {
                seats.setText(String.valueOf(bookedSeats.get(0).getSeatNumber()).concat(",")
                        .concat(" +" + (bookedSeats.size() - 1) + " " + activity.getString(R.string.view)));

                // Only this case makes the seats text clickable.
                seats.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        seatsNumberDialogInteractor.show(bookedSeats);

                    }
                });


            } else if (seatNumbers.size() == 2) {

                // Two seats are joined without a space, for example "12,14".
                seats.setText(String.valueOf(bookedSeats.get(0).getSeatNumber()).concat
                        (",").concat(String.valueOf(bookedSeats.get(1).getSeatNumber())));

            } else {
                seats.setText(String.valueOf(bookedSeats.get(0).getSeatNumber()));
            }


            // With seat selection disabled (flag 0), the number of seats replaces their numbers;
            // three entries show "3".
            if (route != null && route.getSeatSelectionEnabled() == 0) {

                if (seatNumbers.size() > 0) {
                    seats.setText(String.valueOf(seatNumbers.size()));
                }
            }

        } catch (Exception e) {
            // If parsing fails, the ride's raw seat ids are shown, or the route's ticket count
            // when seat selection is disabled.
            seats.setText(ride.getSeatIds());
            if (route != null && route.getSeatSelectionEnabled() == 0) {
                seats.setText(String.valueOf(route.getNoOfTickets()));
            }

            e.printStackTrace();
        }


        status.setText(route.getOtp());


        // Confirm runs the callback before dismissing; cancel dismisses first and then runs the
        // callback.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onConfirmClicked();
                dialog.dismiss();
            }
        });

        View cancel = dialog.findViewById(R.id.btn_cancelBooking);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onCancelClicked();
            }
        });

        // Dims what is behind to 60% and stretches the window to the full screen.
        dialog.getWindow().getAttributes().dimAmount = 0.6f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Back and outside touches are ignored, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public interface Callback {
        void onConfirmClicked();

        void onCancelClicked();
    }
}
