/*
 * Shows a grid of super categories fetched from the REST API and handles pull-to-refresh, an empty
 * state, and clicks on categories. onCreateView wires the views and stores the host FreshActivity;
 * every later method reads that stored activity. fetchSuperCategories sends the user token,
 * location and vendor id. The response flag then leads to one of three outcomes: the empty state,
 * the category grid (possibly after the activity confirms a city change), or a message dialog.
 * After each successful response, checkIciciUpiStatus may reopen checkout for a pending order. The
 * fragment keeps hasResumed and the view references between calls.
 */
package com.mimevo.fragments;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevo.adapters.FreshSuperCategoriesAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.ApiCurrentStatusIciciUpi;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SuperCategoriesData;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Implements the swipe-refresh listener so a pull gesture re-fetches categories without the
 * loading dialog.
 */
public class FreshHomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;

    private LinearLayout contentLayout;
    private FreshActivity activity;

    private RelativeLayout emptyStateLayout;
    private TextView messageText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FreshSuperCategoriesAdapter adapter;
    /**
     * Stays false until the first onResume finishes, so that first resume does not repeat the
     * loadAddressForMode(1) call onCreateView already made.
     */
    private boolean hasResumed = false;

    /**
     * Does nothing unless Data holds a place-order response for the activity's current service
     * type. Otherwise it copies that response onto the activity and requests the payment status.
     * Whatever status arrives, the checkout screen is then shown.
     */
    private void checkIciciUpiStatus() {

        if(Data.getPlaceOrderResponse(activity.getServiceType()) != null) {
            activity.setPlaceOrderResponse(Data.getPlaceOrderResponse(activity.getServiceType()));
            ApiCurrentStatusIciciUpi.fetchStatus(activity, false, new ApiCurrentStatusIciciUpi.ApiCurrentStatusListener() {
                @Override
                public void onStatusReceived(IciciPaymentOrderStatus iciciPaymentOrderStatus) {

                    activity.showDeliveryOrCheckout(1, true);
                }
            }, 1);
        }
    }

    /**
     * Makes the refresh layout visible before the dialog appears. The positive button retries the
     * fetch with a loading dialog, and the negative button only closes it. The final argument is
     * true only when no place-order response is pending for the current service type.
     */
    private void showErrorDialog(DialogErrorType dialogErrorType) {

        swipeRefreshLayout.setVisibility(View.VISIBLE);
        DialogPopup.showErrorDialogWithClose(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View v) {
                fetchSuperCategories(true);
            }

            @Override
            public void negativeClick(View v) {
            }

        }, Data.getPlaceOrderResponse(activity.getServiceType()) == null);
    }

    /**
     * Hands the data to the activity first, so the cart total and checkout bar match it. It then
     * hides the empty state, scrolls to the top and only then swaps in the categories and ads.
     */
    private void showSuperCategories(SuperCategoriesData superCategoriesData) {

        activity.getTopBar().getMainLayout().setVisibility(View.VISIBLE);
        activity.setSuperCategories(superCategoriesData);
        activity.updateCheckoutBar(View.VISIBLE);
        activity.getCartAmountAndCount();
        hideEmptyState();

        recyclerView.smoothScrollToPosition(0);
        adapter.updateData(superCategoriesData.getSuperCategories(), superCategoriesData.getAds());
    }

    /**
     * showDialog is true for retries from the error dialog and false for pull-to-refresh, where
     * the swipe spinner already gives feedback. Every branch, including offline, failure and
     * caught exceptions, ends by stopping the swipe spinner.
     */
    public void fetchSuperCategories(final boolean showDialog) {
        try {
            if (MyApplication.getInstance().isOnline()) {
                // Final so the callbacks can dismiss it; null when no dialog was requested, which
                // is why both callbacks check before dismissing.
                final ProgressDialog dialog;
                if (showDialog) {
                    dialog = DialogPopup.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
                } else {
                    dialog = null;
                }
                // Latitude and longitude come from the activity's current LatLng as decimal
                // strings. The HomeUtil defaults are added after the request-specific keys.
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", Data.userData.accessToken);
                params.put("latitude", String.valueOf(activity.getLatLng().latitude));
                params.put("longitude", String.valueOf(activity.getLatLng().longitude));
                params.put("client_id", Config.getDefaultClientId());
                params.put("integrated", "1");
                params.put("vendor_id", String.valueOf(activity.getSelectedVendorId()));
                new HomeUtil().putDefaultParams(params);

                RestClient.getApiService().getSuperCategories(params, new Callback<SuperCategoriesData>() {
                    @Override
                    public void success(SuperCategoriesData superCategoriesData, Response response) {
                        new String(((TypedByteArray) response.getBody()).getBytes());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            // FRESH_NOT_AVAILABLE shows the server message in the empty state,
                            // ACTION_COMPLETE shows the grid, and any other flag shows the message
                            // in a dialog.
                            if (superCategoriesData.getFlag() == ApiResponseFlags.FRESH_NOT_AVAILABLE.getOrdinal()) {
                                showEmptyState(superCategoriesData.getMessage());
                            } else if (superCategoriesData.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                int cartCount = activity.getCartCount();
                                // A cart count of -1 from the activity leads to setting the cart
                                // item count from the delivery city id before the city check runs.
                                if (cartCount == -1) {
                                    activity.setCartItemCount(superCategoriesData.getDeliveryInfo().getCityId());
                                }
                                // When changeCity returns false, the categories are shown at once.
                                // When it returns true, showing waits for the confirmation
                                // callback, and cancelling leaves the screen as it was.
                                if(!activity.changeCity(superCategoriesData.getDeliveryInfo().getCityId(), new FreshActivity.CityChangeCallback() {
                                    @Override
                                    public void onCityChangeConfirmed() {
                                        showSuperCategories(superCategoriesData);
                                    }

                                    @Override
                                    public void onCityChangeCancelled() {

                                    }
                                })) {
                                    showSuperCategories(superCategoriesData);
                                }
                            } else {
                                DialogPopup.showOneButtonMessageDialog(activity, "", superCategoriesData.getMessage());
                                hideEmptyState();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            showErrorDialog(DialogErrorType.SERVER_ERROR);
                            hideEmptyState();
                        }
                        // Runs after every successful response whatever the flag, so the
                        // pending-payment check also follows an empty-state or message result.
                        swipeRefreshLayout.setRefreshing(false);
                        checkIciciUpiStatus();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Network or HTTP failures show the connection-lost dialog and clear any
                        // earlier empty state.
                        showErrorDialog(DialogErrorType.CONNECTION_LOST);
                        hideEmptyState();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                // Offline: no request is sent.
                showErrorDialog(DialogErrorType.NO_NET);
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Keeps the top bar but hides its tabs, the checkout bar and the cart controls. A null or
     * empty message falls back to the no-stores string.
     */
    public void showEmptyState(String message) {
        activity.getTopBar().getMainLayout().setVisibility(View.VISIBLE);
        activity.getTopBar().getTabLayout().setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.VISIBLE);
        messageText.setText(TextUtils.isEmpty(message) ? getString(R.string.no_stores_here) : message);
        activity.updateCheckoutBar(View.GONE);
        activity.setCartControlsLayout(false);
    }

    /**
     * Restores the top bar tabs and the checkout bar. Cart controls stay off here as well.
     */
    public void hideEmptyState() {
        emptyStateLayout.setVisibility(View.GONE);
        activity.getTopBar().getMainLayout().setVisibility(View.VISIBLE);
        activity.getTopBar().getTabLayout().setVisibility(View.VISIBLE);
        activity.updateCheckoutBar(View.VISIBLE);
        activity.setCartControlsLayout(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content layout is looked up because it may not exist in this layout; scaling is
        // applied only when it does.
        rootView = inflater.inflate(R.layout.fragment_fresh_home, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_fresh_home_chef_cat);

        try {
            activity = (FreshActivity) getActivity();
            if (contentLayout != null) {
                new ASSL(activity, contentLayout, 1134, 720, false);
            }
            GAUtils.trackScreen("F Home ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.updateToolbarForFragment(this);
        // The refresh spinner uses a white arrow on a grey background at default size.
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.white);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.grey_icon_color);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setEnabled(true);

        emptyStateLayout = (RelativeLayout) rootView.findViewById(R.id.emptyStateLayout);
        ((TextView) rootView.findViewById(R.id.title)).setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        messageText = (TextView) rootView.findViewById(R.id.message_text);
        messageText.setTypeface(Fonts.getRegularTypeface(activity));

        emptyStateLayout.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The span lookup reads the adapter field, which is only assigned below. This works
        // because layout runs after setAdapter. Example: a view type 0 item (2 spans) and a view
        // type 1 item (1 span) fill one row of 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Out of 3 columns: view type 2 takes the full row, view type 0 two columns, the rest one
                switch (adapter.getItemViewType(position)) {
                    case 2:
                        return 3;
                    case 0:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FreshSuperCategoriesAdapter(activity, new FreshSuperCategoriesAdapter.Callback() {
            @Override
            public void onCategoryClick(int position, SuperCategoriesData.SuperCategory superCategory) {
                try {
                    if (superCategory.isBulkOrder()) {
                        Utils.openCallIntent(activity, superCategory.getBulkOrderCellNumber());
                    } else if (superCategory.getSuperCategoryId() != null) {
                        if(superCategory.getIsEnabled() == 0) {
                            Utils.showToast(activity, getString(R.string.category_not_available));
                        } else {
                            activity.getTransactionUtils().showCategory(activity, activity.getRootLayout(), superCategory);
                        }
                        try {
                            GAUtils.trackEvent("F ", "Home ", "Super Category Click ", "Category ", superCategory.getSuperCategoryName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // The empty listener makes the empty-state layout clickable, so touches on it are consumed
        // and do not reach the views underneath.
        emptyStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        activity.loadAddressForMode(1);

        try {
            // Runs only when the menu is not yet loaded and the menus info has type 1. The
            // feedback prompt for the default client is posted 300 ms later on the activity's
            // handler.
            if (!activity.isMenuLoaded() && Data.getMenusInfo() != null &&
                    Data.getMenusInfo().getType() == 1) {
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.showFeedbackForClient(Config.getDefaultClientId());
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            if (!hidden) {
                adapter.notifyDataSetChanged();
                if (!activity.isPendingFlag()) {
                    activity.refreshAddress();
                }
                activity.updateToolbarForFragment(this);
                if (activity.isAddressEditing()) {
                    activity.refreshCheckoutBar();
                    activity.getCartAmountAndCount();
                }
                activity.setSearchEnabled(false);
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(activity.isSearchActive() || activity.isFilterApplied) {
                          activity.loadAddressForMode(1);
                        }
                        activity.setKeyboardOpen(false);
                        activity.isFilterApplied = false;
                    }
                }, 300);
            }
            if (emptyStateLayout.getVisibility() == View.VISIBLE) {
                activity.getTopBar().getMainLayout().setVisibility(View.VISIBLE);
                activity.getTopBar().getTabLayout().setVisibility(View.GONE);
                activity.updateCheckoutBar(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume and while hidden; later resumes reload the address for mode
        // 1.
        if (!isHidden() && hasResumed) {
            activity.loadAddressForMode(1);
        }
        hasResumed = true;
    }

    /**
     * Exposes the grid so the host activity can access it, for example to scroll it.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches without the modal dialog; the swipe spinner is stopped when the
        // fetch ends.
        fetchSuperCategories(false);
    }

}
