/*
 * Binds a ProsCheckoutFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it and stores it in the fragment's fields. It also attaches debounced click
 * listeners to five of those views, all routing to the fragment's single onViewClicked handler.
 * Those five views are kept here so unbind can later detach their listeners. unbind clears
 * everything and may run only once per binding.
 */
package com.mimevo.pros.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class ProsCheckoutFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes this field the marker that the bindings are already
   * cleared.
   */
  private ProsCheckoutFragment target;

  /**
   * Held only so unbind can remove the listener; the fragment's own tvRateCard field is cleared
   * separately, and the four fields below follow the same pattern.
   */
  private View rateCardView;

  private View deliveryAddressView;

  private View selectDateView;

  private View selectTimeSlotView;

  private View cashView;

  /**
   * Every id must exist in source with a matching view type; otherwise ButterKnife's Utils throws,
   * using the quoted description in its message, and binding stops partway.
   */
  public ProsCheckoutFragment_ViewBinding(final ProsCheckoutFragment target, View source) {
    this.target = target;

    View view;
    target.editTextDeliveryInstructions = Utils.findRequiredViewAsType(source, R.id.editTextDeliveryInstructions, "field 'editTextDeliveryInstructions'", EditText.class);
    // The view is fetched untyped and then cast, because the same View is needed both for the
    // fragment field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.tvRateCard, "field 'tvRateCard' and method 'onViewClicked'");
    target.tvRateCard = Utils.castView(view, R.id.tvRateCard, "field 'tvRateCard'", TextView.class);
    rateCardView = view;
    // ButterKnife's debouncing listener ignores a second click posted before the first has been
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five clickable views share this one handler, so onViewClicked must tell them apart
        // by the clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    target.imageViewAddressType = Utils.findRequiredViewAsType(source, R.id.imageViewAddressType, "field 'imageViewAddressType'", ImageView.class);
    target.textViewAddressName = Utils.findRequiredViewAsType(source, R.id.textViewAddressName, "field 'textViewAddressName'", TextView.class);
    target.textViewAddressValue = Utils.findRequiredViewAsType(source, R.id.textViewAddressValue, "field 'textViewAddressValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relativeLayoutDeliveryAddress, "field 'relativeLayoutDeliveryAddress' and method 'onViewClicked'");
    target.relativeLayoutDeliveryAddress = Utils.castView(view, R.id.relativeLayoutDeliveryAddress, "field 'relativeLayoutDeliveryAddress'", RelativeLayout.class);
    deliveryAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imageViewDeliveryAddressForward = Utils.findRequiredViewAsType(source, R.id.imageViewDeliveryAddressForward, "field 'imageViewDeliveryAddressForward'", ImageView.class);
    target.tvNoAddressAlert = Utils.findRequiredViewAsType(source, R.id.tvNoAddressAlert, "field 'tvNoAddressAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSelectDate, "field 'tvSelectDate' and method 'onViewClicked'");
    target.tvSelectDate = Utils.castView(view, R.id.tvSelectDate, "field 'tvSelectDate'", TextView.class);
    selectDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectTimeSlot, "field 'tvSelectTimeSlot' and method 'onViewClicked'");
    target.tvSelectTimeSlot = Utils.castView(view, R.id.tvSelectTimeSlot, "field 'tvSelectTimeSlot'", TextView.class);
    selectTimeSlotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imageViewCashRadio = Utils.findRequiredViewAsType(source, R.id.imageViewCashRadio, "field 'imageViewCashRadio'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relativeLayoutCash, "field 'relativeLayoutCash' and method 'onViewClicked'");
    target.relativeLayoutCash = Utils.castView(view, R.id.relativeLayoutCash, "field 'relativeLayoutCash'", RelativeLayout.class);
    cashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llPaymentOptions = Utils.findRequiredViewAsType(source, R.id.llPaymentOptions, "field 'llPaymentOptions'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Despite its name, this field is bound as a RelativeLayout, so the layout's linearLayoutRoot
    // must be a RelativeLayout or the cast fails.
    target.linearLayoutRoot = Utils.findRequiredViewAsType(source, R.id.linearLayoutRoot, "field 'linearLayoutRoot'", RelativeLayout.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
  }

  @Override
  public void unbind() {
    ProsCheckoutFragment target = this.target;
    // A second unbind on the same binding lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above trips on any later call, even if a step below
    // fails.
    this.target = null;

    // After this, every bound view field in the fragment reads null, so fragment code that runs
    // after unbind must not touch them.
    target.editTextDeliveryInstructions = null;
    target.tvRateCard = null;
    target.imageViewAddressType = null;
    target.textViewAddressName = null;
    target.textViewAddressValue = null;
    target.relativeLayoutDeliveryAddress = null;
    target.imageViewDeliveryAddressForward = null;
    target.tvNoAddressAlert = null;
    target.tvSelectDate = null;
    target.tvSelectTimeSlot = null;
    target.imageViewCashRadio = null;
    target.relativeLayoutCash = null;
    target.llPaymentOptions = null;
    target.scrollView = null;
    target.linearLayoutRoot = null;
    target.tvProductName = null;
    target.tvTerms = null;

    // The anonymous listeners capture the fragment, so they are detached first to keep the views
    // from holding it; only then are the stored view references dropped.
    rateCardView.setOnClickListener(null);
    rateCardView = null;
    deliveryAddressView.setOnClickListener(null);
    deliveryAddressView = null;
    selectDateView.setOnClickListener(null);
    selectDateView = null;
    selectTimeSlotView.setOnClickListener(null);
    selectTimeSlotView = null;
    cashView.setOnClickListener(null);
    cashView = null;
  }
}
