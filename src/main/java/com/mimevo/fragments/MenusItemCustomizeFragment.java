package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import product.clicklabs.jugnoo.R;

/**
 * Customising a menu item before it goes to the cart.
 */
public class MenusItemCustomizeFragment extends Fragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_menus_item_customize, container, false);
		return rootView;
	}
}
