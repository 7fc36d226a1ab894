/*
 * Shows each hover-info entry as one row in a ListView, with the entry's text as the row title.
 * getView inflates a row only when no recycled view is given, keeps its holder in the view tag,
 * and then passes it to bindHolder to write the title. setItems replaces the list reference and
 * calls notifyDataSetChanged so the list redraws from the new data.
 */
package product.clicklabs.jugnoo.home.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.retrofit.model.NearbyPickupRegions;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class SpecialPickupItemsAdapter extends BaseAdapter {

	private Context context;
	private List<NearbyPickupRegions.HoverInfo> regions;
	private LayoutInflater inflater;

	public SpecialPickupItemsAdapter(Context context, ArrayList<NearbyPickupRegions.HoverInfo> regions) {
		this.context = context;
		this.regions = regions;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public synchronized void setItems(List<NearbyPickupRegions.HoverInfo> regions) {
		this.regions = regions;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be built before any items arrive.
		return regions == null ? 0 : regions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the region entry; callers must read regions through
		// their own reference.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		MainViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_special_pickup, null);
			holder = new MainViewHolder(convertView, context);

			// The row height is fixed at 100 before ASSL.scaleView is applied to the layout.
			holder.layout.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 100));
			ASSL.scaleView(holder.layout);
			// The holder is kept in the tag so that a recycled view reuses the children found
			// once, with no new findViewById calls.
			convertView.setTag(holder);

		} else {
			holder = (MainViewHolder) convertView.getTag();
		}

		bindHolder(holder, position);

		return convertView;

	}


	public void bindHolder(RecyclerView.ViewHolder viewHolder, final int position) {

		MainViewHolder holder = (MainViewHolder) viewHolder;

		// An index past the list end is caught and printed, so the row keeps whatever title it
		// showed before.
		try {
			holder.title.setText(this.regions.get(position).getText());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * bindHolder takes the RecyclerView.ViewHolder base type and casts back to this class, so only
	 * holders of this class may be passed in.
	 */
	static class MainViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout layout;
		public TextView title;

		public MainViewHolder(View view, Context context) {
			super(view);
			layout = (RelativeLayout) view.findViewById(R.oldid.relative);
			title = (TextView) view.findViewById(R.oldid.textViewPickupTitle);
			title.setTypeface(Fonts.getRegularTypeface(context));
		}
	}

}
