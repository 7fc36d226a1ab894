package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevo.adapters.MenusCategoryItemsAdapter;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import product.clicklabs.jugnoo.R;
import java.util.ArrayList;

/**
 * A vendor's menu: its items category by category; a tap on an item opens it.
 */
public class VendorMenuFragment extends Fragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_vendor_menu, container, false);
		setup(rootView);
		return rootView;
	}

	private FreshActivity activity;
	private final ArrayList<Item> items = new ArrayList<>();
	private MenusCategoryItemsAdapter adapter;

	public static VendorMenuFragment newInstance(int position, int parentId, int vendorId) {
		VendorMenuFragment fragment = new VendorMenuFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putInt("parent_id", parentId);
		bundle.putInt("vendor_id", vendorId);
		fragment.setArguments(bundle);
		return fragment;
	}

	void setup(View rootView) {
		activity = (FreshActivity) getActivity();
		RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewItems);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new MenusCategoryItemsAdapter(activity, items, (position, item) -> activity.addItemToCart(position, item));
		recyclerView.setAdapter(adapter);
		onUpdateListEvent(new UpdateMainList(true));
	}

	/** Lists the items of the vendor's menu again. */
	public void onUpdateListEvent(UpdateMainList event) {
		items.clear();
		VendorMenuResponse menu = activity.getVendorMenuResponse();
		if (menu != null && menu.getCategories() != null) {
			for (Category category : menu.getCategories()) {
				if (category.getSubcategories() != null) {
					for (Subcategory subcategory : category.getSubcategories()) {
						items.addAll(subcategory.getItems());
					}
				} else if (category.getItems() != null) {
					items.addAll(category.getItems());
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
