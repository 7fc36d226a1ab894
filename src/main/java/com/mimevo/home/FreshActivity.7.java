package com.mimevo.home;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.AddressSearch;
import com.mimevo.bus.SortSelection;
import com.mimevo.commoncalls.ApiFetchRestaurantMenu;
import com.mimevo.datastructure.AnywhereCategory;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.feed.ui.fragments.FeedPostDetailFragment;
import com.mimevo.fragments.AddToAddressBookFragment;
import com.mimevo.fragments.AnywhereHomeFragment;
import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.FreshSearchFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MealAddonItemsFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.fragments.MenusFilterFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.MenusItemCustomizeFragment;
import com.mimevo.fragments.MenusSearchFragment;
import com.mimevo.fragments.MerchantInfoFragment;
import com.mimevo.fragments.RestaurantAddReviewFragment;
import com.mimevo.fragments.RestaurantReviewsListFragment;
import com.mimevo.fragments.TabbedSearchFragment;
import com.mimevo.pros.ui.fragments.ProsHomeFragment;
import com.mimevo.retrofit.model.Category;
import com.mimevo.retrofit.model.DeliveryStore;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SortResponseModel;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.utils.CustomTypeFaceSpan;
import com.mimevo.utils.Utils;
import com.squareup.otto.Bus;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.DeepLinkAction;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.retrofit.OfferingsVisibilityResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;

public class FreshActivity extends RazorpayBaseActivity implements
        FeedbackFragment.ParentActivityMethods, PaymentOptionDialog.Callback, SafetyInfoDialog.Callback,
        AnywhereSelectCategoryDialog.Callback, ItemDetailFragment.ItemCallback {


    private final String tag = FreshActivity.class.getSimpleName();
    protected Bus bus;
    private MenuBar menuBar;
    private TopBar topBar;
    private FABViewTest fabView;
    public AppBarLayout appBarLayout;
    @BindView(R.id.slider_swipe_text)
    public TextView sliderText;
    @BindView(R.id.fe_tvSlide)
    public TextView tvSlide;
    @BindView(R.id.relativeLayoutSlider)
    public RelativeLayout relativeLayoutSlider;
    @BindView(R.id.rlSliderContainer)
    public RelativeLayout rlSliderContainer;

    @BindView(R.id.v_alpha)
    public View viewAlpha;
    @BindView(R.id.tvCheckoutItemsCount)
    TextView tvCheckoutItemsCount;
    @BindView(R.id.tvCartAmount)
    TextView tvCartAmount;
    public LinearLayout bottomLayout, cartLayout;
    public TextView cartHintText, addressText;

    private TransactionUtils transactionUtils;
    private DrawerLayout drawerLayout;
    private RelativeLayout fragmentContainer, bottomBar;
    private Integer vendorId;

    private Handler handler2;

    private Item selectedItem;
    private String areaName = "", addressText2 = "";
    private ArrayList<SortResponseModel> sortOptions = new ArrayList<SortResponseModel>();
    public String searchText = "";
    private DeliveryStore deliveryStore;
    private PlaceOrderResponse placeOrderResponse;
    private double cartTotal = 0;
    private int cartItemCount = 0;
    public float density = 0f;
    private MenusCartSelectedLayout cartSelectedLayout;
    private String defaultCurrency, clientId;
    private Slot selectedSlot, otherSlot;
    public boolean addressSearchPending = false;
    public int serviceType = -1;
    private boolean addressReset;
    private ApiFetchRestaurantMenu apiFetchRestaurantMenu;
    private ApiFetchWalletBalance apiFetchWalletBalance = null;
    private Gson gson = new Gson();

    private Runnable backPressRunnable = new Runnable() {
        @Override
        public void run() {
            // FreshActivity.super skips this class's own back handling, so the delayed pop does
            // not run handleBack's checks again.
            FreshActivity.super.onBackPressed();
        }
    };

    public void showTransactionScreen() {
        if (isSearchAllowed())
            transactionUtils.openTransactionFragment(this, fragmentContainer);
    }

    public void clearFragmentBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
            fm.f1();
        }
    }

    public void updateOfferingsVisibility(OfferingsVisibilityResponse.OfferingsVisibilityData data) {
        if (data!=null && fabView != null) {
            boolean menuBarUpdated = fabView.setOfferingsVisibility(data);
            if (menuBarUpdated && menuBar != null && menuBar.getMenuAdapter() != null) {
                menuBar.getMenuAdapter().notifyDataSetChanged();
            }
            if(getCurrentFragment() != null){
                // Precedence makes this (MenusFragment && !shouldHideFab()) ||
                // AnywhereHomeFragment. Once the menu is loaded, the FAB stays only on a
                // MenusFragment that doesn't hide it, or on the Anywhere home. Otherwise any of
                // the five home-type fragments keeps it.
                boolean menuVisible = isMenuLoaded() ? (getCurrentFragment() instanceof MenusFragment && !getMenusFragment().shouldHideFab() || getCurrentFragment() instanceof AnywhereHomeFragment) :
                        getCurrentFragment() instanceof MealFragment ||
                                getCurrentFragment() instanceof MenusFragment ||
                                getCurrentFragment() instanceof FreshFragment ||
                                getCurrentFragment() instanceof AnywhereHomeFragment ||
                                getCurrentFragment() instanceof ProsHomeFragment;
                // This only ever hides the FAB; showing it is left to the fragments.
                if (!menuVisible) fabView.setFabVisibility(View.GONE);
            }
        }
    }

    /**
     * Special vendor types rebuild the cart from scratch; the others refresh the item map with no
     * specific item.
     */
    public void refreshCheckoutBar() {
        if (isSpecialVendorType()) {
            addItemsToCart();
        } else {
            updateCartItemMap(null);
        }
    }

    private String analyticsPrefix;

    public String getAnalyticsPrefix() {
        // The prefix is computed once, on first use, and later service-type changes are not
        // reflected. Types 1 and 6 both map to "F ", 2 to "ML ", and everything else to "MP ".
        if (analyticsPrefix == null) {
            int type = getServiceType();
            if (type == 2) {
                analyticsPrefix = "ML ";
            } else if (type == 1) {
                analyticsPrefix = "F ";
            } else if (type == 6) {
                analyticsPrefix = "F ";
            } else {
                analyticsPrefix = "MP ";
            }
        }
        return analyticsPrefix;
    }

    private ProductsResponse productsResponse;

    public void setProducts(ProductsResponse productsResponse) {
        this.productsResponse = productsResponse;
        defaultCurrency = getString(R.string.rupee);
        clientId = getString(R.string.rupee);
        this.searchText = productsResponse.getSearchText();
    }

    private AppCart appCart;

    /**
     * @return Pair : first -> total cart amount , second -> cart item count
     */
    public Pair<Double, Integer> getCartTotalAndCount() {
        // The fields are reset and refilled on every call. If an exception is thrown midway, the
        // partial sums are returned.
        cartTotal = 0;
        cartItemCount = 0;
        try {
            for (SubItem subItem : getSelectedSubItems()
            ) {
                if (subItem.getSubItemQuantitySelected() > 0) {
                    // This counts distinct sub-items, not units. For example, 2 × 50 and 1 × 30
                    // give total 130 and count 2.
                    cartItemCount++;
                    cartTotal += subItem.getSubItemQuantitySelected() * subItem.getPrice();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Pair<>(cartTotal, cartItemCount);

    }

    public void openRestaurantFeed() {
        if (getVendor() != null) {
            // The app bar is collapsed without animation and the checkout bar and top menu are
            // hidden before the feed opens. Without a vendor nothing happens.
            appBarLayout.setExpanded(false, false);
            animateCheckoutBar(View.GONE);
            topBar.menuLayout.setVisibility(View.GONE);
            GAUtils.trackEvent("MN ", "Restaurant Home ", "Feed Click ");
            getTransactionUtils().openVendorFeedFragment(this, fragmentContainer, getVendor());
        }
    }

    public void setVendorIdAndStore(Integer vendorId, DeliveryStore deliveryStore) {
        this.vendorId = vendorId;
        DeliveryStore previousStore = this.deliveryStore;
        // The outgoing store is saved when one exists; only on the first call is the incoming
        // store saved.
        if (previousStore != null) {
            saveDeliveryStore(previousStore);
        } else {
            saveDeliveryStore(deliveryStore);
        }
        this.deliveryStore = deliveryStore;
        Prefs.with(this).saveInt("sp_vendor_id", vendorId);
    }

    public void clearMealsCart() {
        // Both the cart and the previous vendor are dropped before the forced reload, so the
        // reload starts from nothing.
        Paper.book().delete("db_meals_cart");
        Paper.book().delete("db_previous_vendor");
        loadCart(Config.getMealsClientId(), true);
        refreshCheckoutBar();
    }

    public void resetDeliveryAddress() {
        addressReset = true;
        resetItemSelections(getServiceType());
        addressText2 = "";
        selectedSlot = null;
        otherSlot = null;
        paymentOption = null;
        setPlaceOrderResponse(null);
        Data.setAddressSelected(false);
        setSearchText2("");
        setDeliveryLatLng(null);
        setCategoryIndex(0);
        // "{}" stores an empty JSON object rather than removing the key.
        Prefs.with(this).saveString("sp_fresh_last_address_obj", "{}");
        setSearchQuery2("");
        // Any failure during the delayed slider reset is swallowed.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    resetSlider();
                } catch (Exception e) {
                }
            }
        }, 100);
        updatePrefsForAppType(false);
        clearFragmentBackStack();
        getCartAmountAndCount();
        // The address reload runs 300 ms later, after the 100 ms slider reset. It uses the stored
        // app type and clears the pending flag only after loading.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAddressForMode(Prefs.with(FreshActivity.this).getInt("sp_apptype", Data.appType));
                FreshActivity.setPendingFlag(FreshActivity.this, false);
            }
        }, 300);
        clearSearchFocus();
    }

    public void clearCartItems() {
        try {
            // Clearing goes to the checkout fragment first, then the add-on fragment. Only when
            // neither exists is each selected sub-item set to 0 and passed through addItemToCart,
            // so the cart records the removal.
            FreshCheckoutMergedFragment freshCheckoutFragment = getCheckoutFragment();
            if (freshCheckoutFragment != null) {
                freshCheckoutFragment.clearCart();
            } else {
                MealAddonItemsFragment mealAddonItemsFragment = getMealAddonItemsFragment();
                if (mealAddonItemsFragment != null) {
                    mealAddonItemsFragment.clearCart();
                } else {
                    if (getProductsResponse() != null && getProductsResponse().getCategories() != null) {
                        for (Category category : getProductsResponse().getCategories()
                        ) {
                            for (SubItem subItem : category.getSubItems()
                            ) {
                                if (subItem.getSubItemQuantitySelected() > 0) {
                                    subItem.setSubItemQuantitySelected(0);
                                    addItemToCart(subItem);
                                }
                            }
                        }
                    }
                    getCartAmountAndCount();
                }
            }

            // The meals cart is cleared in every branch, after the fragment-specific clearing.
            clearMealsCart();
            refreshCheckoutBar();
            getCartAmountAndCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleBack(boolean isPressed) {

        // With the menu loaded, back from one of these home-type fragments leaves the activity. It
        // saves the cart and stores the delivery client id and app type 8 first, then returns
        // before any of the fragment handling below.
        if (isMenuLoaded() && (getCurrentFragment() instanceof MealFragment ||
                getCurrentFragment() instanceof FreshHomeFragment ||
                getCurrentFragment() instanceof AnywhereHomeFragment ||
                getCurrentFragment() instanceof MerchantInfoFragment)) {
            saveCart();
            Prefs.with(this).saveString("last_opened_client_id", Config.getDeliveryCustomerClientId());
            Prefs.with(this).saveInt("sp_apptype", 8);
            Data.appType = getServiceType();
            super.onBackPressed();
            return;
        }

        // isPressed only gates analytics. The re-entry from the edit-address dialog passes false,
        // so that back is not tracked twice.
        if (isPressed) {
            if (getCurrentFragment() instanceof MealAddonItemsFragment) {
                GAUtils.trackEvent(getAnalyticsPrefix(), "Add ons ", "Back Button Click ");
            } else if (getCurrentFragment() instanceof FreshCheckoutMergedFragment) {
                GAUtils.trackEvent(getAnalyticsPrefix(), "Checkout ", "Back Button Click ");
            } else if (getCurrentFragment() instanceof DeliveryAddressesFragment) {
                GAUtils.trackEvent(getAnalyticsPrefix(), "Delivery Address ", "Back Button Click ");
            } else if (getCurrentFragment() instanceof RestaurantAddReviewFragment) {
                GAUtils.trackEvent(getAnalyticsPrefix(), "Add Feed ", "Feed Closed ");
            } else if (getCurrentFragment() instanceof MenusItemCustomizeFragment) {
                GAUtils.trackEvent(getAnalyticsPrefix(), "Customize Item ", "Back Button Click ");
            } else if (getCurrentFragment() instanceof MenusSearchFragment && getServiceType() == 4) {
                GAUtils.trackEvent(getAnalyticsPrefix(), "Restaurant Search ", "Back Button Click ");
            } else if (getCurrentFragment() instanceof MenusFilterFragment) {
                GAUtils.trackEvent(getAnalyticsPrefix(), "Filters Minimize ", "");
            } else if (getCurrentFragment() instanceof FreshSearchFragment) {
                if (getFreshFragment() != null) {
                    if (getFreshFragment().getSuperCategory() != null)
                        GAUtils.trackEventWithProperty("F ", "Super Category ", "Search Back Button Click ", "Category ", getFreshFragment().getSuperCategory().getSuperCategoryName());
                } else {
                    GAUtils.trackEvent("F ", "Home Search ", "Back Button Click ");
                }
            } else if (getCurrentFragment() instanceof FeedPostDetailFragment) {
                GAUtils.trackEvent("FD ", "Comment ", "Back Button Click ");
            }
        }

        if (getCurrentFragment() instanceof TabbedSearchFragment) {
            ((TabbedSearchFragment) getCurrentFragment()).clearSearch();
        }

        // An open end drawer with a filter fragment is closed first and consumes the back press.
        if (drawerLayout.C(Gravity.END) && findMenusFilterFragment() != null) {
            findMenusFilterFragment().closeFilter(true);
        } else if (getCurrentFragment() instanceof DeliveryAddressesFragment && getDeliveryAddressesFragment().handleBackPressed()) {
            // do nothing
        } else {

            // App-type prefs are updated before any of the branches below navigate.
            updatePrefsForAppType(true);
            if (getFeedSpotReservedSharingFragment() != null && getFeedReserveSpotFragment() != null) {
                handleBackPress2();
            } else if (getCurrentFragment() instanceof AnywhereHomeFragment) {
                handleBackPress2();
            } else if (getFeedbackFragment() != null && getSupportFragmentManager().getBackStackEntryCount() == 2 && !getFeedbackFragment().feedbackGiven) {
                handleBackPress2();
            } else {
                try {
                    Utils.hideKeyboardForView(this, topBar.searchInput);
                } catch (Exception e) {
                }

                AddToAddressBookFragment addToAddressBookFragment = findAddToAddressBookFragment();
                // Unsaved address edits need confirmation. "Yes" clears addressEdited and
                // re-enters handleBack(false), so the second pass falls through to normal
                // navigation instead of showing the dialog again.
                if (addToAddressBookFragment != null && addToAddressBookFragment.addressEdited) {
                    DialogPopup.showTwoButtonDialogDefault(this, "",
                            getString(R.string.close_edit_address_warning),
                            getString(R.string.yes), getString(R.string.no),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addToAddressBookFragment.addressEdited = false;
                                    handleBack(false);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, false, false);
                } else if (addressSearchPending) {
                    // The pending flag is one-shot: this back press reopens the address search
                    // instead of navigating.
                    addressSearchPending = false;
                    try {
                        bus.post(new AddressSearch(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (getCurrentFragment() instanceof MenusFragment && getMenusFragment().isSearchOpened()) {
                    getMenusFragment().closeSearch(true, true);
                } else if (getCurrentFragment() instanceof MenusFragment && getSelectedCategoryId() > 0 && getMenusResponse().getCategories() != null && getMenusResponse().getCategories().size() > 1) {
                    // With more than one category, back first clears the selected category and
                    // only leaves on a later press.
                    getMenusFragment().setSelectedCategory(null);
                } else {
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        // On the last back-stack entry, an active filter is reset and all menus
                        // reload instead of exiting. Exit happens only once no filter is set.
                        if (getMenusFragment() != null && getMenusFragment().selectedFilterId != -1) {
                            getMenusFragment().selectedFilterId = -1;
                            getMenusFragment().getAllMenus(true, getLatLng(), false, null, 0);
                        } else {
                            handleBackPress2();
                        }
                    } else {
                        if (getCurrentFragment() instanceof FreshSearchFragment) {
                            getFreshSearchFragment().clearSearch();
                        } else if (getCurrentFragment() instanceof MenusSearchFragment) {
                            getMenusSearchFragment().clearSearch();
                        }
                        if (getCurrentFragment() instanceof RestaurantReviewsListFragment && getRestaurantImageFragment() != null) {
                            // This pops once here, and the super.onBackPressed() below pops again,
                            // so leaving the reviews list with the image fragment present goes
                            // back two steps.
                            super.onBackPressed();
                        }

                        if (getCurrentFragment() != null && getCurrentFragment() instanceof FreshSearchFragment) {
                            topBar.animateSearchBar(false);
                        }

                        if (getCurrentFragment() instanceof RestaurantAddReviewFragment && getRestaurantAddReviewFragment().isKeyboardOpen()) {
                            try {
                                Utils.hideKeyboardForView(this, getRestaurantAddReviewFragment().getReviewEditText());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Waiting 250 ms after hiding the keyboard lets it close before the
                            // fragment is popped.
                            handler2.postDelayed(backPressRunnable, 250);
                        } else {
                            super.onBackPressed();
                        }
                    }
                }
            }
        }

    }


    public ArrayList<SubItem> getSelectedSubItems() {
        // A new list is built on every call, in reverse cart order. If reading the cart fails, an
        // empty list is returned, never null.
        ArrayList<SubItem> selectedSubItems = new ArrayList<>();
        try {
            selectedSubItems.clear();
            selectedSubItems.addAll(getAppCart().getCartItems(getVendorId()));
            Collections.reverse(selectedSubItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedSubItems;
    }

    private int pendingCartAction;

    public void applySortOrder(Fragment fragment, JSONObject sortOptions) {
        if (fragment instanceof FreshFragment) {
            // -1 means no sort chosen yet. The first call takes "sorted_by" (default 0) and later
            // calls keep it. The value is also used as an index into sortOptions.
            if (serviceType == -1) {
                serviceType = sortOptions.optInt("sorted_by", 0);
                this.sortOptions.get(serviceType).setSelected(true);
            } else {
                this.sortOptions.get(serviceType).setSelected(true);
            }
            onSortEvent(new SortSelection(serviceType));
        }
    }


    public void clearReorderCart(int appType) {

        // Only appType 4 uses the menus keys. Any other value, 8 included, clears the
        // delivery-customer reorder state and cart.
        String integerProperty = appType == 4 ? "cart_status_reorder_id" : "cart_status_reorder_id_customer_delivery";
        String localProperty = appType == 4 ? "db_menus_cart" : "db_delivery_customer_cart";

        Prefs.with(this).remove(integerProperty);
        Paper.book().delete(localProperty);

        // The cart is reloaded after the stored copy is deleted, so the in-memory cart ends up
        // empty too, before the bar refreshes.
        loadCart(appType == 4 ? Config.getMenusClientId() : Config.getDeliveryCustomerClientId(), true);

        refreshCheckoutBar();
    }

    /**
     * One filter covers both cart broadcasts and the Razorpay callback, so a single receiver
     * handles both.
     */
    public IntentFilter createCartIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fatafat-cart-broadcast");
        intentFilter.addAction("INTENT_ACTION_RAZOR_PAY_CALLBACK");
        return intentFilter;
    }

    public void setPlaceOrderResponse(PlaceOrderResponse placeOrderResponse) {
        this.placeOrderResponse = placeOrderResponse;
        // Null removes the persisted copy, so memory and Paper never disagree about a pending
        // order.
        if (placeOrderResponse != null) {
            Paper.book().write("db_place_order_resp", placeOrderResponse);
        } else {
            Paper.book().delete("db_place_order_resp");
        }
    }

    public void clearViews(LinearLayout linearLayoutCart, TextView tvToPay, TextView tvParcels) {
        linearLayoutCart.removeAllViews();
        tvToPay.setText("");
        if (tvParcels != null) tvParcels.setText("");
    }

    public Integer getSelectedVendorId() {
        // The first vendor in keySet order with a non-empty cart wins.
        for (Integer vId : getAppCart().getVendorCartMap().keySet()) {
            if (getAppCart().getCartItems(vId).size() > 0)
                return vId;
        }
        // The stored id is consumed: it is reset to -1 so only the next call sees it. With no cart
        // and no stored id, 0 is returned.
        int spVendorId = Prefs.with(this).getInt("sp_selected_vendor_id", -1);
        if (spVendorId != -1) {
            Prefs.with(this).saveInt("sp_selected_vendor_id", -1);
            return spVendorId;
        }
        return 0;
    }

    public void refreshMealList() {
        // refresh meal ui if in MEAL view
        if (getMealFragment() != null && getMealFragment().getMealAdapter() != null)
            getMealFragment().getMealAdapter().notifyDataSetChanged();
    }

    public void updateCartBar(double totalAmount, int totalItemCount) {
        try {
            // A zero or negative total always hides the bar. A positive total shows it except on
            // checkout, add-ons and feedback screens.
            if (totalAmount > 0) {
                if (getCurrentFragment() instanceof FreshCheckoutMergedFragment ||
                        getCurrentFragment() instanceof MealAddonItemsFragment ||
                        getCurrentFragment() instanceof FeedbackFragment)
                    animateCheckoutBar(View.GONE);
                else
                    animateCheckoutBar(View.VISIBLE);
                tvCartAmount.setText(Utils.formatPriceWithSymbol(totalAmount, getCurrency(), clientId));
                // The singular label is used only when the count is exactly 1; 0 and 2+ take the
                // plural.
                tvCheckoutItemsCount.setText(Utils.fromHtml(getString(totalItemCount == 1 ?
                        R.string.checkout_item_count_label_singular : R.string.checkout_item_count_label_plural, String.valueOf(totalItemCount))));
            } else {
                animateCheckoutBar(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CallbackPaymentOptionSelector getPaymentOptionSelector() {
        if (getAnywhereHomeFragment() != null) {
            return getAnywhereHomeFragment().getCallbackPaymentOptionSelector();
        }
        return null;
    }

    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Back-stack entry names must equal fragment tags for this lookup to work. With an
            // empty back stack the index is -1, the exception is caught and null is returned, so
            // instanceof checks on the result are simply false.
            String fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }


    @Override
    public Handler getHandler() {
        if (handler2 == null) {
            // The handler is created lazily on first use.
            handler2 = new Handler();
        }
        return handler2;
    }

    private DeepLinkAction deepLinkAction = new DeepLinkAction();
    private PaymentOption paymentOption;

    @Override
    public ArrayList<AnywhereCategory> getCategories() {
        AnywhereHomeFragment anywhereHomeFragment = getAnywhereHomeFragment();
        if (anywhereHomeFragment != null) {
            return anywhereHomeFragment.getCategories();
        }
        return null;
    }


    public boolean addressSelectionActive;


    public String getApiKey() {
        return isMenuLoaded() ? "YOUR_API_KEY" : Config.getClientId(FreshActivity.this);
    }

    public TransactionUtils getTransactionUtils() {
        // Created lazily, so callers should go through this getter rather than the field.
        if (transactionUtils == null) {
            transactionUtils = new TransactionUtils();
        }
        return transactionUtils;
    }

    public void resetSlider() {
        rlSliderContainer.setBackgroundResource(R.color.theme_color);
        relativeLayoutSlider.setBackgroundResource(R.drawable.capsule_slider_color_bg);
        sliderText.setVisibility(View.VISIBLE);
        viewAlpha.setAlpha(0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSlide.getLayoutParams();
        // Both leftMargin and marginStart are zeroed so the slider returns to its start in both
        // LTR and RTL layouts.
        layoutParams.leftMargin = 0;
        layoutParams.setMarginStart(0);
        relativeLayoutSlider.updateViewLayout(tvSlide, layoutParams);
    }

    public int setRatingAndGetColor(TextView textView, Double rating, String colorCode, boolean applyTint, boolean showPrefix) {
        Spannable spannable;
        if (showPrefix) {
            spannable = new SpannableString(getString(2132021981) + " " + rating);
        } else {
            spannable = new SpannableString(String.valueOf(rating));
        }
        // Only the first character gets the custom typeface; with showPrefix that is the first
        // character of the prefix text.
        spannable.setSpan(new CustomTypeFaceSpan("", Fonts.getTypeface(this)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // only "#RRGGBB" codes are accepted, anything else falls back to green
        int color;
        if (colorCode != null && colorCode.startsWith("#") && colorCode.length() == 7) {
            color = Color.parseColor(colorCode);
        } else {
            color = Color.GREEN;
        }
        if (applyTint) {
            setBackgroundTint(textView, color);
        }
        return color;
    }

    public void showClearCartDialog() {
        // The app type is read when the dialog is built, not when "yes" is clicked.
        int appType = Prefs.with(this).getInt("sp_apptype", Data.appType);
        DialogPopup.showTwoButtonDialogDefault(this, "", getResources().getString(2132020266),
                getResources().getString(2132019021), getResources().getString(R.string.no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FreshCheckoutMergedFragment freshCheckoutFragment = getCheckoutFragment();
                        if (freshCheckoutFragment != null) {
                            freshCheckoutFragment.clearCart();
                        } else {
                            MealAddonItemsFragment mealAddonItemsFragment = getMealAddonItemsFragment();
                            if (mealAddonItemsFragment != null) {
                                mealAddonItemsFragment.clearCart();
                            }
                        }
                        // Type 1 clears the main cart, 3 the other app's cart, 4 and 8 the reorder
                        // cart, and every other type the meals cart.
                        if (appType == 1) {
                            clearCart();
                        } else if (appType == 3) {
                            FreshActivity.clearOtherAppCart(FreshActivity.this);
                        } else if (appType != 4 && appType != 8) {
                            clearMealsCart();
                        } else {
                            clearReorderCart(appType);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, true, false);
    }

    public void resetMenuBar2() {

        menuBar.refreshMenu();
        checkWalletBalance(this, false);
    }

    private boolean isAddressEditing = false;

    public void onAddressPicked(LatLng latLng, String address) {
        // A null location is ignored entirely; nothing is reset.
        if (latLng != null) {
            SearchResult searchResult = HomeUtil.findSavedAddress(this, latLng, true);

            // A match with a saved address takes its id and display name and is persisted. A new
            // location gets index 0 and an empty query and is not saved here.
            if (searchResult != null) {
                setSearchText2(searchResult.getAddress());
                setDeliveryLatLng(searchResult.getLatLng());
                setCategoryIndex(searchResult.getId());
                setSearchQuery2(searchResult.getDisplayName());
                saveCurrentDeliveryAddress();
            } else {
                setSearchText2(address);
                setDeliveryLatLng(latLng);
                setCategoryIndex(0);
                setSearchQuery2("");
            }

            setKeyboardOpen(true);
            setShouldRefreshAddress(this, false);
            if (getCheckoutFragment() != null)
                getCheckoutFragment().enableAutoRefresh(true);
        }
    }

    private long animationDuration = 150;


    private Runnable hideCheckoutRunnable = new Runnable() {
        @Override
        public void run() {
            checkoutBar.clearAnimation();
            llCheckoutBar.setVisibility(View.GONE);
            // The shadow is hidden only when the checkout bar itself isn't visible.
            if (checkoutBar.getVisibility() != View.VISIBLE) {
                vCheckoutShadow.setVisibility(View.GONE);
            }
        }
    };
    private int lastAppType = -1;



}
