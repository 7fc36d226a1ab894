/*
 * Lists vehicle types and marks the one at selectedIndex, which starts from the caller's value. A
 * tap stores the row's position as the new index, redraws so the old row loses the mark and the
 * new one gains it, then reports the vehicle and index to the listener. updateList swaps the list
 * but keeps the index.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.UserCheckoutResponse;

import java.util.List;

/**
 * The vehicles a delivery can go by; the chosen one is marked and goes to the listener.
 */
public class VehicleTypeAdapterMenus extends RecyclerView.Adapter<RowHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(UserCheckoutResponse.VehiclesList item, int position);
    }

    private List<UserCheckoutResponse.VehiclesList> list;
    /**
     * Position of the marked row; a value outside the list marks no row.
     */
    private int selectedIndex;
    private final OnItemSelectedListener listener;

    public void updateList(List<UserCheckoutResponse.VehiclesList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public VehicleTypeAdapterMenus(Activity activity, List<UserCheckoutResponse.VehiclesList> list, int selectedIndex, OnItemSelectedListener listener) {
        this.list = list;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        holder.tvName.setText(list.get(position).getVehicleName());
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so it matches the row's current place.
            selectedIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
            // The listener gets the vehicle at the new index after the redraw has been requested.
            listener.onItemSelected(list.get(selectedIndex), selectedIndex);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
