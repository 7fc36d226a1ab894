/*
 * Binds the views of a transaction-completed screen into fields of the given activity and wires
 * debounced click handlers for the back and OK buttons. unbind then undoes all of it. The
 * constructor looks up each required view in source and casts it to its field type. unbind may run
 * only once after construction, since it nulls the stored target and throws on a second call.
 */
package com.mivevex.pay.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class TranscCompletedActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private TranscCompletedActivity target;

  /**
   * Kept so unbind can detach the back button's listener, which captures target.
   */
  private View backBtnView;

  private View buttonOkView;

  public TranscCompletedActivity_ViewBinding(final TranscCompletedActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.toolbarTitleTxt = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTxt, "field 'toolbarTitleTxt'", TextView.class);
    // The lookup fails with this description if the layout lacks the view; the text names both the
    // field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'backBtnClicked'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    // Debouncing drops rapid repeat clicks, so one burst of taps calls backBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backBtnClicked();
      }
    });
    target.textViewPaid = Utils.findRequiredViewAsType(source, R.id.textViewPaid, "field 'textViewPaid'", TextView.class);
    target.msgTxt = Utils.findRequiredViewAsType(source, R.id.msgTxt, "field 'msgTxt'", TextView.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'textViewMessage'", TextView.class);
    target.contactNameTxt = Utils.findRequiredViewAsType(source, R.id.name, "field 'contactNameTxt'", TextView.class);
    target.mobileTxt = Utils.findRequiredViewAsType(source, R.id.mobileTxt, "field 'mobileTxt'", TextView.class);
    target.contactImg = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'contactImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'buttonOk' and method 'okBtnClicked'");
    target.buttonOk = Utils.castView(view, R.id.button_ok, "field 'buttonOk'", Button.class);
    buttonOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.okBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TranscCompletedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a repeated call hits the check above.
    this.target = null;

    target.mToolBar = null;
    target.toolbarTitleTxt = null;
    target.backBtn = null;
    target.textViewPaid = null;
    target.msgTxt = null;
    target.textViewMessage = null;
    target.contactNameTxt = null;
    target.mobileTxt = null;
    target.contactImg = null;
    target.buttonOk = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listener objects.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
