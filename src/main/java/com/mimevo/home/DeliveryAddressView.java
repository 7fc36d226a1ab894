/*
 * Wraps an address layout that is already inflated. The constructor looks up the container, title,
 * subtitle, empty-state and divider views once, gives the title and subtitle the regular typeface,
 * and forces the container visible. Callers then toggle the empty-state views, read the divider
 * and subtitle views, and call scaleLayout to hand the container to ASSL.
 */
package com.mimevo.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class DeliveryAddressView {

	public LinearLayout llAddressContainer;
	public TextView tvAddressTitle, tvAddressSubtitle;
	public TextView tvEmptyMessage;
	private View viewEmptyState;
	public View viewDivider;

	public DeliveryAddressView(Context context, View addressView) {
		bindViews(context, addressView);
	}

	/**
	 * Every id must exist in addressView: findViewById returns null for a missing id, and the
	 * calls that follow for the container, title and subtitle would then throw.
	 */
	private void bindViews(Context context, View addressView) {
		llAddressContainer = (LinearLayout) addressView
				.findViewById(R.id.llAddressContainer);
		llAddressContainer.setVisibility(View.VISIBLE);

		tvAddressTitle = (TextView) addressView
				.findViewById(R.id.tvAddressTitle);
		tvAddressTitle.setTypeface(Fonts.getRegularTypeface(context));

		tvAddressSubtitle = (TextView) addressView
				.findViewById(R.id.tvAddressSubtitle);
		tvAddressSubtitle.setTypeface(Fonts.getRegularTypeface(context));

		tvEmptyMessage = (TextView) addressView
				.findViewById(R.id.tvEmptyMessage);

		viewEmptyState = addressView.findViewById(R.id.viewEmptyState);

		viewDivider = addressView.findViewById(R.id.viewDivider);
	}

	/**
	 * Shows or hides the empty state views
	 */
	public void setEmptyStateVisible(boolean visible) {
		// Both empty-state views switch together, and GONE rather than INVISIBLE also frees the
		// space they take up in the layout.
		tvEmptyMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
		viewEmptyState.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public View getDividerView(){
		return viewDivider;
	}

	public TextView getSubtitleView(){
		return tvAddressSubtitle;
	}

	public void scaleLayout(){
		ASSL.scaleView(llAddressContainer);
	}
}
