/*
 * Shows the review's chosen images, each loaded into a row with Picasso, and forwards taps and
 * long presses to the Callback. The adapter never edits the list itself: the list is only replaced
 * through setImages, which redraws every row, and a long press only reports the image.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.image.model.ImageEntry;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The photos chosen for a review: a tap opens one, a long press removes it.
 */
public class EditReviewImagesAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface Callback {
        void onImageRemoved(Object image);

        void onImageClicked(Object image);
    }

    private final Activity activity;
    private ArrayList<Object> list;
    private final Callback callback;

    public void setImages(ArrayList<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public EditReviewImagesAdapter(Activity activity, ArrayList<Object> list, Callback callback, RecyclerView recyclerView) {
        this.activity = activity;
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        Object image = list.get(position);
        // Three forms are accepted: an ImageEntry loads its Uri, a Uri loads directly, and
        // anything else loads by its String.valueOf text, such as a URL string.
        if (image instanceof ImageEntry) {
            Picasso.with(activity).load(((ImageEntry) image).getUri()).into(holder.ivImage);
        } else if (image instanceof Uri) {
            Picasso.with(activity).load((Uri) image).into(holder.ivImage);
        } else {
            Picasso.with(activity).load(String.valueOf(image)).into(holder.ivImage);
        }
        holder.itemView.setOnClickListener(v -> callback.onImageClicked(list.get(holder.getAdapterPosition())));
        // Returning true consumes the long press, so the tap listener does not also fire.
        holder.itemView.setOnLongClickListener(v -> {
            callback.onImageRemoved(list.get(holder.getAdapterPosition()));
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
