/*
 * Shows a vendor's menu items and depends on the FreshActivity it is given: the constructor casts
 * the Activity, so it must be a FreshActivity. The add button first asks
 * activity.confirmClearCartForItem and hands it callbackCheckForAdd. A true return adds at once;
 * otherwise the activity may add later through that callback. Adding either opens the item's
 * customization screen, or adds one unit, saves the item in the activity's current cart, refreshes
 * the cart amount and count, and redraws that row.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Item;

import java.util.List;

/**
 * The items of a vendor's menu category; a tap picks one, its add button adds it (first asking to clear another vendor's cart).
 */
public class MenusCategoryItemsAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface Callback {
        void onItemClicked(int position, Item item);
    }

    public interface CallbackCheckForAdd {
        void onAddConfirmed(int position, Item item);
    }

    private final FreshActivity activity;
    private final List<Item> list;
    private final Callback callback;
    /**
     * The one path for adds, whether made at once or confirmed later by the activity; it points at
     * addItem.
     */
    private final CallbackCheckForAdd callbackCheckForAdd = this::addItem;

    public MenusCategoryItemsAdapter(Activity activity, List<Item> list, Callback callback) {
        this.activity = (FreshActivity) activity;
        this.list = list;
        this.callback = callback;
    }

    /** An item's add button: an item with customizations opens them, another takes one more unit. */
    private void addItem(int position, Item item) {
        if (!item.getCustomizeItemList().isEmpty()) {
            // Customizable items aren't counted here: the item is stored on the activity and the
            // customize fragment takes over with the row position.
            activity.setItem(item);
            activity.getTransactionUtils().openMenusItemCustomizeFragment(activity, activity.getRootLayout(), position);
        } else {
            // For a plain item, one unit is added, the current cart saves the item under the
            // activity's vendor, the cart totals are recomputed, and only this row is bound again.
            item.addOne();
            activity.getCurrentCart().saveItem(activity.getVendor(), item);
            activity.getCartAmountAndCount();
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        Item item = list.get(position);
        holder.tvName.setText(item.getItemName());
        holder.tvDetail.setText(String.valueOf(item.getPrice()));
        // A zero count shows no number.
        holder.tvQuantity.setText(item.getTotalQuantity() > 0 ? String.valueOf(item.getTotalQuantity()) : "");
        holder.tvAdd.setVisibility(android.view.View.VISIBLE);
        holder.tvAdd.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The position is read at tap time, and the same position and item go both to the
            // activity check and to the immediate add.
            if (activity.confirmClearCartForItem(pos, list.get(pos), callbackCheckForAdd)) {
                callbackCheckForAdd.onAddConfirmed(pos, list.get(pos));
            }
        });
        holder.itemView.setOnClickListener(v -> callback.onItemClicked(holder.getAdapterPosition(), list.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
