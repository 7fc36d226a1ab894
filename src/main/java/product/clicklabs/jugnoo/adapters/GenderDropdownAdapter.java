package product.clicklabs.jugnoo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import product.clicklabs.jugnoo.retrofit.model.Gender;

/** The genders of the sign-up spinner; the selected one shows in bold in the list. */
public class GenderDropdownAdapter extends ArrayAdapter<Gender> {

    private int selectedPosition;

    public GenderDropdownAdapter(Context context, int resource, List<Gender> genders, int selectedPosition) {
        super(context, resource, genders);
        this.selectedPosition = selectedPosition;
    }

    /** The position picked since, which the list shows in bold from then on. */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        ((TextView) view).setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
