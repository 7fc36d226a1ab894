/*
 * Loads every product around FreshActivity's location with no super-category filter, saves the
 * response on the activity, and builds one tab per category. Each tab is a
 * FreshCategoryItemsFragment for that index. The fragment is on the activity's event bus from
 * onStart to onStop: a SwipeCheckout of type 0 starts a fetch without a loader, and each fetch
 * ends by posting type 1. Showing the fragment again makes the pages that still have views refresh
 * their adapters.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.mimevo.bus.SwipeCheckout;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.ProductsResponse;
import com.squareup.otto.Subscribe;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import java.util.HashMap;

/**
 * The grocery store: one tab per category, each a list of its items.
 */
public class GroceryFragment extends Fragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_grocery, container, false);
    setup(rootView);
    ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
      // the pages show what the screens above (search, checkout) put in the cart, as FreshFragment's do
      for (Fragment page : getChildFragmentManager().getFragments()) {
        // Pages without a view were torn down by the pager, so there is nothing to refresh.
        if (page instanceof FreshCategoryItemsFragment && page.getView() != null) ((FreshCategoryItemsFragment) page).notifyAdapter();
      }
    }
  }

  private FreshActivity activity;
  private ViewPager viewPager;

  void setup(View rootView) {
    // Cached before onStart registers on the bus and before the fetch callbacks use it.
    activity = (FreshActivity) getActivity();
    viewPager = rootView.findViewById(R.id.viewPager);
    ((TabLayout) rootView.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    // The first load shows a loader; refetches from onSwipe pass false.
    getAllProducts(true, activity.getLatLng());
  }

  /** Fetches the store's products around the point, then shows their categories. */
  public void getAllProducts(boolean showLoader, LatLng latLng) {
    HashMap<String, String> params = new HashMap<>();
    // The request assumes a logged-in user, because the token is read straight from Data.userData.
    params.put("access_token", Data.userData.accessToken);
    params.put("latitude", String.valueOf(latLng.latitude));
    params.put("longitude", String.valueOf(latLng.longitude));
    params.put("client_id", Config.getClientId(activity));
    new ApiCommon<ProductsResponse>(activity).showLoader(showLoader).execute(params, ApiName.GET_ALL_PRODUCTS,
        new APICommonCallback<ProductsResponse>() {
          @Override
          public void onSuccess(ProductsResponse productsResponse, String message, int flag) {
            // The response goes to the activity first, so pages and later screens such as search
            // use the same data.
            activity.setProducts(productsResponse);
            showCategories(productsResponse);
          }

          @Override
          public boolean onError(ProductsResponse productsResponse, String message, int flag) {
            return false;
          }

          @Override
          public void onFinish() {
            // Called on success and on error, so every refresh started by a type 0 event is
            // followed by a type 1.
            activity.getEventBus().post(new SwipeCheckout(1));
          }
        });
  }

  @Override
  public void onStart() {
    super.onStart();
    // This is paired with unregister in onStop, so events are received only while the fragment is
    // started.
    activity.getEventBus().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    activity.getEventBus().unregister(this);
  }

  /** A category's page pulled down to refresh (SwipeCheckout 0) fetches the products again; 1 stops its spinner. */
  @Subscribe
  public void onSwipe(SwipeCheckout swipeCheckout) {
    // Type 1, which this class posts itself, is ignored, so fetches do not loop.
    if (swipeCheckout.type == 0) {
      getAllProducts(false, activity.getLatLng());
    }
  }

  private void showCategories(final ProductsResponse productsResponse) {
    // A missing view or a response with null categories leaves the current tabs unchanged.
    if (viewPager == null || productsResponse.getCategories() == null) {
      return;
    }
    // Setting a new adapter rebuilds all pages from the new response, and only the visible page is
    // resumed.
    viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
      @Override
      public Fragment getItem(int position) {
        // Each page gets only its index and 0, and the category data is not passed in the
        // arguments.
        return FreshCategoryItemsFragment.newInstance(position, 0);
      }

      @Override
      public int getCount() {
        return productsResponse.getCategories().size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return productsResponse.getCategories().get(position).getCategoryName();
      }
    });
  }
}
