/*
 * Searches the menu of the activity's current vendor for items whose name holds a text and lists
 * them with a MenusCategoryItemsAdapter, whose add action goes to the activity's cart. Each search
 * flattens every category into its items, matches them and redraws the list. clearSearch empties
 * it.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevo.adapters.MenusCategoryItemsAdapter;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import product.clicklabs.jugnoo.R;
import java.util.ArrayList;

/**
 * Searching a vendor's menu by item name.
 */
public class MenusSearchFragment extends Fragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_menus_search, container, false);
    setup(rootView);
    ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    }
  }

  private FreshActivity activity;
  /**
   * Handed to the adapter in setup and refilled in place on each search.
   */
  private final ArrayList<Item> results = new ArrayList<>();
  private MenusCategoryItemsAdapter adapter;

  void setup(View rootView) {
    activity = (FreshActivity) getActivity();
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewSearch);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    adapter = new MenusCategoryItemsAdapter(activity, results, (position, item) -> activity.addItemToCart(position, item));
    recyclerView.setAdapter(adapter);
  }

  /** The vendor's items whose name holds the text. */
  public void search(String text) {
    results.clear();
    VendorMenuResponse menu = activity.getVendorMenuResponse();
    // Empty text, no menu or no categories leave the results empty, which is how clearSearch
    // empties the list.
    if (text.length() > 0 && menu != null && menu.getCategories() != null) {
      for (Category category : menu.getCategories()) {
        ArrayList<Item> items = new ArrayList<>();
        // When a category has subcategories only their items are searched, and the category's
        // direct items are skipped.
        if (category.getSubcategories() != null) {
          for (Subcategory subcategory : category.getSubcategories()) {
            items.addAll(subcategory.getItems());
          }
        } else if (category.getItems() != null) {
          items.addAll(category.getItems());
        }
        for (Item item : items) {
          // Case-insensitive substring match, so "pan" finds "Paneer Tikka"; an item found in two
          // subcategories is listed twice.
          if (item.getItemName().toLowerCase().contains(text.toLowerCase())) {
            results.add(item);
          }
        }
      }
    }
    adapter.notifyDataSetChanged();
  }

  public void clearSearch() {
    search("");
  }
}
