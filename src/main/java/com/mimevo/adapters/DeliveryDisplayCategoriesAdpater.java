/*
 * Shows menu categories in a RecyclerView and collapses long lists behind a synthetic "see all"
 * entry that expands in place when tapped. setCategories splits the incoming list into visible and
 * hidden parts and sets collapsed. onItemClick is reached from each holder's container click
 * through the ItemListener interface. It either expands the hidden part or passes the tapped real
 * category to the Callback. The adapter needs the RecyclerView it is attached to, because clicks
 * are mapped back to positions through getChildLayoutPosition.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.menus.MenusResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import product.clicklabs.jugnoo.R;

public class DeliveryDisplayCategoriesAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemListener {

    private List<MenusResponse.Category> categories;
    private List<MenusResponse.Category> hiddenCategories;
    private Callback callback;
    private boolean collapsed;
    private Context context;
    private RecyclerView recyclerView;

    public DeliveryDisplayCategoriesAdpater(Context context, DeliveryDisplayCategoriesAdpater.Callback callback, RecyclerView recyclerView) {
        this.context = context;
        this.callback = callback;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemClick(View view, View viewParent) {
        // viewParent is the row's itemView, so this gives its layout position, or NO_POSITION when
        // the row is not laid out.
        int position = recyclerView.getChildLayoutPosition(viewParent);

        switch (view.getId()) {
            case R.id.container_category:

                if (position != RecyclerView.NO_POSITION && callback != null && categories.get(position) != null) {
                    // an id of -1 marks the "see all" entry, which expands the hidden categories
                    if (categories.get(position).getId() == -1) {
                        // The sentinel is only ever appended at the end, so removing the last
                        // element removes it. Example: seven real rows plus see-all make 8 rows.
                        // The sentinel at index 7 is removed, insertingPosition is 7, and three
                        // hidden categories bring the list to 10. The change is announced as one
                        // removal at 7 and a three-item insert at 7.
                        categories.remove(categories.size() - 1);
                        int insertingPosition = categories.size();
                        categories.addAll(hiddenCategories);
                        collapsed = false;
                        notifyItemRemoved(insertingPosition);
                        notifyItemRangeInserted(insertingPosition, hiddenCategories.size());
                    } else {
                        callback.onCategoryClick(categories.get(position));
                    }
                }

                break;


        }
    }

    public synchronized void setCategories(List<MenusResponse.Category> categories) {

        // more than eight categories: keep the first seven, hide the rest behind a "see all" entry
        if (categories != null && categories.size() > 8) {
            hiddenCategories = new ArrayList<>();
            // Walking from the end keeps lower indexes stable. With 10 entries, i runs 9, 8, 7, so
            // hidden fills in reverse until the reverse call restores the order 7, 8, 9. A list of
            // exactly eight entries is not collapsed at all.
            for (int i = categories.size() - 1; i >= 7; i--) {
                hiddenCategories.add(categories.get(i));
                categories.remove(categories.get(i));
            }
            Collections.reverse(hiddenCategories);
            categories.add(new MenusResponse.Category(-1));
            collapsed = true;
        }
        this.categories = categories;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        try {
            MenusResponse.Category category = categories.get(position);
            DeliveryDisplayCategoriesAdpater.ViewHolderCategory holder = (DeliveryDisplayCategoriesAdpater.ViewHolderCategory) h;
            // The sentinel row returns early after setting its own CENTER scale type, so real
            // categories must set their scale type again when a holder is recycled.
            if (category.getId() == -1) {
                holder.titleView.setText(R.string.see_all);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.imageView.setImageResource(R.drawable.ic_category_all);
                return;
            }
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.titleView.setText(category.getCategoryName());
            try {
                // An empty image URL jumps straight to the catch and shows the placeholder,
                // skipping Picasso.
                if (TextUtils.isEmpty(category.getImage())) {
                    throw new Exception();
                }
                Picasso.with(context).load(category.getImage())
                        .placeholder(R.drawable.ic_fresh_item_placeholder)
                        .error(R.drawable.ic_fresh_item_placeholder)
                        .into(holder.imageView);
            } catch (Exception e) {
                holder.imageView.setImageResource(R.drawable.ic_fresh_item_placeholder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_delivery_category, parent, false);
        // Passes the adapter as ItemListener so container clicks reach onItemClick.
        return new DeliveryDisplayCategoriesAdpater.ViewHolderCategory(view, DeliveryDisplayCategoriesAdpater.this);
    }


    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }


    public interface Callback {
        void onCategoryClick(MenusResponse.Category category);
    }


    public class ViewHolderCategory extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView titleView;
        public ImageView imageView;


        /**
         * The container view, not itemView, is passed as the clicked view, so onItemClick's switch
         * on the view id matches container_category.
         */
        public ViewHolderCategory(final View itemView, final ItemListener listener) {
            super(itemView);

            this.container = itemView.findViewById(R.id.container_category);
            this.imageView = itemView.findViewById(R.id.iv_superCategory);
            this.titleView = itemView.findViewById(R.id.tv_item_title);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(ViewHolderCategory.this.container, itemView);
                }
            });
        }
    }


    /**
     * True from the moment setCategories collapses a list until the see-all entry is tapped and
     * expanded.
     */
    public boolean isCollapsed() {
        return collapsed;
    }
}
