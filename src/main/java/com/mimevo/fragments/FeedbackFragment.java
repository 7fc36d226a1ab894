/*
 * Shows a rating bar and a comment box. Submit counts only when at least part of a star is set. It
 * then sets the public feedbackGiven flag and passes a back press to the host activity.
 * newInstance stores the client id and the from-order flag in the arguments. The host must be
 * FreshActivity, because both toolbar calls cast to it.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.mimevo.home.FreshActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.utils.KeyboardLayoutListener;

/**
 * The feedback on a finished order: a rating and a comment.
 */
public class FeedbackFragment extends Fragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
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

  /** What a screen that shows this feedback gives it. */
  public interface ParentActivityMethods {
    View getContainerView();

    Handler getHandler();

    void setKeyBoardStateHandler(KeyboardLayoutListener.KeyBoardStateHandler keyBoardStateHandler);
  }

  /**
   * This is false until a submit with a rating above zero. Leaving the screen in any other way
   * keeps it false.
   */
  public boolean feedbackGiven;

  public static FeedbackFragment newInstance(String clientId, LoginResponse.FeedbackData feedbackData, boolean fromOrder) {
    FeedbackFragment fragment = new FeedbackFragment();
    Bundle bundle = new Bundle();
    bundle.putString("client_id", clientId);
    bundle.putBoolean("from_order", fromOrder);
    fragment.setArguments(bundle);
    return fragment;
  }

  void setup(View rootView) {
    final RatingBar ratingBar = rootView.findViewById(R.id.ratingBar);
    final EditText editTextComment = rootView.findViewById(R.id.editTextComment);
    Button buttonSubmit = rootView.findViewById(R.id.buttonSubmit);
    buttonSubmit.setOnClickListener(v -> {
      // A rating of 0 means no star is set, so the tap does nothing and shows no message.
      if (ratingBar.getRating() > 0) {
        // The flag is set before onBackPressed, so whatever handles the back press already sees it
        // true.
        feedbackGiven = true;
        getActivity().onBackPressed();
      }
    });
  }
}
