/*
 * Puts five views from a layout into the package-visible fields of a DeliveryDisplayCategoriesView
 * and later clears them. The constructor looks up each id with ButterKnife's required-view helper,
 * which throws when a view is absent or of another type. unbind nulls every field and drops the
 * target, so any later unbind call throws IllegalStateException.
 */
package com.mimevo.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import product.clicklabs.jugnoo.R;

public class DeliveryDisplayCategoriesView_ViewBinding implements Unbinder {
  private DeliveryDisplayCategoriesView target;

  public DeliveryDisplayCategoriesView_ViewBinding(DeliveryDisplayCategoriesView target,
      View source) {
    this.target = target;

    target.rvCategories = Utils.findRequiredViewAsType(source, R.id.rvCategories, "field 'rvCategories'", RecyclerView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tvCategoryName, "field 'tvCategoryName'", TextView.class);
    target.tvSelectCategory = Utils.findRequiredViewAsType(source, R.id.tvSelectCategory, "field 'tvSelectCategory'", TextView.class);
    target.layoutChooseCategory = Utils.findRequiredViewAsType(source, R.id.layout_choose_category, "field 'layoutChooseCategory'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeliveryDisplayCategoriesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind fail at the null check
    // above.
    this.target = null;

    target.rvCategories = null;
    target.ivArrow = null;
    target.tvCategoryName = null;
    target.tvSelectCategory = null;
    target.layoutChooseCategory = null;
  }
}
