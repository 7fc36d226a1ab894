/*
 * Shows a horizontal category strip and a restaurant list, both drawn from the menus response the
 * activity holds. getAllMenus has ApiFetchRestaurantMenu fetch around a point. On success it fills
 * the categories, rebuilds the list with refresh and opens a restaurant kept from a link. refresh
 * filters the answer's vendors by this fragment's search text and by the cuisine filter and sort
 * that live on the activity and are shared with the filter drawer. Each search change runs refresh
 * again.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.mimevo.adapters.DeliveryDisplayCategoriesAdpater;
import com.mimevo.commoncalls.ApiFetchRestaurantMenu;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.MenusResponse;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.utils.Prefs;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The restaurants around the delivery point (menus and delivery): categories, search, and the restaurant list.
 */
public class MenusFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_menus, container, false);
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

  public int selectedFilterId = -1;
  private FreshActivity activity;
  private RecyclerView recyclerViewRestaurant;
  private EditText editTextSearch;
  private DeliveryDisplayCategoriesAdpater categoriesAdapter;
  /**
   * The filtered rows the inline adapter reads; refresh clears and refills this same list.
   */
  private final List<MenusResponse.Vendor> vendors = new ArrayList<>();
  private MenusResponse.Category selectedCategory;
  /**
   * An empty search text lets every vendor through.
   */
  private String searchText = "";
  private boolean searchOpened;

  void setup(View rootView) {
    activity = (FreshActivity) getActivity();
    editTextSearch = rootView.findViewById(R.id.editTextSearch);
    RecyclerView recyclerViewCategories = rootView.findViewById(R.id.recyclerViewCategories);
    recyclerViewCategories.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    // Category taps go to selectCategory, which stores the category and runs refresh.
    categoriesAdapter = new DeliveryDisplayCategoriesAdpater(activity, this::selectCategory, recyclerViewCategories);
    recyclerViewCategories.setAdapter(categoriesAdapter);
    recyclerViewRestaurant = rootView.findViewById(R.id.recyclerViewRestaurant);
    recyclerViewRestaurant.setLayoutManager(new LinearLayoutManager(activity));
    recyclerViewRestaurant.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A plain holder; each bind looks the name and detail views up by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_delivery_row, parent, false)) {
        };
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MenusResponse.Vendor vendor = vendors.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(vendor.getName());
        ((TextView) holder.itemView.findViewById(R.id.tvDetail)).setText(vendor.getAddress());
        // The position is read when the row is tapped, while the vendor is the one captured when
        // the row was bound.
        holder.itemView.setOnClickListener(v -> openVendor(holder.getAdapterPosition(), vendor));
      }

      @Override
      public int getItemCount() {
        return vendors.size();
      }
    });
    // The first fetch shows the loader, at the activity's location, from offset 0.
    getAllMenus(true, activity.getLatLng(), false, null, 0);
  }

  private void openVendor(int position, MenusResponse.Vendor vendor) {
    // The vendor, currency and client id go to the activity before the items screen opens, because
    // that screen reads them from there.
    activity.setVendorAndAddress(vendor, activity.getCurrency(), Config.getClientId(activity));
    activity.getTransactionUtils().openVendorItemsFragment(activity, activity.getRootLayout(), position, 0, vendor.getRestaurantId());
  }

  /** Fetches the restaurants around the delivery point, then shows them. */
  public void getAllMenus(boolean showLoader, LatLng latLng, boolean scrolled, String searchText, int offset) {
    new ApiFetchRestaurantMenu(activity, new ApiFetchRestaurantMenu.Callback() {
      @Override
      public void onFetchStarted(View view) {
      }

      @Override
      public void onSuccess() {
        MenusResponse response = activity.getMenusResponse();
        // Categories are replaced only when the answer has them; otherwise the strip keeps its
        // previous content.
        if (response.getCategories() != null) {
          categoriesAdapter.setCategories(response.getCategories());
        }
        // refresh must run first, since openLinkedRestaurant looks the id up in the filtered
        // vendors list.
        refresh(false);
        openLinkedRestaurant();
      }

      @Override
      public void onFetchRetry(View view, int serviceType, boolean loader) {
        // Retries with this call's own arguments and the loader flag given by the retry; the
        // service type passed in is not used.
        getAllMenus(loader, latLng, scrolled, searchText, offset);
      }
    }).fetch(activity.getServiceType(), latLng.latitude, latLng.longitude, showLoader, null, latLng,
        0, null, activity.getVendorDirectSearch());
  }

  /** The restaurant of a link (its id kept by Data.handleDeepLink) opens once the restaurants are listed, once. */
  private void openLinkedRestaurant() {
    String linked = Prefs.with(activity).getString("sp_restaurant_id_to_deep_link", "");
    // The id is removed as soon as it is read, so a later fetch does not open the same restaurant
    // again.
    Prefs.with(activity).remove("sp_restaurant_id_to_deep_link");
    for (int i = 0; i < vendors.size(); i++) {
      // Ids are compared as text, so a restaurant id of 42 matches the stored string "42".
      if (String.valueOf(vendors.get(i).getRestaurantId()).equals(linked)) {
        openVendor(i, vendors.get(i));
      }
    }
  }

  /**
   * Shows the restaurants of the answer that match the search and serve one of the cuisines chosen in the filter (any,
   * when none is chosen); the rating sort puts the best rated first, others keep the answer's order.
   */
  public void refresh(boolean animating) {
    vendors.clear();
    MenusResponse response = activity.getMenusResponse();
    if (response != null && response.getVendors() != null) {
      for (MenusResponse.Vendor vendor : response.getVendors()) {
        // Case-insensitive substring match: the search "piz" keeps "Pizza Place".
        if ((TextUtils.isEmpty(searchText) || vendor.getName().toLowerCase().contains(searchText.toLowerCase()))
            && servesChosenCuisine(vendor)) {
          vendors.add(vendor);
        }
      }
    }
    MenusResponse.KeyValuePair sort = activity.getSelectedKeyValuePair();
    // Only the "rating" key sorts, highest first, so ratings 4.5, 3.9 and 4.8 become 4.8, 4.5,
    // 3.9; equal ratings keep the answer's order because Collections.sort is stable.
    if (sort != null && "rating".equals(sort.getKey())) {
      Collections.sort(vendors, (a, b) -> Double.compare(b.getRating(), a.getRating()));
    }
    // refresh can run before setup has found the list view, and then only the data is rebuilt.
    if (recyclerViewRestaurant != null) {
      recyclerViewRestaurant.getAdapter().notifyDataSetChanged();
    }
  }

  private boolean servesChosenCuisine(MenusResponse.Vendor vendor) {
    // Returns true on the first chosen cuisine the vendor lists: chosen X, vendor cuisines Y and X
    // gives true.
    for (FilterCuisine cuisine : activity.getFilterCuisines()) {
      if (vendor.getCuisines().contains(cuisine.getName())) {
        return true;
      }
    }
    // No match falls through here, where true means nothing is chosen at all.
    return activity.getFilterCuisines().isEmpty();
  }

  public void onSearchTextChanged(String text) {
    updateSearchQuery(text);
  }

  public void updateSearchQuery(String text) {
    searchText = text;
    refresh(false);
  }

  public MenusResponse getMessageData() {
    return activity.getMenusResponse();
  }

  public boolean isCheckoutAllowed() {
    // Needs a response and at least one vendor that passes the current search and filter.
    return activity.getMenusResponse() != null && !vendors.isEmpty();
  }

  public boolean isCategoryLoaded() {
    return selectedCategory != null;
  }

  public boolean shouldHideTabs() {
    MenusResponse response = activity.getMenusResponse();
    // Tabs are hidden with no response, no categories, or only one category.
    return response == null || response.getCategories() == null || response.getCategories().size() <= 1;
  }

  public boolean shouldHideFab() {
    return searchOpened;
  }

  public boolean isSearchOpened() {
    return searchOpened;
  }

  public void toggleSearch(boolean open, boolean clear) {
    searchOpened = open;
    // GONE rather than INVISIBLE, so the hidden search field takes no space.
    editTextSearch.setVisibility(open ? View.VISIBLE : View.GONE);
    if (clear) {
      // Clearing empties both the field and the query, and the query change reruns refresh.
      editTextSearch.setText("");
      updateSearchQuery("");
    }
  }

  public void closeSearch(boolean clear, boolean refresh) {
    // Closes the search field and clears it when asked; the refresh argument is not used.
    toggleSearch(false, clear);
  }

  public MenusResponse.Category getSelectedOption() {
    return selectedCategory;
  }

  public void setSelectedCategory(MenusResponse.Category category) {
    selectedCategory = category;
    // The category is stored and the list is rebuilt from the current response without a new
    // fetch.
    refresh(false);
  }

  /** The first category opened fetches the restaurants. */
  public void openCategory(MenusResponse.Category category) {
    selectedCategory = category;
    // Unlike setSelectedCategory, this fetches the restaurants again with the loader at the
    // activity's current location.
    getAllMenus(true, activity.getLatLng(), false, null, 0);
  }

  public void selectCategory(MenusResponse.Category category) {
    setSelectedCategory(category);
  }
}
