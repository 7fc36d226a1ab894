/*
 * Lists corporates as single-choice rows and keeps the chosen one in a static field shared by all
 * adapter instances. The constructor matches that field against the new list. A tap stores the
 * tapped corporate and redraws the rows. clearSelectedCorporate hides the check mark but keeps the
 * choice, and refreshSelectedCorporate shows it again.
 */
package product.clicklabs.jugnoo.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.retrofit.model.Corporate;

/** The corporates the user may bill rides to; the one tapped is the selected corporate of the app. */
public class CorporatesAdapter extends RecyclerView.Adapter<CorporatesAdapter.ViewHolder> {

    public interface OnSelectedCallback {
        void onCorporateSelected(Corporate corporate);
    }

    /** The corporate chosen last; its settings go with the ride request. */
    public static Corporate selectedCorporate;

    private final ArrayList<Corporate> corporates;
    private final Typeface typeface;
    private final OnSelectedCallback callback;
    /**
     * While false, no row is checked, not even the selected corporate.
     */
    private boolean showSelection = true;

    public CorporatesAdapter(ArrayList<Corporate> corporates, RecyclerView recyclerView, Typeface typeface, OnSelectedCallback callback) {
        // A null list becomes empty, so getItemCount and the lookup below never see null.
        this.corporates = corporates == null ? new ArrayList<>() : corporates;
        this.typeface = typeface;
        this.callback = callback;
        // indexOf uses equals, so a stored corporate that equals one in the new list is replaced
        // by the list's own object; binding needs this because it compares with ==. If nothing
        // matches, the first corporate is selected. With an empty list, the old selection stays.
        int index = this.corporates.indexOf(selectedCorporate);
        if (index >= 0) {
            selectedCorporate = this.corporates.get(index);
        } else if (!this.corporates.isEmpty()) {
            selectedCorporate = this.corporates.get(0);
        }
    }

    public void refreshSelectedCorporate() {
        showSelection = true;
        notifyDataSetChanged();
    }

    /** Another payment mode is in effect: no corporate shows as chosen. */
    public void clearSelectedCorporate() {
        showSelection = false;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Corporate corporate = corporates.get(position);
        holder.text.setTypeface(typeface);
        holder.text.setText(corporate.getBusinessName());
        // This is an identity comparison: only the exact object held in selectedCorporate is
        // checked.
        holder.text.setChecked(showSelection && corporate == selectedCorporate);
        // The static selection changes before the callback runs, so the callback already sees the
        // new choice.
        holder.itemView.setOnClickListener(v -> {
            selectedCorporate = corporate;
            refreshSelectedCorporate();
            callback.onCorporateSelected(corporate);
        });
    }

    @Override
    public int getItemCount() {
        return corporates.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (CheckedTextView) itemView;
        }
    }
}
