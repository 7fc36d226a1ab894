/*
 * Shows each review's description in a row and sends a tapped review to the callback's
 * onReviewClick. Binding sets only the text and the click, and the review is looked up again when
 * the row is tapped.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;

import java.util.ArrayList;

/**
 * The reviews of a restaurant; a tap opens one.
 */
public class RestaurantReviewsAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface Callback {
        void onScrollChange(int dy);

        void onEdit(FetchFeedbackResponse.Review review);

        void onReviewClick(FetchFeedbackResponse.Review review);

        String getShareTextSelf();

        String getShareTextOther();

        MenusResponse.Vendor getVendor();

        int getShareIsEnabled();

        int getLikeIsEnabled();

        RecyclerView getRecyclerView();

        void onLike(FetchFeedbackResponse.Review review);

        int getRestaurantId();
    }

    /**
     * The caller's list, kept as passed; a null list shows no rows.
     */
    private final ArrayList<FetchFeedbackResponse.Review> list;
    private final Callback callback;

    public RestaurantReviewsAdapter(Activity activity, Callback callback, ArrayList<FetchFeedbackResponse.Review> list, boolean showAll) {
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
        FetchFeedbackResponse.Review review = list.get(position);
        holder.tvName.setText(review.getReviewDesc());
        // The review is fetched by getAdapterPosition at tap time instead of being taken from
        // binding, so the tap yields the review at the row's current place.
        holder.itemView.setOnClickListener(v -> callback.onReviewClick(list.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
