package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.home.FreshActivity;
import product.clicklabs.jugnoo.R;
import java.util.ArrayList;

/**
 * The cuisine filter of the menus list, in the end drawer.
 */
public class MenusFilterFragment extends Fragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_menus_filter, container, false);
		setup(rootView);
		return rootView;
	}

	private boolean showing;

	void setup(View rootView) {
		final FreshActivity activity = (FreshActivity) getActivity();
		LinearLayout linearLayoutCuisines = rootView.findViewById(R.id.linearLayoutCuisines);
		final ArrayList<FilterCuisine> selected = new ArrayList<>();
		for (final FilterCuisine cuisine : activity.getFilterCuisines()) {
			CheckBox checkBox = new CheckBox(activity);
			checkBox.setText(cuisine.getName());
			checkBox.setChecked(cuisine.getSelected() == 1);
			checkBox.setOnCheckedChangeListener((button, checked) -> cuisine.setSelected(checked ? 1 : 0));
			linearLayoutCuisines.addView(checkBox);
		}
		((Button) rootView.findViewById(R.id.buttonApply)).setOnClickListener(v -> {
			for (FilterCuisine cuisine : activity.getFilterCuisines()) {
				if (cuisine.getSelected() == 1) {
					selected.add(cuisine);
				}
			}
			activity.setCuisineFilters(selected);
			closeFilter(true);
		});
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	/** Closes the end drawer that holds the filter. */
	public void closeFilter(boolean animate) {
		showing = false;
		((androidx.drawerlayout.widget.DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).closeDrawer(android.view.Gravity.END, animate);
	}
}
