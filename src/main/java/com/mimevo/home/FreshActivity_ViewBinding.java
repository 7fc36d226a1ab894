/*
 * Copies FreshActivity's checkout-bar, add-to-cart, pay-view, slider, place-order, booking and
 * right-drawer views from a root view into the activity's fields, then clears them again on
 * unbind. The constructor does all seventeen lookups through ButterKnife's Utils. That helper
 * throws when a required id is absent or its view has the wrong type, so the layout behind source
 * must contain every one of these ids. The binding keeps the activity so unbind can null the same
 * seventeen fields, and unbind may run only once per binding.
 */
package com.mimevo.home;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import product.clicklabs.jugnoo.R;

public class FreshActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, and null afterwards marks the binding as already
   * cleared.
   */
  private FreshActivity target;

  /**
   * Each line assigns straight into the activity's field, so those fields must be visible from
   * this package and the binding must be built before the activity touches any of them.
   */
  public FreshActivity_ViewBinding(FreshActivity target, View source) {
    this.target = target;

    target.llCheckoutBar = Utils.findRequiredViewAsType(source, R.id.llCheckoutBar, "field 'llCheckoutBar'", LinearLayout.class);
    target.tvCheckoutItemsCount = Utils.findRequiredViewAsType(source, R.id.tvCheckoutItemsCount, "field 'tvCheckoutItemsCount'", TextView.class);
    target.tvCartAmount = Utils.findRequiredViewAsType(source, R.id.tvCartAmount, "field 'tvCartAmount'", TextView.class);
    // vCheckoutShadow and viewAlpha are bound as plain View, so no cast or type check is applied
    // to them.
    target.vCheckoutShadow = Utils.findRequiredView(source, R.id.v_checkout_shadow, "field 'vCheckoutShadow'");
    target.llAddToCart = Utils.findRequiredViewAsType(source, R.id.llAddToCart, "field 'llAddToCart'", LinearLayout.class);
    target.rlAddToCart = Utils.findRequiredViewAsType(source, R.id.rlAddToCart, "field 'rlAddToCart'", RelativeLayout.class);
    target.tvItemTotalValue = Utils.findRequiredViewAsType(source, R.id.tvItemTotalValue, "field 'tvItemTotalValue'", TextView.class);
    target.llPayViewContainer = Utils.findRequiredViewAsType(source, R.id.llPayViewContainer, "field 'llPayViewContainer'", LinearLayout.class);
    target.rlSliderContainer = Utils.findRequiredViewAsType(source, R.id.rlSliderContainer, "field 'rlSliderContainer'", RelativeLayout.class);
    target.viewAlpha = Utils.findRequiredView(source, R.id.viewAlpha, "field 'viewAlpha'");
    target.relativeLayoutSlider = Utils.findRequiredViewAsType(source, R.id.relativeLayoutSlider, "field 'relativeLayoutSlider'", RelativeLayout.class);
    target.tvSlide = Utils.findRequiredViewAsType(source, R.id.tvSlide, "field 'tvSlide'", TextView.class);
    target.sliderText = Utils.findRequiredViewAsType(source, R.id.sliderText, "field 'sliderText'", TextView.class);
    target.buttonPlaceOrder = Utils.findRequiredViewAsType(source, R.id.buttonPlaceOrder, "field 'buttonPlaceOrder'", Button.class);
    target.tvFeedHyperLink = Utils.findRequiredViewAsType(source, R.id.tvFeedHyperLink, "field 'tvFeedHyperLink'", TextView.class);
    target.bRequestBooking = Utils.findRequiredViewAsType(source, R.id.b_request_booking, "field 'bRequestBooking'", Button.class);
    target.llRightDrawer = Utils.findRequiredViewAsType(source, R.id.llRightDrawer, "field 'llRightDrawer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FreshActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing, because the first call has already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    // Drops every view reference the binding set, so the activity no longer holds these views
    // through its fields once unbound.
    target.llCheckoutBar = null;
    target.tvCheckoutItemsCount = null;
    target.tvCartAmount = null;
    target.vCheckoutShadow = null;
    target.llAddToCart = null;
    target.rlAddToCart = null;
    target.tvItemTotalValue = null;
    target.llPayViewContainer = null;
    target.rlSliderContainer = null;
    target.viewAlpha = null;
    target.relativeLayoutSlider = null;
    target.tvSlide = null;
    target.sliderText = null;
    target.buttonPlaceOrder = null;
    target.tvFeedHyperLink = null;
    target.bRequestBooking = null;
    target.llRightDrawer = null;
  }
}
