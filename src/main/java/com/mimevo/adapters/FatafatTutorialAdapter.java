/*
 * Binds each tutorial page's text, and its image when it has an image URL, into a reused row.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.datastructure.FatafatTutorialData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The pages of the pick-up-and-drop tutorial.
 */
public class FatafatTutorialAdapter extends RecyclerView.Adapter<RowHolder> {
    private final Context context;
    private final ArrayList<FatafatTutorialData> list;

    public FatafatTutorialAdapter(Context context, ArrayList<FatafatTutorialData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        FatafatTutorialData data = list.get(position);
        holder.tvName.setText(data.getText());
        // An empty URL cancels any load still pending for this reused ImageView and clears it;
        // otherwise a previous page's image, or a load that finishes late, would appear on this
        // page.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            Picasso.with(context).load(data.getImageUrl()).into(holder.ivImage);
        } else {
            Picasso.with(context).cancelRequest(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty tutorial rather than an error.
        return list == null ? 0 : list.size();
    }
}
