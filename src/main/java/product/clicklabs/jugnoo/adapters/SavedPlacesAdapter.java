/*
 * Feeds a ListView with saved places, copying the given results into its own list and binding each
 * row's name and address. A tap on the row asks the Callback to edit that place. The cancel button
 * shows only when delete is allowed, and a tap on it asks the Callback to delete the place.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.SearchResult;

/** The user's saved places: name and address, with edit and (where allowed) delete. */
public class SavedPlacesAdapter extends BaseAdapter {

    public interface Callback {
        void onDeleteClick(SearchResult searchResult);
        void onEditClick(SearchResult searchResult);
    }

    private final Activity activity;
    /**
     * An owned copy; setResults clears and refills it, and a null argument leaves it empty.
     */
    private final ArrayList<SearchResult> results = new ArrayList<>();
    private final Callback callback;
    private final boolean showDelete;

    public SavedPlacesAdapter(Activity activity, ArrayList<SearchResult> results, Callback callback, boolean showDelete, boolean selectable) {
        this.activity = activity;
        this.callback = callback;
        this.showDelete = showDelete;
        setResults(results);
    }

    public void setResults(ArrayList<SearchResult> results) {
        this.results.clear();
        if (results != null) {
            this.results.addAll(results);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public SearchResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a place when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView passed in by the ListView is reused, so inflation happens only for new
        // rows; the child views are looked up by id on every bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.list_item_saved_place, parent, false);
        SearchResult place = results.get(position);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(place.getName());
        ((TextView) view.findViewById(R.id.tvMessage)).setText(place.getAddress());
        view.findViewById(R.id.btnCancel).setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // The listener is set even while the button is hidden; a view that is GONE gets no taps,
        // so delete reaches the callback only when showDelete is true.
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> callback.onDeleteClick(place));
        // Each bind replaces the listeners on a recycled view, so a tap refers to the place now at
        // this position.
        view.setOnClickListener(v -> callback.onEditClick(place));
        return view;
    }
}
