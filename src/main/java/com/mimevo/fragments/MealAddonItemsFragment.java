/*
 * Shows the add-on products (the second category of the activity's products response) in a list,
 * above a collapsible checkout bar that lists the current cart. Every cart change goes through
 * FreshActivity. This screen then re-reads the cart count, the selected items and the add-on
 * quantities. A running total of selected add-on units switches the bottom button between an add
 * label and a skip-to-checkout label. The add-on list and the cart list are shared by reference
 * with their adapters. The views and both adapters only exist after onCreateView, and the event
 * bus is registered only between onStart and onStop.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevo.adapters.AddOnItemsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MealAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SubItem;
import com.squareup.otto.Bus;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Utils;

/**
 * Acts as the MealAdapter callback for the add-on rows with fixed answers: no extra options, no
 * row reported as selected, and removal always allowed.
 */
public class MealAddonItemsFragment extends Fragment implements  MealAdapter.Callback{

    private final String screenName = "Meals Addon Screen";

    private FreshActivity activity;

    private View rootView;
    private Bus bus;
    private RelativeLayout rootLayout;

    private NonScrollListView addOnItemsList;
    private RelativeLayout skipProceedLayout;
    private TextView actionButtonText;

    private AddOnItemsAdapter addOnItemsAdapter;

    /**
     * The same list instance is handed to AddOnItemsAdapter, so refreshAddOns clears and refills
     * it in place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<SubItem> addOnSubItems;
    /**
     * Sum of selected quantities across all add-ons; it is rebuilt in refreshAddOns and stepped by
     * one on each add or remove click.
     */
    private int totalQuantity;

    private FreshCartItemsAdapter cartItemsAdapter;

    /**
     * Replaced by reference with the activity's selected items in refreshCartAdapter, and null
     * until that first runs.
     */
    public ArrayList<SubItem> cartItems;
    private RelativeLayout cartHeaderLayout;
    private TextView cartCountText, cartTotalText;
    private ImageView cartArrowIcon, emptyCartIcon, hiddenIcon;
    private LinearLayout cartContainer;
    private NonScrollListView cartItemsList, hiddenCartList;

    /**
     * Leaves the screen through the activity's back handling once no cart rows remain; this needs
     * cartItems to be set already.
     */
    private void closeIfCartEmpty() {
        if (cartItems.size() == 0) {
            activity.handleBack(false);
        }

    }
    /**
     * Starts with an empty list so refreshAddOns can clear and refill it on its first call.
     */
    public MealAddonItemsFragment() {
        this.addOnSubItems = new ArrayList<>();
        this.totalQuantity = 0;
    }

    /**
     * Rebuilds the add-on list and quantity total from the activity's data. If the response or
     * category index 1 is missing, the exception is only logged. The list then stays cleared and
     * the total stays 0. Example: add-ons selected at 2 and 1 give totalQuantity 3, so the add
     * label is shown.
     */
    private void refreshAddOns() {
        try {
            totalQuantity = 0;
            addOnSubItems.clear();
            addOnSubItems.addAll(activity.getProductsResponse().getCategories().get(1).getSubItems());
            // to get initial quantity
            for (SubItem subItem : addOnSubItems) {
                totalQuantity += subItem.getSubItemQuantitySelected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try so the button text still follows the total after a failed load.
        updateActionText();
        // The adapter is null on the first call from onCreateView, because it is created after
        // this refresh.
        if (addOnItemsAdapter != null) addOnItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Errors from the activity call or the count view are only logged, so a failed refresh leaves
     * the old count on screen.
     */
    private void refreshCartTotal() {
        try {
            showCartCount(activity.getCartAmountAndCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first call in onCreateView the cart adapter does not exist yet, so only the field is
     * set. That list is then passed to the adapter's constructor.
     */
    private void refreshCartAdapter() {
        cartItems = activity.getSelectedSubItems();
        if (cartItemsAdapter != null)
        
            cartItemsAdapter.updateItems(cartItems, null, activity.getResources().getString(R.string.recommended), activity.getResources().getString(R.string.recommended));
    }

    @Override
    public boolean hasExtraOptions() {
        return false;
    }

    @Override
    public boolean isItemSelected(SubItem subItem, int pos) {
        return false;
    }

    @Override
    public boolean canAddItem(SubItem subItem, MealAdapter.CallbackCheckForAdd callback) {
       return  false;
    }

    /**
     * The quantity argument is ignored; the total assumes each click adds one unit. The count text
     * takes the pair returned by updateCartForItem.
     */
    @Override
    public void onAddClicked(int quantity, SubItem subItem) {
        activity.addItemToCart(subItem);
        showCartCount(activity.updateCartForItem(subItem));
        totalQuantity++;
        updateActionText();
        refreshCartAdapter();
        GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Add ons ", "Item Added to Cart ");
    }

    @Override
    public void onRemoveClicked(int quantity, SubItem subItem) {
        // Uses the same activity calls as adding; only the direction of the local total differs.
        activity.addItemToCart(subItem);
        showCartCount(activity.updateCartForItem(subItem));
        totalQuantity--;
        updateActionText();
        refreshCartAdapter();
    }

    @Override
    public boolean canRemoveItem(int quantity, SubItem subItem) {
        return true;
    }

    @Override
    public void onItemDismissed(int quantity, SubItem subItem) {

    }

    /**
     * Each item is zeroed and pushed to the activity before the local list is cleared, since
     * clearing first would leave nothing to loop over. The emptied list then makes
     * closeIfCartEmpty leave the screen. It needs onCreateView to have run, because it uses
     * cartItemsAdapter directly.
     */
    public void clearCart() {
        for (SubItem cb : cartItems) {
            cb.setSubItemQuantitySelected(0);
            activity.addItemToCart(cb);
        }
        activity.refreshCheckoutBar();
        refreshCartTotal();
        cartItems.clear();
        activity.setSearchEnabled(true);
        cartItemsAdapter.notifyDataSetChanged();
        closeIfCartEmpty();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_addon_items, container, false);
        GAUtils.trackScreen("ML Add ons ");
        // The host must be a FreshActivity, or this cast throws.
        activity = (FreshActivity) getActivity();
        activity.updateToolbarForFragment(this);
        bus = activity.getEventBus();

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_addon_main);
        if (rootLayout != null) {
            try {
                // Layout scaling failures are only logged, so the screen still opens unscaled.
                new ASSL(activity, rootLayout, 1134, 720, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        addOnItemsList = (NonScrollListView) rootView.findViewById(R.id.addon_list_view);
        skipProceedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_skip);
        actionButtonText = (TextView) rootView.findViewById(R.id.tv_btn_action);
        actionButtonText.setTypeface(Fonts.getRegularTypeface(activity));
        // The skip/proceed bar gets a fixed height from the dp_54 dimension, whatever its XML
        // height.
        ViewGroup.LayoutParams rLayoutParams = skipProceedLayout.getLayoutParams();
        rLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_54);
        skipProceedLayout.setLayoutParams(rLayoutParams);

        // Fills addOnSubItems before the adapter below is built around that same list.
        refreshAddOns();

        ViewGroup listHeaderView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.list_item_addon_header, addOnItemsList, false);
        listHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 124));
        ASSL.scaleView(listHeaderView);
        // The header is added before setAdapter and is not selectable.
        addOnItemsList.addHeaderView(listHeaderView, null, false);
        TextView addOnHeaderText = (TextView) listHeaderView.findViewById(R.id.tv_addon_header);
        addOnHeaderText.setTypeface(Fonts.getRegularTypeface(activity));
        addOnItemsAdapter = new AddOnItemsAdapter(activity, addOnSubItems, this, activity.getResources().getString(R.string.recommended), activity.getResources().getString(R.string.recommended));
        addOnItemsList.setAdapter(addOnItemsAdapter);

        skipProceedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFreshActivity().getTransactionUtils().openCheckoutMergedFragment(getFreshActivity(), getFreshActivity().getRootLayout());
                GAUtils.trackEvent(getFreshActivity().getAnalyticsPrefix(), "Add ons ", "Skip and Proceed ");
            }
        });

        // Must run before FreshCartItemsAdapter is created so the adapter receives the activity's
        // selection list rather than null.
        refreshCartAdapter();
        cartHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.relative_layout_checkout_bar);
        cartCountText = (TextView) rootView.findViewById(R.id.cart_count);
        cartCountText.setTypeface(Fonts.getRegularTypeface(activity));

        cartTotalText = (TextView) rootView.findViewById(R.id.cart_total);
        // Placeholder total that stays hidden; this screen only shows the item count.
        cartTotalText.setText(Utils.getCurrencySymbol(Data.autoData.getCurrency()) + "0");
        cartTotalText.setVisibility(View.GONE);
        cartArrowIcon = (ImageView) rootView.findViewById(R.id.cart_arrow);
        emptyCartIcon = (ImageView) rootView.findViewById(R.id.clear_cart_btn);
        hiddenIcon = (ImageView) rootView.findViewById(R.id.hidden_cart);
        hiddenIcon.setVisibility(View.GONE);
        cartContainer = (LinearLayout) rootView.findViewById(R.id.ll_checkout_expanded);
        hiddenCartList = (NonScrollListView) rootView.findViewById(R.id.hidden_cart_items_list);
        hiddenCartList.setVisibility(View.GONE);
        cartItemsList = (NonScrollListView) rootView.findViewById(R.id.cart_items_list);

        cartItemsAdapter = new FreshCartItemsAdapter(activity, cartItems, false, new FreshCartItemsAdapter.Callback() {
            @Override
            public void onIncreased(int groupPosition, SubItem subItem) {
                getFreshActivity().addItemToCart(subItem);
                getFreshActivity().refreshCheckoutBar();
                refreshCartTotalOf(MealAddonItemsFragment.this);
                refreshAddOnsOf(MealAddonItemsFragment.this);
                GAUtils.trackEvent(getFreshActivity().getAnalyticsPrefix(), "Add ons ", "Cart Existing Item Increased ");
            }

            @Override
            public void onDecreased(int groupPosition, SubItem subItem) {
                getFreshActivity().addItemToCart(subItem);
                // A row is removed only when its quantity reaches zero. Example: the only cart
                // item at quantity 1 is decreased, the row is removed, the list size becomes 0 and
                // refreshEmptyState closes the screen.
                if (subItem.getSubItemQuantitySelected() == 0) {
                    cartItems.remove(groupPosition);
                }
                getFreshActivity().refreshCheckoutBar();
                refreshCartTotalOf(MealAddonItemsFragment.this);
                refreshAddOnsOf(MealAddonItemsFragment.this);
                refreshEmptyState(MealAddonItemsFragment.this);
                GAUtils.trackEvent(getFreshActivity().getAnalyticsPrefix(), "Add ons ", "Cart Existing Item Decreased ");
            }

            @Override
            public void onDismissed(int childPosition, SubItem subItem) {
                // Clears the cart on the activity side and refreshes the add-ons; the local
                // cartItems list is not touched here.
                getFreshActivity().clearCartItems();
                refreshAddOnsOf(MealAddonItemsFragment.this);
            }

            @Override
            public boolean canAddSubItem(int quantity, SubItem subItem) {
                return getFreshActivity().canAddSubItem(quantity, subItem);
            }

            @Override
            public void refreshList() {
                cartItemsAdapter.updateItems(cartItems, null, getFreshActivity().getResources().getString(R.string.recommended), getFreshActivity().getResources().getString(R.string.recommended));

            }

        }, this, activity.getResources().getString(R.string.recommended), activity.getResources().getString(R.string.recommended));
        cartItemsList.setAdapter(cartItemsAdapter);

        // hide the expanded cart on the add-on screen
        cartContainer.setVisibility(View.GONE);
        emptyCartIcon.setVisibility(View.GONE);
        // The arrow is rotated 180 degrees while the cart is collapsed and 0 while expanded; the
        // header click below flips both states together.
        cartArrowIcon.setRotation(180.0f);
        cartHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container's visibility is the only toggle state; the clear-cart icon is
                // visible only while the cart is expanded.
                if (cartContainer.getVisibility() == View.VISIBLE) {
                    cartContainer.setVisibility(View.GONE);
                    emptyCartIcon.setVisibility(View.GONE);
                    cartArrowIcon.setRotation(180.0f);
                } else {
                    cartContainer.setVisibility(View.VISIBLE);
                    emptyCartIcon.setVisibility(View.VISIBLE);
                    cartArrowIcon.setRotation(0.0f);
                    GAUtils.trackEvent(getFreshActivity().getAnalyticsPrefix(), "Add ons ", "Cart View Expanded ");
                }
            }
        });

        emptyCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showClearCartDialog();
                GAUtils.trackEvent(getFreshActivity().getAnalyticsPrefix(), "Add ons ", "Cart Emptied ");
            }
        });
        // Posts a second count refresh 100 ms later through the activity's handler, so it runs
        // after onCreateView has returned.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCartTotalOf(MealAddonItemsFragment.this);
            }
        }, 100);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the views that ASSL scaled under the root layout.
        ASSL.releaseViews(rootLayout);
        System.gc();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, everything is re-read because the cart may have changed while another
        // fragment was on top. Search stays off while this screen is visible; clearCart turns it
        // back on.
        if (!hidden) {
            activity.updateToolbarForFragment(this);
            if (activity.isAddressEditing()) {
                activity.refreshCheckoutBar();
                cartItemsAdapter.notifyDataSetChanged();
                addOnItemsAdapter.notifyDataSetChanged();
                // The returned amount and count are discarded here; refreshCartTotal below
                // displays the count.
                activity.getCartAmountAndCount();
            }
            activity.setSearchEnabled(false);
            refreshCartTotal();
            refreshCartAdapter();
            refreshAddOns();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop. The bus field is set in onCreateView, which runs
        // before onStart.
        bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    private FreshActivity getFreshActivity() {
        return activity;
    }

    /**
     * Static forwarders used from the anonymous cart-adapter callback; each one simply calls the
     * matching instance method on the given fragment.
     */
    private static void refreshEmptyState(MealAddonItemsFragment fragment) {
        fragment.closeIfCartEmpty();
    }

    private static void refreshAddOnsOf(MealAddonItemsFragment fragment) {
        fragment.refreshAddOns();
    }

    private static void refreshCartTotalOf(MealAddonItemsFragment fragment) {
        fragment.refreshCartTotal();
    }

    private void updateActionText() {
        // Any positive total shows the add label; zero or below shows the skip-to-checkout label.
        actionButtonText.setText(totalQuantity > 0 ? R.string.action_add_now : R.string.action_skip_checkout);
    }

    private void showCartCount(Pair<Double, Integer> mCheckoutBarDetails) {
        // Only the pair's second value, the item count, is shown; the amount in the first value is
        // not used.
        cartCountText.setText(activity.getString(R.string.total_cart_count, String.valueOf(mCheckoutBarDetails.second)));
    }
}
