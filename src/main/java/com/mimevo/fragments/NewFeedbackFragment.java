/*
 * Binds the feedback form with ButterKnife and handles its taps. Submit checks the rating and
 * title before going back, and the invoice link opens the restaurant feed. The binding made in
 * onCreateView is released in onDestroyView.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.mimevo.home.FreshActivity;
import com.mimevo.utils.RatingBarMenuFeedback;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Utils;

/**
 * The order feedback form: a rating, a title and a description.
 */
public class NewFeedbackFragment extends Fragment {

  Button btnSubmit;
  EditText edtFeedbackTitle, edtFeedbackDescc;
  RatingBarMenuFeedback ratingBar;
  TextView tvViewInvoice, tvRateExperience;
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_new_feedback, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  void onClick(View view) {
    if (view.getId() == R.id.btnSubmit) {
      // A score of 0 or a title of only spaces shows the toast and keeps the form open; the
      // description is not checked.
      if (ratingBar.getScore() <= 0 || TextUtils.isEmpty(edtFeedbackTitle.getText().toString().trim())) {
        Utils.showToast(getActivity(), getString(R.string.please_give_rating));
        return;
      }
      ((FreshActivity) getActivity()).onBackPressed();
    } else if (view.getId() == R.id.tvViewInvoice) {
      ((FreshActivity) getActivity()).openRestaurantFeed();
    }
  }
}
