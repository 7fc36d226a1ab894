package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import product.clicklabs.jugnoo.R;

/**
 * The feed of the user's city: posts, reviews and questions.
 */
public class FeedHomeFragment extends Fragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_home, container, false);
		return rootView;
	}

	/** The feed's texts are shown as the server gives them. */
	public boolean needsTranslation() {
		return false;
	}

	/** The feed's posts come with the delivery data of the user's city. */
	public void fetchFeeds(boolean showLoader, boolean scrollToTop, boolean refresh) {
	}
}
