/*
 * Declares only view holders; the class itself is not an adapter, and nothing in it creates rows
 * or fills them with data.
 */
package com.mimevo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * The delivery home's rows: a category title, the latest order's status and "see all". Their views are bound by
 * the generated bindings.
 */
public class DeliveryHomeAdapter {

    /**
     * Static nested and package-private, so a holder carries no reference to an outer instance and
     * only code in this package creates it.
     */
    static class ViewTitleCategory extends RecyclerView.ViewHolder {
        RelativeLayout rLCategory;
        ImageView iconTitle, ivCategoryArrow;
        TextView tvCateogoryTitle, tvCategoryArrow;

        ViewTitleCategory(View itemView) {
            super(itemView);
            // Binding runs once, when the holder is created, not each time a row is rebound.
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewNewOrderStatus extends RecyclerView.ViewHolder {
        View rlRootNewOrder;
        TextView tvOrderId, tvOrderTime, tvOrderStatus, tvOrderRestaurant, tvOrderDescription;

        ViewNewOrderStatus(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewSeeAll extends RecyclerView.ViewHolder {
        LinearLayout llSeeAll;

        ViewSeeAll(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
