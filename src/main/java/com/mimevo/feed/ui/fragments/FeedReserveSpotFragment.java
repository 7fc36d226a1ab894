/*
 * Inflates the reserve-spot layout and binds its views with ButterKnife; onDestroyView releases
 * the binding. onReserveSpotClick swaps the reserve button for the create-handle row.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import product.clicklabs.jugnoo.R;

/**
 * Reserving a spot on the feed: the handle to create.
 */
public class FeedReserveSpotFragment extends Fragment {

    Button btnReserveSpot, bSubmit;
    EditText etCreateHandle;
    ImageView ivBg;
    LinearLayout layoutMeterFeedUsers;
    RelativeLayout rlCreateHandle;
    TextView tvPlaceholderFeedIntroudction, tvRankDescription;
    View vSpacing;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_reserve_spot, container, false);
        // The Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    void onReserveSpotClick() {
        // The row is shown before the button is hidden. Nothing in this class swaps them back, so
        // the change lasts for this view.
        rlCreateHandle.setVisibility(View.VISIBLE);
        btnReserveSpot.setVisibility(View.GONE);
    }
}
