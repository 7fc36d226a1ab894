/*
 * Fills the vendor header from the vendor that FreshActivity holds. setup writes the vendor's name
 * and rating into the views once the layout is inflated. The activity's toolbar is set for this
 * screen when it is created and each time it is shown again.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.MenusResponse;
import product.clicklabs.jugnoo.R;

/**
 * The vendor's header over its menu, with its name and rating.
 */
public class RestaurantImageFragment extends Fragment {

  ImageView backgroundImageView, ivRestOriginalImage;
  LinearLayout llCollapRatingStars, llCollapseRating;
  RelativeLayout layoutRestDetails;
  TextView tvRestTitle, tvCollapRestaurantRating, tvCollapRestaurantDeliveryTime, tvFeedHyperLink;
  View shadowView;
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_restaurant_image, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    // setup reads the vendor through getActivity(), so the fragment must be attached to a
    // FreshActivity by then.
    setup(rootView);
    ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Screens are hidden, not removed, when another opens over them (TransactionUtils.open), so
    // this is where the toolbar is set again on coming back.
    if (!hidden) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  void setup(View rootView) {
    MenusResponse.Vendor vendor = ((FreshActivity) getActivity()).getVendor();
    // With no vendor yet, both texts keep what the layout gives them.
    if (vendor != null) {
      tvRestTitle.setText(vendor.getName());
      // The rating goes through String.valueOf because TextView.setText(int) would read a number
      // as a string resource id.
      tvCollapRestaurantRating.setText(String.valueOf(vendor.getRating()));
    }
  }
}
