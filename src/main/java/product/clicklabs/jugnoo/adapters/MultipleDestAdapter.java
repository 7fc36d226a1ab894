/*
 * Shows the ride's stops from a list the caller owns, binding each row's title, address and action
 * button. Taps come back to the MultiDestClickListener as adapter positions. The last entry counts
 * as the drop: its action button always stays hidden. The other rows show the button only when
 * multiple destinations are enabled. The list is kept by reference, so the caller must notify the
 * adapter after changing it.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.MultiDestDatum;

/** The stops of the ride, the drop last; tapping a stop changes it, its action removes it. */
public class MultipleDestAdapter extends RecyclerView.Adapter<MultipleDestAdapter.ViewHolder> {

    /**
     * Both methods get the holder's adapter position at the moment of the tap, which is
     * RecyclerView.NO_POSITION (-1) if the row has just been removed.
     */
    public interface MultiDestClickListener {
        void onStopClick(int stopNumber);
        void onStopActionClick(int stopNumber);
    }

    private final Activity activity;
    private final MultiDestClickListener listener;
    /**
     * Shared with the caller, not copied; whatever element is last is bound as the drop.
     */
    private final ArrayList<MultiDestDatum> stops;
    private final boolean multipleDestinationsEnabled;

    public MultipleDestAdapter(Activity activity, MultiDestClickListener listener, ArrayList<MultiDestDatum> stops,
                               boolean multipleDestinationsEnabled) {
        this.activity = activity;
        this.listener = listener;
        this.stops = stops;
        this.multipleDestinationsEnabled = multipleDestinationsEnabled;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_saved_place, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MultiDestDatum stop = stops.get(position);
        // The name is preferred; a null or empty name falls back to the address, which then shows
        // as both title and subtitle.
        holder.title.setText(!TextUtils.isEmpty(stop.getName()) ? stop.getName() : stop.getAddress());
        holder.subtitle.setText(stop.getAddress());
        // Example: with three stops, positions 0 and 1 are intermediate and position 2 is the
        // drop; with a single stop, position 0 is the drop, so no action button shows at all.
        boolean isDrop = position == stops.size() - 1;
        holder.action.setVisibility(multipleDestinationsEnabled && !isDrop ? View.VISIBLE : View.GONE);
        // The position is read when the row is clicked, not captured from the bind argument, so it
        // stays right after earlier rows are removed without a rebind.
        holder.itemView.setOnClickListener(v -> listener.onStopClick(holder.getAdapterPosition()));
        holder.action.setOnClickListener(v -> listener.onStopActionClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, subtitle;
        final View action;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvMessage);
            action = itemView.findViewById(R.id.btnCancel);
        }
    }
}
