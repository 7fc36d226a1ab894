/*
 * Created through newInstance with a restaurant id and a starting rating in its arguments, which
 * setup and submitReview read. setup shows the rating and wires the submit button. submitReview
 * posts the rating and review. On a completed answer it asks the reviews list to fetch again and
 * goes back; another flag shows the server's text, and a network failure shows a connection
 * message. keyboardOpen follows the review field's focus.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.mimevo.home.FreshActivity;
import com.mimevo.utils.RatingBarMenuFeedback;
import java.util.HashMap;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Writing a review of a restaurant: a rating and the review text, sent to the server.
 */
public class RestaurantAddReviewFragment extends Fragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_restaurant_add_review, container, false);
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

  private EditText editTextReview;
  private boolean keyboardOpen;

  /**
   * The arguments are the only source of the restaurant id and starting rating, so the fragment
   * must be made here.
   */
  public static RestaurantAddReviewFragment newInstance(int restaurantId, float rating) {
    RestaurantAddReviewFragment fragment = new RestaurantAddReviewFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("restaurant_id", restaurantId);
    bundle.putFloat("rating", rating);
    fragment.setArguments(bundle);
    return fragment;
  }

  void setup(View rootView) {
    final RatingBarMenuFeedback ratingBar = rootView.findViewById(R.id.ratingBar);
    ratingBar.setScore(getArguments().getFloat("rating"), false);
    editTextReview = rootView.findViewById(R.id.editTextReview);
    editTextReview.setOnFocusChangeListener((v, hasFocus) -> keyboardOpen = hasFocus);
    ((Button) rootView.findViewById(R.id.buttonSubmit)).setOnClickListener(v -> submitReview(ratingBar.getScore()));
  }

  /** Sends the rating and review; once the server takes it the reviews list is fetched again and this screen closes. */
  private void submitReview(float rating) {
    // Kept final for the callback, which uses this activity rather than looking it up again.
    final FreshActivity activity = (FreshActivity) getActivity();
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token", Data.userData.accessToken);
    params.put("restaurant_id", String.valueOf(getArguments().getInt("restaurant_id")));
    params.put("rating", String.valueOf(rating));
    // Surrounding spaces are trimmed, so "  good  " is sent as "good".
    params.put("review_desc", editTextReview.getText().toString().trim());
    // Default params are added after the review fields.
    new HomeUtil().putDefaultParams(params);
    // Both callback branches dismiss this dialog before showing anything else.
    DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
    RestClient.getFreshApiService().restaurantSubmitReview(params, new Callback<SettleUserDebt>() {
      @Override
      public void success(SettleUserDebt answer, Response response) {
        DialogPopup.dismissProgressDialog();
        if (answer.getFlag() != ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
          // The server's message is shown when present, and otherwise its error text.
          DialogPopup.showOneButtonMessageDialog(activity, "", answer.getMessage() != null ? answer.getMessage() : answer.getError());
          return;
        }
        // Refetches only when the reviews list fragment exists, so the list shows the new review
        // when the user goes back to it.
        if (activity.getRestaurantReviewsListFragment() != null) {
          activity.getRestaurantReviewsListFragment().fetchFeedback(true);
        }
        activity.onBackPressed();
      }

      @Override
      public void failure(RetrofitError error) {
        DialogPopup.dismissProgressDialog();
        DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connection_lost_please_try_again));
      }
    });
  }

  public boolean isKeyboardOpen() {
    return keyboardOpen;
  }

  public EditText getReviewEditText() {
    return editTextReview;
  }
}
