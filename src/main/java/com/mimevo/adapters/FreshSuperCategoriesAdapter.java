/*
 * Holds one combined list, the super categories first and then the ads, with categoryCount marking
 * where the ads begin. updateData rebuilds the list and that boundary together, and
 * getItemViewType uses the boundary to tell the two kinds apart. Both kinds still bind into the
 * same row with a name, an image loaded by Picasso and a click that goes to the callback.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.SuperCategoriesData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The super categories of the fresh home, then its ads; a tap opens a category.
 */
public class FreshSuperCategoriesAdapter extends RecyclerView.Adapter<RowHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder builds the same row for both.
     */
    public static final int TYPE_CATEGORY = 1, TYPE_AD = 2;

    public interface Callback {
        void onCategoryClick(int position, SuperCategoriesData.SuperCategory superCategory);
    }

    private final Activity activity;
    private final Callback callback;
    /**
     * Owned by the adapter: updateData copies the given items into it instead of keeping the
     * caller's lists.
     */
    private final List<SuperCategoriesData.SuperCategory> list = new ArrayList<>();
    /**
     * Index of the first ad, which equals the number of categories.
     */
    private int categoryCount;

    public void updateData(List<SuperCategoriesData.SuperCategory> superCategories, List<SuperCategoriesData.SuperCategory> ads) {
        list.clear();
        if (superCategories != null) {
            list.addAll(superCategories);
        }
        // Taken before the ads are added; e.g. 3 categories and 2 ads give 5 rows, where rows 0 to
        // 2 are categories and rows 3 and 4 are ads.
        categoryCount = list.size();
        if (ads != null) {
            list.addAll(ads);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position < categoryCount ? TYPE_CATEGORY : TYPE_AD;
    }

    public FreshSuperCategoriesAdapter(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        SuperCategoriesData.SuperCategory superCategory = list.get(position);
        holder.tvName.setText(superCategory.getSuperCategoryName());
        if (!TextUtils.isEmpty(superCategory.getSuperCategoryImage())) {
            Picasso.with(activity).load(superCategory.getSuperCategoryImage()).into(holder.ivImage);
        } else {
            // With no image URL, any pending load into this reused view is cancelled and the image
            // cleared, so no picture from an earlier item stays in the row.
            Picasso.with(activity).cancelRequest(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
        }
        // Ads reach onCategoryClick as well, looked up by the row's position at tap time.
        holder.itemView.setOnClickListener(v -> callback.onCategoryClick(holder.getAdapterPosition(), list.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
