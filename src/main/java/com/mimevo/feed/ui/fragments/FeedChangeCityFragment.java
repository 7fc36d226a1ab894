/*
 * Inflates the city-change layout and binds its views with ButterKnife; onDestroyView undoes the
 * binding once the view goes. onClick only steps back through the hosting FreshActivity.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.mimevo.home.FreshActivity;
import product.clicklabs.jugnoo.R;

/**
 * The feed's city choice: a search box, trending cities, or the current location.
 */
public class FeedChangeCityFragment extends Fragment {

    Button btnUseCurrentLocation;
    EditText edtCityName;
    LinearLayout layoutUseCurrentLocation;
    RecyclerView rlTrendingCities, rlSearchResults;
    TextView tvLabelOr, labelTrendingCities;
    View blurView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_change_city, container, false);
        // The Unbinder is kept because onDestroyView needs it to release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Casts the host to FreshActivity, so this fragment must be shown in one.
     */
    void onClick() {
        ((FreshActivity) getActivity()).onBackPressed();
    }
}
