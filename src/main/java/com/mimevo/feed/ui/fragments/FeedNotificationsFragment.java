/*
 * Inflates the feed notifications layout and returns it; nothing is bound or loaded here.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import product.clicklabs.jugnoo.R;

/**
 * The notifications of the feed.
 */
public class FeedNotificationsFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here; the fragment manager adds it.
        View rootView = inflater.inflate(R.layout.fragment_feed_notifications, container, false);
        return rootView;
    }
}
