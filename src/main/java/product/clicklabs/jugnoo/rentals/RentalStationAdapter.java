/*
 * Lists rental stations in a RecyclerView, with each row showing a title, a subtitle and a
 * distance converted to kilometres. Tapping a row wraps the station in a SearchResult and passes
 * it to the adapter's context. That context must implement RentalStationAdapterOnClickHandler,
 * because the click handler casts it. The station list is held by reference, so the item count
 * follows its current size.
 */
package product.clicklabs.jugnoo.rentals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.utils.Utils;

import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.models.Region;

public class RentalStationAdapter extends RecyclerView.Adapter<RentalStationAdapter.ViewHolder> {


    private List<Region.Stations> stations;
    private Context context;

    public RentalStationAdapter(Context context, List<Region.Stations> stations) {
        this.stations = stations;
        this.context = context;
    }

    @NonNull
    @Override
    public RentalStationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_rental_destination, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RentalStationAdapter.ViewHolder holder, int position) {

        holder.iconView.setImageResource(R.drawable.ic_loc_other);
        String title = stations.get(position).getTitle();
        String subTitle = stations.get(position).getSubtitle();
        double lat = stations.get(position).getLatitude();
        double lng = stations.get(position).getLongitude();
        // The distance is later divided by 1000, so 2500 becomes 2.5 before it is formatted and
        // given a "Km" suffix.
        double distance = stations.get(position).getDistance();


        // Hides the divider under the last row, while INVISIBLE keeps its space. Both branches set
        // visibility because recycled holders carry the previous row's state.
        if (position == stations.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(title);
        holder.subtitleView.setText(subTitle);
        // distance is in metres
        holder.distanceView.setText(Utils.getSecondDecimalFormat().format(distance / 1000) + " Km");

        SearchResult station = new SearchResult(title, subTitle, "", lat, lng, 0, 1, 0);
        // Each bind captures that row's own station. If the context does not implement the handler
        // interface, the cast throws ClassCastException on tap.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RentalStationAdapterOnClickHandler) context).onStationSelected(station);
            }
        });

    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView divider, iconView;
        TextView titleView, subtitleView, distanceView;
        ConstraintLayout itemLayout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.iv_divider);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_icon);
            itemLayout = itemView.findViewById(R.id.lyt_item);
            distanceView = itemView.findViewById(R.id.tv_dist);
        }
    }

    /**
     * Implemented by the context passed to the constructor, which receives the tapped station.
     */
    public interface RentalStationAdapterOnClickHandler {
        void onStationSelected(SearchResult station);
    }
}
