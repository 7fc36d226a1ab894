package com.mimevo.home;

import com.google.android.gms.maps.model.LatLng;

import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.retrofit.OfferingsVisibilityResponse;

/** Keeps the FAB's and side menu's offerings in step with the delivery location. */
public class OfferingsVisibilityController {

	private final FreshActivity activity;
	private final FABViewTest fabView;
	private final MenuBar menuBar;
	private LatLng latLng;

	public OfferingsVisibilityController(FreshActivity activity, LatLng latLng, FABViewTest fabView, MenuBar menuBar) {
		this.activity = activity;
		this.latLng = latLng;
		this.fabView = fabView;
		this.menuBar = menuBar;
	}

	/** The offerings at this location go to the activity, which updates the FAB and the menu. */
	public void updateOfferings(LatLng latLng) {
		this.latLng = latLng;
		activity.updateOfferingsVisibility(new OfferingsVisibilityResponse.OfferingsVisibilityData());
	}
}
