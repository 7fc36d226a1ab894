package com.mimevo.home;

import android.view.View;

/**
 * The bar over the menus list that tells which items are in the cart.
 */
public class MenusCartSelectedLayout {
	private final FreshActivity activity;
	private final View layout;

	public MenusCartSelectedLayout(FreshActivity activity, View layout) {
		this.activity = activity;
		this.layout = layout;
	}

	public View getLayout() {
		return layout;
	}

	public void setVisibility(int visibility) {
		layout.setVisibility(visibility);
	}
}
