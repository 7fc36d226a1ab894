/*
 * Binds a restaurant image fragment's header views by looking each id up in the source view and
 * assigning it to a field on the target. It also clears those fields again when unbinding. The
 * constructor must run first; unbind can then be called exactly once.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

/**
 * Holds the fragment between binding and unbinding; null marks that the bindings were already
 * cleared.
 */
public class RestaurantImageFragment_ViewBinding implements Unbinder {
  private RestaurantImageFragment target;

  public RestaurantImageFragment_ViewBinding(RestaurantImageFragment target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing from the layout or has a
    // different view type, so layout changes surface immediately.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'backgroundImageView'", ImageView.class);
    target.tvRestTitle = Utils.findRequiredViewAsType(source, R.id.tvRestTitle, "field 'tvRestTitle'", TextView.class);
    target.tvCollapRestaurantRating = Utils.findRequiredViewAsType(source, R.id.tvCollapRestaurantRating, "field 'tvCollapRestaurantRating'", TextView.class);
    target.llCollapRatingStars = Utils.findRequiredViewAsType(source, R.id.llCollapRatingStars, "field 'llCollapRatingStars'", LinearLayout.class);
    target.tvCollapRestaurantDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tvCollapRestaurantDeliveryTime, "field 'tvCollapRestaurantDeliveryTime'", TextView.class);
    target.layoutRestDetails = Utils.findRequiredViewAsType(source, R.id.layoutRestDetails, "field 'layoutRestDetails'", RelativeLayout.class);
    target.ivRestOriginalImage = Utils.findRequiredViewAsType(source, R.id.ivRestOriginalImage, "field 'ivRestOriginalImage'", ImageView.class);
    target.llCollapseRating = Utils.findRequiredViewAsType(source, R.id.llCollapseRating, "field 'llCollapseRating'", LinearLayout.class);
    target.tvFeedHyperLink = Utils.findRequiredViewAsType(source, R.id.tvFeedHyperLink, "field 'tvFeedHyperLink'", TextView.class);
    // Looked up as a plain View, so any view type is accepted for this id.
    target.shadowView = Utils.findRequiredView(source, R.id.shadowView, "field 'shadowView'");
  }

  @Override
  public void unbind() {
    RestaurantImageFragment target = this.target;
    // A second unbind call throws here rather than silently nulling fields on an already released
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later unbind call always hits
    // the check above.
    this.target = null;

    // Nulling every view field lets the fragment outlive its view hierarchy without holding onto
    // it.
    target.backgroundImageView = null;
    target.tvRestTitle = null;
    target.tvCollapRestaurantRating = null;
    target.llCollapRatingStars = null;
    target.tvCollapRestaurantDeliveryTime = null;
    target.layoutRestDetails = null;
    target.ivRestOriginalImage = null;
    target.llCollapseRating = null;
    target.tvFeedHyperLink = null;
    target.shadowView = null;
  }
}
