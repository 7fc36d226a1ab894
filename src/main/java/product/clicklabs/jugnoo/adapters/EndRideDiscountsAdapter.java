/*
 * Feeds a list view with discount rows, each showing the discount's name and its amount formatted
 * in the stored currency after a minus sign. setList replaces the rows and the currency together.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.DiscountType;
import product.clicklabs.jugnoo.utils.Utils;

/** The discounts of the ride summary, name and amount (fare discounts, or the coupon's). */
public class EndRideDiscountsAdapter extends BaseAdapter {

    private final Activity activity;
    private final boolean fareDiscounts;
    private final ArrayList<DiscountType> discounts = new ArrayList<>();
    private String currency;

    public EndRideDiscountsAdapter(Activity activity, boolean fareDiscounts) {
        this.activity = activity;
        this.fareDiscounts = fareDiscounts;
    }

    /**
     * Copies the given discounts into the adapter's own list; the one currency applies to every
     * row.
     */
    public void setList(ArrayList<DiscountType> discounts, String currency) {
        this.discounts.clear();
        this.discounts.addAll(discounts);
        this.currency = currency;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return discounts.size();
    }

    @Override
    public DiscountType getItem(int position) {
        return discounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The discount's own id is the row id, not its position.
        return discounts.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused with both texts overwritten, so no row keeps another discount's
        // values.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.list_item_discount, parent, false);
        // The amount is written as a deduction: "- " followed by the formatted amount.
        DiscountType discount = discounts.get(position);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(discount.name);
        ((TextView) view.findViewById(R.id.tvMessage)).setText("- " + Utils.formatCurrencyAmount(currency, discount.amount));
        return view;
    }
}
