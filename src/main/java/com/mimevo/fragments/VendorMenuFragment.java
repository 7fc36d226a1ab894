/*
 * Shows one vendor's menu items as a flat list built from the menu the activity holds. setup first
 * lists whatever menu is already kept, then asks the server for the vendor named in the arguments.
 * A completed answer is stored on the activity and the list is rebuilt. While started, the
 * fragment is registered on the activity's event bus, so an UpdateMainList event rebuilds the list
 * too. Adding an item goes back to the activity through the adapter's callback.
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
import com.mimevo.bus.UpdateMainList;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.squareup.otto.Subscribe;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A vendor's menu, as the server sends it: its items category by category; a tap on an item opens it.
 */
public class VendorMenuFragment extends Fragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_vendor_menu, container, false);
    setup(rootView);
    ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
      adapter.notifyDataSetChanged(); // the rows show what the screens above (detail, search, checkout) chose
    }
  }

  private FreshActivity activity;
  /**
   * The adapter is given this same list, so it is cleared and refilled in place and never
   * replaced.
   */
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
    // The menu kept on the activity shows at once, before the fetch answers.
    onUpdateListEvent(new UpdateMainList(true));
    // The vendor id comes from the arguments that newInstance sets, so the fragment needs to be
    // made through it.
    fetchMenu(getArguments().getInt("vendor_id"));
  }

  /** The header's sort lists the menu's options; the list follows the sort chosen (UpdateMainList) while shown. */
  @Override
  public void onStart() {
    super.onStart();
    // activity is set in setup, which onCreateView runs before onStart.
    activity.populateSortOptions(this);
    activity.getEventBus().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Unregistering here pairs with the register in onStart, so events reach only a started
    // fragment.
    activity.getEventBus().unregister(this);
  }

  /** Asks the server for the vendor's menu; the activity keeps it (setVendorMenu) and the list shows it. */
  private void fetchMenu(int vendorId) {
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token", Data.userData.accessToken);
    params.put("restaurant_id", String.valueOf(vendorId));
    params.put("client_id", Config.getClientId(activity));
    new HomeUtil().putDefaultParams(params);
    RestClient.getFreshApiService().fetchVendorMenu(params, new Callback<VendorMenuResponse>() {
      @Override
      public void success(VendorMenuResponse menu, Response response) {
        // Any other flag leaves both the activity's menu and the list unchanged.
        if (menu.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
          activity.setVendorMenu(menu);
          activity.refreshCheckoutBar();
          onUpdateListEvent(new UpdateMainList(true));
        }
      }

      // A failed call is left silent; the list keeps showing the menu kept before.
      @Override
      public void failure(RetrofitError error) {
      }
    });
  }

  /** Lists the items of the vendor's menu again. */
  @Subscribe
  public void onUpdateListEvent(UpdateMainList event) {
    // The event itself is not read: every call rebuilds the whole list from the activity's menu.
    items.clear();
    VendorMenuResponse menu = activity.getVendorMenuResponse();
    if (menu != null && menu.getCategories() != null) {
      for (Category category : menu.getCategories()) {
        // A category with a subcategory list gives only its subcategories' items; its own items
        // are read only when that list is null. For example, a category with one subcategory of 2
        // items and one with no items, followed by a category without subcategories holding 3
        // items, gives 5 rows.
        if (category.getSubcategories() != null) {
          for (Subcategory subcategory : category.getSubcategories()) {
            if (subcategory.getItems() != null) {
              items.addAll(subcategory.getItems());
            }
          }
        } else if (category.getItems() != null) {
          items.addAll(category.getItems());
        }
      }
    }
    // The guard lets this run before the adapter exists.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
}
