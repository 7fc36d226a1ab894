/*
 * Shows the reviews list for one vendor, which arrives as JSON in the fragment arguments.
 * onCreateView decodes the vendor, wires the RecyclerView and adapter callbacks, fills the header
 * and rating bar, and starts the first feedback fetch. A successful fetch replaces the shared
 * review list in place and stores the response that several adapter callbacks read. It also
 * refreshes the rating summary on both the local vendor copy and the activity's vendor, then
 * consumes any saved deep-link review id to choose a scroll position. onCreateView must run before
 * fetchFeedback or onHiddenChanged, since they use the views and vendor it sets.
 */
package com.mimevo.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.mimevo.adapters.RestaurantReviewsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.ApiRestaurantFetchFeedback;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Prefs;

public class RestaurantReviewsListFragment extends Fragment {

    private final String logTag = RestaurantReviewsListFragment.class.getSimpleName();
    /**
     * Gson copy decoded from the arguments, a separate object from the activity's vendor, so
     * rating updates must be written to both.
     */
    private MenusResponse.Vendor vendor;
    /**
     * Null until the first successful fetch; the adapter callbacks fall back to defaults while it
     * is null.
     */
    private FetchFeedbackResponse feedbackResponse;
    private RecyclerView recyclerView;
    private RestaurantReviewsAdapter reviewsAdapter;
    /**
     * The same list instance is handed to the adapter, so it must be cleared and refilled rather
     * than reassigned.
     */
    private ArrayList<FetchFeedbackResponse.Review> reviews;
    private FreshActivity freshActivity;
    private RelativeLayout emptyLayout;
    private View rootView;
    private TextView headerTextView, ratingTextView, reviewCountView;
    private Button writeReviewButton;
    private LinearLayout ratingStarsLayout;
    private ApiRestaurantFetchFeedback feedbackApi;

    private void loadVendorFromArguments() {
        final Bundle args = getArguments();
        // Throws if no arguments were set; newInstance is the path that supplies the "vendor" key.
        vendor = new Gson().fromJson(args.getString("vendor"), MenusResponse.Vendor.class);
    }

    public static RestaurantReviewsListFragment newInstance(MenusResponse.Vendor vendor) {
        RestaurantReviewsListFragment restaurantReviewsListFragment = new RestaurantReviewsListFragment();
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // Serialising to a string keeps the vendor in the Bundle across fragment recreation
        // without needing Parcelable.
        bundle.putString("vendor", gson.toJson(vendor, MenusResponse.Vendor.class));
        restaurantReviewsListFragment.setArguments(bundle);
        return restaurantReviewsListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_restaurant_reviews_list, container, false);

        loadVendorFromArguments();
        // The cast fails unless the host activity is a FreshActivity.
        freshActivity = (FreshActivity) getActivity();
        freshActivity.updateToolbarForFragment(this);

        GAUtils.trackScreen(freshActivity.getAnalyticsPrefix() + "Feed ");

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(freshActivity));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(false);

        reviews = new ArrayList<>();
        reviewsAdapter = new RestaurantReviewsAdapter(freshActivity, new RestaurantReviewsAdapter.Callback() {
            @Override
            public void onScrollChange(int dy) {
                // The list is disabled while the adapter reports movement (dy not 0) and
                // re-enabled when it reports dy of 0.
                if (dy != 0) {
                    recyclerView.setEnabled(false);
                }else{
                    recyclerView.setEnabled(true);
                }
            }

            @Override
            public void onEdit(FetchFeedbackResponse.Review review) {
                freshActivity.setReview(review);
                // The 0 passed here, and in the write-review click below, is the same fixed value
                // the fragment always sends.
                freshActivity.updateVendorRating(true, 0);
            }

            @Override
            public void onReviewClick(FetchFeedbackResponse.Review review) {

            }

            @Override
            public String getShareTextSelf() {
                // Before feedback arrives, share texts default to empty, and the share and like
                // flags default to 1.
                return feedbackResponse == null ? "" : feedbackResponse.getShareTextSelf();
            }

            @Override
            public MenusResponse.Vendor getVendor() {
                return vendor;
            }

            @Override
            public int getShareIsEnabled() {
                return feedbackResponse == null ? 1 : feedbackResponse.getShareIsEnabled();
            }

            @Override
            public RecyclerView getRecyclerView() {
                return recyclerView;
            }

            @Override
            public String getShareTextOther() {
                return feedbackResponse == null ? "" : feedbackResponse.getShareTextOther();
            }

            @Override
            public int getLikeIsEnabled() {
                return feedbackResponse == null ? 1 : feedbackResponse.getLikeIsEnabled();
            }

            @Override
            public void onLike(FetchFeedbackResponse.Review review) {
                GAUtils.trackEvent(freshActivity.getAnalyticsPrefix(), "Feed ", "Feed Liked ");
            }

            @Override
            public int getRestaurantId() {
                // Relies on vendor having been decoded in onCreateView before the adapter asks.
                return vendor.getRestaurantId();
            }
        }, reviews, false);
        recyclerView.setAdapter(reviewsAdapter);
        recyclerView.setEnabled(true);

        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        headerTextView = rootView.findViewById(R.id.headerTextView);
        writeReviewButton = rootView.findViewById(R.id.writeReviewButton);
        ratingStarsLayout = rootView.findViewById(R.id.ratingStarsLayout);
        ratingTextView = rootView.findViewById(R.id.ratingTextView);
        reviewCountView = rootView.findViewById(R.id.reviewCountView);

        headerTextView.setText(freshActivity.getString(R.string.reviews_header_title));
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(freshActivity.getString(R.string.reviews_header_subtitle));
        // The bold span covers the whole subtitle, from index 0 to its length, and is appended on
        // a new line under the title.
        stringBuilder.setSpan (new StyleSpan(Typeface.BOLD), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerTextView.append("\n");
        headerTextView.append(stringBuilder);

        // Color.parseColor throws if the vendor's rating colour is not a parseable colour string.
        freshActivity.updateCheckoutBar(ratingStarsLayout, ratingTextView, vendor.getRating(), R.drawable.ic_half_star_green_grey, R.drawable.ic_star_grey, reviewCountView, 0, Color.parseColor(vendor.getRatingColor()));
        // Shows only the bare count, for example "(120)", until a successful fetch rewrites it
        // with the fuller text.
        reviewCountView.setText("(" + vendor.getRatingCount() + ")");

        // The initial load passes refresh as false.
        fetchFeedback(false);

        writeReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freshActivity.updateVendorRating(false, 0);
            }
        });
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again. It can hide the write button but
        // never shows it, and it relies on the activity still having a vendor.
        if (!hidden) {
            freshActivity.updateToolbarForFragment(this);
            if (freshActivity .getVendor().isRated()){
                writeReviewButton.setVisibility(View.GONE);
            }
        }
    }

    public void fetchFeedback(final boolean refresh) {
        // The API object and its callback are created once, so onRetry reuses the refresh value
        // from this first call, not from later ones.
        if (feedbackApi == null) {
            feedbackApi = new ApiRestaurantFetchFeedback(freshActivity, new ApiRestaurantFetchFeedback.Callback() {
                @Override
                public void onNoRetry(View retryLayout) {

                }

                @Override
                public void onSuccess(FetchFeedbackResponse feedbackResponse, boolean callVendorApi) {
                    // Skips all updates if the response arrives after the fragment's view was
                    // destroyed.
                    if (RestaurantReviewsListFragment.this.getView() != null) {
                        writeReviewButton.setVisibility(feedbackResponse.getIsRated() == 1 ? View.GONE : View.VISIBLE);
                        reviews.clear();
                        reviews.addAll(feedbackResponse.getReviews());
                        reviewsAdapter.notifyDataSetChanged();
                        // The empty-state layout shows only when the response held zero reviews.
                        emptyLayout.setVisibility(reviews.size() == 0 ? View.VISIBLE : View.GONE);
                        RestaurantReviewsListFragment.this.feedbackResponse = feedbackResponse;
                        // A page size of 0 leaves the activity's current page size unchanged.
                        if (feedbackResponse.getPageSize() != 0){
                            freshActivity.setPageSize(feedbackResponse.getPageSize());
                        }
                        // Runs after the adapter is notified, so a deep-linked position refers to
                        // the new list.
                        scrollToDeepLinkedReview(callVendorApi);

                        if (feedbackResponse.getRatingSummary() != null) {
                            // Both vendor objects get the summary, keeping this screen and the
                            // activity's vendor in step.
                            vendor.setRating(feedbackResponse.getRatingSummary().getRating());
                            vendor.setRatingCount(feedbackResponse.getRatingSummary().getRatingCount());

                            if (freshActivity.getVendor() != null) {
                                freshActivity.getVendor().setRating(feedbackResponse.getRatingSummary().getRating());
                                freshActivity.getVendor().setRatingCount(feedbackResponse.getRatingSummary().getRatingCount());
                            }

                            freshActivity.updateCheckoutBar(ratingStarsLayout, ratingTextView, vendor.getRating(), R.drawable.ic_half_star_green_grey, R.drawable.ic_star_grey, reviewCountView, 0, Color.parseColor(vendor.getRatingColor()));
                            final long ratingCount = vendor.getRatingCount();
                            final String rating_abbrev_str = freshActivity.getString(R.string.rating_abbrev);
                            final String rating_str = freshActivity.getString(R.string.rating);
                            // Holds the response's review count, separate from the vendor's rating
                            // count; with 120 ratings and 45 reviews the text reads "(120 <abbrev>
                            // <rating> 45 <stars>)" in lower case.
                            final long oneStarrating = feedbackResponse.getReviewCount();
                            final String stars = freshActivity.getString(R.string.stars);

                            reviewCountView.setText(("(" + ratingCount + " " + rating_abbrev_str + " " + rating_str + " " + oneStarrating + " " + stars + ")").toLowerCase());
                        }
                    }
                }

                @Override
                public void onRetry(View retryView) {
                    fetchFeedback(refresh);
                }

                @Override
                public void onFailure() {

                }
            });
        }
        // Uses the vendor's restaurant id together with the refresh flag from this call.
        feedbackApi.fetchFeedback(vendor.getRestaurantId(), refresh, null, -1);
    }

    // Scrolls to the review opened through a deep link, otherwise to the top when asked to.
    private void scrollToDeepLinkedReview(boolean callVendorApi) {
        try {
            // The default of -1 means no review is waiting to be deep-linked.
            int feedbackIdToDeepLink = Prefs.with(freshActivity).getInt("sp_restaurant_feedback_id_to_deep_link", -1);
            // Only positive ids are searched, and the first review with a matching id wins.
            if(feedbackIdToDeepLink > 0){
                for(int i=0; i<reviews.size(); i++){
                    if(feedbackIdToDeepLink == reviews.get(i).getFeedbackId()){
                        final int pos = i;
                        // The scroll is posted so it runs after the freshly notified data has been
                        // laid out.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.smoothScrollToPosition(pos);
                            }
                        });

                        // Finding the linked review cancels the scroll to the top below.
                        callVendorApi = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The id is reset even if the lookup threw or nothing matched, so a deep link is used
            // at most once.
            Prefs.with(freshActivity).save("sp_restaurant_feedback_id_to_deep_link", -1);
        }

        // The list jumps to the top only when the caller asked for it and no deep-linked review
        // was found.
        if(callVendorApi){
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            });
        }
    }
}
