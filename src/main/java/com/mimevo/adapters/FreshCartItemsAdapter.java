/*
 * Shows cart sub items with their quantities and lets the user change them: an add first asks
 * canAddSubItem about the proposed quantity, while a removal applies at once. Each change mutates
 * the SubItem in place, notifies the Callback and then redraws all rows. Callers replace the data
 * through updateItems or through setSubscriptionData, which delegates to updateItems.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;

import java.util.ArrayList;

/**
 * The cart's sub items with add and remove; changes go to the callback.
 */
public class FreshCartItemsAdapter extends BaseAdapter {

    /** Each screen follows the changes it needs. */
    public interface Callback {
        /**
         * Every method has a default, and the two boolean checks default to true, so a screen that
         * doesn't override canAddSubItem allows every add.
         */
        default void onIncreased(int position, SubItem subItem) {
        }

        default void onDecreased(int position, SubItem subItem) {
        }

        default void onDismissed(int position, SubItem subItem) {
        }

        default boolean canAddSubItem(int quantity, SubItem subItem) {
            return true;
        }

        default void refreshList() {
        }

        default void onCartItemChanged(int position, SubItem subItem) {
        }

        default void onItemModified(int position, SubItem subItem) {
        }

        default void onSubscriptionCleared() {
        }

        default boolean canUpdateItem(int position, SubItem subItem) {
            return true;
        }

        default void onItemRemoved(int position, SubItem subItem) {
        }
    }

    private ArrayList<SubItem> list;
    private final Callback callback;
    private UserCheckoutResponse.SubscriptionInfo subscriptionInfo;

    /**
     * Replaces the list and the subscription info together and redraws; the list is held, not
     * copied, so the caller's later changes to it show on the next redraw.
     */
    public void updateItems(ArrayList<SubItem> list, UserCheckoutResponse.SubscriptionInfo subscriptionInfo, String title, String subtitle) {
        this.list = list;
        this.subscriptionInfo = subscriptionInfo;
        notifyDataSetChanged();
    }

    public void setSubscriptionData(ArrayList<SubItem> list, UserCheckoutResponse.SubscriptionInfo subscriptionInfo, String currency, String currencyCode) {
        updateItems(list, subscriptionInfo, null, null);
    }

    public FreshCartItemsAdapter(Context context, ArrayList<SubItem> list, boolean checkout, Callback callback, Fragment fragment, String title, String subtitle) {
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
        // A quantity that was never set shows as 0.
        int quantity = subItem.getSubItemQuantitySelected() == null ? 0 : subItem.getSubItemQuantitySelected();
        holder.tvName.setText(subItem.getSubItemName());
        holder.tvDetail.setText(subItem.getPrice() == null ? "" : String.valueOf(subItem.getPrice()));
        holder.showQuantity(quantity, v -> {
            // The proposed quantity is built from the SubItem's current value, null counting as 0
            // (null gives 1), and is stored only if canAddSubItem accepts it; onIncreased and then
            // onCartItemChanged follow, in that order.
            int q = (subItem.getSubItemQuantitySelected() == null ? 0 : subItem.getSubItemQuantitySelected()) + 1;
            if (callback.canAddSubItem(q, subItem)) {
                subItem.setSubItemQuantitySelected(q);
                callback.onIncreased(position, subItem);
                callback.onCartItemChanged(position, subItem);
                notifyDataSetChanged();
            }
        }, v -> {
            // Removal has no check: the quantity drops by one, then onDecreased and onItemModified
            // fire, and the row stays in the list; taking it out is left to the caller.
            subItem.setSubItemQuantitySelected(subItem.getSubItemQuantitySelected() - 1);
            callback.onDecreased(position, subItem);
            callback.onItemModified(position, subItem);
            // The position passed to the callback is the one this row was drawn at;
            // notifyDataSetChanged redraws every row, so the position stays current after each
            // change made here.
            notifyDataSetChanged();
        });
        return holder.itemView;
    }
}
