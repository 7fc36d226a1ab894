/*
 * Renders a list of BookedSeats as rows, each showing only that seat's number.
 */
package product.clicklabs.jugnoo.fixedRoute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;

public class ShowSeatsDialogAdapter extends RecyclerView.Adapter<ShowSeatsDialogAdapter.RecyclerViewHolder> {

    private Context context;
    private ArrayList<BookedSeats> seats;

    public ShowSeatsDialogAdapter(ArrayList<BookedSeats> seats, Context context) {
        this.seats = seats;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        final BookedSeats seats1 = seats.get(position);

        // String.valueOf is needed because setText with an int would look up a string resource id.
        holder.seatView.setText(String.valueOf(seats1.getSeatNumber()));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context; the stored context field is not used here.
        View rowView = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_view_show_seats, viewGroup, false);

        RecyclerViewHolder viewHolder = new RecyclerViewHolder(rowView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {

        // There is no null check, so the seats list passed in must be non-null.
        return seats.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView seatView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            seatView = itemView.findViewById(R.id.tvSeatNumber);

        }
    }

}
