/*
 * Attaches and clears the single see-all container of DeliveryHomeAdapter.ViewSeeAll. The
 * constructor looks up llSeeAll in source as a LinearLayout. unbind nulls it once, and a second
 * call throws IllegalStateException.
 */
package com.mimevo.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class DeliveryHomeAdapter$ViewSeeAll_ViewBinding implements Unbinder {
  private DeliveryHomeAdapter.ViewSeeAll target;

  public DeliveryHomeAdapter$ViewSeeAll_ViewBinding(DeliveryHomeAdapter.ViewSeeAll target,
      View source) {
    this.target = target;

    target.llSeeAll = Utils.findRequiredViewAsType(source, R.id.llSeeAll, "field 'llSeeAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeliveryHomeAdapter.ViewSeeAll target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSeeAll = null;
  }
}
