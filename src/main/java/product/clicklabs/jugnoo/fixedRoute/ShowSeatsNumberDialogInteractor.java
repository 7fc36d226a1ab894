/*
 * Shows a full-screen dialog that lists booked seats in a three-column grid and closes only
 * through its close button, which then notifies a Callback. The constructor stores the activity,
 * seats and callback. show takes a fresh seat list, replaces the stored one, and builds a new
 * Dialog and ShowSeatsDialogAdapter each time.
 */
package product.clicklabs.jugnoo.fixedRoute;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fixedRoute.adapter.ShowSeatsDialogAdapter;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;
import product.clicklabs.jugnoo.utils.Fonts;

public class ShowSeatsNumberDialogInteractor {
    private Dialog dialog;
    private Activity activity;
    private RecyclerView seatsList;
    private TextView titleText;
    private Callback callback;
    private ArrayList<BookedSeats> seats = new ArrayList<>();

    public interface Callback {
        /**
         * The default empty body lets callers implement Callback without writing onClose. The
         * callback itself must not be null, since the close button calls it.
         */
        default void onClose() {}
    }

    public ShowSeatsNumberDialogInteractor(Activity activity, ArrayList<BookedSeats> seats, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        this.seats = seats;
    }

    public void show(ArrayList<BookedSeats> seats) {
        // In the code shown, the seat list given here always replaces the one passed to the
        // constructor before that one is used.
        this.seats = seats;
        this.dialog = new Dialog(this.activity, R.style.CustomDialogTheme);
        this.dialog.setContentView(R.layout.dialog_show_tickets_number);
        titleText = dialog.findViewById(R.id.titleText);
        titleText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        seatsList = dialog.findViewById(R.id.seatsList);
        ShowSeatsDialogAdapter showSeatsDialogAdapter = new ShowSeatsDialogAdapter(this.seats, activity);
        // With three columns, 7 seats fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3) ;
        seatsList.setLayoutManager(gridLayoutManager);
        seatsList.setAdapter(showSeatsDialogAdapter);
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onClose();
            }
        });

        dialog.getWindow().getAttributes().dimAmount = 0.60f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Because cancel and outside-touch are both off, btn_close is the only way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
