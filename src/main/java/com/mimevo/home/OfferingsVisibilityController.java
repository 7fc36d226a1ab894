package com.mimevo.home;

import com.google.android.gms.maps.model.LatLng;

import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.retrofit.OfferingsVisibilityResponse;

/**
 * Keeps the FAB's and side menu's offerings in step with the delivery location; the activity
 * updates both from the data (FABViewTest tells whether the menu must be redrawn).
 */
public class OfferingsVisibilityController {

	private final FreshActivity activity;

	public OfferingsVisibilityController(FreshActivity activity, LatLng latLng, FABViewTest fabView, MenuBar menuBar) {
		this.activity = activity;
	}

	public void updateOfferings(LatLng latLng) {
		activity.updateOfferingsVisibility(new OfferingsVisibilityResponse.OfferingsVisibilityData());
	}
}
