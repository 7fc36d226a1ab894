package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import product.clicklabs.jugnoo.R;

/**
 * A feed post: the restaurant, the rating and the text.
 */
public class FeedPostDetailFragment extends Fragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_post_detail, container, false);
		setup(rootView);
		return rootView;
	}

	public static FeedPostDetailFragment newInstance(FeedDetail feedDetail, int feedId, boolean openKeyboard, int position) {
		FeedPostDetailFragment fragment = new FeedPostDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("feed_detail", feedDetail);
		bundle.putInt("feed_id", feedId);
		bundle.putBoolean("open_keyboard", openKeyboard);
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	void setup(View rootView) {
		FeedDetail feedDetail = (FeedDetail) getArguments().getSerializable("feed_detail");
		if (feedDetail != null) {
			((TextView) rootView.findViewById(R.id.textViewRestaurantName)).setText(feedDetail.getRestaurantName());
			((TextView) rootView.findViewById(R.id.textViewContent)).setText(feedDetail.getContent());
		}
	}
}
