/*
 * Binds six views of a feedback layout to NewFeedbackFragment fields and sends clicks on the
 * invoice link and the submit button to its onClick handler. unbind reverses this and may be
 * called only once.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;
import com.mimevo.utils.RatingBarMenuFeedback;

/**
 * Keeps the fragment and the two clickable views so that unbind can reverse the binding.
 */
public class NewFeedbackFragment_ViewBinding implements Unbinder {
  private NewFeedbackFragment target;
  private View viewInvoiceView;
  private View submitView;

  public NewFeedbackFragment_ViewBinding(NewFeedbackFragment target, View source) {
    this.target = target;

    View view;
    // The invoice view is fetched once and used three ways: cast into the fragment's field, kept
    // in viewInvoiceView for unbind, and given a debouncing listener.
    view = Utils.findRequiredView(source, R.id.tvViewInvoice, "field 'tvViewInvoice' and method 'onClick'");
    target.tvViewInvoice = Utils.castView(view, R.id.tvViewInvoice, "field 'tvViewInvoice'", TextView.class);
    viewInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both clickable views call the same onClick with themselves as the argument, so onClick
        // must branch on the view it receives.
        target.onClick(clickedView);
      }
    });
    // A missing id, or a view of another type, makes these required lookups throw with the quoted
    // field name in the message.
    target.tvRateExperience = Utils.findRequiredViewAsType(source, R.id.tvRateExperience, "field 'tvRateExperience'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBarMenuFeedback.class);
    target.edtFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.edtFeedbackTitle, "field 'edtFeedbackTitle'", EditText.class);
    target.edtFeedbackDescc = Utils.findRequiredViewAsType(source, R.id.edtFeedbackDescc, "field 'edtFeedbackDescc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NewFeedbackFragment target = this.target;
    // A second call throws here, because the first call sets this.target to null before doing
    // anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewInvoice = null;
    target.tvRateExperience = null;
    target.ratingBar = null;
    target.edtFeedbackTitle = null;
    target.edtFeedbackDescc = null;
    target.btnSubmit = null;

    // Detaching the listeners releases the fragment captured by each anonymous listener.
    viewInvoiceView.setOnClickListener(null);
    viewInvoiceView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
