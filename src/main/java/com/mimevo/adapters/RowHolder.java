/*
 * One view holder shared by the delivery adapters in this package. create inflates the shared row
 * layout and finds its views once, of does the same for ListView-style adapters by keeping the
 * holder in the view's tag, and showQuantity sets up the quantity stepper. Each adapter fills in
 * only the views it needs.
 */
package com.mimevo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import product.clicklabs.jugnoo.R;

/**
 * The plain delivery list row (image, name, detail, quantity with add and remove) that the delivery adapters share.
 */
class RowHolder extends RecyclerView.ViewHolder {
    final ImageView ivImage;
    /**
     * Found once per row view, so binding a reused row needs no further findViewById calls.
     */
    final TextView tvName, tvDetail, tvQuantity, tvAdd, tvRemove;

    RowHolder(View itemView) {
        super(itemView);
        ivImage = itemView.findViewById(R.id.ivImage);
        tvName = itemView.findViewById(R.id.tvName);
        tvDetail = itemView.findViewById(R.id.tvDetail);
        tvQuantity = itemView.findViewById(R.id.tvQuantity);
        tvAdd = itemView.findViewById(R.id.tvAdd);
        tvRemove = itemView.findViewById(R.id.tvRemove);
    }

    static RowHolder create(ViewGroup parent) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params while leaving attachment to the list.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_delivery_row, parent, false));
    }

    /** For list views: the row's holder, made once per row view. */
    static RowHolder of(View convertView, ViewGroup parent) {
        if (convertView == null) {
            RowHolder holder = create(parent);
            holder.itemView.setTag(holder);
            return holder;
        }
        // A reused view must have been made by this method, since its holder is read back from the
        // tag set above.
        return (RowHolder) convertView.getTag();
    }

    void showQuantity(int quantity, View.OnClickListener add, View.OnClickListener remove) {
        tvQuantity.setText(quantity > 0 ? String.valueOf(quantity) : "");
        tvAdd.setVisibility(View.VISIBLE);
        // Remove shows only for a count above zero; e.g. 0 gives an empty count with only add
        // shown.
        tvRemove.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
        tvAdd.setOnClickListener(add);
        tvRemove.setOnClickListener(remove);
    }
}
