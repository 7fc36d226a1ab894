/*
 * Lists sort options whose selection is held in the models themselves. A tap clears the selected
 * flag on every model, sets it on the tapped one, redraws and then reports the choice to the
 * callback, so after any tap exactly one option is marked.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.SortResponseModel;

import java.util.ArrayList;

/**
 * The sort options; the one tapped becomes the only one checked and goes to the callback.
 */
public class FreshSortingAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface Callback {
        void onSortSelected(int position, SortResponseModel sortResponseModel);
    }

    private final ArrayList<SortResponseModel> list;
    private final Callback callback;

    public FreshSortingAdapter(Activity activity, ArrayList<SortResponseModel> list, RecyclerView recyclerView, Callback callback) {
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
        SortResponseModel model = list.get(position);
        holder.tvName.setText(model.getName());
        // The row's selected state mirrors the model flag, so redrawing after a tap moves the
        // highlight.
        holder.itemView.setSelected(model.isSelected());
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Clearing every flag first keeps a single choice; e.g. with A selected and B tapped,
            // only B ends up selected.
            for (SortResponseModel m : list) {
                m.setSelected(false);
            }
            list.get(pos).setSelected(true);
            // The redraw is requested before the callback runs, with the new choice already
            // stored.
            notifyDataSetChanged();
            callback.onSortSelected(pos, list.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
