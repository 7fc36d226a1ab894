/*
 * Builds the restaurant review form, in which the user must choose a place before the rating bar
 * and review text become usable. Typing three or more characters in the search field asks the
 * suggestRestaurant API for matches near the activity's location and shows them in a list. Picking
 * one stores it as selectedSuggestion, shows its name, leaves search mode and enables the review
 * inputs. When an existing FeedDetail is edited, the search step is skipped: the restaurant id,
 * rating, text and images are restored and the place label is locked. The overrides give
 * ImageSelectFragment the rounded rating, the chosen restaurant id as the category, and the checks
 * that run before images or a post are accepted.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.RestaurantQuerySuggestionsAdapter;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.SuggestRestaurantQueryResp;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.utils.RatingBarMenuFeedback;
import com.mimevo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.ProgressWheel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedChildReviewFragment extends ImageSelectFragment {

    private EditText reviewInput;
    private RatingBarMenuFeedback ratingBar;

    /**
     * Container holding the label and the search field; toggleSearchMode resets its height to wrap
     * content in both modes.
     */
    private LinearLayout searchLayout;
    private TextView locationLabel;
    private EditText searchInput;
    private ProgressWheel progressWheel;

    private RecyclerView suggestionList;
    private RestaurantQuerySuggestionsAdapter suggestionsAdapter;
    /**
     * The same list instance is passed to the adapter, so results are applied by clear/addAll
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private ArrayList<SuggestRestaurantQueryResp.Suggestion> suggestions;

    private LinearLayout ratingLayout;

    /**
     * Null until a place is picked. In edit mode it is a stand-alone object carrying only the
     * restaurant id. getCategoryId() reads its id.
     */
    private SuggestRestaurantQueryResp.Suggestion selectedSuggestion;

    public static FeedChildReviewFragment newInstance(FeedDetail feedDetail) {
        FeedChildReviewFragment fragment = new FeedChildReviewFragment();
        if (feedDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("feed_detail", feedDetail);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey("feed_detail")) {
            feedDetail = (FeedDetail) getArguments().getSerializable("feed_detail");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_child_feed_review, container, false);
        // mainWrapper is shown explicitly here; FeedChildAskFragment, which shares this layout,
        // does not do so.
        parentView.findViewById(R.id.mainWrapper).setVisibility(View.VISIBLE);

        ratingLayout = (LinearLayout) parentView.findViewById(R.id.rating_layout);

        activity = (FreshActivity) getActivity();

        reviewInput = (EditText) parentView.findViewById(R.id.edt_feed_prompt);
        imageRecyclerView = (RecyclerView) parentView.findViewById(R.id.rv_selected_images);
        imageScrollView = (ScrollView) parentView.findViewById(R.id.scroll_view);
        searchLayout = parentView.findViewById(R.id.layoutSearch);
        locationLabel = parentView.findViewById(R.id.locationLabel);
        searchInput = parentView.findViewById(R.id.searchInput);
        progressWheel = parentView.findViewById(R.id.progress_wheel);
        // Hidden at start; it is shown only between sending a search request and getting its
        // callback.
        progressWheel.setVisibility(View.GONE);

        suggestionList = parentView.findViewById(R.id.suggestionList);
        suggestionList.setLayoutManager(new LinearLayoutManager(activity));
        suggestionList.setItemAnimator(new DefaultItemAnimator());
        suggestionList.setHasFixedSize(false);

        ratingBar = (RatingBarMenuFeedback) parentView.findViewById(R.id.rb_global);
        ratingBar.setVisibility(View.VISIBLE);

        // Tapping the place label switches to the editable search field; edit mode removes this
        // listener below.
        locationLabel.setOnClickListener(v -> {
            toggleSearchMode(true);
        });

        suggestions = new ArrayList<>();
        suggestionsAdapter = new RestaurantQuerySuggestionsAdapter(suggestions, new RestaurantQuerySuggestionsAdapter.Callback() {
            @Override
            public void onSuggestionClick(int position, SuggestRestaurantQueryResp.Suggestion suggestion) {
                // The "add new place" entry built in searchRestaurants can also be picked here,
                // leaving a selection whose restaurant id is -1.
                selectedSuggestion = suggestion;
                locationLabel.setText(suggestion.getName());
                toggleSearchMode(false);
                setReviewEnabled(true);
            }
        });
        suggestionList.setAdapter(suggestionsAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The threshold is more than 2 trimmed characters: "piz" triggers a search and
                // "pi" does not. Lengths 1 and 2 change nothing, so the earlier suggestions and
                // selection stay.
                if (s.toString().trim().length() > 2) {
                    searchRestaurants(s.toString().trim());
                } else if (s.toString().trim().length() == 0) {
                    // Clearing the field empties and hides the list and drops the selection, so
                    // isImageInputEnabled() then asks for a place again.
                    suggestions.clear();
                    suggestionsAdapter.notifyDataSetChanged();
                    suggestionList.setVisibility(suggestionsAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                    locationLabel.setText("");
                    selectedSuggestion = null;
                }
            }
        });

        // Focusing the search field disables the review inputs until a suggestion is picked; in
        // edit mode setReviewEnabled keeps them enabled.
        searchInput.setOnFocusChangeListener((view, b) -> {
            if (b) {
                setReviewEnabled(false);
            }
        });

        reviewInput.addTextChangedListener(textWatcher);

        // Without a server hint the layout's own hint stays.
        if (Data.getFeed() != null && !TextUtils.isEmpty(Data.getFeed().getReviewHint())) {
            reviewInput.setHint(Data.getFeed().getReviewHint());
        }

        if (feedDetail != null) {
            reviewInput.setText(feedDetail.getContent());
            reviewInput.setSelection(reviewInput.getText().length());
            reviewInput.requestFocus();
            refreshImageList();
            // Only the restaurant id is copied; the name is shown through the label instead.
            selectedSuggestion = new SuggestRestaurantQueryResp.Suggestion();
            selectedSuggestion.setRestaurantId(feedDetail.getRestaurantId());
            ratingBar.setScore(feedDetail.getRating().floatValue(), true);
            locationLabel.setText(feedDetail.getRestaurantName());
            // In edit mode the place cannot be changed, because the label no longer opens search.
            locationLabel.setOnClickListener(null);
        } else {
            // A new review starts with every rating and text input disabled until a place is
            // picked.
            ratingLayout.setEnabled(false);
            ratingBar.setEnabled(false);
            reviewInput.setEnabled(false);
            ratingBar.setRatingDisabled(true);
        }

        return parentView;
    }

    /**
     * A non-null feedDetail forces the enabled branch whatever the argument is. When disabling,
     * the rating bar is greyed only if the rounded score is below 1: a score of 0.4 rounds to 0
     * and is greyed, while 2.6 rounds to 3 and keeps its look.
     */
    public void setReviewEnabled(boolean reviewEnabled) {
        if (reviewEnabled || feedDetail != null) {
            ratingLayout.setEnabled(true);
            ratingBar.setEnabled(true);
            reviewInput.setEnabled(true);
            ratingBar.setRatingDisabled(false);
        } else {
            ratingLayout.setEnabled(false);
            ratingBar.setEnabled(false);
            reviewInput.setEnabled(false);

            if (Math.round(ratingBar.getScore()) < 1) {
                ratingBar.setRatingDisabled(true);
            }
        }
    }

    private void toggleSearchMode(boolean isInSearchMode) {
        if (isInSearchMode) {
            locationLabel.setVisibility(View.GONE);
            searchInput.setVisibility(View.VISIBLE);
            // Prefills the search with the current place name. Through the text watcher, any name
            // longer than 2 characters at once sends a new search.
            searchInput.setText(locationLabel.getText());
            searchInput.setSelection(searchInput.getText().length());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            searchLayout.setLayoutParams(params);
            // Old suggestions stay hidden until a new response arrives.
            suggestionList.setVisibility(View.GONE);
            searchInput.requestFocus();
            progressWheel.setVisibility(View.GONE);
            Utils.showKeyboard(activity, searchInput);
        } else {
            locationLabel.setVisibility(View.VISIBLE);
            searchInput.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            searchLayout.setLayoutParams(params);
            progressWheel.setVisibility(View.GONE);
            suggestionList.setVisibility(View.GONE);
        }
    }

    /**
     * When offline nothing is sent and the spinner stays hidden. Each qualifying keystroke sends
     * its own request.
     */
    private void searchRestaurants(String query) {
        try {
            if (MyApplication.getInstance().isOnline()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("input", query);
                params.put("latitude", String.valueOf(activity.getLatLng().latitude));
                params.put("longitude", String.valueOf(activity.getLatLng().longitude));

                // Adds the app's shared default request parameters to the map before sending.
                new HomeUtil().putDefaultParams(params);
                RestClient.getFeedApiService().suggestRestaurant(params, new Callback<SuggestRestaurantQueryResp>() {
                    @Override
                    public void success(SuggestRestaurantQueryResp suggestRestaurantQueryResp, Response response) {
                        try {
                            // Errors handled by checkIfTrivialAPIErrors leave the current suggestions
                            // untouched.
                            if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, suggestRestaurantQueryResp.getFlag(), suggestRestaurantQueryResp.getError(), suggestRestaurantQueryResp.getMessage())) {
                                // A completed response replaces the whole list; an empty result
                                // hides the list.
                                if (suggestRestaurantQueryResp.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                    suggestions.clear();
                                    suggestions.addAll(suggestRestaurantQueryResp.getSuggestions());
                                    suggestionsAdapter.notifyDataSetChanged();
                                    suggestionList.setVisibility(suggestionsAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);

                                    // More than 3 results cap the list at 200dp so it scrolls; for
                                    // example, 5 results give 200dp and 3 results give wrap
                                    // content.
                                    if (suggestionsAdapter.getItemCount() > 3) {
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionList.getLayoutParams();
                                        params.height = product.clicklabs.jugnoo.utils.Utils.dpToPx(activity, 200);
                                        suggestionList.setLayoutParams(params);
                                    } else {
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionList.getLayoutParams();
                                        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                        suggestionList.setLayoutParams(params);
                                    }
                                } else {
                                    // Any other non-trivial flag leaves one "add new place" entry
                                    // whose restaurant id is -1.
                                    suggestions.clear();

                                    SuggestRestaurantQueryResp.Suggestion s = new SuggestRestaurantQueryResp.Suggestion();
                                    s.setRestaurantId(-1);
                                    s.setName(getActivity().getString(R.string.add_new_place));
                                    suggestions.add(s);

                                    suggestionsAdapter.notifyDataSetChanged();
                                    suggestionList.setVisibility(suggestionsAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions are swallowed, but the spinner is still hidden on the
                            // line after this block.
                            e.printStackTrace();
                        }
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure only hides the spinner and leaves the current
                        // suggestions as they are.
                        progressWheel.setVisibility(View.GONE);
                    }
                });

                // Shown after the request is queued; both callbacks hide it again.
                progressWheel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public EditText getReviewEditText() {
        return reviewInput;
    }

    @Override
    public Integer getRating() {
        // Rounds to the nearest whole star: 3.5 gives 4 and 3.4 gives 3.
        return Math.round(ratingBar.getScore());
    }

    @Override
    protected Integer getCategoryId() {
        // Returns the picked restaurant's id, or -1 for the "add new place" entry.
        return selectedSuggestion.getRestaurantId();
    }

    @Override
    public boolean isSubmitAllowed() {
        return reviewInput.getText().toString().trim().length() > 0;
    }

    @Override
    public boolean canPickImages() {
        // The enabled state of ratingLayout stands for "a place has been chosen" in both this
        // method and isImageInputEnabled().
        if (!ratingLayout.isEnabled()) {
            Toast.makeText(activity, R.string.please_select_a_place, Toast.LENGTH_SHORT).show();
        }
        return ratingLayout.isEnabled();
    }

    @Override
    public String getReviewText() {
        return reviewInput.getText().toString().trim();
    }

    @Override
    public boolean isAnonymousPost() {
        return false;
    }

    @Override
    public boolean isImageInputEnabled() {
        // The checks run in order: place (skipped in edit mode), then text, then the enabled
        // state. A new post that has a selection but a still-focused search field fails the place
        // check.
        if (feedDetail == null && (selectedSuggestion == null || searchInput.hasFocus())) {
            Toast.makeText(activity, R.string.please_select_a_place, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(reviewInput.getText().toString().trim())) {
            Toast.makeText(activity, R.string.please_enter_something, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return ratingLayout.isEnabled();
        }
    }
}
