/*
 * Base fragment for composing a feed post with photos. Subclasses supply the rating, text,
 * category and anonymity flag, and this class owns the photo list, the picker and the forwarding
 * of submit state. Photos come from feedDetail, copied in onCreate, and from the picker, wrapped
 * as ImageEntry in onImagesPicked. Both kinds end up in selectedImages, which the adapter shows
 * and getPostReviewApiData passes on.
 */
package com.mimevo.feed.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.image.ImagePicker;
import com.pelvenor.image.model.ImageEntry;
import com.mimevo.adapters.EditReviewImagesAdapter;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Utils;

public abstract class ImageSelectFragment extends Fragment {
    protected RecyclerView imageRecyclerView;
    protected EditReviewImagesAdapter imageAdapter;
    protected FreshActivity activity;
    protected int maxImageCount;
    protected ScrollView imageScrollView;

    /**
     * Holds existing feed images and ImageEntry objects for newly picked photos, and stays null
     * until the first image arrives.
     */
    public ArrayList<Object> selectedImages;
    protected FeedDetail feedDetail;

    private final ImagePicker imagePicker;
    private FeedAddPostFragment.PostReviewAPIData postReviewApiData;

    public ImageSelectFragment() {
        // The picker reports the chosen URIs back to onImagesPicked, and it is created in the
        // constructor so it is tied to this fragment from the start.
        imagePicker = new ImagePicker(null, this, images -> onImagesPicked(images));
    }

    private Unit onImagesPicked(List<Uri> images) {
        Utils.hideSoftKeyboard(requireActivity());
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        ArrayList<ImageEntry> entries = new ArrayList<>();
        for (Uri image : images) {
            entries.add(ImageEntry.Builder.from(image).build());
        }
        selectedImages.addAll(entries);
        refreshImageList();
        // Scrolls the page to the bottom so the new thumbnails are in view, which requires the
        // subclass to have assigned imageScrollView before images arrive.
        imageScrollView.fullScroll(View.FOCUS_DOWN);
        return null;
    }

    public FeedAddPostFragment.PostReviewAPIData getPostReviewApiData() {
        // One instance is built lazily and then refreshed from the subclass getters on each call,
        // so callers always receive the same object holding current values.
        if (postReviewApiData == null) {
            postReviewApiData = new FeedAddPostFragment.PostReviewAPIData(getRating(), selectedImages, getReviewText(), getCategoryId(),isAnonymousPost());
        } else {
            postReviewApiData.setReviewText(getReviewText());
            postReviewApiData.setImages(selectedImages);
            postReviewApiData.setRating(getRating());
            postReviewApiData.setCategoryId(getCategoryId());
            postReviewApiData.setAnonymousPost(isAnonymousPost());
        }
        return postReviewApiData;
    }

    public abstract boolean canPickImages();

    public void openImageChooser() {
        if (!canPickImages()) {
            return;
        }

        // With maxImageCount 5 and 5 images selected, a toast is shown and no chooser opens, while
        // with 3 selected the chooser is told that 2 more may be picked.
        if (selectedImages != null && selectedImages.size() >= maxImageCount) {
            Toast.makeText(activity, getString(R.string.more_than_specified_photos_can_not_be_added), Toast.LENGTH_SHORT).show();
            return;
        }

        imagePicker.showChooserDialog(selectedImages == null ? maxImageCount : (maxImageCount - selectedImages.size()));
    }

    public abstract boolean isImageInputEnabled();

    public abstract boolean isSubmitAllowed();

    protected abstract Integer getCategoryId();

    public abstract String getReviewText();

    public abstract EditText getReviewEditText();

    public abstract Integer getRating();

    public abstract boolean isAnonymousPost();


    /**
     * The state is forwarded only while FeedAddPostFragment exists and has a view, so calls made
     * before its view is created or after it is destroyed are ignored.
     */
    public void updateSubmitState(boolean b) {
        if (activity.getFeedAddPostFragment() != null && activity.getFeedAddPostFragment().getView() != null) {
            activity.getFeedAddPostFragment().updateSubmitState(b);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input made only of whitespace, such as "  ", trims to empty and disables submit.
            updateSubmitState(s.toString().trim().length() > 0);
        }
    };

    public void refreshImageList() {
        if ((selectedImages != null) && (selectedImages.size() != 0)) {
            // The adapter and the horizontal layout manager are created only on the first
            // non-empty refresh, and later refreshes just hand the list over again.
            if (imageAdapter == null) {
                imageAdapter = new EditReviewImagesAdapter(activity, selectedImages,
                        new EditReviewImagesAdapter.Callback() {

                            @Override
                            public void onImageRemoved(Object image) {
                                selectedImages.remove(image);
                                if (selectedImages.size() == 0) {
                                    imageRecyclerView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onImageClicked(Object image) {

                            }
                        }, imageRecyclerView);
                imageRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                imageRecyclerView.setAdapter(imageAdapter);
            } else {
                imageAdapter.setImages(selectedImages);
            }
            if(imageRecyclerView.getVisibility()!= View.VISIBLE){
                imageRecyclerView.setVisibility(View.VISIBLE);
            }
            if(selectedImages.size()>0){
                imageRecyclerView.smoothScrollToPosition(selectedImages.size());
            }
        } else {
            imageRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FreshActivity, and any other host makes this cast throw.
        activity = (FreshActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the feed's configured limit when it is positive, and 5 otherwise.
        if (Data.getFeed() != null && Data.getFeed().getMaxImageCount() > 0) {
            this.maxImageCount = Data.getFeed().getMaxImageCount();
        } else {
            this.maxImageCount = 5;
        }

        // feedDetail must be set before onCreate for its images to be copied, and they are
        // appended to any earlier entries instead of replacing them.
        if (this.feedDetail != null && this.feedDetail.getImages() != null && this.feedDetail.getImages().size() > 0) {
            if (this.selectedImages == null) {
                this.selectedImages = new ArrayList<>();
            }
            this.selectedImages.addAll(this.feedDetail.getImages());
            // Raises the limit so that a post already holding more images than allowed can still
            // load, for example 7 against a limit of 5. The chooser then shows the limit toast
            // until an image is removed.
            if (this.feedDetail.getImages().size() > this.maxImageCount) {
                this.maxImageCount = feedDetail.getImages().size();
            }
        }
    }
}
