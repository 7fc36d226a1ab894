/*
 * Binds the category title row of DeliveryHomeAdapter.ViewTitleCategory. The icon, title text,
 * arrow text, arrow image and RelativeLayout container are each looked up by id in source,
 * type-checked and assigned to the holder. unbind nulls all five fields. Because it clears its own
 * target reference first, calling it a second time throws IllegalStateException instead of
 * repeating the work.
 */
package com.mimevo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class DeliveryHomeAdapter$ViewTitleCategory_ViewBinding implements Unbinder {
  private DeliveryHomeAdapter.ViewTitleCategory target;

  public DeliveryHomeAdapter$ViewTitleCategory_ViewBinding(DeliveryHomeAdapter.ViewTitleCategory target,
      View source) {
    this.target = target;

    target.iconTitle = Utils.findRequiredViewAsType(source, R.id.iconTitle, "field 'iconTitle'", ImageView.class);
    target.tvCateogoryTitle = Utils.findRequiredViewAsType(source, R.id.tvCateogoryTitle, "field 'tvCateogoryTitle'", TextView.class);
    target.tvCategoryArrow = Utils.findRequiredViewAsType(source, R.id.tvCategoryArrow, "field 'tvCategoryArrow'", TextView.class);
    target.ivCategoryArrow = Utils.findRequiredViewAsType(source, R.id.ivCategoryArrow, "field 'ivCategoryArrow'", ImageView.class);
    target.rLCategory = Utils.findRequiredViewAsType(source, R.id.rLCategory, "field 'rLCategory'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeliveryHomeAdapter.ViewTitleCategory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconTitle = null;
    target.tvCateogoryTitle = null;
    target.tvCategoryArrow = null;
    target.ivCategoryArrow = null;
    target.rLCategory = null;
  }
}
