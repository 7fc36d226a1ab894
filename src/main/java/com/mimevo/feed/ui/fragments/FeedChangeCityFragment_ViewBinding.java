/*
 * Attaches the views of a change-city layout to a FeedChangeCityFragment's fields, and routes
 * clicks on the use-current-location button to the fragment's onClick(). The constructor needs the
 * inflated root view and fills every field in one pass. unbind() reverses this: it clears those
 * fields and detaches the click listener, and it can succeed only once per binding.
 */
package com.mimevo.feed.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class FeedChangeCityFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; unbind() sets this to null, so a null value means the
     * bindings are already cleared.
     */
    private FeedChangeCityFragment target;

    /**
     * Kept apart from the fragment's button field so unbind() can still remove the listener after
     * that field has been nulled.
     */
    private View useCurrentLocationView;

    public FeedChangeCityFragment_ViewBinding(final FeedChangeCityFragment target, View source) {
        this.target = target;

        // Each description string names the field in the exception that is thrown when the id is
        // missing from the layout.
        target.edtCityName = Utils.findRequiredViewAsType(source, R.id.edtCityName, "field 'edtCityName'", EditText.class);
        target.tvLabelOr = Utils.findRequiredViewAsType(source, R.id.tvLabelOr, "field 'tvLabelOr'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btnUseCurrentLocation, "field 'btnUseCurrentLocation' and method 'onClick'");
        target.btnUseCurrentLocation = Utils.castView(view, R.id.btnUseCurrentLocation, "field 'btnUseCurrentLocation'", Button.class);
        useCurrentLocationView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap reaches
        // target.onClick() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick();
            }
        });
        target.layoutUseCurrentLocation = Utils.findRequiredViewAsType(source, R.id.layoutUseCurrentLocation, "field 'layoutUseCurrentLocation'", LinearLayout.class);
        target.labelTrendingCities = Utils.findRequiredViewAsType(source, R.id.labelTrendingCities, "field 'labelTrendingCities'", TextView.class);
        target.rlTrendingCities = Utils.findRequiredViewAsType(source, R.id.rlTrendingCities, "field 'rlTrendingCities'", RecyclerView.class);
        target.rlSearchResults = Utils.findRequiredViewAsType(source, R.id.rlSearchResults, "field 'rlSearchResults'", RecyclerView.class);
        // Bound as a plain View, so no cast or type check is done.
        target.blurView = Utils.findRequiredView(source, R.id.blurView, "field 'blurView'");
    }

    @Override
    public void unbind() {
        FeedChangeCityFragment target = this.target;
        // A second unbind() call fails here rather than touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtCityName = null;
        target.tvLabelOr = null;
        target.btnUseCurrentLocation = null;
        target.layoutUseCurrentLocation = null;
        target.labelTrendingCities = null;
        target.rlTrendingCities = null;
        target.rlSearchResults = null;
        target.blurView = null;

        // Removing the listener drops the anonymous class's reference to the fragment that was
        // captured in the constructor.
        useCurrentLocationView.setOnClickListener(null);
        useCurrentLocationView = null;
    }
}
