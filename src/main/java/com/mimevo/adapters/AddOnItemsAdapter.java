/*
 * Shows each SubItem as a row with its name, price and quantity, and changes the quantity in
 * place: adding always goes through, while removing asks the callback first. Each accepted change
 * updates the SubItem itself, reports the new quantity to the callback and then redraws the list.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimevo.retrofit.model.SubItem;

import java.util.ArrayList;

/**
 * The add-ons offered with a meal, with add and remove.
 */
public class AddOnItemsAdapter extends BaseAdapter {

    private final ArrayList<SubItem> list;
    private final MealAdapter.Callback callback;

    public AddOnItemsAdapter(Context context, ArrayList<SubItem> list, MealAdapter.Callback callback, String title, String subtitle) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SubItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RowHolder holder = RowHolder.of(convertView, parent);
        final SubItem subItem = list.get(position);
        // A quantity that was never set counts as 0, and a missing price shows as an empty string.
        int quantity = subItem.getSubItemQuantitySelected() == null ? 0 : subItem.getSubItemQuantitySelected();
        holder.tvName.setText(subItem.getSubItemName());
        holder.tvDetail.setText(subItem.getPrice() == null ? "" : String.valueOf(subItem.getPrice()));
        holder.showQuantity(quantity, v -> {
            // The new quantity is read from the SubItem at click time, not from the value that was
            // drawn, so each tap counts: null becomes 1, then 2.
            int q = (subItem.getSubItemQuantitySelected() == null ? 0 : subItem.getSubItemQuantitySelected()) + 1;
            subItem.setSubItemQuantitySelected(q);
            callback.onAddClicked(q, subItem);
            notifyDataSetChanged();
        }, v -> {
            int q = subItem.getSubItemQuantitySelected() - 1;
            // The proposed quantity is checked before it is stored; if the callback refuses, the
            // item and the list stay unchanged.
            if (callback.canRemoveItem(q, subItem)) {
                subItem.setSubItemQuantitySelected(q);
                callback.onRemoveClicked(q, subItem);
                notifyDataSetChanged();
            }
        });
        return holder.itemView;
    }
}
