/*
 * Binds the views of a merchant info layout to fields of a MerchantInfoFragment, wires twelve
 * clickable views to its single onViewClicked handler, and undoes all of it in unbind. The
 * constructor looks up each view by id inside the given root view and casts it where the field has
 * a specific type. It keeps every clickable view in a private field so that unbind can detach its
 * listener later. Construct it once, after the layout exists, and call unbind exactly once; after
 * that the fragment's bound fields are null.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;
import com.mimevo.utils.RatingBarMenuFeedback;

import product.clicklabs.jugnoo.utils.ProgressWheel;

/**
 * Holds only what is needed to undo the binding: the fragment, plus each view that received a
 * click listener. The plain view references are stored on the fragment itself, not here.
 */
public class MerchantInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind, which relies on that null to detect a
   * second call.
   */
  private MerchantInfoFragment target;
  /**
   * These twelve fields are assigned only in the constructor and read only in unbind. Each one
   * keeps a view whose click listener must be removed when the binding ends.
   */
  private View reviewCountView;
  private View orderOnlineView;
  private View merchantAddressView;
  private View seeAllView;
  private View offerView;
  private View submitReviewView;
  private View merchantPhoneView;
  private View locateView;
  private View payView;
  private View chatNowView;
  private View clickOnlyView;
  private View otherClickOnlyView;

  /**
   * Every lookup below is required. If source lacks one of these ids, or a view's type differs
   * from its field's type, the library throws and quotes the description string, so the layout and
   * the fragment's fields must be changed together.
   */
  public MerchantInfoFragment_ViewBinding(MerchantInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // need a field but no listener.
    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tvMerchantName, "field 'tvMerchantName'", TextView.class);
    View view;
    // A view that needs both a field and a listener is fetched once into the local variable. The
    // same instance is then cast into the fragment's field, kept for unbind, and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.tvReviewCount, "field 'tvReviewCount' and method 'onViewClicked'");
    target.tvReviewCount = Utils.castView(view, R.id.tvReviewCount, "field 'tvReviewCount'", TextView.class);
    reviewCountView = view;
    // The library listener ignores a click that arrives before it re-enables itself on a later
    // main-thread message, so a quick double tap reaches the handler once. The anonymous class
    // captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All twelve clickable views pass themselves to this same onViewClicked, so that method
        // has to tell them apart, for example by the view's id.
        target.onViewClicked(clickedView);
      }
    });
    target.tvOpensAt = Utils.findRequiredViewAsType(source, R.id.tvOpensAt, "field 'tvOpensAt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bOrderOnline, "field 'bOrderOnline' and method 'onViewClicked'");
    target.bOrderOnline = Utils.castView(view, R.id.bOrderOnline, "field 'bOrderOnline'", Button.class);
    orderOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMerchantAddress, "field 'tvMerchantAddress' and method 'onViewClicked'");
    target.tvMerchantAddress = Utils.castView(view, R.id.tvMerchantAddress, "field 'tvMerchantAddress'", TextView.class);
    merchantAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rvTopReviews = Utils.findRequiredViewAsType(source, R.id.rvTopReviews, "field 'rvTopReviews'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llSeeAll, "field 'llSeeAll' and method 'onViewClicked'");
    target.llSeeAll = Utils.castView(view, R.id.llSeeAll, "field 'llSeeAll'", LinearLayout.class);
    seeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvSeeAllReviews = Utils.findRequiredViewAsType(source, R.id.tvSeeAllReviews, "field 'tvSeeAllReviews'", TextView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressWheel'", ProgressWheel.class);
    target.tvReviewsHeader = Utils.findRequiredViewAsType(source, R.id.tvReviewsHeader, "field 'tvReviewsHeader'", TextView.class);
    target.tvNoReviews = Utils.findRequiredViewAsType(source, R.id.tvNoReviews, "field 'tvNoReviews'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvCuisines = Utils.findRequiredViewAsType(source, R.id.tvCuisines, "field 'tvCuisines'", TextView.class);
    target.tvDeliversIn = Utils.findRequiredViewAsType(source, R.id.tvDeliversIn, "field 'tvDeliversIn'", TextView.class);
    target.tvMinOrderAmt = Utils.findRequiredViewAsType(source, R.id.tvMinOrderAmt, "field 'tvMinOrderAmt'", TextView.class);
    target.tvOffer = Utils.findRequiredViewAsType(source, R.id.tvOffer, "field 'tvOffer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llOffer, "field 'llOffer' and method 'onViewClicked'");
    target.llOffer = Utils.castView(view, R.id.llOffer, "field 'llOffer'", LinearLayout.class);
    offerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvOpenStatus = Utils.findRequiredViewAsType(source, R.id.tvOpenStatus, "field 'tvOpenStatus'", TextView.class);
    target.layoutOrderDetails = Utils.findRequiredViewAsType(source, R.id.layoutOrderDetails, "field 'layoutOrderDetails'", RelativeLayout.class);
    target.tvlabelBullet = Utils.findRequiredViewAsType(source, R.id.tvlabelBullet, "field 'tvlabelBullet'", TextView.class);
    // This view is cast to the app's RatingBarMenuFeedback class, so the layout must declare that
    // type for ratingBarReview, or the cast fails at bind time.
    target.ratingBarReview = Utils.findRequiredViewAsType(source, R.id.ratingBarReview, "field 'ratingBarReview'", RatingBarMenuFeedback.class);
    target.etReview = Utils.findRequiredViewAsType(source, R.id.etReview, "field 'etReview'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSubmitReview, "field 'tvSubmitReview' and method 'onViewClicked'");
    target.tvSubmitReview = Utils.castView(view, R.id.tvSubmitReview, "field 'tvSubmitReview'", TextView.class);
    submitReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvReviewTextCount = Utils.findRequiredViewAsType(source, R.id.tvReviewTextCount, "field 'tvReviewTextCount'", TextView.class);
    target.tvRateRestaurant = Utils.findRequiredViewAsType(source, R.id.tvRateRestaurant, "field 'tvRateRestaurant'", TextView.class);
    // findRequiredView without a type is used where the field is declared as a plain View, so no
    // cast is involved for this view.
    target.vAddReviewSep = Utils.findRequiredView(source, R.id.vAddReviewSep, "field 'vAddReviewSep'");
    target.photosCount = Utils.findRequiredViewAsType(source, R.id.photosCount, "field 'photosCount'", TextView.class);
    target.recyclerViewPhotos = Utils.findRequiredViewAsType(source, R.id.recyclerViewPhotos, "field 'recyclerViewPhotos'", RecyclerView.class);
    target.layoutPhotos = Utils.findRequiredViewAsType(source, R.id.layoutPhotos, "field 'layoutPhotos'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvMerchantPhone, "field 'tvMerchantPhone' and method 'onViewClicked'");
    target.tvMerchantPhone = Utils.castView(view, R.id.tvMerchantPhone, "field 'tvMerchantPhone'", TextView.class);
    merchantPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvOutOfRadiusFatafatBanner = Utils.findRequiredViewAsType(source, R.id.tvOutOfRadiusFatafatBanner, "field 'tvOutOfRadiusFatafatBanner'", TextView.class);
    target.llMyReview = Utils.findRequiredViewAsType(source, R.id.llMyReview, "field 'llMyReview'", LinearLayout.class);
    target.llRatingStars = Utils.findRequiredViewAsType(source, R.id.llRatingStars, "field 'llRatingStars'", LinearLayout.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", TextView.class);
    target.dividerBelowDetails = Utils.findRequiredView(source, R.id.dividerBelowDetails, "field 'dividerBelowDetails'");
    view = Utils.findRequiredView(source, R.id.llLocate, "field 'llLocate' and method 'onViewClicked'");
    target.llLocate = Utils.castView(view, R.id.llLocate, "field 'llLocate'", LinearLayout.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPay, "field 'llPay' and method 'onViewClicked'");
    target.llPay = Utils.castView(view, R.id.llPay, "field 'llPay'", LinearLayout.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChatNow, "field 'llChatNow' and method 'onViewClicked'");
    target.llChatNow = Utils.castView(view, R.id.llChatNow, "field 'llChatNow'", LinearLayout.class);
    chatNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivPay = Utils.findRequiredViewAsType(source, R.id.ivPay, "field 'ivPay'", ImageView.class);
    target.ivChatNow = Utils.findRequiredViewAsType(source, R.id.ivChatNow, "field 'ivChatNow'", ImageView.class);
    target.labelDeliversIn = Utils.findRequiredViewAsType(source, R.id.labelDeliversIn, "field 'labelDeliversIn'", TextView.class);
    target.viewCenterOrder = Utils.findRequiredView(source, R.id.viewCenterOrder, "field 'viewCenterOrder'");
    target.labelMinOrderAmt = Utils.findRequiredViewAsType(source, R.id.labelMinOrderAmt, "field 'labelMinOrderAmt'", TextView.class);
    target.tvMerchantMinOrder = Utils.findRequiredViewAsType(source, R.id.tvMerchantMinOrder, "field 'tvMerchantMinOrder'", TextView.class);
    target.llMerchantMinOrderStrip = Utils.findRequiredViewAsType(source, R.id.llMerchantMinOrderStrip, "field 'llMerchantMinOrderStrip'", LinearLayout.class);
    target.ivStarRestaurantRating = Utils.findRequiredViewAsType(source, R.id.ivStarRestaurantRating, "field 'ivStarRestaurantRating'", ImageView.class);
    target.tvRestaurantRating = Utils.findRequiredViewAsType(source, R.id.tvRestaurantRating, "field 'tvRestaurantRating'", TextView.class);
    target.tvRatingReview = Utils.findRequiredViewAsType(source, R.id.tvRatingReview, "field 'tvRatingReview'", TextView.class);
    target.llRatingParent = Utils.findRequiredViewAsType(source, R.id.llRatingParent, "field 'llRatingParent'", LinearLayout.class);
    // llDirections and llCall get a listener but no field on the fragment. The view is kept here
    // only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.llDirections, "method 'onViewClicked'");
    clickOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCall, "method 'onViewClicked'");
    otherClickOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Reverses the constructor: it clears the fragment's bound fields, then removes and forgets
   * every listener this class attached.
   */
  @Override
  public void unbind() {
    MerchantInfoFragment target = this.target;
    // Calling unbind a second time ends here with an exception, because the first call left
    // this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before any other step, so a repeat call is caught even if a later
    // step in this method throws.
    this.target = null;

    // Nulling these fields drops the fragment's references to the bound views. Fragment code that
    // reads one of them after unbind gets null.
    target.tvMerchantName = null;
    target.tvReviewCount = null;
    target.tvOpensAt = null;
    target.bOrderOnline = null;
    target.tvMerchantAddress = null;
    target.rvTopReviews = null;
    target.llSeeAll = null;
    target.tvSeeAllReviews = null;
    target.progressWheel = null;
    target.tvReviewsHeader = null;
    target.tvNoReviews = null;
    target.scrollView = null;
    target.tvCuisines = null;
    target.tvDeliversIn = null;
    target.tvMinOrderAmt = null;
    target.tvOffer = null;
    target.llOffer = null;
    target.tvOpenStatus = null;
    target.layoutOrderDetails = null;
    target.tvlabelBullet = null;
    target.ratingBarReview = null;
    target.etReview = null;
    target.tvSubmitReview = null;
    target.tvReviewTextCount = null;
    target.tvRateRestaurant = null;
    target.vAddReviewSep = null;
    target.photosCount = null;
    target.recyclerViewPhotos = null;
    target.layoutPhotos = null;
    target.tvMerchantPhone = null;
    target.tvOutOfRadiusFatafatBanner = null;
    target.llMyReview = null;
    target.llRatingStars = null;
    target.tvRating = null;
    target.dividerBelowDetails = null;
    target.llLocate = null;
    target.llPay = null;
    target.llChatNow = null;
    target.ivPay = null;
    target.ivChatNow = null;
    target.labelDeliversIn = null;
    target.viewCenterOrder = null;
    target.labelMinOrderAmt = null;
    target.tvMerchantMinOrder = null;
    target.llMerchantMinOrderStrip = null;
    target.ivStarRestaurantRating = null;
    target.tvRestaurantRating = null;
    target.tvRatingReview = null;
    target.llRatingParent = null;

    // Removing each listener releases the anonymous listener, and with it the fragment it
    // captured, from a view that may outlive this binding. Each view is then nulled so this object
    // stops referencing it too.
    reviewCountView.setOnClickListener(null);
    reviewCountView = null;
    orderOnlineView.setOnClickListener(null);
    orderOnlineView = null;
    merchantAddressView.setOnClickListener(null);
    merchantAddressView = null;
    seeAllView.setOnClickListener(null);
    seeAllView = null;
    offerView.setOnClickListener(null);
    offerView = null;
    submitReviewView.setOnClickListener(null);
    submitReviewView = null;
    merchantPhoneView.setOnClickListener(null);
    merchantPhoneView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    payView.setOnClickListener(null);
    payView = null;
    chatNowView.setOnClickListener(null);
    chatNowView = null;
    // The two click-only views are cleared the same way. They had no fragment field to null above.
    clickOnlyView.setOnClickListener(null);
    clickOnlyView = null;
    otherClickOnlyView.setOnClickListener(null);
    otherClickOnlyView = null;
  }
}
