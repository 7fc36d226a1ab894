/*
 * Builds the anonymous "ask" post form: a single text field placed on top of the image picking and
 * submit handling inherited from ImageSelectFragment. newInstance optionally stores a FeedDetail,
 * and onCreate copies it into the inherited field so onCreateView can prefill the text and images
 * when an existing post is edited. The overrides are what the superclass queries. They report no
 * rating or category (-1), anonymous posting, images always pickable, and validation based on
 * trimmed text and selected images.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;

public class FeedChildAskFragment extends ImageSelectFragment {

    /**
     * The only input. It is shared with the superclass through getReviewEditText() and watched by
     * the inherited textWatcher.
     */
    private EditText inputField;

    /**
     * With a null feedDetail no arguments are set, and the fragment opens as an empty new post.
     */
    public static FeedChildAskFragment newInstance(FeedDetail feedDetail) {
        FeedChildAskFragment fragment = new FeedChildAskFragment();
        if (feedDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("feed_detail", feedDetail);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so the inherited feedDetail is already filled when the
        // superclass's onCreate runs.
        if (getArguments() != null && getArguments().containsKey("feed_detail")) {
            feedDetail = (FeedDetail) getArguments().getSerializable("feed_detail");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as FeedChildReviewFragment, but does not make mainWrapper or the
        // rating bar visible as that fragment does.
        View parentView = inflater.inflate(R.layout.fragment_child_feed_review, container, false);
        activity = (FreshActivity) getActivity();

        inputField = (EditText) parentView.findViewById(R.id.edt_feed_prompt);

        // The server-provided hint wins only when it is non-empty; otherwise the local ask_hint
        // string is shown.
        if (Data.getFeed() != null && !TextUtils.isEmpty(Data.getFeed().getAskHint())) {
            inputField.setHint(Data.getFeed().getAskHint());
        } else {
            inputField.setHint(R.string.ask_hint);
        }

        inputField.addTextChangedListener(textWatcher);


        imageRecyclerView = (RecyclerView) parentView.findViewById(R.id.rv_selected_images);
        imageScrollView = (ScrollView) parentView.findViewById(R.id.scroll_view);
        // The initial submit state is set before any existing content is restored below.
        updateSubmitState(false);

        if (feedDetail != null) {
            inputField.setText(feedDetail.getContent());
            // Places the cursor after the restored text instead of at position 0.
            inputField.setSelection(inputField.getText().length());
            refreshImageList();
        }

        return parentView;
    }

    @Override
    public boolean canPickImages() {
        return true;
    }

    @Override
    public EditText getReviewEditText() {
        return inputField;
    }

    @Override
    public Integer getRating() {
        // -1 marks that ask posts carry no rating; getCategoryId uses the same value for no
        // category.
        return -1;
    }

    @Override
    protected Integer getCategoryId() {
        return -1;
    }

    @Override
    public boolean isSubmitAllowed() {
        // Only trimmed text counts: "   " gives length 0 and disallows submit, while " hi " gives
        // 2 and allows it.
        return inputField.getText().toString().trim().length() > 0;
    }

    @Override
    public boolean isImageInputEnabled() {
        // Needs either some text or at least one selected image
        if (TextUtils.isEmpty(inputField.getText().toString().trim())
                && (selectedImages == null || selectedImages.size() == 0)) {
            // A null image list counts as empty, so blank text with no images shows this toast,
            // whereas blank text with two images passes.
            Toast.makeText(activity, R.string.please_enter_something, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public String getReviewText() {
        // Returns the same trimmed value that isSubmitAllowed() measures.
        return inputField.getText().toString().trim();
    }

    @Override
    public boolean isAnonymousPost() {
        return true;
    }
}
