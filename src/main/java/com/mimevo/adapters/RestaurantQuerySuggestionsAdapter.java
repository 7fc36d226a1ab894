/*
 * Shows suggestion names as plain rows and passes a tapped suggestion, with its current position,
 * to the callback. The caller's list is read both when binding and at tap time.
 */
package com.mimevo.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.feed.SuggestRestaurantQueryResp;

import java.util.List;

/**
 * Restaurant suggestions for a query; a tap picks one.
 */
public class RestaurantQuerySuggestionsAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface Callback {
        void onSuggestionClick(int position, SuggestRestaurantQueryResp.Suggestion suggestion);
    }

    /**
     * Kept as passed; a null list shows no rows.
     */
    private final List<SuggestRestaurantQueryResp.Suggestion> list;
    private final Callback callback;

    public RestaurantQuerySuggestionsAdapter(List<SuggestRestaurantQueryResp.Suggestion> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        // The position is taken at tap time, so the suggestion passed is the one at the row's
        // current place.
        holder.itemView.setOnClickListener(v -> callback.onSuggestionClick(holder.getAdapterPosition(), list.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
