/*
 * Binds a DeliveryAddressesFragment to its layout. Six views go into fragment fields, bNext
 * forwards clicks to goToAddAddressFragment and the currentLocation view forwards them to
 * zoomToCurrentLocation. unbind clears those fields and both listeners, and throws if it is called
 * twice.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import product.clicklabs.jugnoo.R;

public class DeliveryAddressesFragment_ViewBinding implements Unbinder {
  private DeliveryAddressesFragment target;

  /**
   * Kept only so unbind can detach the listener after the fragment's own bNext field has been set
   * to null.
   */
  private View bNextView;

  private View currentLocationView;

  public DeliveryAddressesFragment_ViewBinding(final DeliveryAddressesFragment target, View source) {
    this.target = target;

    View view;
    target.rlMarkerPin = Utils.findRequiredViewAsType(source, R.id.rlMarkerPin, "field 'rlMarkerPin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bNext, "field 'bNext' and method 'goToAddAddressFragment'");
    target.bNext = Utils.castView(view, R.id.bNext, "field 'bNext'", Button.class);
    bNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAddAddressFragment();
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    target.llLocationsContainer = Utils.findRequiredViewAsType(source, R.id.llLocationsContainer, "field 'llLocationsContainer'", LinearLayout.class);
    target.llSetAnywhere = Utils.findRequiredViewAsType(source, R.id.llSetAnywhere, "field 'llSetAnywhere'", LinearLayout.class);
    target.llSetLocationOnMap = Utils.findRequiredViewAsType(source, R.id.llSetLocationOnMap, "field 'llSetLocationOnMap'", LinearLayout.class);
    // currentLocation has no fragment field, so currentLocationView is the only reference kept.
    // Its handler takes no view argument because it serves just this one view.
    view = Utils.findRequiredView(source, R.id.currentLocation, "method 'zoomToCurrentLocation'");
    currentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomToCurrentLocation();
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryAddressesFragment target = this.target;
    // A second unbind fails here, before it reaches the View fields it would otherwise call
    // methods on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMarkerPin = null;
    target.bNext = null;
    target.rlMain = null;
    target.llLocationsContainer = null;
    target.llSetAnywhere = null;
    target.llSetLocationOnMap = null;

    bNextView.setOnClickListener(null);
    bNextView = null;
    currentLocationView.setOnClickListener(null);
    currentLocationView = null;
  }
}
