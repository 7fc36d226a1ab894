/*
 * Shows one of two child forms, review or ask, in frameLayoutPost, and sends that form's data to
 * the server as a new post. setup puts the review form in first, and the two tabs swap forms
 * through showForm, which turns the submit button off again on every swap. On submit the current
 * child form is looked up, checked and asked for its PostReviewAPIData, whose fields become the
 * request parameters. A completed post closes this screen and makes the feed home fragment fetch
 * again, with a loader and scrolled to the top.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.fragment.app.Fragment;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import java.util.HashMap;
import product.clicklabs.jugnoo.R;
import java.util.ArrayList;

/**
 * A new feed post (a review or a question), or the edit of one: the child form and its submit button.
 */
public class FeedAddPostFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_add_post, container, false);
        setup(rootView);
        ((FreshActivity) getActivity()).updateToolbarForFragment(this);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar is set for this screen each time it is shown after being hidden, not only
        // when it is created.
        if (!hidden) {
            ((FreshActivity) getActivity()).updateToolbarForFragment(this);
        }
    }

    /** What a post form holds: rating, photos, text, category and whether it is anonymous. */
    public static class PostReviewAPIData {
        /**
         * There are no getters: submit() reads these fields directly, which Java allows from the
         * enclosing class even though they are private.
         */
        private Integer rating;
        private ArrayList<Object> images;
        private String reviewText;
        private Integer categoryId;
        private boolean anonymousPost;

        public PostReviewAPIData(Integer rating, ArrayList<Object> images, String reviewText, Integer categoryId, boolean anonymousPost) {
            this.rating = rating;
            this.images = images;
            this.reviewText = reviewText;
            this.categoryId = categoryId;
            this.anonymousPost = anonymousPost;
        }

        /**
         * The setters let a form change one field at a time after the object is built.
         */
        public void setRating(Integer rating) {
            this.rating = rating;
        }

        public void setImages(ArrayList<Object> images) {
            this.images = images;
        }

        public void setReviewText(String reviewText) {
            this.reviewText = reviewText;
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public void setAnonymousPost(boolean anonymousPost) {
            this.anonymousPost = anonymousPost;
        }
    }

    private Button buttonSubmit;

    /**
     * The post, which may be null for a new one, travels in the arguments under "feed_detail";
     * setup reads it back and passes it to each child form it creates.
     */
    public static FeedAddPostFragment newInstance(FeedDetail feedDetail) {
        FeedAddPostFragment fragment = new FeedAddPostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_detail", feedDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    void setup(View rootView) {
        buttonSubmit = rootView.findViewById(R.id.buttonSubmit);
        // Needs the arguments set by newInstance, because getArguments() is read without a null
        // check.
        FeedDetail feedDetail = (FeedDetail) getArguments().getSerializable("feed_detail");
        // The review form is shown first, the same form a tap on tvReview shows.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frameLayoutPost, FeedChildReviewFragment.newInstance(feedDetail))
                .commit();
        // The button starts disabled. In this class only updateSubmitState changes that, and
        // showForm disables it again on every swap.
        updateSubmitState(false);
        buttonSubmit.setOnClickListener(v -> submit());
        // a post is a restaurant review or a question (asked anonymously, of no restaurant)
        rootView.findViewById(R.id.tvReview).setOnClickListener(v -> showForm(FeedChildReviewFragment.newInstance(feedDetail)));
        rootView.findViewById(R.id.tvAsk).setOnClickListener(v -> showForm(FeedChildAskFragment.newInstance(feedDetail)));
    }

    private void showForm(ImageSelectFragment form) {
        // replace drops the form shown before, together with whatever was typed into it.
        getChildFragmentManager().beginTransaction().replace(R.id.frameLayoutPost, form).commit();
        updateSubmitState(false);
    }

    /** Posts the form once its checks pass; the feed is fetched again and shown. */
    void submit() {
        // The form is whichever child currently fills frameLayoutPost. Both forms put there are
        // ImageSelectFragments, so the cast holds.
        ImageSelectFragment form = (ImageSelectFragment) getChildFragmentManager().findFragmentById(R.id.frameLayoutPost);
        // If either check fails, nothing is sent and no message is shown.
        if (!form.isSubmitAllowed() || !form.isImageInputEnabled()) {
            return;
        }
        PostReviewAPIData data = form.getPostReviewApiData();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("post_text", data.reviewText);
        // the review form gives the picked restaurant as its category and the stars as its rating
        params.put("restaurant_id", String.valueOf(data.categoryId));
        // String.valueOf on a null Integer gives the text "null", so a form with no rating or no
        // category sends that text.
        params.put("star_count", String.valueOf(data.rating));
        params.put("is_anonymous", data.anonymousPost ? "1" : "0");
        new HomeUtil().putDefaultParams(params);
        FreshActivity activity = (FreshActivity) getActivity();
        // The loading dialog is dismissed in both callbacks, whatever the answer.
        DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
        RestClient.getFeedApiService().postReview(params, new Callback<FeedCommonResponse>() {
            @Override
            public void success(FeedCommonResponse response, Response r) {
                DialogPopup.dismissProgressDialog();
                // Only the ACTION_COMPLETE flag counts as posted. Any other flag shows the
                // server's error text in a one-button dialog and keeps the form as it is.
                if (response.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                    // onBackPressed leaves this screen first; fetchFeeds then reloads the home
                    // feed with a loader, scrolled to the top.
                    activity.onBackPressed();
                    activity.getFeedHomeFragment().fetchFeeds(true, true, true);
                } else {
                    DialogPopup.showOneButtonMessageDialog(activity, "", response.getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                // On a network failure the form is kept, so the same post can be submitted again.
                DialogPopup.showOneButtonMessageDialog(activity, "", getString(R.string.connection_lost_please_try_again));
            }
        });
    }

    /**
     * Needs setup to have run, since buttonSubmit is assigned there.
     */
    public void updateSubmitState(boolean enabled) {
        buttonSubmit.setEnabled(enabled);
    }
}
