package com.mimevo.pros.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.mimevo.home.FreshActivity;
import product.clicklabs.jugnoo.R;

/**
 * The pros (home services) home of the delivery app.
 */
public class ProsHomeFragment extends Fragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pros_home, container, false);
		setup(rootView);
		return rootView;
	}

	void setup(View rootView) {
		fetchProsData(false);
	}

	/** Shows the pros offer of the user's city: the products of the pros vendor. */
	public void fetchProsData(boolean showLoader) {
		FreshActivity activity = (FreshActivity) getActivity();
		View view = getView();
		if (view != null && activity.getProductsResponse() != null) {
			((TextView) view.findViewById(R.id.tvProsTitle)).setVisibility(View.VISIBLE);
		}
	}
}
