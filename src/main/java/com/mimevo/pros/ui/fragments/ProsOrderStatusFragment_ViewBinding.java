/*
 * Wires views from a fragment's inflated layout into that fragment's fields and connects two
 * buttons to its click handler, then undoes all of it on request. The constructor resolves each
 * view id inside the given root and assigns it to the matching fragment field. It also installs
 * debounced listeners on the cancel button and the help button, both forwarding to the fragment's
 * onViewClicked. The constructor must run before the fragment reads those fields, and unbind may
 * be called once afterwards; a second call throws.
 */
package com.mimevo.pros.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

/**
 * Implements Unbinder so the fragment can keep this object and release its bindings when its view
 * goes away.
 */
public class ProsOrderStatusFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, so it also records whether the bindings have
     * already been cleared.
     */
    private ProsOrderStatusFragment fragment;
    /**
     * Kept only so unbind can remove the cancel listener after the fragment field has been nulled.
     */
    private View cancelOrderView;
    private View helpClickView;

    /**
     * The view must be the root holding every listed id. A missing id, or a view of another class,
     * makes the lookup fail with the quoted description naming the field.
     */
    public ProsOrderStatusFragment_ViewBinding(final ProsOrderStatusFragment fragment, View view) {
        this.fragment = fragment;
        fragment.tv2r = Utils.findRequiredViewAsType(view, R.id.tv2r, "field 'tv2r'", TextView.class);
        fragment.tv3r = Utils.findRequiredViewAsType(view, R.id.tv3r, "field 'tv3r'", TextView.class);
        fragment.ivDeliveryPlaceFeed = Utils.findRequiredViewAsType(view, R.id.ivDeliveryPlaceFeed, "field 'ivDeliveryPlaceFeed'", ImageView.class);
        fragment.tvDeliveryPlace = Utils.findRequiredViewAsType(view, R.id.tvDeliveryPlace, "field 'tvDeliveryPlace'", TextView.class);
        fragment.llDeliveryPlaceFeed = Utils.findRequiredViewAsType(view, R.id.llDeliveryPlaceFeed, "field 'llDeliveryPlaceFeed'", LinearLayout.class);
        fragment.tvDeliveryToValFeed = Utils.findRequiredViewAsType(view, R.id.tvDeliveryToValFeed, "field 'tvDeliveryToValFeed'", TextView.class);
        fragment.tvAmountValue = Utils.findRequiredViewAsType(view, R.id.tvAmountValue, "field 'tvAmountValue'", TextView.class);
        fragment.ivPaidVia = Utils.findRequiredViewAsType(view, R.id.ivPaidVia, "field 'ivPaidVia'", ImageView.class);
        fragment.tvPaidViaValue = Utils.findRequiredViewAsType(view, R.id.tvPaidViaValue, "field 'tvPaidViaValue'", TextView.class);
        fragment.bNeedHelpFeed = Utils.findRequiredViewAsType(view, R.id.bNeedHelpFeed, "field 'bNeedHelpFeed'", Button.class);
        // Looked up as a plain View first because the same object is kept for the listener and
        // then cast for the typed field.
        View cancelView = Utils.findRequiredView(view, R.id.bCancelOrder, "field 'bCancelOrder' and method 'onViewClicked'");
        fragment.bCancelOrder = Utils.castView(cancelView, R.id.bCancelOrder, "field 'bCancelOrder'", Button.class);
        this.cancelOrderView = cancelView;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap does not trigger onViewClicked twice.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        fragment.tv1r = Utils.findRequiredViewAsType(view, R.id.tv1r, "field 'tv1r'", TextView.class);
        fragment.tv1l = Utils.findRequiredViewAsType(view, R.id.tv1l, "field 'tv1l'", TextView.class);
        fragment.tv2l = Utils.findRequiredViewAsType(view, R.id.tv2l, "field 'tv2l'", TextView.class);
        fragment.tv3l = Utils.findRequiredViewAsType(view, R.id.tv3l, "field 'tv3l'", TextView.class);
        fragment.tv4l = Utils.findRequiredViewAsType(view, R.id.tv4l, "field 'tv4l'", TextView.class);
        fragment.ivFromPlace = Utils.findRequiredViewAsType(view, R.id.ivFromPlace, "field 'ivFromPlace'", ImageView.class);
        fragment.tvFromPlace = Utils.findRequiredViewAsType(view, R.id.tvFromPlace, "field 'tvFromPlace'", TextView.class);
        fragment.llFromPlace = Utils.findRequiredViewAsType(view, R.id.llFromPlace, "field 'llFromPlace'", LinearLayout.class);
        fragment.tvFromToVal = Utils.findRequiredViewAsType(view, R.id.tvFromToVal, "field 'tvFromToVal'", TextView.class);
        fragment.llFromAddress = Utils.findRequiredViewAsType(view, R.id.llFromAddress, "field 'llFromAddress'", LinearLayout.class);
        fragment.tv5l = Utils.findRequiredViewAsType(view, R.id.tv5l, "field 'tv5l'", TextView.class);
        fragment.tvTaskDetails = Utils.findRequiredViewAsType(view, R.id.tvTaskDetails, "field 'tvTaskDetails'", TextView.class);
        fragment.llAmount = Utils.findRequiredViewAsType(view, R.id.llAmount, "field 'llAmount'", LinearLayout.class);
        fragment.llPaidVia = Utils.findRequiredViewAsType(view, R.id.llPaidVia, "field 'llPaidVia'", LinearLayout.class);
        // This reuses the root parameter for the help button, so any lookup placed after this line
        // would search inside the button. It must stay the last lookup.
        view = Utils.findRequiredView(view, R.id.btnNeedHelp, "method 'onViewClicked'");
        this.helpClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the fragment's view fields are
        // nulled.
        ProsOrderStatusFragment orderStatusFragment = this.fragment;
        // A null fragment means unbind already ran, so a repeated call fails instead of silently
        // passing.
        if (orderStatusFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        orderStatusFragment.tv2r = null;
        orderStatusFragment.tv3r = null;
        orderStatusFragment.ivDeliveryPlaceFeed = null;
        orderStatusFragment.tvDeliveryPlace = null;
        orderStatusFragment.llDeliveryPlaceFeed = null;
        orderStatusFragment.tvDeliveryToValFeed = null;
        orderStatusFragment.tvAmountValue = null;
        orderStatusFragment.ivPaidVia = null;
        orderStatusFragment.tvPaidViaValue = null;
        orderStatusFragment.bNeedHelpFeed = null;
        orderStatusFragment.bCancelOrder = null;
        orderStatusFragment.tv1r = null;
        orderStatusFragment.tv1l = null;
        orderStatusFragment.tv2l = null;
        orderStatusFragment.tv3l = null;
        orderStatusFragment.tv4l = null;
        orderStatusFragment.ivFromPlace = null;
        orderStatusFragment.tvFromPlace = null;
        orderStatusFragment.llFromPlace = null;
        orderStatusFragment.tvFromToVal = null;
        orderStatusFragment.llFromAddress = null;
        orderStatusFragment.tv5l = null;
        orderStatusFragment.tvTaskDetails = null;
        orderStatusFragment.llAmount = null;
        orderStatusFragment.llPaidVia = null;
        // Removing both listeners releases the anonymous classes that hold the fragment, so the
        // views no longer keep it reachable.
        this.cancelOrderView.setOnClickListener(null);
        this.cancelOrderView = null;
        this.helpClickView.setOnClickListener(null);
        this.helpClickView = null;
    }
}
