/*
 * Connects a SuggestStoreFragment to the views of an inflated layout. The constructor finds each
 * required view under source by id, stores it in the fragment's fields, and attaches debounced
 * click listeners that all call the fragment's single onViewClicked(View) handler. unbind reverses
 * this by clearing the fragment's fields and detaching the three listeners. It works once per
 * instance. Each lookup throws if its id is missing from source.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class SuggestStoreFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which marks this binding as finished.
   */
  private SuggestStoreFragment target;

  /**
   * Kept only so unbind can remove the click listener attached to this view.
   */
  private View tvAddressView;

  private View ivUploadImageView;

  // View bound only for its click handler, without a field in the fragment
  private View clickOnlyView;

  public SuggestStoreFragment_ViewBinding(final SuggestStoreFragment target, View source) {
    this.target = target;

    // One local is reused for the three views that need a listener as well as a field.
    View view;
    target.edtBusinessName = Utils.findRequiredViewAsType(source, R.id.edt_business_name, "field 'edtBusinessName'", EditText.class);
    // The description string ends up in the exception message when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one tap produces one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so the handler can tell the three clickable views apart by
        // id.
        target.onViewClicked(v);
      }
    });
    target.spCategory = Utils.findRequiredViewAsType(source, R.id.sp_category, "field 'spCategory'", Spinner.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtTimings = Utils.findRequiredViewAsType(source, R.id.edt_timings, "field 'edtTimings'", EditText.class);
    target.cvUploadImages = Utils.findRequiredViewAsType(source, R.id.cv_upload_images, "field 'cvUploadImages'", CardView.class);
    target.cvImages = Utils.findRequiredViewAsType(source, R.id.cv_images, "field 'cvImages'", CardView.class);
    view = Utils.findRequiredView(source, R.id.iv_upload_image, "field 'ivUploadImage' and method 'onViewClicked'");
    target.ivUploadImage = Utils.castView(view, R.id.iv_upload_image, "field 'ivUploadImage'", ImageView.class);
    ivUploadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    target.edtNotes = Utils.findRequiredViewAsType(source, R.id.edt_notes, "field 'edtNotes'", EditText.class);
    target.cvNotes = Utils.findRequiredViewAsType(source, R.id.cv_notes, "field 'cvNotes'", CardView.class);
    target.svSuggestStore = Utils.findRequiredViewAsType(source, R.id.sv_suggest_store, "field 'svSuggestStore'", ScrollView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.svImages = Utils.findRequiredViewAsType(source, R.id.sv_images, "field 'svImages'", HorizontalScrollView.class);
    // This view gets a listener but no fragment field, so clickOnlyView is its only reference.
    view = Utils.findRequiredView(source, R.id.ll_timings_click, "method 'onViewClicked'");
    clickOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SuggestStoreFragment target = this.target;
    // A second unbind on the same instance fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so a repeated call stops at the check above.
    this.target = null;

    target.edtBusinessName = null;
    target.tvAddress = null;
    target.spCategory = null;
    target.edtPhone = null;
    target.edtTimings = null;
    target.cvUploadImages = null;
    target.cvImages = null;
    target.ivUploadImage = null;
    target.rvImages = null;
    target.edtNotes = null;
    target.cvNotes = null;
    target.svSuggestStore = null;
    target.llMain = null;
    target.svImages = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // fragment reachable.
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    ivUploadImageView.setOnClickListener(null);
    ivUploadImageView = null;
    clickOnlyView.setOnClickListener(null);
    clickOnlyView = null;
  }
}
