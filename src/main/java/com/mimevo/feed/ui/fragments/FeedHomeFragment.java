/*
 * Loads the posts near the user's current location from the server and lists each one by its
 * restaurant name and text; a tap opens the post's detail through FreshActivity. fetchFeeds is
 * public: onCreateView calls it once, and the add-post screen calls it again after a post, with a
 * loader and scrolled to the top. The feeds list is the adapter's only data and is replaced as a
 * whole on each successful answer. After a load, a post id left in preferences is opened and then
 * removed.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.retrofit.model.feed.generatefeed.GenerateFeedResponse;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The feed of the user's city: posts, reviews and questions.
 */
public class FeedHomeFragment extends Fragment {

    /**
     * Shared by the adapter and fetchFeeds. It changes only in the success callback, and each
     * change is followed by notifyDataSetChanged.
     */
    private final ArrayList<FeedDetail> feeds = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_home, container, false);
        recyclerView = rootView.findViewById(R.id.rvFeed);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // a post: its restaurant and its text; a tap opens the post
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Rows use the platform's two-line list item: text1 for the restaurant name and
                // text2 for the content.
                return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FeedDetail feed = feeds.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(feed.getRestaurantName());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(feed.getContent());
                // The listener captures the post bound at this position, so rebinding the row to
                // another post replaces it.
                holder.itemView.setOnClickListener(v -> ((FreshActivity) getActivity()).openFeedDetail(feed));
            }

            @Override
            public int getItemCount() {
                return feeds.size();
            }
        });
        // The first load shows a loader but does not scroll.
        fetchFeeds(true, false, false);
        ((FreshActivity) getActivity()).updateToolbarForFragment(this);
        ((FreshActivity) getActivity()).getContentView().setVisibility(View.VISIBLE); // the add-post bar, hidden by the toolbar's update for every screen
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((FreshActivity) getActivity()).updateToolbarForFragment(this);
            ((FreshActivity) getActivity()).getContentView().setVisibility(View.VISIBLE);
        }
    }

    /** The feed's texts are shown as the server gives them. */
    public boolean needsTranslation() {
        return false;
    }

    /** The feed's posts from the server; refresh replaces the ones shown. */
    public void fetchFeeds(boolean showLoader, boolean scrollToTop, boolean refresh) {
        // Needs a signed-in user and a FreshActivity host, because Data.userData and the
        // activity's location are read without null checks.
        FreshActivity activity = (FreshActivity) getActivity();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("latitude", String.valueOf(activity.getLatLng().latitude));
        params.put("longitude", String.valueOf(activity.getLatLng().longitude));
        new HomeUtil().putDefaultParams(params);
        // The dismiss calls in both callbacks run whether or not a loader was shown here.
        if (showLoader) {
            DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
        }
        RestClient.getFeedApiService().generateFeed(params, new Callback<GenerateFeedResponse>() {
            @Override
            public void success(GenerateFeedResponse response, Response r) {
                DialogPopup.dismissProgressDialog();
                // recyclerView is set only in onCreateView, so an answer to a call made before
                // that is dropped. Any flag other than ACTION_COMPLETE leaves the list as it was.
                if (response.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal() && recyclerView != null) {
                    // The list is replaced, not appended to.
                    feeds.clear();
                    feeds.addAll(response.getFeeds());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if (scrollToTop) {
                        recyclerView.scrollToPosition(0);
                    }
                    // the post of a push or link (its id kept by Data.handleDeepLink) opens once the feed is shown, once
                    int postId = Prefs.with(activity).getInt("sp_post_id_to_open", -1);
                    // -1, the default when nothing was stored, or any other value below 1 opens
                    // nothing and leaves the stored value in place.
                    if (postId > 0) {
                        // The id is removed before the detail opens, so a later load does not open
                        // it again.
                        Prefs.with(activity).remove("sp_post_id_to_open");
                        activity.openFeedDetail(postId, -1);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed load keeps the posts already shown and shows no message.
                DialogPopup.dismissProgressDialog();
            }
        });
    }
}
