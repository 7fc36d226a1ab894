/*
 * Butter Knife binding for SelectContactActivity. The constructor fills the target's toolbar,
 * title, back button and search field, and forwards debounced back-button clicks to
 * backBtnClicked. unbind clears those fields and the listener, and throws if it is called a second
 * time.
 */
package com.mivevex.pay.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class SelectContactActivity_ViewBinding implements Unbinder {
  private SelectContactActivity target;

  private View viewBackBtn;

  public SelectContactActivity_ViewBinding(final SelectContactActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.toolbarTitleTxt = Utils.findRequiredViewAsType(source, product.clicklabs.jugnoo.R.id.toolbarTitleTxt, "field 'toolbarTitleTxt'", TextView.class);
    // backBtn is both a field and a click target. The view is found once, cast to ImageButton for
    // the field, and also kept in viewBackBtn for unbind.
    view = Utils.findRequiredView(source, product.clicklabs.jugnoo.R.id.backBtn, "field 'backBtn' and method 'backBtnClicked'");
    target.backBtn = Utils.castView(view, product.clicklabs.jugnoo.R.id.backBtn, "field 'backBtn'", ImageButton.class);
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnClicked();
      }
    });
    // findRequiredViewAsType throws when searchET is missing from source or is not an EditText, so
    // the layout must provide it.
    target.searchET = Utils.findRequiredViewAsType(source, product.clicklabs.jugnoo.R.id.searchET, "field 'searchET'", EditText.class);
  }

  @Override
  public void unbind() {
    SelectContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the null check above.
    this.target = null;

    target.mToolBar = null;
    target.toolbarTitleTxt = null;
    target.backBtn = null;
    target.searchET = null;

    // The listener is removed through the kept reference because target.backBtn has already been
    // set to null.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
