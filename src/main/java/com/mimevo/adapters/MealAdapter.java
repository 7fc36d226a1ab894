/*
 * Shows meal sub items with a quantity stepper whose count lives in each SubItem. Add asks
 * canAddItem and hands it a CallbackCheckForAdd. Either a true return or a later call of that
 * confirmation runs addOne, which raises the count, tells onAddClicked and redraws. Remove first
 * works out the new count, asks canRemoveItem, and only then stores it, reports onRemoveClicked
 * and redraws.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.SubItem;

import java.util.ArrayList;

/**
 * The meals (sub items) with add and remove; the callback decides and follows each change.
 */
public class MealAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface Callback {
        boolean hasExtraOptions();

        boolean isItemSelected(SubItem subItem, int position);

        boolean canAddItem(SubItem subItem, CallbackCheckForAdd callback);

        void onAddClicked(int quantity, SubItem subItem);

        void onRemoveClicked(int quantity, SubItem subItem);

        boolean canRemoveItem(int quantity, SubItem subItem);

        void onItemDismissed(int quantity, SubItem subItem);
    }

    /**
     * Handed to canAddItem so an add can be confirmed later instead of by its return value;
     * confirming runs addOne on the item given.
     */
    public interface CallbackCheckForAdd {
        void onAddConfirmed(int position, SubItem subItem);
    }

    private final ArrayList<SubItem> list;
    private final Callback callback;

    public MealAdapter(Activity activity, ArrayList<SubItem> list, Callback callback) {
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
        int quantity = subItem.getSubItemQuantitySelected() == null ? 0 : subItem.getSubItemQuantitySelected();
        holder.tvName.setText(subItem.getSubItemName());
        holder.tvDetail.setText(subItem.getPrice() == null ? "" : String.valueOf(subItem.getPrice()));
        holder.showQuantity(quantity, v -> {
            // A true return adds at once, while a false return leaves the add to the confirmation,
            // which the callback may or may not call.
            if (callback.canAddItem(subItem, (pos, item) -> addOne(item))) {
                addOne(subItem);
            }
        }, v -> {
            // The new count is worked out before asking, so canRemoveItem sees the value after
            // removal; e.g. 1 becomes 0, and at 0 the redraw hides the remove button.
            int q = subItem.getSubItemQuantitySelected() - 1;
            if (callback.canRemoveItem(q, subItem)) {
                subItem.setSubItemQuantitySelected(q);
                callback.onRemoveClicked(q, subItem);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private void addOne(SubItem subItem) {
        // Null counts as zero, so the first add gives 1; onAddClicked receives that new count.
        int q = (subItem.getSubItemQuantitySelected() == null ? 0 : subItem.getSubItemQuantitySelected()) + 1;
        subItem.setSubItemQuantitySelected(q);
        callback.onAddClicked(q, subItem);
        notifyDataSetChanged();
    }
}
