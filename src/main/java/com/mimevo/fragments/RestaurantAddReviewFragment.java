package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.mimevo.utils.RatingBarMenuFeedback;
import product.clicklabs.jugnoo.R;

/**
 * Writing a review of a restaurant: a rating and the review text.
 */
public class RestaurantAddReviewFragment extends Fragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_restaurant_add_review, container, false);
		setup(rootView);
		return rootView;
	}

	private EditText editTextReview;
	private boolean keyboardOpen;

	public static RestaurantAddReviewFragment newInstance(int restaurantId, float rating) {
		RestaurantAddReviewFragment fragment = new RestaurantAddReviewFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("restaurant_id", restaurantId);
		bundle.putFloat("rating", rating);
		fragment.setArguments(bundle);
		return fragment;
	}

	void setup(View rootView) {
		final RatingBarMenuFeedback ratingBar = rootView.findViewById(R.id.ratingBar);
		ratingBar.setScore(getArguments().getFloat("rating"), false);
		editTextReview = rootView.findViewById(R.id.editTextReview);
		editTextReview.setOnFocusChangeListener((v, hasFocus) -> keyboardOpen = hasFocus);
		((Button) rootView.findViewById(R.id.buttonSubmit)).setOnClickListener(v -> {
			getActivity().onBackPressed();
		});
	}

	public boolean isKeyboardOpen() {
		return keyboardOpen;
	}

	public EditText getReviewEditText() {
		return editTextReview;
	}
}
