/*
 * Looks up the sharing fragment's text views by id, stores them in its fields and clears them on
 * unbind. No click listeners are bound here, so any click handling on these views is set up
 * elsewhere.
 */
package com.mimevo.feed.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class FeedSpotReservedSharingFragment_ViewBinding implements Unbinder {
	private FeedSpotReservedSharingFragment target;

	public FeedSpotReservedSharingFragment_ViewBinding(FeedSpotReservedSharingFragment target, View source) {
		this.target = target;

		// Each lookup fails at once if the layout lacks the id or the view is not a TextView, so
		// the layout must contain all eight views.
		target.tvRankDescription = Utils.findRequiredViewAsType(source, R.id.tvRankDescription, "field 'tvRankDescription'", TextView.class);
		target.tvWantEarlyAccessMessage = Utils.findRequiredViewAsType(source, R.id.tvWantEarlyAccessMessage, "field 'tvWantEarlyAccessMessage'", TextView.class);
		target.tvShareFB = Utils.findRequiredViewAsType(source, R.id.tvShareFB, "field 'tvShareFB'", TextView.class);
		target.tvShareTweet = Utils.findRequiredViewAsType(source, R.id.tvShareTweet, "field 'tvShareTweet'", TextView.class);
		target.tvShareEmail = Utils.findRequiredViewAsType(source, R.id.tvShareEmail, "field 'tvShareEmail'", TextView.class);
		target.tvShareWhatsapp = Utils.findRequiredViewAsType(source, R.id.tvShareWhatsapp, "field 'tvShareWhatsapp'", TextView.class);
		target.tvMoreSharingOptions = Utils.findRequiredViewAsType(source, R.id.tvMoreSharingOptions, "field 'tvMoreSharingOptions'", TextView.class);
		target.tvWantEarlyAccess = Utils.findRequiredViewAsType(source, R.id.tvWantEarlyAccess, "field 'tvWantEarlyAccess'", TextView.class);
	}

	@Override
	public void unbind() {
		FeedSpotReservedSharingFragment target = this.target;
		// Target is nulled before the fields are cleared, so a repeated unbind finds null and
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvRankDescription = null;
		target.tvWantEarlyAccessMessage = null;
		target.tvShareFB = null;
		target.tvShareTweet = null;
		target.tvShareEmail = null;
		target.tvShareWhatsapp = null;
		target.tvMoreSharingOptions = null;
		target.tvWantEarlyAccess = null;
	}
}
