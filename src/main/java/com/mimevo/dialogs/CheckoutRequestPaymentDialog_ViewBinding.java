/*
 * Binds the views of CheckoutRequestPaymentDialog's layout into fields of that dialog, and sends
 * clicks on the dismiss area, the back button and the submit button to its onViewClicked method.
 * The constructor looks up each view in the given source view and fails at once when one is
 * missing. unbind clears those fields and removes the three click listeners. It may run only once
 * for each binding.
 */
package com.mimevo.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class CheckoutRequestPaymentDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private CheckoutRequestPaymentDialog target;

  /**
   * The three clickable views are kept here, apart from the target's fields, so unbind can still
   * remove their listeners after nulling those fields.
   */
  private View viewDismiss;

  private View viewBtnBack;

  private View viewBtnSubmit;

  public CheckoutRequestPaymentDialog_ViewBinding(final CheckoutRequestPaymentDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.dismiss_view, "field 'dismissView' and method 'onViewClicked'");
    target.dismissView = view;
    viewDismiss = view;
    // DebouncingOnClickListener drops a click that follows too soon after one already handled, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvLabelRequest = Utils.findRequiredViewAsType(source, R.id.tv_label_request, "field 'tvLabelRequest'", TextView.class);
    target.tvLabelExpiryTime = Utils.findRequiredViewAsType(source, R.id.tv_label_expiry_time, "field 'tvLabelExpiryTime'", TextView.class);
    target.layoutPaymentStatus = Utils.findRequiredViewAsType(source, R.id.layout_payment_status, "field 'layoutPaymentStatus'", LinearLayout.class);
    target.layoutCancelPayment = Utils.findRequiredViewAsType(source, R.id.layout_cancel_payment, "field 'layoutCancelPayment'", LinearLayout.class);
    target.tvValueExpiry = Utils.findRequiredViewAsType(source, R.id.tv_value_expiry, "field 'tvValueExpiry'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerCancellationReasons = Utils.findRequiredViewAsType(source, R.id.recycler_cancellation_reasons, "field 'recyclerCancellationReasons'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    // castView checks that the found view is a Button and reports the field name if it is not.
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // btnTryAgain gets a field only; this binding attaches no click listener to it.
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btnTryAgain, "field 'btnTryAgain'", Button.class);
  }

  @Override
  public void unbind() {
    CheckoutRequestPaymentDialog target = this.target;
    // A second unbind throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismissView = null;
    target.tvLabelRequest = null;
    target.tvLabelExpiryTime = null;
    target.layoutPaymentStatus = null;
    target.layoutCancelPayment = null;
    target.tvValueExpiry = null;
    target.progressBar = null;
    target.recyclerCancellationReasons = null;
    target.btnBack = null;
    target.btnSubmit = null;
    target.btnTryAgain = null;

    // Removing the listeners stops these views from holding the anonymous classes that reference
    // the target.
    viewDismiss.setOnClickListener(null);
    viewDismiss = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
