/*
 * Filters the signed-in user's saved and recent places for a ListView as text is typed into a
 * search field. The constructor attaches a TextWatcher to the field. After each edit, if the
 * adapter is active, search rebuilds the results from Data.userData and reports to the handler
 * before and after, including the result count. A row tap passes the place to the handler as a
 * click and then as a finished place search.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;

/**
 * The places matching the text typed in the search field: the user's saved and recent places
 * whose name or address holds the text. A tap gives the place to the handler.
 */
public class SearchListAdapter extends BaseAdapter {

    /** What a search screen hears from its list; each host takes the events it needs. */
    public interface SearchListActionsHandler {
        /**
         * Every method has a default body; this adapter itself calls only onTextChange,
         * onSearchPre, onNotifyDataSetChanged, onSearchPost, onPlaceClick, onPlaceSearchPre and
         * onPlaceSearchPost.
         */
        default void onTextChange(String text) {}
        default void onSearchPre() {}
        default void onSearchPost() {}
        default void onPlaceClick(SearchResult searchResult) {}
        default void onPlaceSearchPre() {}
        /**
         * A host that overrides this method stops the forwarding, so its onPlaceSearchResult runs
         * only if the host calls it.
         */
        default void onPlaceSearchPost(SearchResult searchResult, PlaceSearchListFragment.PlaceSearchMode placeSearchMode) {
            onPlaceSearchResult(searchResult, placeSearchMode); // hosts that take the place as onPlaceSearchResult
        }
        default void onPlaceSearchError() {}
        default void onPlaceSaved() {}
        default void onNotifyDataSetChanged(int count) {}
        default void onMapPickClicked() {}
        default void onSearchOpened() {}
        default void onSearchClosed(boolean clear) {}
        default void onSearchResultSelected(SearchResult searchResult) {}
        default void onPlaceSearchResult(SearchResult searchResult, PlaceSearchListFragment.PlaceSearchMode placeSearchMode) {}
        default void onBackButtonClick() {}
        default void onSearchStarted() {}
        default void onSearchQueryChanged(String query) {}
        default void onSearchItemSelected(int position) {}
        default void onSearchResultPicked(SearchResult searchResult) {}
        default void onSearchNetworkError() {}
        default void onSearchLoading() {}
        default void onSearchEmpty() {}
        default void onSearchError() {}
        default void onPlaceSelected(SearchResult searchResult, PlaceSearchListFragment.PlaceSearchMode searchMode) {}
        default void onPlaceClicked(SearchResult searchResult) {}
        default void onSearchTextChanged(String searchString) {}
        default void onRequestCode(int reqCode) {}
        default void onRideStarted() {}
        default void onRideEnded() {}
        default void onDriverArrived() {}
        default void onRideCompleted() {}
        default void onDriverAssigned() {}
        default void onRideCancelled() {}
        default void onNoDriverFound() {}
    }

    private final Activity activity;
    private final SearchListActionsHandler handler;
    /**
     * Rebuilt from scratch on each search; it holds the user's own place objects, not copies.
     */
    private final ArrayList<SearchResult> results = new ArrayList<>();
    /**
     * Starts true, so a new adapter responds to its field at once.
     */
    private boolean active = true;
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // While the adapter is inactive, edits are ignored entirely: the results and the
            // handler stay as they were until the next edit made while active.
            if (active) {
                search(s.toString());
            }
        }
    };

    public SearchListAdapter(Activity activity, LatLng latLng, SearchListActionsHandler handler, boolean showSaved,
                             boolean showRecent, EditText editText) {
        this.activity = activity;
        this.handler = handler;
        // The constructor adds a watcher to the field, so each adapter built on the same field
        // adds one more; setActive decides which of them reacts.
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Returns the same watcher the constructor attached, which a caller can pass to
     * removeTextChangedListener.
     */
    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    /** Only the active adapter of a screen answers its field. */
    public void setActive(boolean active) {
        this.active = active;
    }

    private void search(String text) {
        handler.onTextChange(text);
        handler.onSearchPre();
        // The list is cleared before the checks, so a blank query, or no user data, leaves it
        // empty.
        results.clear();
        // Trimmed and lower-cased once; for example "  Home " becomes "home" and matches a place
        // named "My HOME".
        String query = text.trim().toLowerCase();
        if (!query.isEmpty() && Data.userData != null) {
            // Saved places come first, then recent ones; a place present in both lists appears
            // twice.
            ArrayList<SearchResult> places = new ArrayList<>();
            if (Data.userData.getSavedSearchResults() != null) places.addAll(Data.userData.getSavedSearchResults());
            if (Data.userData.getRecentSearchResults() != null) places.addAll(Data.userData.getRecentSearchResults());
            for (SearchResult place : places) {
                if (contains(place.getName(), query) || contains(place.getAddress(), query)) {
                    results.add(place);
                }
            }
        }
        // The list is notified before the handler hears the count, so the handler sees the list
        // already updated.
        notifyDataSetChanged();
        handler.onNotifyDataSetChanged(results.size());
        handler.onSearchPost();
    }

    private static boolean contains(String s, String query) {
        // Case-insensitive substring test using lower-casing in the default locale; a null field
        // never matches.
        return s != null && s.toLowerCase().contains(query);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        SearchResult place = results.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(place.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(place.getAddress());
        view.setOnClickListener(v -> {
            handler.onPlaceClick(place);
            handler.onPlaceSearchPre();
            // Passes null as the search mode, so the handler must accept a null mode; by default
            // this call also reaches onPlaceSearchResult.
            handler.onPlaceSearchPost(place, null);
        });
        return view;
    }
}
