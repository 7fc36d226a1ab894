/*
 * Adds one thing to ArrayAdapter: the dropdown row at selectedPosition, fixed at construction, is
 * set activated, and every other row is set not activated, which matters because the superclass
 * reuses row views.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.List;

import product.clicklabs.jugnoo.carpoolv2.model.ActiveVehicles;

/** The user's active vehicles in a spinner, labelled by toString(); the selected one is shown activated in the list. */
public class ActiveVehiclesAdapter extends ArrayAdapter<ActiveVehicles.ActiveVehicle> {
    /**
     * A value outside the list, such as -1, activates no row.
     */
    private final int selectedPosition;

    public ActiveVehiclesAdapter(Context context, int resource, List<ActiveVehicles.ActiveVehicle> vehicles, int selectedPosition) {
        super(context, resource, vehicles);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        view.setActivated(position == selectedPosition);
        return view;
    }
}
