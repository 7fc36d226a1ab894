/*
 * Shows each string item as a bare CheckBox checked from a map keyed by item text, and passes user
 * toggles to the listener with the item, its current adapter position and the new state. The
 * adapter only reads the map, so the caller must write each change into it or a rebound row
 * reverts; an item missing from the map or mapped to null shows unchecked.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/** One check box for each item, checked as the map says; a change is reported with the item. */
public class CheckBoxAdapter extends RecyclerView.Adapter<CheckBoxAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String item, int position, boolean isChecked);
    }

    private final List<String> items;
    private final Map<String, Boolean> checkedStates;
    private final OnItemClickListener listener;

    public CheckBoxAdapter(List<String> items, Map<String, Boolean> checkedStates, OnItemClickListener listener) {
        this.items = items;
        this.checkedStates = checkedStates;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new CheckBox(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String item = items.get(position);
        CheckBox checkBox = (CheckBox) holder.itemView;
        // Removing the old listener first keeps setChecked on a recycled box from reporting a
        // change for the previous item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(item);
        checkBox.setChecked(Boolean.TRUE.equals(checkedStates.get(item)));
        checkBox.setOnCheckedChangeListener((v, checked) -> listener.onItemClick(item, holder.getAdapterPosition(), checked));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(CheckBox view) {
            super(view);
        }
    }
}
