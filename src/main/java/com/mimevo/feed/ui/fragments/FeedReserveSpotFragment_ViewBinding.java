/*
 * Binds the reserve-spot fragment's layout views to its fields and sends clicks on the reserve
 * button to the fragment, and unbind undoes this. The constructor runs once against the inflated
 * root view. Unbind may be called at most once, and after it the fragment's view fields are null.
 */
package com.mimevo.feed.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class FeedReserveSpotFragment_ViewBinding implements Unbinder {
	private FeedReserveSpotFragment target;

	/**
	 * Kept so that unbind can remove the click listener from the same view after the fragment's
	 * field has been cleared.
	 */
	private View viewReserveSpot;

	public FeedReserveSpotFragment_ViewBinding(final FeedReserveSpotFragment target, View source) {
		this.target = target;

		View view;
		target.layoutMeterFeedUsers = Utils.findRequiredViewAsType(source, R.id.layoutMeterFeedUsers, "field 'layoutMeterFeedUsers'", LinearLayout.class);
		target.tvPlaceholderFeedIntroudction = Utils.findRequiredViewAsType(source, R.id.tvPlaceholderFeedIntroudction, "field 'tvPlaceholderFeedIntroudction'", TextView.class);
		// A single lookup serves both the field and the click handler, and ButterKnife fails here
		// if the layout lacks this id.
		view = Utils.findRequiredView(source, R.id.btnReserveSpot, "field 'btnReserveSpot' and method 'onReserveSpotClick'");
		target.btnReserveSpot = Utils.castView(view, R.id.btnReserveSpot, "field 'btnReserveSpot'", Button.class);
		viewReserveSpot = view;
		// The debouncing listener drops clicks that come in quick succession, so a double tap does
		// not run onReserveSpotClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onReserveSpotClick();
			}
		});
		target.tvRankDescription = Utils.findRequiredViewAsType(source, R.id.tvRankDescription, "field 'tvRankDescription'", TextView.class);
		target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
		target.vSpacing = Utils.findRequiredView(source, R.id.vSpacing, "field 'vSpacing'");
		target.rlCreateHandle = Utils.findRequiredViewAsType(source, R.id.rlCreateHandle, "field 'rlCreateHandle'", RelativeLayout.class);
		target.etCreateHandle = Utils.findRequiredViewAsType(source, R.id.etCreateHandle, "field 'etCreateHandle'", EditText.class);
		target.bSubmit = Utils.findRequiredViewAsType(source, R.id.bSubmit, "field 'bSubmit'", Button.class);
	}

	@Override
	public void unbind() {
		FeedReserveSpotFragment target = this.target;
		// A second unbind throws instead of silently clearing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.layoutMeterFeedUsers = null;
		target.tvPlaceholderFeedIntroudction = null;
		target.btnReserveSpot = null;
		target.tvRankDescription = null;
		target.ivBg = null;
		target.vSpacing = null;
		target.rlCreateHandle = null;
		target.etCreateHandle = null;
		target.bSubmit = null;

		viewReserveSpot.setOnClickListener(null);
		viewReserveSpot = null;
	}
}
