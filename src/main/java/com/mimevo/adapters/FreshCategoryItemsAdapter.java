/*
 * Shows one category's sub items as rows with name, price and a quantity stepper, reading and
 * writing each item's selected quantity in place. Binding asks the callback whether the row is
 * enabled. Taps on the row, on add and on remove go to the callback, and add first asks
 * canAddItem. After each quantity change the whole list is redrawn, so every row reads its count
 * again.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.SubItem;

import java.util.ArrayList;

/**
 * The sub items of one category with add and remove; the callback decides and follows each change.
 */
public class FreshCategoryItemsAdapter extends RecyclerView.Adapter<RowHolder> {

    public enum OpenMode {
        INVENTORY
    }

    public interface Callback {
        boolean isItemEnabled(int position, SubItem subItem);

        boolean canAddItem(int position, SubItem subItem);

        void onItemAdded(int position, SubItem subItem);

        void onItemRemoved(int position, SubItem subItem);

        void onItemSelected(int position, SubItem subItem);
    }

    /**
     * The caller's list is kept as passed, so quantity changes written into its SubItem objects
     * are the caller's own objects changing.
     */
    private final ArrayList<SubItem> list;
    private final Callback callback;

    public FreshCategoryItemsAdapter(Activity activity, ArrayList<SubItem> list, String categoryName, int categoryId, OpenMode openMode, Callback callback,
                                     int appType, String analyticsScreen, int itemType, Fragment fragment) {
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
        final SubItem subItem = list.get(position);
        // A null selected quantity counts as zero, so a fresh item shows an empty count and no
        // remove button (see RowHolder.showQuantity).
        int quantity = subItem.getSubItemQuantitySelected() == null ? 0 : subItem.getSubItemQuantitySelected();
        holder.tvName.setText(subItem.getSubItemName());
        holder.tvDetail.setText(subItem.getPrice() == null ? "" : String.valueOf(subItem.getPrice()));
        holder.itemView.setEnabled(callback.isItemEnabled(position, subItem));
        // The position is read with getAdapterPosition at tap time rather than taken from binding,
        // so it matches the row's place when the tap happens.
        holder.itemView.setOnClickListener(v -> callback.onItemSelected(holder.getAdapterPosition(), subItem));
        holder.showQuantity(quantity, v -> {
            if (callback.canAddItem(holder.getAdapterPosition(), subItem)) {
                // The count goes up only after canAddItem agrees, and before onItemAdded, so the
                // callback sees the new value; e.g. null becomes 1 and 2 becomes 3.
                subItem.setSubItemQuantitySelected((subItem.getSubItemQuantitySelected() == null ? 0 : subItem.getSubItemQuantitySelected()) + 1);
                callback.onItemAdded(holder.getAdapterPosition(), subItem);
                notifyDataSetChanged();
            }
        }, v -> {
            // Remove takes one off with no check of its own; the remove button is shown only while
            // the bound count is above zero.
            subItem.setSubItemQuantitySelected(subItem.getSubItemQuantitySelected() - 1);
            callback.onItemRemoved(holder.getAdapterPosition(), subItem);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
