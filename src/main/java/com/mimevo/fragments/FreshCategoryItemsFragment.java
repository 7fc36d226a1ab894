/*
 * Shows one product category's sub-items as a scrolling list built from the hosting activity's
 * products response, and lets the user add and remove them from the cart. newInstance stores the
 * category index in the arguments, and onCreateView reads it back to wire the list,
 * pull-to-refresh and an adapter callback. That callback forwards cart changes to the activity and
 * logs analytics events. The fragment listens on the activity's event bus between onStart and
 * onStop. A pull-to-refresh posts a SwipeCheckout of type 0, and the spinner is cleared here only
 * when a SwipeCheckout of type 1 arrives.
 */
package com.mimevo.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevo.adapters.FreshCategoryItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.SwipeCheckout;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SubItem;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Prefs;

@SuppressLint("ValidFragment")
public class FreshCategoryItemsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private FreshActivity activity;
    private RecyclerView recyclerView;
    private LinearLayout scaledLayout;
    private View rootView;
    private ImageView placeholderImage;
    private FreshCategoryItemsAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    protected Bus bus;

    /**
     * menuPosition must be a valid index into the activity's category list, because onCreateView
     * uses it directly with get().
     */
    public static FreshCategoryItemsFragment newInstance(int menuPosition, int isVendorMenu) {
        FreshCategoryItemsFragment fragment = new FreshCategoryItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category_position", menuPosition);
        bundle.putInt("is_vendor_menu", isVendorMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fresh_category_items, container, false);
        // The whole setup is inside this try, so a missing argument, a non-FreshActivity host or
        // an out-of-range index is only printed. The inflated view is still returned without an
        // adapter.
        try {
            Bundle bundle = getArguments();
            if (bundle.containsKey("category_position")) {
                int menuPos = bundle.getInt("category_position");
                bundle.getInt("is_vendor_menu");
                // The cast fails unless the host is a FreshActivity. The bus taken on the next
                // line comes from that activity and is used by onStart, onStop and onRefresh.
                activity = (FreshActivity) getActivity();
                bus = activity.getEventBus();

                scaledLayout = rootView.findViewById(R.id.rv_scaled);
                if (scaledLayout != null) {
                    // Scaling errors are logged and do not stop the rest of the setup.
                    try {
                        new ASSL(activity, scaledLayout, 1134, 720, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                placeholderImage = rootView.findViewById(R.id.placeholder_img);
                placeholderImage.setVisibility(View.GONE);

                recyclerView = rootView.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setHasFixedSize(false);

                swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
                swipeRefresh.setOnRefreshListener(this);
                swipeRefresh.setColorSchemeResources(R.color.white);
                swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.grey_icon_color);
                swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
                // Falls back to Data.appType when the preference has never been stored.
                int apptype = Prefs.with(activity).getInt("sp_apptype", Data.appType);
                // pull-to-refresh is turned off for app type 4
                if (apptype == 4) {
                    swipeRefresh.setEnabled(false);
                } else {
                    swipeRefresh.setEnabled(true);
                }

                // The sub-items, name and id all come from the same category entry at menuPos. The
                // sub-item list is cast to ArrayList, and the id is unboxed with intValue, so a
                // different list type or a null id throws into the outer catch.
                adapter = new FreshCategoryItemsAdapter(activity,
                        (ArrayList<SubItem>) activity.getProductsResponse().getCategories().get(menuPos).getSubItems(),
                        activity.getProductsResponse().getCategories().get(menuPos).getCategoryName(),
                        activity.getProductsResponse().getCategories().get(menuPos).getCategoryId().intValue(),
                        FreshCategoryItemsAdapter.OpenMode.INVENTORY, new FreshCategoryItemsAdapter.Callback() {
                    @Override
                    public boolean isItemEnabled(int position, SubItem subItem) {
                        // Every row is enabled, whatever its position.
                        return true;
                    }

                    @Override
                    public boolean canAddItem(int position, SubItem subItem) {
                        // Adding is allowed only when the activity says the cart can proceed.
                        return activity.canProceedWithCart();
                    }

                    @Override
                    public void onItemAdded(int position, SubItem subItem) {
                        // A total of zero or less means the cart is empty before this add, so the
                        // delivery address is saved before the first item goes in.
                        if (activity.getCartTotal() <= 0) {
                            activity.saveCurrentDeliveryAddress();
                        }
                        activity.addItemToCart(subItem);
                        // Totals are recomputed after every change so the cart display matches.
                        activity.getCartAmountAndCount();
                        if (activity.getFreshFragment() != null && activity.getFreshFragment().getSelectedCategory() != null) {
                            // A selected quantity of 1 after an add means the item went from 0 to
                            // 1 and is logged as "Add ". Going from 2 to 3 is logged as "Increased
                            // ".
                            if (subItem.getSubItemQuantitySelected() == 1) {
                                GAUtils.trackEvent("F ", "Category Item ",
                                        "Add ", "category_name", activity.getFreshFragment().getSelectedCategory().getCategoryName());
                            } else {
                                GAUtils.trackEvent("F ", "Category Item ",
                                        "Increased ", "category_name", activity.getFreshFragment().getSelectedCategory().getCategoryName());
                            }
                        }
                    }

                    @Override
                    public void onItemRemoved(int position, SubItem subItem) {
                        // Removal reuses the same addItemToCart call as onItemAdded, then
                        // recomputes totals. It never saves the address.
                        activity.addItemToCart(subItem);
                        activity.getCartAmountAndCount();
                        if (activity.getFreshFragment() != null && activity.getFreshFragment().getSelectedCategory() != null) {
                            GAUtils.trackEvent("F ", "Category Item ",
                                    "Decreased ", "category_name", activity.getFreshFragment().getSelectedCategory().getCategoryName());
                        }
                    }

                    @Override
                    public void onItemSelected(int position, SubItem subItem) {

                    }
                }, 1, "Home ", 1, this);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // scaledLayout stays null if the layout has no such view or setup failed before finding
        // it.
        ASSL.releaseViews(scaledLayout);
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two calls balanced, so
        // events arrive only while the fragment is started.
        bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    @Override
    public void onRefresh() {
        // The fragment is itself registered, so it also receives this type 0 event, which
        // updateSwipe ignores.
        bus.post(new SwipeCheckout(0));
    }

    @Subscribe
    public void updateSwipe(SwipeCheckout swipeCheckout) {
        // Only type 1 stops the spinner; other types leave it running.
        if (swipeCheckout.type == 1) {
            swipeRefresh.setRefreshing(false);
        }
    }

    public void notifyAdapter() {
        // Call only after onCreateView has created the adapter.
        adapter.notifyDataSetChanged();
    }
}
