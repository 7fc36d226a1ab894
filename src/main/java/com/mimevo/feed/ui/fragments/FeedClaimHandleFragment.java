/*
 * Lets the user pick a handle by typing it or by tapping one of three suggestions, then shows it
 * as the claimed handle. ButterKnife binds the views before setup wires the suggestions, and
 * onDestroyView releases the binding.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import product.clicklabs.jugnoo.R;

/**
 * Claiming a feed handle: the handle typed or one of the suggestions.
 */
public class FeedClaimHandleFragment extends Fragment {

    Button btnReserveSpot;
    EditText edtClaimHandle;
    HorizontalScrollView scrollViewSuggestions;
    ImageView ivRefreshSuggestions;
    LinearLayout llMain;
    RelativeLayout layoutHandleSuggestions;
    ScrollView sv;
    TextView tvError, tvClaimHandle, tvSuggestion1, tvSuggestion2, tvSuggestion3, labelSuggestions;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_claim_handle, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // setup must come after the bind, because it uses the bound suggestion views.
        setup(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    void setup(View rootView) {
        // One listener serves all three suggestions: it copies the tapped view's own text into the
        // handle box.
        View.OnClickListener pick = v -> edtClaimHandle.setText(((android.widget.TextView) v).getText());
        tvSuggestion1.setOnClickListener(pick);
        tvSuggestion2.setOnClickListener(pick);
        tvSuggestion3.setOnClickListener(pick);
    }

    void onClick() {
        // Surrounding spaces are trimmed, so "  foodie " becomes "@foodie" below.
        String handle = edtClaimHandle.getText().toString().trim();
        // A blank or all-space handle shows the error and leaves the claimed-handle text
        // unchanged. Any other handle hides the error.
        tvError.setVisibility(TextUtils.isEmpty(handle) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(handle)) {
            tvClaimHandle.setText("@" + handle);
        }
    }
}
