/*
 * Fills a grid with one tile per client id string, picking a background, icon and label by
 * comparing the id, ignoring case, with ids read from Config; an id that matches none keeps the
 * default look. Views are reused through a ViewHolder that also stores the tile's position, so the
 * click handler reads the position from the clicked view's tag instead of capturing it. On click,
 * the handler builds a location from the host activity's intent extras or from the Callback. It
 * then hands the id, the intent data, that location and the "app_switch_bundle" extra to the
 * application's app switcher.
 */
package product.clicklabs.jugnoo.adapters;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import product.clicklabs.jugnoo.HomeSwitcherActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Log;

public class GridViewAdapter extends BaseAdapter {

	/**
	 * Client ids, one per tile: its size is the tile count and getView indexes it by position. The
	 * reference is stored as given, so changes the caller makes to the list show up here.
	 */
	ArrayList<String> gridList;


	LayoutInflater inflater;
	/**
	 * Consulted only inside click handling, and only when an intent extra is absent; its returned
	 * Location is used without a null check.
	 */
	private Callback locationProvider;

	private Context context;

    long longDuration = 500L;
    long shortDuration = 200L;

    boolean isEnabled = false;

	public GridViewAdapter(Context context, ArrayList<String> gridList, Callback locationProvider) {
		this.context = context;
		this.gridList = gridList;
 		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.locationProvider = locationProvider;
	}

	@Override
	public int getCount() {
		return gridList.size();
	}

	@Override
	public Object getItem(int i) {
		// Always null, and getItemId always 0, so callers needing the tile's id must read gridList
		// directly.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_item_app, null);
			holder.container = (LinearLayout) convertView.findViewById(R.oldid.container);
			holder.iconContainer = (LinearLayout) convertView.findViewById(R.oldid.iconContainer);
			holder.icon = (ImageView) convertView.findViewById(R.oldid.icon);
			holder.label = (TextView) convertView.findViewById(R.oldid.label);

			holder.container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
 			ASSL.scaleView(holder.container);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
            holder.position = position;
            Log.debug("gridListSize ", "gridListSize " + gridList.size());

			// Defaults are restored first because a recycled view still shows the previous tile;
			// without this, an unknown id would inherit that tile's icon and label.
			holder.container.setVisibility(View.VISIBLE);
			holder.iconContainer.setBackgroundResource(R.drawable.bg_grid_default);
			holder.icon.setImageResource(R.drawable.ic_grid_default);
			holder.label.setText(R.oldstring.grid_label_default);

			// These are separate ifs, not else-if, so when two Config ids are equal the last
			// matching block wins; an id equal to both the meals and grocery ids ends up with the
			// fourth tile's look.
			if (gridList.get(position).equalsIgnoreCase(Config.getAutosClientId())) {
				holder.iconContainer.setBackgroundResource(R.drawable.bg_grid_first);
				holder.icon.setImageResource(R.drawable.ic_grid_first);
				holder.label.setText(R.oldstring.grid_label_first);
			}
			if (gridList.get(position).equalsIgnoreCase(Config.getFreshClientId())) {
				holder.iconContainer.setBackgroundResource(R.drawable.bg_grid_second);
				holder.icon.setImageResource(R.drawable.ic_grid_second);
				holder.label.setText(R.oldstring.grid_label_second);
			}
			if (gridList.get(position).equalsIgnoreCase(Config.getMealsClientId())) {
				holder.iconContainer.setBackgroundResource(R.drawable.bg_grid_third);
				holder.icon.setImageResource(R.drawable.ic_grid_second);
				holder.label.setText(R.oldstring.grid_label_third);
			}
			if (gridList.get(position).equalsIgnoreCase(Config.getGroceryClientId())) {
				holder.iconContainer.setBackgroundResource(R.drawable.bg_grid_fourth);
				holder.icon.setImageResource(R.drawable.ic_grid_fourth);
				holder.label.setText(R.oldstring.grid_label_fourth);
			}
			if (gridList.get(position).equalsIgnoreCase(Config.getMenusClientId())) {
				holder.iconContainer.setBackgroundResource(R.drawable.bg_grid_fifth);
				holder.icon.setImageResource(R.drawable.ic_grid_fifth);
				holder.label.setText(R.oldstring.grid_label_fifth);
			}

			// The click listener receives the container as its view, so the holder is tagged here.
			// Position is rewritten on every bind, so a recycled tile switches to the id it
			// currently shows.
			holder.container.setTag(holder);

			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ViewHolder holder = (ViewHolder) v.getTag();
                        int position = holder.position;

                        // Intent extras take priority over the provider's location. The provider
                        // is called only when an extra is absent.
                        double latitude = ((HomeSwitcherActivity)context).getIntent().hasExtra("latitude")
                                ? ((HomeSwitcherActivity)context).getIntent().getDoubleExtra("latitude", 0d)
                                : locationProvider.getLocation().getLatitude();
                        // Each coordinate is chosen on its own, so with only one extra present the
                        // point mixes an extra with a provider value, and the provider may be
                        // called twice.
                        double longitude = ((HomeSwitcherActivity)context).getIntent().hasExtra("longitude")
                                ? ((HomeSwitcherActivity)context).getIntent().getDoubleExtra("longitude", 0d)
                                : locationProvider.getLocation().getLongitude();
                        Bundle bundle = ((HomeSwitcherActivity)context).getIntent()
                                .getBundleExtra("app_switch_bundle");

							MyApplication.getInstance().getAppSwitcher()
									.switchApp((HomeSwitcherActivity)context, gridList.get(position),
											((HomeSwitcherActivity)context).getIntent().getData(), new LatLng(latitude, longitude), bundle, false, false, true);


					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView icon;
		public LinearLayout container;
		public LinearLayout iconContainer;
		public TextView label;
        public int position;

		ViewHolder() {
		}
	}

	/**
	 * Supplies the fallback location for tile clicks when the host intent has no latitude or
	 * longitude extra.
	 */
	public interface Callback {
		Location getLocation();
	}
}
