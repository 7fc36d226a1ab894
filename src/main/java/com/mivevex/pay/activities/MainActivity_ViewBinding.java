/*
 * Butter Knife binding for MainActivity. The constructor looks up the toolbar and drawer views
 * into the target's fields and attaches debounced click listeners. These listeners forward taps on
 * the back, send-money and request-money views to the target's handler methods. unbind reverses
 * this by clearing the fields and listeners, and it can succeed only once.
 */
package com.mivevex.pay.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already cleared.
   */
  private MainActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners; the target has no fields
   * for them.
   */
  private View viewBackBtn;

  private View viewSendMoneyImg;

  private View viewRequestMoneyImg;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type. The quoted string names the member in that error message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, product.clicklabs.jugnoo.R.id.drawer, "field 'drawer'", DrawerLayout.class);
    view = Utils.findRequiredView(source, product.clicklabs.jugnoo.R.id.backBtn, "method 'backBtnClicked'");
    viewBackBtn = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // backBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, product.clicklabs.jugnoo.R.id.sendMoneyImg, "method 'sendMoneyImgClicked'");
    viewSendMoneyImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMoneyImgClicked();
      }
    });
    view = Utils.findRequiredView(source, product.clicklabs.jugnoo.R.id.requestMoneyImg, "method 'requestMoneyImgClicked'");
    viewRequestMoneyImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestMoneyImgClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.drawer = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewSendMoneyImg.setOnClickListener(null);
    viewSendMoneyImg = null;
    viewRequestMoneyImg.setOnClickListener(null);
    viewRequestMoneyImg = null;
  }
}
