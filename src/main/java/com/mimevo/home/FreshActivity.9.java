package com.mimevo.home;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.SortSelection;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.datastructure.AnywhereCategory;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.fragments.AddToAddressBookFragment;
import com.mimevo.fragments.AnywhereHomeFragment;
import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MenusFilterFragment;
import com.mimevo.retrofit.model.DeliveryStore;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.SubItemCompareAtoZ;
import com.mimevo.retrofit.model.SubItemComparePriceHighToLow;
import com.mimevo.retrofit.model.SubItemComparePriceLowToHigh;
import com.mimevo.retrofit.model.SubItemComparePriority;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.ItemCompareAtoZ;
import com.mimevo.retrofit.model.menus.ItemComparePriceHighToLow;
import com.mimevo.retrofit.model.menus.ItemComparePriceLowToHigh;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import product.clicklabs.jugnoo.AccountActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.jugnoo.apis.GoogleJungleCaching;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;

public class FreshActivity extends RazorpayBaseActivity implements FeedbackFragment.ParentActivityMethods, PaymentOptionDialog.Callback, SafetyInfoDialog.Callback, AnywhereSelectCategoryDialog.Callback, ItemDetailFragment.ItemCallback{

    public static boolean isForeground;
    @BindView(R.id.llPayViewContainer)
    public LinearLayout llPayViewContainer;
    @BindView(R.id.llCheckoutBar)
    LinearLayout llCheckoutBar;
    @BindView(R.id.tv_feed_hyper_link)
    public TextView tvFeedHyperLink;
    @BindView(R.id.v_checkout_shadow)
    View vCheckoutShadow;

    public int serviceType = -1;

    private MenuBar menuBar;
    private TopBar topBar;

    private ApiAddHomeWorkAddress addHomeWorkAddressApi;

    private Integer vendorId;
    private DeliveryStore deliveryStore;

    private MenusCartSelectedLayout cartSelectedLayout;
    private String cuisineFilter = "";
    private MenusResponse.KeyValuePair selectedKeyValue;
    private ArrayList<FilterCuisine> filterCuisines = new ArrayList<>();
    private ArrayList<MenusResponse.KeyValuePair> categoryFilters = new ArrayList<>();
    protected Bus bus;
    private MenusCart menusCart2;
    public boolean addressSelectionActive;

    private ProductsResponse productsResponse;

    private FABViewTest fabView;

    private boolean showingEarlyBirdDiscount;

    private FetchFeedbackResponse.Review selectedReview;
    private DeliveryAddressModel deliveryAddressModel;
    private DeliveryAddressView deliveryAddressView;
    private Gson gson = new Gson();

    private long animationDuration = 150;
    private boolean hasPendingUpdate;
    private ImageView headerIcon;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The bar is shown once so it takes part in a layout pass. The posted runnable then hides
        // it and its shadow. Views are checked again inside each runnable because it runs later.
        if (llCheckoutBar != null) {
            llCheckoutBar.setAlpha(1f);
            llCheckoutBar.setVisibility(View.VISIBLE);
            llCheckoutBar.post(new Runnable() {
                @Override
                public void run() {
                    if (llCheckoutBar != null) {
                        llCheckoutBar.getMeasuredHeight();
                        llCheckoutBar.setVisibility(View.GONE);
                    }
                    if (vCheckoutShadow != null) {
                        vCheckoutShadow.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (llPayViewContainer != null) {
            llPayViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (llPayViewContainer != null) {
                        ViewGroup.LayoutParams layoutParams = llPayViewContainer.getLayoutParams();
                        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_54);
                        llPayViewContainer.setLayoutParams(layoutParams);
                    }
                }
            });
        }

        if (tvFeedHyperLink != null) {
            tvFeedHyperLink.post(new Runnable() {
                @Override
                public void run() {
                    if (tvFeedHyperLink != null) {
                        setPriceLabel(tvFeedHyperLink);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            isForeground = true;
            Data.saveLastActivity(this);

            hasPendingUpdate = false;
            refreshTimeAutomatic();

            HomeActivity.handleHomeSwitcherClient(this, getLatLng());

            // Everything that reads Data.userData stays inside this block. It runs only when
            // redirectToSplashIfDataNull returns false.
            if (!HomeActivity.redirectToSplashIfDataNull(this)) {
                menuBar.refreshMenu();

                try {
                    if (getAppType() == 6) {
                        int dpToPx = getResources().getDimensionPixelSize(R.dimen.dp_40);
                        Picasso.with(this).load(Data.userData.userImage)
                                .transform(new CircleTransform()).resize(dpToPx, dpToPx).centerCrop()
                                .placeholder(R.drawable.ic_fatafat_icon_top_bar)
                                .into(headerIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(getAppType() != 6) {
                    checkWalletBalance(this, true);
                }
                // The payment options fetcher receives 10000L as its staleness argument.
                getPaymentOptionsFetcher().fetchIfStale(this, 10000L);

                // A missing "fab_enabled_by_user" pref counts as enabled (default 1). The FAB is
                // shown only when one of the listed home fragments is visible and its menu is
                // closed. When the FAB is disabled, an open menu is left alone.
                if (Prefs.with(FreshActivity.this).getInt("fab_enabled_by_user", 1) == 1
                        && Data.userData.getFabEnabled() == 1) {
                    if ((
                        (getFreshHomeFragment() != null && !getFreshHomeFragment().isHidden())
                                || (getMealFragment() != null && !getMealFragment().isHidden())
                                || (getGroceryFragment() != null && !getGroceryFragment().isHidden())
                                || (getMenusFragment() != null && !getMenusFragment().isHidden())
                                || (getFeedHomeFragment() != null && !getFeedHomeFragment().isHidden())
                                || (getAnywhereHomeFragment() != null && !getAnywhereHomeFragment().isHidden())
                                || (getFeedReserveSpotFragment() != null && !getFeedReserveSpotFragment().isHidden())
                                || (getFeedSpotReservedSharingFragment() != null && !getFeedSpotReservedSharingFragment().isHidden())
                                || (getFeedClaimHandleFragment() != null && !getFeedClaimHandleFragment().isHidden())
                                || (getProsHomeFragment() != null && !getProsHomeFragment().isHidden())
                                )
                            && !fabView.isMenuOpened()) {
                        fabView.setFabVisibility(View.VISIBLE);
                        fabView.setMenuOpened(false);
                    }
                } else {
                    if (!fabView.isMenuOpened()) {
                        fabView.setFabVisibility(View.GONE);
                    }
                }

                // With nothing stored, the default "{}" gives a SearchResult with a null id, so
                // the else branch runs. An id of -10 takes that branch too. A positive id that
                // differs from the current index, when the index is non-zero, changes nothing.
                SearchResult searchResult = gson.fromJson(Prefs.with(FreshActivity.this).getString("sp_fresh_last_address_obj", "{}"), SearchResult.class);

                if(searchResult.getId() != null && searchResult.getId() != -10){
                    if(searchResult.getId() > 0 && searchResult.getId() == getCurrentIndex()){

                        setDeliveryLatLng(searchResult.getLatLng());
                        setSearchText2(searchResult.getAddress());
                        setSearchQuery2(searchResult.getDisplayName());
                        int oldId = getCurrentIndex();
                        DeliveryAddressModel deliveryAddressModel = getDeliveryAddress();
                        // A stored delivery address that carries the restored id is re-saved with
                        // id 0 and an empty type. It keeps its text and coordinates but is no
                        // longer tied to that id.
                        if(deliveryAddressModel != null){
                            if(deliveryAddressModel.getId() == oldId){
                                saveDeliveryAddress(deliveryAddressModel.getAddress(), deliveryAddressModel.getLatLng(), 0, "");
                            }
                        }

                    }
                    else if(getCurrentIndex() == 0){
                        SearchResult searchResult1 = HomeUtil.getSavedNearbyAddress(FreshActivity.this, getLatLng(), false);
                        if(searchResult1 != null){
                            setSearchText2(searchResult1.getAddress());
                            setDeliveryLatLng(searchResult1.getLatLng());
                            setCategoryIndex(searchResult1.getId());
                            setSearchQuery2(searchResult1.getDisplayName());
                            refreshAddress();
                            saveLastAddress(getAppType());
                        }
                    }
                }
                else {

                    setDeliveryLatLng(new LatLng(Data.fallbackLatitude, Data.fallbackLongitude));
                    setSearchText2("");
                    // oldId must be read before setCategoryIndex(0), so the stored delivery
                    // address is compared against the previous index. Resetting the pref to "{}"
                    // keeps later resumes on this branch until an address is saved again.
                    int oldId = getCurrentIndex();
                    setCategoryIndex(0);
                    setSearchQuery2("");
                    Prefs.with(FreshActivity.this).save("sp_fresh_last_address_obj", "{}");

                    DeliveryAddressModel deliveryAddressModel = getDeliveryAddress();
                    if(deliveryAddressModel != null){
                        if(deliveryAddressModel.getId() == oldId){
                            saveDeliveryAddress(deliveryAddressModel.getAddress(), deliveryAddressModel.getLatLng(), 0, "");
                        }
                    }

                    fetchAddress(getLatLng(), getAppType());
                }
            }

            // The static flag is cleared after use, so each request updates the header once.
            if (AccountActivity.updateMenuBar) {
                menuBar.updateHeader();
                AccountActivity.updateMenuBar = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs whatever the app type and even when the try block above threw or redirected.
        checkWalletBalance(this, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this flag is kept across recreation. Restoring it must read the same key.
        outState.putBoolean("showingEarlyBirdDiscount", showingEarlyBirdDiscount);
    }

    @Subscribe
    public void onSortEvent(SortSelection sortSelection) {
        Comparator comparator = null;
        try {
            if (isSpecialVendorType()) {

                // In this branch, sortType 0 is A-Z, 1 is price low to high and 2 is price high to
                // low. The other branch maps the same numbers differently, and any unlisted type
                // returns without sorting.
                switch (sortSelection.sortType) {
                case 1:
                    comparator = new ItemComparePriceLowToHigh();
                    GAUtils.event(getAnalyticsPrefix(), "Sort Popup", "Price:Low to high");
                    break;

                case 2:
                    comparator = new ItemComparePriceHighToLow();
                    GAUtils.event(getAnalyticsPrefix(), "Sort Popup", "Price:High to Low");
                    break;

                    case 0:
                        comparator = new ItemCompareAtoZ();
                        GAUtils.event(getAnalyticsPrefix(), "Sort Popup", "A-Z");
                        break;

                }
                if (comparator == null) {
                    return;
                }
                // failures while sorting are ignored
                try {
                    // Lists are sorted in place. Categories with subcategories have only their
                    // subcategory items sorted; the category's own items are sorted only when
                    // there are no subcategories. An exception part way leaves some lists sorted
                    // and posts no UpdateMainList. The analytics event has already been sent by
                    // then.
                    for (Category category : getVendorMenuResponse().getCategories()) {
                        if (category.getSubcategories() != null) {
                            for (Subcategory subcategory : category.getSubcategories()) {
                                Collections.sort(subcategory.getItems(), comparator);
                            }
                        } else if (category.getItems() != null) {
                            Collections.sort(category.getItems(), comparator);
                        }
                    }
                    bus.post(new UpdateMainList(true));
                } catch (Exception ignored) {
                }
            } else {
                // sortType 0 is A-Z, 1 is priority, 2 is price low to high and 3 is price high to
                // low. Note that 2 means the opposite order in the vendor menu branch.
                switch (sortSelection.sortType) {
                    case 1:
                        comparator = new SubItemComparePriority();
                        GAUtils.event(getAnalyticsPrefix(), "Sort Popup", "Popularity ");
                        break;
                    case 2:
                        comparator = new SubItemComparePriceLowToHigh();
                        GAUtils.event(getAnalyticsPrefix(), "Sort Popup", "Price:Low to high");
                        break;
                    case 3:
                        comparator = new SubItemComparePriceHighToLow();
                        GAUtils.event(getAnalyticsPrefix(), "Sort Popup", "Price:High to Low");
                        break;
                    case 0:
                        comparator = new SubItemCompareAtoZ();
                        GAUtils.event(getAnalyticsPrefix(), "Sort Popup", "A-Z");
                        break;

                }
                if (comparator == null) {
                    return;
                }
                // failures while sorting are ignored
                try {
                    for (com.mimevo.retrofit.model.Category category : productsResponse.getCategories()) {
                        Collections.sort(category.getSubItems(), comparator);
                    }
                    bus.post(new UpdateMainList(true));
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MenusFilterFragment findMenusFilterFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MenusFilterFragment.class.getName());
        return fragment != null ? (MenusFilterFragment) fragment : null;
    }


    /**
     * The api object and its callback are created on the first call only and reused afterwards.
     * Inside onSuccess, searchResult is the callback's own parameter, which hides this method's
     * searchResult argument.
     */
    public void saveHomeWorkAddress(final SearchResult searchResult, final boolean homeSelected, final int type, final boolean confirm, final int oldId) {

        if (addHomeWorkAddressApi == null) {
            addHomeWorkAddressApi = new ApiAddHomeWorkAddress(this, new ApiAddHomeWorkAddress.Callback() {
                @Override
                public void onSuccess(SearchResult searchResult, String message, boolean addressDeleted, String placeId) {
                    try {
                        if(getDeliveryAddressesFragment() != null) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            fragmentManager.h1(DeliveryAddressesFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int currentMode = Prefs.with(FreshActivity.this).getInt("sp_apptype", Data.defaultAppType);
                        // While an Anywhere home fragment exists, a saved (not deleted) address
                        // neither changes the index nor is stored as the last address.
                        if(!addressDeleted) {
                            if (getAnywhereHomeFragment() == null) {
                                setCategoryIndex(searchResult.getId());
                                saveLastAddress(currentMode);
                            }
                        } else {
                            setSearchText2("");
                            setDeliveryLatLng(null);
                            setCategoryIndex(0);
                            setSearchQuery2("");
                            setKeyboardOpen(true);
                            saveLastAddress(currentMode);
                            loadAddressForMode(Prefs.with(FreshActivity.this).getInt("sp_apptype", Data.defaultAppType));
                            try {
                                // If the deleted address is the one chosen in checkout, checkout
                                // falls back to id 0 and an empty address.
                                if (getUserCheckoutResponse() != null && getUserCheckoutResponse().getCheckoutData().getDeliveryAddressId().equals(searchResult.getId())) {
                                    getUserCheckoutResponse().getCheckoutData().setDeliveryAddressId(0);
                                    getUserCheckoutResponse().getCheckoutData().setDeliveryAddress("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        try {
                            // The merged checkout fragment takes priority; the pros checkout is
                            // refreshed only when the merged one is absent. This runs for both
                            // saves and deletes.
                            FreshCheckoutMergedFragment fragment = getCheckoutFragment();
                            if(fragment != null){
                                getCheckoutFragment().updateAddressView();
                                GAUtils.event(getAnalyticsPrefix(), "Checkout ", "Delivery Address Modified ");
                            }
                            else if(getProsCheckoutFragment() != null){
                                getProsCheckoutFragment().refreshDeliveryAddress();
                                GAUtils.event(getAnalyticsPrefix(), "Checkout ", "Delivery Address Modified ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onRetry(View view) {

                }

                @Override
                public void onNoRetry(View view) {

                }
            });
        }
        addHomeWorkAddressApi.addHomeWorkAddress(searchResult, homeSelected, type, confirm, oldId);
    }

    public void saveCurrentDeliveryAddress() {
        saveDeliveryAddress(getSearchTerm(), getLatLng(), getCurrentIndex(), getSearchQuery());
    }

    /**
     * latLng must not be null: the DeliveryAddressModel constructor reads latLng.latitude outside
     * the try, so a null throws out of this method. The in-memory model is replaced before the
     * prefs write, and failures while writing prefs are swallowed. App types 8 and 2 share the
     * same prefs key.
     */
    public void saveDeliveryAddress(String address, LatLng latLng, int id, String type) {
        deliveryAddressModel = new DeliveryAddressModel(address, latLng, id, type);
        try{
            if(getAppType() == 4){
                Prefs.with(this).save("sp_menus_cart_address", gson.toJson(deliveryAddressModel, DeliveryAddressModel.class));
            }
            else if(getAppType() == 8){
                Prefs.with(this).save("sp_delivery_customer_cart_address", gson.toJson(deliveryAddressModel, DeliveryAddressModel.class));
            }
            else if(getAppType() == 2){
                Prefs.with(this).save("sp_delivery_customer_cart_address", gson.toJson(deliveryAddressModel, DeliveryAddressModel.class));
            }
            else{
                Prefs.with(this).save("sp_fresh_cart_address", gson.toJson(deliveryAddressModel, DeliveryAddressModel.class));
            }
        } catch (Exception e){
        }
    }

    public AddToAddressBookFragment findAddToAddressBookFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // An empty back stack yields "", which never matches. The fragment is returned only when
        // it is the top back stack entry.
        String fragName = fm.getBackStackEntryCount() > 0 ? fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName() : "";
        return fragName.equalsIgnoreCase(AddToAddressBookFragment.class.getName()) ? (AddToAddressBookFragment) fm.findFragmentByTag(fragName) : null;
    }

    public void saveFilters() {
        boolean isVendorMenu = getAppType() == 4;
        // A null selection is stored as an empty-key pair, so a value is always written.
        // Afterwards an empty key is set back to null, because hasActiveFilters treats any
        // non-null selection as an active filter.
        if (selectedKeyValue == null) {
            selectedKeyValue = new MenusResponse.KeyValuePair("");
        }
        Prefs.with(this).saveObject(isVendorMenu ? "sp_menus_filter_sort_by_obj" : "sp_delivery_customer_filter_sort_by_obj", selectedKeyValue, MenusResponse.KeyValuePair.class);
        if ((selectedKeyValue != null && TextUtils.isEmpty(selectedKeyValue.getKey()))) {
            selectedKeyValue = null;
        }
        JsonElement jCuisines = gson.toJsonTree(filterCuisines, new TypeToken<List<FilterCuisine>>() {
        }.getType());
        // The cuisines value is written only when this check passes. Otherwise the previously
        // stored string is left unchanged. The same holds for the quick filters below.
        if (jCuisines != null && jCuisines.f()) {
            JsonElement jsonCuisines = jCuisines.a();
            Prefs.with(this).save(isVendorMenu ? "sp_menus_filter_cuisines_gson" : "sp_delivery_customer_filter_cuisines_gson", jsonCuisines.toString());
        }
        JsonElement jCategoryFilters = gson.toJsonTree(categoryFilters, new TypeToken<List<MenusResponse.KeyValuePair>>() {
        }.getType());
        if (jCategoryFilters != null && jCategoryFilters.f()) {
            JsonElement jsonCuisines = jCategoryFilters.a();
            Prefs.with(this).save(isVendorMenu ? "sp_menus_filter_quick_obj" : "sp_delivery_customer_filter_quick_obj", jsonCuisines.toString());
        }
    }

    public void setSearchText(String text) {
        // The watcher is detached while the text is set, so this programmatic change does not
        // reach it. If the top bar, the input or the watcher is null, nothing is set.
        if (topBar != null && topBar.searchInput != null && searchTextWatcher != null) {
            topBar.searchInput.removeTextChangedListener(searchTextWatcher);
            topBar.searchInput.setText(text);
            topBar.searchInput.addTextChangedListener(searchTextWatcher);
        }
    }

    public void openShareActivity() {
        startActivity(new Intent(this, ShareActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    public void setDeliveryAddressView(View deliveryAddressView) {
        // Each call wraps the given view in a new DeliveryAddressView and reattaches the click
        // listener to it.
        this.deliveryAddressView = new DeliveryAddressView(this, deliveryAddressView);
        setDeliveryAddressClickListener();
    }

    @Override
    public void onCategoriesSelected(ArrayList<AnywhereCategory> selectedCategories) {
        AnywhereHomeFragment fragment = getAnywhereHomeFragment();
        if(fragment != null){
            fragment.setCategoryText(selectedCategories);
        }
    }


    public void fetchAddress(LatLng currentLatLng, final int serviceType) {
        try {
            DialogPopup.showLoadingBox(FreshActivity.this, getString(R.string.detecting_location));
            // The geocode result is handled asynchronously by updateAddressFromGeocode. Only an
            // exception thrown while starting the request reaches the catch below, which closes
            // the loading box and shows a connection-lost error. The serviceType parameter hides
            // the field of the same name.
            GoogleJungleCaching.INSTANCE.fetchGeocodeAddress(currentLatLng, (response, placeId) -> {
                updateAddressFromGeocode(currentLatLng, serviceType, response, placeId);
            });
        }
        catch (Exception e){
            e.printStackTrace();
            DialogPopup.dismissProgressDialog();
            showLocationErrorDialog(DialogErrorType.CONNECTION_LOST, currentLatLng, serviceType);
        }
    }

    /**
     * The serialized names form the JSON kept in prefs. Renaming them would stop existing stored
     * addresses from reading back.
     */
    public class DeliveryAddressModel {
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("latitude")
        private Double latitude;
        @Expose
        @SerializedName("longitude")
        private Double longitude;
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("type")
        private String type;

        public DeliveryAddressModel(String address, LatLng latLng, int id, String type) {
            this.address = address;
            this.latitude = latLng.latitude;
            this.longitude = latLng.longitude;
            this.id = id;
            this.type = type;
        }

        public String getAddress() {
            return address;
        }

        public LatLng getLatLng() {
            return new LatLng(latitude, longitude);
        }

        /**
         * id is an Integer. A null id, for example from JSON without an "id", makes this unboxing
         * throw NullPointerException. getLatLng has the same issue with null coordinates.
         */
        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }


    /**
     * Special vendor types sync the menus cart; every other type calls updateCartItem with null.
     */
    public void t9() {
        if(isSpecialVendorType()){
            syncMenusCart();
        }
        else{
            updateCartItem(null);
        }
    }

    public DeliveryStore getDeliveryStore() {
        // A null previous vendor is not cached, so it is looked up again on every call.
        if (deliveryStore == null) {
            deliveryStore = getPreviousVendor();
        }
        return deliveryStore;
    }

    public boolean hasActiveFilters() {
        return selectedKeyValue != null
                || filterCuisines.size() > 0
                || categoryFilters.size() > 0;
    }

    public Integer getVendorId() {
        // App type 2 always gets 0 and nothing is cached. For other types, the pref is read once
        // (default 0), and later pref changes are not seen by this instance.
        if (getAppType() == 2) {
            return 0;
        }
        if (vendorId == null) {
            vendorId = Prefs.with(this).getInt("sp_vendor_id", 0);
        }
        return vendorId;
    }

    public boolean isDataAvailable(String dataType){
        // Any tag not listed here returns false.
        switch (dataType){
            case "DC311uhPSZV6tKjT":
                return Data.getFreshData() != null;

            case "FHkmrtv6zn0KuGcW":
                return Data.getMealsData() != null;

            case "MEgLeJgyr1gwfv1D":
                return Data.getMenusData() != null;

            case "MbxtwTaDolAD7cow":
                return Data.getDeliveryCustomerData() != null;

            case "F20A9fb009e282F1":
                return Data.getProsData() != null;

        }
        return false;
    }

    public void saveLastAddress(int currentMode) {
        try {
            Gson gson = new Gson();
            // The entry is stored as confirmed (1) with the current index as its id. App type 6
            // has its own key; all other types share the fresh key. If anything fails, nothing is
            // written.
            SearchResult searchResult = new SearchResult(getSearchQuery(), getSearchTerm(),
                    "", getLatLng().latitude, getLatLng().longitude,
                    getPendingTag(), getPendingId());
            searchResult.setId(getCurrentIndex());
            searchResult.setConfirmed(1);
            if (currentMode == 6) {
                Prefs.with(FreshActivity.this).save("sp_asklocal_last_address_obj", gson.toJson(searchResult, SearchResult.class));
            } else {
                Prefs.with(FreshActivity.this).save("sp_fresh_last_address_obj", gson.toJson(searchResult, SearchResult.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
