/*
 * A ListView adapter over cart items, each holding one or more selections (ItemSelected), whose
 * row shows the item's total price and total quantity. Plus and minus both go through
 * changeQuantity, which edits only the last selection, reports the item's new total quantity to
 * the callback and redraws. setSubscriptionData replaces the list and the subscription info, then
 * redraws.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;

import java.util.ArrayList;

/**
 * The menus cart's items with their quantity (one more or less from its buttons) and total.
 */
public class MenusCartItemsAdapter extends BaseAdapter {

    public interface Callback {
        void onMenuItemChanged(int position, int quantity);

        void onSubscriptionCleared();
    }

    /**
     * Not final, because setSubscriptionData swaps it; a null list shows no rows.
     */
    private ArrayList<Item> list;
    private final Callback callback;
    private UserCheckoutResponse.SubscriptionInfo subscriptionInfo;

    public void setSubscriptionData(ArrayList<Item> list, UserCheckoutResponse.SubscriptionInfo subscriptionInfo, String currency, String currencyCode) {
        this.list = list;
        this.subscriptionInfo = subscriptionInfo;
        notifyDataSetChanged();
    }

    public MenusCartItemsAdapter(Context context, ArrayList<Item> list, boolean checkout, Callback callback, String title, String subtitle) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Item getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the holder kept in the row view's tag, so views the ListView hands back aren't
        // inflated again.
        final RowHolder holder = RowHolder.of(convertView, parent);
        Item item = list.get(position);
        holder.tvName.setText(item.getItemName());
        holder.tvDetail.setText(String.valueOf(item.getTotalPrice()));
        // Position and item are fixed when the row is drawn; the redraw after each change binds
        // them again.
        holder.showQuantity(item.getTotalQuantity(), v -> changeQuantity(position, item, 1), v -> changeQuantity(position, item, -1));
        return holder.itemView;
    }

    /** One unit more or less of the item's last selection, at its unit price; a selection at none is dropped. */
    private void changeQuantity(int position, Item item, int change) {
        ArrayList<ItemSelected> selections = item.getItemSelectedList();
        // Needs at least one selection on the item; the last one is the one changed.
        ItemSelected last = selections.get(selections.size() - 1);
        if (last.getQuantity() + change > 0) {
            // The unit price comes from the current total divided by the current quantity, before
            // the change; e.g. quantity 2 at total 200 gives 100, so adding one calls
            // setQuantity(3, 100).
            last.setQuantity(last.getQuantity() + change, last.getTotalPrice() / last.getQuantity());
        } else {
            // Going down to zero or below removes the selection instead of storing that count.
            selections.remove(last);
        }
        callback.onMenuItemChanged(position, item.getTotalQuantity());
        notifyDataSetChanged();
    }
}
