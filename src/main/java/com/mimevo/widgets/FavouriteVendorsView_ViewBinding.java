/*
 * Binds the one RecyclerView with id rvFavouriteVendors into a FavouriteVendorsView when
 * constructed, throwing if the view is absent. unbind nulls that field and drops the target, so a
 * second unbind throws IllegalStateException.
 */
package com.mimevo.widgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import product.clicklabs.jugnoo.R;

public class FavouriteVendorsView_ViewBinding implements Unbinder {
  private FavouriteVendorsView target;

  public FavouriteVendorsView_ViewBinding(FavouriteVendorsView target, View source) {
    this.target = target;

    target.rvFavouriteVendors = Utils.findRequiredViewAsType(source, R.id.rvFavouriteVendors, "field 'rvFavouriteVendors'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavouriteVendorsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFavouriteVendors = null;
  }
}
