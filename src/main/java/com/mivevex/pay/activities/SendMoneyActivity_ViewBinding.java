/*
 * Binds a SendMoneyActivity's view fields to views inside a source view and routes clicks on the
 * back and send views to the activity's handlers, using ButterKnife utilities. The constructor
 * looks up each view by resource id and casts it to the field's type; a missing or wrongly typed
 * view fails there, with the quoted description. The two clickable views are kept so unbind can
 * later detach their listeners. unbind clears the fields and listeners, and any later call throws.
 */
package com.mivevex.pay.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class SendMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also marks whether the bindings were already cleared.
   */
  private SendMoneyActivity target;

  private View backBtnView;

  private View sendBtnView;

  public SendMoneyActivity_ViewBinding(final SendMoneyActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.toolbarTitleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitleTxt'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'backBtnClicked'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    // The debouncing listener ignores a second tap arriving right after the first, so
    // backBtnClicked is not run twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnClicked();
      }
    });
    target.contactNameTxt = Utils.findRequiredViewAsType(source, R.id.contactNameTxt, "field 'contactNameTxt'", TextView.class);
    target.contactMobileTxt = Utils.findRequiredViewAsType(source, R.id.contactMobileTxt, "field 'contactMobileTxt'", TextView.class);
    target.contactImage = Utils.findRequiredViewAsType(source, R.id.contactImage, "field 'contactImage'", ImageView.class);
    target.messageET = Utils.findRequiredViewAsType(source, R.id.messageET, "field 'messageET'", EditText.class);
    target.amountET = Utils.findRequiredViewAsType(source, R.id.amountET, "field 'amountET'", EditText.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tvCurrency, "field 'tvCurrency'", TextView.class);
    // The send view has no field on the activity; only its click is bound, so this reference is
    // the sole handle kept to it.
    view = Utils.findRequiredView(source, R.id.sendBtn, "method 'sendBtnClicked'");
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SendMoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind call hits the exception above.
    this.target = null;

    target.mToolBar = null;
    target.toolbarTitleTxt = null;
    target.backBtn = null;
    target.contactNameTxt = null;
    target.contactMobileTxt = null;
    target.contactImage = null;
    target.messageET = null;
    target.amountET = null;
    target.tvCurrency = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
