/*
 * Shows each DeliveryStore's vendor name in a RecyclerView row and reports the tapped row's
 * position and store to the Callback; what a selection leads to is left to the callback.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.DeliveryStore;

import java.util.List;

/**
 * The delivery stores of the current products answer; a tap selects one.
 */
public class DeliveryStoresAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface Callback {
        void onStoreSelected(int position, DeliveryStore deliveryStore);
    }

    private final List<DeliveryStore> list;
    private final Callback callback;

    public DeliveryStoresAdapter(Activity activity, List<DeliveryStore> list, RecyclerView recyclerView, Callback callback) {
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
        DeliveryStore deliveryStore = list.get(position);
        holder.tvName.setText(deliveryStore.getVendorName());
        // The position is read when the tap happens, through getAdapterPosition, rather than
        // captured at bind time, so a row that moved after binding still reports its current index
        // and store.
        holder.itemView.setOnClickListener(v -> callback.onStoreSelected(holder.getAdapterPosition(), list.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }
}
