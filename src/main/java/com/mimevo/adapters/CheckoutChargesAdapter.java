/*
 * Lists checkout charges, one row per Tax showing its name and its value formatted as currency.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimevo.retrofit.model.menus.Tax;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.utils.Utils;

/**
 * The checkout's charges and taxes, one row each.
 */
public class CheckoutChargesAdapter extends BaseAdapter {

    private final ArrayList<Tax> list;

    public CheckoutChargesAdapter(Context context, ArrayList<Tax> list, String subTotalLabel, String finalTotalLabel) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Tax getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RowHolder holder = RowHolder.of(convertView, parent);
        Tax tax = list.get(position);
        holder.tvName.setText(tax.getName());
        // The currency comes from the shared Data.autoData at draw time, so each redraw uses its
        // current value; the amount is shown as the Tax holds it, and nothing here adds rows up
        // into a total.
        holder.tvDetail.setText(Utils.formatCurrencyAmount(Data.autoData.getCurrency(), tax.getValue()));
        return holder.itemView;
    }
}
