/*
 * Backs a list or spinner with subscription plans, one row per plan showing its display text; a
 * null list counts as empty.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import product.clicklabs.jugnoo.datastructure.SubscriptionData;

import java.util.List;

/**
 * The subscription plans to choose from (a spinner's rows).
 */
public class BecomeStarAdapter extends BaseAdapter {

    private final List<SubscriptionData.Subscription> list;

    public BecomeStarAdapter(Context context, List<SubscriptionData.Subscription> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SubscriptionData.Subscription getItem(int position) {
        // Returns the plan object itself, so a selection listener gets the chosen Subscription
        // from its position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RowHolder holder = RowHolder.of(convertView, parent);
        holder.tvName.setText(list.get(position).getDisplayText());
        return holder.itemView;
    }
}
