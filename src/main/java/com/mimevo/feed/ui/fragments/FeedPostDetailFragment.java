/*
 * Shows one post and lets the user like it or comment on it. The post from the arguments, when
 * given, is shown at once, and setup then always fetches the post by id. Every successful call
 * (fetch, like or comment) replaces feedDetail with the server's copy and redraws through show.
 * call builds each request from the post's id, or from the feed_id argument when no post was
 * given, plus at most one extra key.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.utils.RatingBarMenuFeedback;
import product.clicklabs.jugnoo.R;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A feed post: the restaurant, the rating and the text, its likes and its comments.
 */
public class FeedPostDetailFragment extends Fragment {

    /**
     * The comment adapter's data; show refills it from feedDetail.getComments() on every redraw.
     */
    private final ArrayList<FeedDetail.Comment> comments = new ArrayList<>();
    /**
     * Stays null until a call succeeds when the fragment was opened by id alone.
     */
    private FeedDetail feedDetail;
    private TextView tvLike;
    private EditText etComment;
    private RecyclerView rvComments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_post_detail, container, false);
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

    /**
     * feedId is used only when feedDetail is null, and openKeyboard focuses the comment box during
     * setup. position is kept in the arguments alongside them.
     */
    public static FeedPostDetailFragment newInstance(FeedDetail feedDetail, int feedId, boolean openKeyboard, int position) {
        FeedPostDetailFragment fragment = new FeedPostDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_detail", feedDetail);
        bundle.putInt("feed_id", feedId);
        bundle.putBoolean("open_keyboard", openKeyboard);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    void setup(View rootView) {
        feedDetail = (FeedDetail) getArguments().getSerializable("feed_detail");
        tvLike = rootView.findViewById(R.id.tvLike);
        etComment = rootView.findViewById(R.id.etComment);
        rvComments = rootView.findViewById(R.id.rvComments);
        rvComments.setLayoutManager(new LinearLayoutManager(getActivity()));
        // a comment: who wrote it and what
        rvComments.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Rows use the platform's two-line item: text1 for the commenter's name and text2
                // for the comment.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(comments.get(position).getUserName());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(comments.get(position).getContent());
            }

            @Override
            public int getItemCount() {
                return comments.size();
            }
        });
        // Without a post in the arguments, nothing is drawn until the fetch below answers.
        if (feedDetail != null) {
            show(rootView);
        }
        // like_flag is the opposite of the current state: "0" if the post is liked, "1" if it is
        // not, so each tap toggles it on the server.
        tvLike.setOnClickListener(v -> call(ApiName.FEED_LIKE_UNLIKE_POST, "like_flag", feedDetail.isLiked() ? "0" : "1"));
        // The comment is trimmed, and the box is cleared only after the server accepts it.
        rootView.findViewById(R.id.bSendComment).setOnClickListener(v -> call(ApiName.FEED_COMMENT_ON_POST, "comment_content",
                etComment.getText().toString().trim()));
        // Only focus is requested here.
        if (getArguments().getBoolean("open_keyboard")) {
            etComment.requestFocus();
        }
        // Runs on every setup, so a post from the arguments is refreshed with the server's copy.
        call(ApiName.FEED_FETCH_FEED_DETAIL, null, null);
    }

    private void show(View rootView) {
        ((TextView) rootView.findViewById(R.id.textViewRestaurantName)).setText(feedDetail.getRestaurantName());
        ((TextView) rootView.findViewById(R.id.textViewContent)).setText(feedDetail.getContent());
        // A post with no rating leaves the rating bar as the layout inflated it.
        if (feedDetail.getRating() != null) {
            ((RatingBarMenuFeedback) rootView.findViewById(R.id.rbRating)).setScore(feedDetail.getRating().floatValue(), false);
        }
        // The like count is formatted into the feed_likes string, and the selected state marks a
        // liked post.
        tvLike.setText(getString(R.string.feed_likes, feedDetail.getLikeCount()));
        tvLike.setSelected(feedDetail.isLiked());
        // Clearing first keeps comments from piling up across redraws.
        comments.clear();
        comments.addAll(feedDetail.getComments());
        rvComments.getAdapter().notifyDataSetChanged();
    }

    /** A call about this post (by its id, as a push or a notification gives it); the post as the server answers it is shown. */
    private void call(ApiName apiName, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        // The id comes from the post when there is one, otherwise from the feed_id argument.
        params.put("post_id", String.valueOf(feedDetail != null ? feedDetail.getPostId() : getArguments().getInt("feed_id")));
        if (key != null) {
            params.put(key, value);
        }
        // The loader shows only for like and comment calls, which pass a key; the fetch passes
        // none and runs silently.
        new ApiCommon<FeedDetail>(getActivity()).showLoader(key != null).execute(params, apiName, new APICommonCallback<FeedDetail>() {
            @Override
            public void onSuccess(FeedDetail post, String message, int flag) {
                // getView() is null once the view is destroyed. A late answer is then dropped
                // without touching feedDetail.
                if (getView() != null) {
                    feedDetail = post;
                    show(getView());
                    // Only a comment call empties the comment box.
                    if (apiName == ApiName.FEED_COMMENT_ON_POST) {
                        etComment.setText("");
                    }
                }
            }

            @Override
            public boolean onError(FeedDetail post, String message, int flag) {
                return false;
            }
        });
    }
}
