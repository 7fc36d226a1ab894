/*
 * Feeds a ListView with the star membership's benefit strings, one text row per string, set in the
 * regular typeface; a null list shows no rows.
 */
package product.clicklabs.jugnoo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Fonts;

/** The star membership's benefits, one line each. */
public class StarMembershipAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> benefits;
    private final Callback callback;

    public StarMembershipAdapter(Context context, ArrayList<String> benefits, Callback callback) {
        this.context = context;
        this.benefits = benefits;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so getView and getItem are never called for it.
        return benefits == null ? 0 : benefits.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the element from the caller's list, which is kept by reference.
        return benefits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The typeface is set only when a row is first inflated; recycled rows keep it, so
            // each bind after that sets just the text.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_star_benefit, parent, false);
            ((TextView) convertView.findViewById(R.id.tvBenefit)).setTypeface(Fonts.getRegularTypeface(context));
        }
        ((TextView) convertView.findViewById(R.id.tvBenefit)).setText(getItem(position));
        return convertView;
    }

    public interface Callback {
    }
}
