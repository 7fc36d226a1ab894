/*
 * Lists the delivery stores from the host activity's products response and lets the user choose
 * one. A tap reaches the adapter callback. The callback asks for confirmation when the switch
 * would leave items in the current vendor's cart, and otherwise calls selectStore directly.
 * selectStore marks the choice in the store list, saves it and hands the new vendor to the
 * activity, whose state this fragment reads and changes throughout.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.DeliveryStoresAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.DeliveryStore;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;

public class DeliveryStoresFragment extends Fragment {

    private View rootView;
    private RelativeLayout scaledLayout;
    private FreshActivity activity;
    private RecyclerView storesRecycler;
    private DeliveryStoresAdapter adapter;

    public DeliveryStoresFragment() {
    }

    /**
     * The arguments bundle is empty; all data comes from the activity.
     */
    public static DeliveryStoresFragment newInstance() {
        Bundle bundle = new Bundle();
        DeliveryStoresFragment fragment = new DeliveryStoresFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_delivery_stores, container, false);
        // The cast throws ClassCastException for any host that is not a FreshActivity, and every
        // later step relies on activity.
        activity = (FreshActivity) getActivity();

        activity.updateToolbarForFragment(this);

        scaledLayout = rootView.findViewById(R.id.llRoot);
        // Scaling failures are only logged, so the screen is still shown.
        if (scaledLayout != null) {
            try {
                new ASSL(activity, scaledLayout, 1134, 720, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        storesRecycler = rootView.findViewById(R.id.storesRecycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        storesRecycler.setLayoutManager(layoutManager);
        storesRecycler.setItemAnimator(new DefaultItemAnimator());
        storesRecycler.setHasFixedSize(false);

        // selectStore edits the entries returned by getDeliveryStores and then notifies this
        // adapter, so the list redraws with the new selection flags.
        adapter = new DeliveryStoresAdapter(activity, activity.getProductsResponse().getDeliveryStores(), storesRecycler, new DeliveryStoresAdapter.Callback() {
            @Override
            public void onStoreSelected(int position, DeliveryStore deliveryStore) {
                // Switching stores with items in the current store's cart asks the user first
                if (activity.getVendorId() != 0
                        && !deliveryStore.getVendorId().equals(activity.getVendorId())
                        && activity.getAppCart().getCartItems(activity.getVendorId()).size() > 0
                ) {
                    // The first button calls showDeliveryOrCheckout and leaves the selection
                    // unchanged. The second empties the current vendor's cart, switches store and
                    // logs an analytics event, ignoring any failure in logging.
                    DialogPopup.showTwoButtonDialogDefault(activity, "", activity.getString(R.string.alert_proceed_store_switch,
                            activity.getDeliveryStore().getVendorName()), activity.getString(R.string.btn_open_cart),
                            activity.getString(R.string.btn_proceed),
                            v -> {
                                activity.showDeliveryOrCheckout(activity.getAppType(), false);
                            }

                            ,
                            v -> {
                                // The cart is cleared before selectStore so that the old vendor's
                                // items are gone by the time the activity switches vendor.
                                activity.getAppCart().getCartItems(activity.getVendorId()).clear();
                                selectStore(position, deliveryStore);
                                try {
                                    GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Delivery Store ",
                                            "Select ", "vendor_name", deliveryStore.getVendorName());
                                } catch (Exception e) {
                                }
                            }

                            , true, false);
                } else {
                    // This branch runs when no vendor is set (id 0), when the tapped store is the
                    // current one, or when the cart is empty; tapping the store that is already
                    // current does nothing.
                    if (!deliveryStore.getVendorId().equals(activity.getVendorId()))
                        selectStore(position, deliveryStore);
                }

            }
        });
        storesRecycler.setAdapter(adapter);

        return rootView;
    }

    /**
     * Exactly one entry ends with isSelected 1: every store is reset to 0 first, then the one at
     * position is set.
     */
    private void selectStore(int position, DeliveryStore deliveryStore) {
        for (int i = 0; i < activity.getProductsResponse().getDeliveryStores().size(); i++) {
            activity.getProductsResponse().getDeliveryStores().get(i).setIsSelected(0);
        }
        activity.getProductsResponse().getDeliveryStores().get(position).setIsSelected(1);
        adapter.notifyDataSetChanged();
        // The vendor id is persisted under sp_selected_vendor_id before setVendor runs.
        // handleBack(false) is the last step, after the activity already holds the new vendor.
        Prefs.with(activity).save("sp_selected_vendor_id", deliveryStore.getVendorId());
        activity.setVendor(deliveryStore.getVendorId(), deliveryStore);
        activity.setKeyboardOpen(true);
        activity.handleBack(false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            activity.updateToolbarForFragment(this);
        }
    }
}
