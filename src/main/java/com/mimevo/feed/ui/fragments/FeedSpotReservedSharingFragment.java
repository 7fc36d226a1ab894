/*
 * Inflates the spot-reserved sharing layout and binds its text views with ButterKnife;
 * onDestroyView releases the binding. No listeners or data are set here.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import product.clicklabs.jugnoo.R;

/**
 * The reserved spot with the ways to share it.
 */
public class FeedSpotReservedSharingFragment extends Fragment {

    TextView tvRankDescription, tvWantEarlyAccessMessage, tvShareFB, tvShareTweet, tvShareEmail, tvShareWhatsapp, tvMoreSharingOptions, tvWantEarlyAccess;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_spot_reserved_sharing, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView drops the references to the destroyed views.
        unbinder.unbind();
    }
}
