/*
 * Lists the day's meals around the activity's location and lets the user add them to the cart.
 * setup builds the list and its MealAdapter, with this fragment as the adapter's callback, then
 * starts the fetch. A successful products fetch is stored on the activity, and the sub-items of
 * every category are flattened into the one list the adapter shows. Add and remove taps pass the
 * sub-item to the activity's cart and refresh its checkout bar.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.mimevo.adapters.MealAdapter;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.Category;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.SubItem;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The meals of the day around the delivery point, to add to the cart.
 */
public class MealFragment extends Fragment implements MealAdapter.Callback {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_meal, container, false);
    setup(rootView);
    ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
      mealAdapter.notifyDataSetChanged(); // the rows show what the checkout above changed
    }
  }

  private FreshActivity activity;
  /**
   * The same list object is handed to the adapter in setup, so it is cleared and refilled in place
   * and then followed by notifyDataSetChanged.
   */
  private final ArrayList<SubItem> meals = new ArrayList<>();
  private MealAdapter mealAdapter;

  void setup(View rootView) {
    activity = (FreshActivity) getActivity();
    RecyclerView recyclerViewMeals = rootView.findViewById(R.id.recyclerViewMeals);
    recyclerViewMeals.setLayoutManager(new LinearLayoutManager(activity));
    // Passing this fragment makes its overrides below answer the adapter's selection, add and
    // remove questions.
    mealAdapter = new MealAdapter(activity, meals, this);
    recyclerViewMeals.setAdapter(mealAdapter);
    // The first fetch shows the loader and uses the location the activity holds at setup time.
    getAllProducts(true, activity.getLatLng());
  }

  /** Fetches the meals around the point. */
  public void getAllProducts(boolean showLoader, LatLng latLng) {
    HashMap<String, String> params = new HashMap<>();
    // Reads the token from Data.userData, so a user must be logged in before this fragment is set
    // up.
    params.put("access_token", Data.userData.accessToken);
    params.put("latitude", String.valueOf(latLng.latitude));
    params.put("longitude", String.valueOf(latLng.longitude));
    params.put("client_id", Config.getClientId(activity));
    new ApiCommon<ProductsResponse>(activity).showLoader(showLoader).execute(params, ApiName.GET_ALL_PRODUCTS,
        new APICommonCallback<ProductsResponse>() {
          @Override
          public void onSuccess(ProductsResponse productsResponse, String message, int flag) {
            // The whole response goes to the activity before the list is rebuilt, so the
            // activity's copy is current when the rows redraw.
            activity.setProducts(productsResponse);
            meals.clear();
            // Null categories leave the list empty after the clear above, so canShowCartMessage
            // turns false.
            if (productsResponse.getCategories() != null) {
              for (Category category : productsResponse.getCategories()) {
                // Categories are appended in answer order, so a category of 3 sub-items followed
                // by one of 2 gives 5 rows.
                meals.addAll(category.getSubItems());
              }
            }
            mealAdapter.notifyDataSetChanged();
          }

          @Override
          public boolean onError(ProductsResponse productsResponse, String message, int flag) {
            // No handling beyond returning false to ApiCommon; the list keeps whatever it last
            // showed.
            return false;
          }
        });
  }

  public boolean canShowCartMessage() {
    return !meals.isEmpty();
  }

  public MealAdapter getMealAdapter() {
    return mealAdapter;
  }

  @Override
  public boolean hasExtraOptions() {
    return false;
  }

  @Override
  public boolean isItemSelected(SubItem subItem, int position) {
    // A null quantity counts as not selected, so 0 and null both give false and 1 or more gives
    // true.
    return subItem.getSubItemQuantitySelected() != null && subItem.getSubItemQuantitySelected() > 0;
  }

  @Override
  public boolean canAddItem(SubItem subItem, MealAdapter.CallbackCheckForAdd callback) {
    // Adding is always allowed here; the check callback is not used.
    return true;
  }

  @Override
  public void onAddClicked(int quantity, SubItem subItem) {
    // The quantity argument is not used; the activity gets the sub-item itself.
    activity.addItemToCart(subItem);
    activity.refreshCheckoutBar();
  }

  @Override
  public void onRemoveClicked(int quantity, SubItem subItem) {
    // Uses the same activity call as adding, with the sub-item as the adapter passes it.
    activity.addItemToCart(subItem);
    activity.refreshCheckoutBar();
  }

  @Override
  public boolean canRemoveItem(int quantity, SubItem subItem) {
    // Accepts any quantity from zero up: 0 gives true, -1 gives false.
    return quantity >= 0;
  }

  @Override
  public void onItemDismissed(int quantity, SubItem subItem) {
  }
}
