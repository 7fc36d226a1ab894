/*
 * Builds the list under a place search from plain objects, choosing each row's content by the
 * item's class. The rows are a set-location-on-map row, header rows, place rows, a
 * continue-without-drop row and a footer of add links. All rows share one layout, so each bind
 * first resets visibility and listeners and then fills in what its item needs. The host sets the
 * order of the items through setList, and taps go back through the Callback.
 */
package product.clicklabs.jugnoo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.SearchResult;

/**
 * The list under the place search: "set location on map", headed groups of frequent and recent
 * places, "continue without drop" and a footer to add home, work or another place.
 */
public class RecentSavedPlacesAdapter extends RecyclerView.Adapter<RecentSavedPlacesAdapter.ViewHolder> {

    /**
     * Place rows pass back the same SearchResult object that was bound to the row.
     */
    public interface Callback {
        void onSetLocationOnMapClicked();
        void onPlaceClicked(SearchResult searchResult);
        void onContinueWithoutDrop();
        void onAddHomeClicked();
        void onAddWorkClicked();
        void onAddNewPlaceClicked();
        void onConfirmPlaceClicked(SearchResult searchResult);
        void onEditClicked(SearchResult searchResult);
        void onDeleteClicked(SearchResult searchResult);
    }

    /**
     * Marker types: the class alone chooses the row, and they carry no data.
     */
    public static class SetLocationOnMapDatum {}

    public static class ContinueWODropDatum {}

    /**
     * A heading row that shows the given title and takes no taps.
     */
    public static class PlacesHeaderDatum {
        final String title;

        public PlacesHeaderDatum(String title) {
            this.title = title;
        }
    }

    /** Add home and add work show while that address is unset; add place when the limit pref is 1. */
    public static class FooterAddPlaces {
        /**
         * Both must be non-null, since the bind calls isEmpty on them; an empty string means that
         * address is not set.
         */
        final String homeAddress, workAddress;
        final int maxSavedPlacesLimit;

        public FooterAddPlaces(String homeAddress, String workAddress, int maxSavedPlacesLimit) {
            this.homeAddress = homeAddress;
            this.workAddress = workAddress;
            this.maxSavedPlacesLimit = maxSavedPlacesLimit;
        }
    }

    private final RecyclerView recyclerView;
    private final Callback callback;
    /**
     * The adapter's own copy: setList copies the items in, so the caller's list can change later
     * without affecting the rows.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    public RecentSavedPlacesAdapter(RecyclerView recyclerView, Callback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    public void setList(ArrayList<Object> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent_place, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = items.get(position);
        // This reset matters because rows are recycled: a footer row may have hidden the title or
        // shown the add links, and a reused place row would keep its subtitle or listener unless
        // they are cleared here.
        holder.title.setVisibility(View.VISIBLE);
        holder.subtitle.setVisibility(View.GONE);
        holder.addWork.setVisibility(View.GONE);
        holder.addPlace.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        holder.title.setOnClickListener(null);
        holder.title.setClickable(false); // a tap on the name goes to the row, save the footer's Add home
        // Items of any class not matched below keep the reset state: a visible title, no subtitle
        // and no click action.
        if (item instanceof SetLocationOnMapDatum) {
            holder.title.setText(R.string.set_location_on_map);
            holder.itemView.setOnClickListener(v -> callback.onSetLocationOnMapClicked());
        } else if (item instanceof ContinueWODropDatum) {
            holder.title.setText(R.string.continue_without_drop);
            holder.itemView.setOnClickListener(v -> callback.onContinueWithoutDrop());
        } else if (item instanceof PlacesHeaderDatum) {
            // Header rows get no click listener, so tapping a heading does nothing.
            holder.title.setText(((PlacesHeaderDatum) item).title);
        } else if (item instanceof SearchResult) {
            SearchResult place = (SearchResult) item;
            holder.title.setText(place.getName());
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(place.getAddress());
            holder.itemView.setOnClickListener(v -> callback.onPlaceClicked(place));
        } else if (item instanceof FooterAddPlaces) {
            FooterAddPlaces footer = (FooterAddPlaces) item;
            // The title doubles as the Add home link: a homeAddress of "" shows it, and any
            // non-empty address hides it.
            holder.title.setVisibility(footer.homeAddress.isEmpty() ? View.VISIBLE : View.GONE);
            holder.title.setText(R.string.add_home);
            // Setting a click listener makes the title clickable again, which undoes the
            // setClickable(false) above for this footer row.
            holder.title.setOnClickListener(v -> callback.onAddHomeClicked());
            holder.addWork.setVisibility(footer.workAddress.isEmpty() ? View.VISIBLE : View.GONE);
            holder.addWork.setOnClickListener(v -> callback.onAddWorkClicked());
            // Example: a limit of 1 shows Add place, while 0 or 2 hide it.
            holder.addPlace.setVisibility(footer.maxSavedPlacesLimit == 1 ? View.VISIBLE : View.GONE);
            holder.addPlace.setOnClickListener(v -> callback.onAddNewPlaceClicked());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, subtitle, addWork, addPlace;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvMessage);
            addWork = itemView.findViewById(R.id.tvAddWork);
            addPlace = itemView.findViewById(R.id.tvAddPlace);
        }
    }
}
