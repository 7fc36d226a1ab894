/*
 * Connects a FeedClaimHandleFragment to the views of an inflated layout. The constructor looks up
 * each required view by resource id, casts it to the expected widget type, stores it in the
 * fragment's fields and wires the reserve-spot button to the fragment's onClick. unbind may be
 * called only once; it clears those fields and the button's listener so the fragment stops holding
 * the views.
 */
package com.mimevo.feed.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public final class FeedClaimHandleFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private FeedClaimHandleFragment target;

  /**
   * Kept separately so unbind can detach the click listener after the fragment's own button field
   * has been nulled.
   */
  private View reserveSpotView;

  public FeedClaimHandleFragment_ViewBinding(final FeedClaimHandleFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from source, so a layout missing any of
    // these views fails at binding time rather than later.
    target.edtClaimHandle = Utils.findRequiredViewAsType(source, R.id.edtClaimHandle, "field 'edtClaimHandle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnReserveSpot, "field 'btnReserveSpot' and method 'onClick'");
    target.btnReserveSpot = Utils.castView(view, R.id.btnReserveSpot, "field 'btnReserveSpot'", Button.class);
    reserveSpotView = view;
    // The debouncing listener drops repeat clicks arriving in quick succession, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.tvClaimHandle = Utils.findRequiredViewAsType(source, R.id.tvClaimHandle, "field 'tvClaimHandle'", TextView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.layoutHandleSuggestions = Utils.findRequiredViewAsType(source, R.id.layoutHandleSuggestions, "field 'layoutHandleSuggestions'", RelativeLayout.class);
    target.tvSuggestion1 = Utils.findRequiredViewAsType(source, R.id.tvSuggestion1, "field 'tvSuggestion1'", TextView.class);
    target.tvSuggestion2 = Utils.findRequiredViewAsType(source, R.id.tvSuggestion2, "field 'tvSuggestion2'", TextView.class);
    target.tvSuggestion3 = Utils.findRequiredViewAsType(source, R.id.tvSuggestion3, "field 'tvSuggestion3'", TextView.class);
    target.labelSuggestions = Utils.findRequiredViewAsType(source, R.id.labelSuggestions, "field 'labelSuggestions'", TextView.class);
    target.ivRefreshSuggestions = Utils.findRequiredViewAsType(source, R.id.ivRefreshSuggestions, "field 'ivRefreshSuggestions'", ImageView.class);
    target.scrollViewSuggestions = Utils.findRequiredViewAsType(source, R.id.scrollViewSuggestions, "field 'scrollViewSuggestions'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    FeedClaimHandleFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtClaimHandle = null;
    target.btnReserveSpot = null;
    target.tvError = null;
    target.tvClaimHandle = null;
    target.sv = null;
    target.llMain = null;
    target.layoutHandleSuggestions = null;
    target.tvSuggestion1 = null;
    target.tvSuggestion2 = null;
    target.tvSuggestion3 = null;
    target.labelSuggestions = null;
    target.ivRefreshSuggestions = null;
    target.scrollViewSuggestions = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment.
    reserveSpotView.setOnClickListener(null);
    reserveSpotView = null;
  }
}
