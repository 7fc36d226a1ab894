/*
 * Binds the vendor page's views with ButterKnife and fills the name, address, phone, rating and
 * review count from the vendor the activity holds. onViewClicked routes taps by view id to the
 * activity's go-back, review feed, rating, phone and map actions. The binding made in onCreateView
 * is released in onDestroyView.
 */
package com.mimevo.fragments;

import android.content.Intent;
import android.net.Uri;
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
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.utils.RatingBarMenuFeedback;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ProgressWheel;

/**
 * The vendor page: name, address, phone, rating, reviews and the way to order, locate, call or review.
 */
public class MerchantInfoFragment extends Fragment {

  Button bOrderOnline;
  EditText etReview;
  ImageView ivPay, ivChatNow, ivStarRestaurantRating;
  LinearLayout llSeeAll, llOffer, layoutPhotos, llMyReview, llRatingStars, llLocate, llPay, llChatNow, llMerchantMinOrderStrip, llRatingParent;
  NestedScrollView scrollView;
  ProgressWheel progressWheel;
  RatingBarMenuFeedback ratingBarReview;
  RecyclerView rvTopReviews, recyclerViewPhotos;
  RelativeLayout layoutOrderDetails;
  TextView tvMerchantName, tvReviewCount, tvOpensAt, tvMerchantAddress, tvSeeAllReviews, tvReviewsHeader, tvNoReviews, tvCuisines, tvDeliversIn, tvMinOrderAmt, tvOffer, tvOpenStatus, tvlabelBullet, tvSubmitReview, tvReviewTextCount, tvRateRestaurant, photosCount, tvMerchantPhone, tvOutOfRadiusFatafatBanner, tvRating, labelDeliversIn, labelMinOrderAmt, tvMerchantMinOrder, tvRestaurantRating, tvRatingReview;
  View vAddReviewSep, dividerBelowDetails, viewCenterOrder;
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_merchant_info, container, false);
    // The bind must come before setup, because setup writes into the bound fields.
    unbinder = ButterKnife.bind(this, rootView);
    setup(rootView);
    ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the binding so the fields no longer point at the destroyed views.
    unbinder.unbind();
  }

  private FreshActivity activity;

  void setup(View rootView) {
    activity = (FreshActivity) getActivity();
    MenusResponse.Vendor vendor = activity.getVendor();
    // With no vendor the views keep their layout defaults.
    if (vendor != null) {
      tvMerchantName.setText(vendor.getName());
      tvMerchantAddress.setText(vendor.getAddress());
      tvMerchantPhone.setText(vendor.getContactNumbers());
      // Numbers are shown as plain text: a rating of 4.5 and a count of 120 show as "4.5" and
      // "120".
      tvRestaurantRating.setText(String.valueOf(vendor.getRating()));
      tvReviewCount.setText(String.valueOf(vendor.getRatingCount()));
    }
  }

  /**
   * Dispatches on the tapped view's id; unknown ids do nothing.
   */
  void onViewClicked(View view) {
    MenusResponse.Vendor vendor = activity.getVendor();
    int id = view.getId();
    if (id == R.id.bOrderOnline) {
      // Going back returns to the ordering screen.
      activity.onBackPressed();
    } else if (id == R.id.tvReviewCount || id == R.id.llSeeAll) {
      activity.openRestaurantFeed();
    } else if (id == R.id.tvSubmitReview) {
      // Sends the review bar's current score to the activity.
      activity.updateVendorRating(true, ratingBarReview.getScore());
    } else if (id == R.id.tvMerchantPhone) {
      activity.showVendorPhoneNumbers();
    } else if ((id == R.id.llLocate || id == R.id.tvMerchantAddress) && vendor != null) {
      // A geo URI at 0,0 with the address as the query makes the map app search the address;
      // Uri.encode keeps spaces and commas intact.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(vendor.getAddress()))));
    }
  }
}
