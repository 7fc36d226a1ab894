/*
 * Binds the order-status row views of DeliveryHomeAdapter.ViewNewOrderStatus. The constructor
 * looks up each field's view by id in source and assigns it to the holder, and unbind clears those
 * fields again. unbind may run only once: it clears the target reference first, so a second call
 * throws IllegalStateException.
 */
package com.mimevo.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class DeliveryHomeAdapter$ViewNewOrderStatus_ViewBinding implements Unbinder {
  private DeliveryHomeAdapter.ViewNewOrderStatus target;

  public DeliveryHomeAdapter$ViewNewOrderStatus_ViewBinding(DeliveryHomeAdapter.ViewNewOrderStatus target,
      View source) {
    this.target = target;

    // Each lookup is required and type-checked, and the quoted field name goes into the error
    // raised when a view is missing or of the wrong type.
    target.tvOrderRestaurant = Utils.findRequiredViewAsType(source, R.id.tvOrderRestaurant, "field 'tvOrderRestaurant'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.tvOrderDescription = Utils.findRequiredViewAsType(source, R.id.tvOrderDescription, "field 'tvOrderDescription'", TextView.class);
    // rlRootNewOrder is bound as a plain View, with no type check.
    target.rlRootNewOrder = Utils.findRequiredView(source, R.id.rlRootNewOrder, "field 'rlRootNewOrder'");
  }

  @Override
  public void unbind() {
    DeliveryHomeAdapter.ViewNewOrderStatus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderRestaurant = null;
    target.tvOrderId = null;
    target.tvOrderStatus = null;
    target.tvOrderTime = null;
    target.tvOrderDescription = null;
    target.rlRootNewOrder = null;
  }
}
