/*
 * Searches, by name, the products FreshActivity already holds, and shows the matches in a
 * FreshCategoryItemsAdapter. search clears and refills the results list handed to the adapter in
 * setup, then notifies it. Adding is checked through activity.canAddSubItem against the quantity
 * the item would reach. Adding and removing both go through activity.addItemToCart, followed by a
 * checkout-bar refresh.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevo.adapters.FreshCategoryItemsAdapter;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.Category;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.SubItem;
import product.clicklabs.jugnoo.R;
import java.util.ArrayList;

/**
 * Searching the store's products by name.
 */
public class FreshSearchFragment extends Fragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_fresh_search, container, false);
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
   * This is the one list passed to the adapter. search changes it in place and never replaces the
   * field.
   */
  private final ArrayList<SubItem> results = new ArrayList<>();
  private FreshCategoryItemsAdapter adapter;

  public static FreshSearchFragment newInstance(int superCategoryId) {
    FreshSearchFragment fragment = new FreshSearchFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("super_category_id", superCategoryId);
    fragment.setArguments(bundle);
    return fragment;
  }

  void setup(View rootView) {
    // The activity is set before the adapter is built, because the callbacks below call into it.
    activity = (FreshActivity) getActivity();
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewSearch);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    adapter = new FreshCategoryItemsAdapter(activity, results, "", -1, FreshCategoryItemsAdapter.OpenMode.INVENTORY,
        new FreshCategoryItemsAdapter.Callback() {
          @Override
          public boolean isItemEnabled(int position, SubItem subItem) {
            // Every search result can be tapped.
            return true;
          }

          @Override
          public boolean canAddItem(int position, SubItem subItem) {
            // The check uses the quantity after one more unit: null counts as 0 and asks about 1,
            // and 2 selected asks about 3.
            return activity.canAddSubItem(subItem.getSubItemQuantitySelected() == null ? 1 : subItem.getSubItemQuantitySelected() + 1, subItem);
          }

          @Override
          public void onItemAdded(int position, SubItem subItem) {
            activity.addItemToCart(subItem);
            activity.refreshCheckoutBar();
          }

          @Override
          public void onItemRemoved(int position, SubItem subItem) {
            activity.addItemToCart(subItem);
            activity.refreshCheckoutBar();
          }

          @Override
          public void onItemSelected(int position, SubItem subItem) {
          }
        }, activity.getAppType(), "Search ", 1, this);
    recyclerView.setAdapter(adapter);
  }

  /** The store's items whose name holds the text. */
  public void search(String text) {
    // Clearing first means blank text, or no loaded products, shows an empty list.
    results.clear();
    ProductsResponse productsResponse = activity.getProductsResponse();
    // Text made only of spaces is treated like empty text.
    if (text.trim().length() > 0 && productsResponse != null && productsResponse.getCategories() != null) {
      for (Category category : productsResponse.getCategories()) {
        for (SubItem subItem : category.getSubItems()) {
          // The match is a case-insensitive substring on the trimmed text, so "  Milk" matches
          // "Toned milk". All categories are scanned, so an item in two categories is added once
          // for each.
          if (subItem.getSubItemName().toLowerCase().contains(text.trim().toLowerCase())) {
            results.add(subItem);
          }
        }
      }
    }
    // The adapter is notified even when nothing matched, so old results disappear.
    adapter.notifyDataSetChanged();
  }

  public void clearSearch() {
    // Clearing goes through the same path as a blank search.
    search("");
  }
}
