/*
 * Inflates layout_favourite_vendors into itself when created from code and lays its RecyclerView
 * out horizontally, first item at the left; nothing in this class gives the list an adapter.
 */
package com.mimevo.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import product.clicklabs.jugnoo.R;

/**
 * The user's favourite vendors, in a horizontal list.
 */
public class FavouriteVendorsView extends LinearLayout {
  RecyclerView rvFavouriteVendors;

  public FavouriteVendorsView(Context context) {
    super(context);
    // Because attachToRoot is true, inflate adds the layout's views under this view and returns
    // this view, so the bind looks up children from it.
    ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_favourite_vendors, this, true));
    rvFavouriteVendors.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
  }
}
