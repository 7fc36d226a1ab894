package com.mimevo.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydedex.HippoNotificationConfig;
import com.mivevex.pay.models.MessageRequest;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.AddressAdded;
import com.mimevo.commoncalls.ApiFetchRestaurantMenu;
import com.mimevo.datastructure.CheckoutSaveData;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.datastructure.FuguCustomActionModel;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.dialogs.FreshSortDialog;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.retrofit.model.DeliveryStore;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.home.DeepLinkAction;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.tutorials.NewUserFlow;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.KeyboardLayoutListener;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;

public class FreshActivity extends RazorpayBaseActivity implements FeedbackFragment.ParentActivityMethods,
    PaymentOptionDialog.Callback, SafetyInfoDialog.Callback, AnywhereSelectCategoryDialog.Callback,
    ItemDetailFragment.ItemCallback {

    private final String tag = FreshActivity.class.getSimpleName();
    public int serviceType = -1;
    private int selectedPosition = -1;
    private String searchQuery = "";
    @BindView(R.id.llRightDrawer)
    public LinearLayout llRightDrawer;

    private DrawerLayout drawerLayout;
    private KeyboardLayoutListener keyboardLayoutListener;
    public CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    @BindView(R.id.ll_checkout_bar)
    LinearLayout llCheckoutBar;
    private View bottomBarView;
    private MenusCartSelectedLayout cartSelectedLayout;
    public TextView checkoutHintText;
    public AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout fragmentContainer;
    public CallbackManager callbackManager;
    private WebView webView;
    private MenuBar menuBar;
    private TopBar topBar;
    private FABViewTest fabView;
    private ImageView imageView;
    private LatLng selectedLatLng;
    private HomeUtil homeUtil = new HomeUtil();
    private Gson gson = new Gson();
    private boolean addressEditing = false;
    private MenusResponse.KeyValuePair selectedKeyValue;
    public boolean isAnimating = false;
    public float density = 0;
    public List<Product> productList = new ArrayList<>();
    protected Bus mBus;
    private String clientId;
    private String analyticsPrefix;
    private boolean showingEarlyBirdDiscount;

    private int backPressCount = 0;
    private ArrayList<FilterCuisine> filterCuisines = new ArrayList<>();
    private FreshSortDialog sortDialog;
    private boolean hasPendingUpdate;

    public void loadFilterPrefs(int serviceType) {
        // Only service type 4 reads the menus keys; every other type reads the delivery-customer
        // keys.
        boolean isMenus = serviceType == 4;
        MenusResponse.KeyValuePair keyValuePair = Prefs.with(this).getObject(isMenus ? "sp_menus_filter_sort_by_obj" :
                "sp_delivery_customer_filter_sort_by_obj", MenusResponse.KeyValuePair.class);
        selectedKeyValue = keyValuePair;

        // A stored pair with an empty key counts as no sort selection, the same as nothing stored.
        if (keyValuePair != null && TextUtils.isEmpty(keyValuePair.getKey())) {
            selectedKeyValue = null;
        }

        String filterString = Prefs.with(this).getString(isMenus ? "sp_menus_filter_cuisines_gson" :
                "sp_delivery_customer_filter_cuisines_gson", "");
        // An empty or missing preference leaves the current filterCuisines list as it is rather
        // than clearing it.
        if (!TextUtils.isEmpty(filterString)) {
            filterCuisines = gson.fromJson(filterString, new TypeToken<List<FilterCuisine>>() {
            }.getType());
        }

        filterString = Prefs.with(this).getString(isMenus ? "sp_menus_filter_quick_obj" :
                "sp_delivery_customer_filter_quick_obj", "");
        // As above, an empty preference keeps the existing categoryFilters.
        if (!TextUtils.isEmpty(filterString)) {
            categoryFilters = gson.fromJson(filterString, new TypeToken<List<MenusResponse.KeyValuePair>>() {
            }.getType());
        }
    }

    public void updateCheckoutBar(LinearLayout llCheckoutBar, TextView tvDeliveryCharges, Double finalBillAmount,
                                  int promotionResource, int discouontResource,
                                  TextView tvDiscount, int promotionCodeApplied, int discountImageVisibility) {
        // A null bill amount is shown as 0.0.
        Double todaFinalBillAmount = finalBillAmount == null ? 0d : finalBillAmount;
        // All views are removed first so repeated calls don't stack children. The add order fixes
        // the layout: delivery charges, then rating stars, then discount.
        llCheckoutBar.removeAllViews();

        if (tvDeliveryCharges != null) {
            llCheckoutBar.addView(tvDeliveryCharges);
            tvDeliveryCharges.setText(String.valueOf(todaFinalBillAmount));
        }

        drawRatingStars(llCheckoutBar, todaFinalBillAmount, promotionResource, discouontResource, discountImageVisibility);

        if (tvDiscount != null) {
            llCheckoutBar.addView(tvDiscount);
            // For example, 3 codes shows "(3)". Zero or a negative count shows an empty label.
            tvDiscount.setText(promotionCodeApplied > 0 ? "(" + promotionCodeApplied + ")" : "");
        }
    }

    private MenusCart menusCart;
    private MenusCart menusCart2;

    private ArrayList<MenusResponse.KeyValuePair> categoryFilters = new ArrayList<>();
    private ArrayList<MenusResponse.KeyValuePair> pendingSorts = new ArrayList<>();

    public MenusCart getCurrentCart() {
        // Service type 4 uses menusCart and every other type uses menusCart2. The cart is loaded
        // lazily with the default client id the first time it is found null.
        if ((getServiceType() == 4 ? menusCart : menusCart2) == null) {
            loadCart(Config.getDefaultClientId(FreshActivity.this), true);
        }
        return getServiceType() == 4 ? menusCart : menusCart2;
    }

    public void storeSubItems(ArrayList<SubItem> subItems) {
        try {
            // The stored flavours are replaced wholesale: cleared first, then refilled keyed by
            // sub-item id. A duplicate id keeps the last sub-item. Any exception is only logged,
            // which can leave the map cleared or partly filled.
            HashMap<Integer, SubItem> flavours = getAppCart().getItems(getVendorId());
            // Clear existing flavours
            flavours.clear();
            for (SubItem subItem : subItems) {
                flavours.put(subItem.getSubItemId(), subItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DeliveryStore deliveryStore;

    private ApiFetchRestaurantMenu menuFetcher;

    public void fetchRestaurantMenu(int serviceType,
                                    boolean showLoader,
                                    JSONArray cartArray, LatLng deliveryLatLng, int initialVendorId,
                                    String store_type_impressions, VendorDirectSearch vendorDirectSearch) {
        // The fetcher is built once, and its retry callback keeps the arguments of that first
        // call. A retry therefore reissues the first call's cart array, delivery point, vendor id,
        // impressions and direct search, even if later calls passed other values; only the service
        // type and loader flag come from the retry itself.
        if (menuFetcher == null) {
            menuFetcher = new ApiFetchRestaurantMenu(this, new ApiFetchRestaurantMenu.Callback() {
                @Override
                public void onFetchStarted(View v) {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFetchRetry(View v, int serviceType, boolean showLoader) {
                    FreshActivity.this.fetchRestaurantMenu(serviceType, showLoader, cartArray, deliveryLatLng, initialVendorId, store_type_impressions, vendorDirectSearch);
                }
            });
        }
        menuFetcher.fetch(serviceType, getLatLng().latitude, getLatLng().longitude, showLoader,
                cartArray, deliveryLatLng, initialVendorId,
                store_type_impressions, vendorDirectSearch);
    }

    public void hideCartLayout() {
        cartSelectedLayout.setVisibility(View.GONE);
        updateFloatingButtonMargins();
    }

    public void saveCheckoutData(boolean isEmpty) {
        Gson gson = new Gson();
        int applicationType = Prefs.with(FreshActivity.this).getInt("sp_apptype", Data.defaultAppType);
        CheckoutSaveData checkoutSaveData;
        // An empty CheckoutSaveData is written, so passing true clears the saved checkout for the
        // current app type instead of leaving it untouched.
        if (isEmpty) {
            checkoutSaveData = new CheckoutSaveData();
        } else {
            checkoutSaveData =
                    new CheckoutSaveData(getPaymentOption().getOrdinal(),
                            getTrimmedSearchInput(),
                            getSearchTerm(),
                            getLatLng(),
                            getCurrentIndex(), getSearchQuery());

            // The vendor id is stored only for special vendor types that have a vendor set.
            // Otherwise the saved data carries no vendor.
            if (isSpecialVendorType() && getVendor() != null) {
                checkoutSaveData.setVendorId(getVendor().getId());
            }
        }

        // App types 1 to 3 each have their own key. Types 4 and 8 share the menus key, so saving
        // under one replaces the other's data. Any other type saves nothing.
        if (applicationType == 1) {
            Prefs.with(this).setString("sp_fresh_checkout_save_data", gson.toJson(checkoutSaveData, CheckoutSaveData.class));
        } else if (applicationType == 2) {
            Prefs.with(this).setString("sp_meals_checkout_save_data", gson.toJson(checkoutSaveData, CheckoutSaveData.class));
        } else if (applicationType == 3) {
            Prefs.with(this).setString("sp_grocery_checkout_save_data", gson.toJson(checkoutSaveData, CheckoutSaveData.class));
        } else if (applicationType == 4) {
            Prefs.with(this).setString("sp_menus_checkout_save_data", gson.toJson(checkoutSaveData, CheckoutSaveData.class));
        } else if (applicationType == 8) {
            Prefs.with(this).setString("sp_menus_checkout_save_data", gson.toJson(checkoutSaveData, CheckoutSaveData.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4112 ends handling before both the checkout fragment and the Facebook
        // callback manager see the result.
        if (resultCode == 4112) {
            return;

        } else {
            try {
                // Only request 1011 with RESULT_OK and data is parsed into a MessageRequest. Any
                // result with null data, whatever the request, reports a null payment result.
                // Non-null data from other requests is not passed to checkout.
                if (requestCode == 1011 && resultCode == Activity.RESULT_OK && data != null) {
                    MessageRequest request = getPaySdkUtils().getMessageRequest(data);
                    getCheckoutFragment().onPaymentResult(request);

                } else if (data == null) {
                    getCheckoutFragment().onPaymentResult(null);
                }
                // This runs after the checkout calls in the same try, so an exception there skips
                // the Facebook callback for this result.
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onAddressUpdated(AddressAdded addressAdded) {
        try {
            if (addressAdded.to) {
                if (getCheckoutFragment() != null) {
                    setKeyboardOpen(true);
                    GAUtils.sendEvent(getAnalyticsPrefix(),
                            "Delivery Address ", "Modified ");
                }
                int prevServiceType = getServiceType();
                // Category reset and fragment refresh happen only when the event is not flagged
                // "from". The service type read before the refresh is what the last address is
                // saved under.
                if (!addressAdded.from) {
                    setCategory(null);
                    refreshFragmentByType(prevServiceType);
                }
                saveLastAddress(prevServiceType);
                // Addresses are refreshed only when checkout is open together with an address list
                // or the add-address screen.
                if (getCheckoutFragment() != null &&
                        (getDeliveryAddressesFragment() != null
                                || getAddToAddressBookFragment() != null)) {
                    getCheckoutFragment().refreshAddresses(true);
                }

            }

            if (addressAdded.fromActivity) {
                setShouldRefreshAddress(this, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        try {
            // Back closes the start drawer first, then the open FAB menu, and only then goes to
            // handleBack. If a view isn't ready and an exception is thrown, handling falls through
            // to handleBack.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
                return;
            }

            if (fabView.menu.isOpened()) {
                fabView.menu.close(true, false);
                return;
            }
        } catch (Exception e) {
        }

        handleBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_fresh);
            ButterKnife.bind(this);

            initFab();
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
            initViews();

            appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

            callbackManager = CallbackManager.Factory.create();
            Data.pendingDeepLink = FreshActivity.class.getName();

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            new ASSL(FreshActivity.this, drawerLayout, 1134, 720, false);

            density = getResources().getDisplayMetrics().density;

            webView = (WebView) findViewById(R.id.webView);
            webView.setVisibility(View.GONE);


            fragmentContainer = (RelativeLayout) findViewById(R.id.fragmentContainer);
            if (savedInstanceState != null && savedInstanceState.containsKey("showingEarlyBirdDiscount")) {
                showingEarlyBirdDiscount = savedInstanceState.getBoolean("showingEarlyBirdDiscount");
            }

            try {
                mBus = ((MyApplication) getApplication()).getEventBus();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The fallback is set from the current location only when both fallback
                // coordinates are zero. Once either is set it is kept.
                if (Utils.compareDoubles(Data.fallbackLatitude, 0) == 0 && Utils.compareDoubles(Data.fallbackLongitude, 0) == 0) {
                    Data.fallbackLatitude = Data.latitude;
                    Data.fallbackLongitude = Data.longitude;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            resetSearch();


            String clientId = getIntent().getStringExtra("last_opened_client_id");
            // Coordinates missing from the intent default to the fallback location set just above.
            LatLng latLng = new LatLng(getIntent().getDoubleExtra("latitude", Data.fallbackLatitude), getIntent().getDoubleExtra("longitude", Data.fallbackLongitude));

            // The last fresh address is reset to an empty JSON object on every creation of this
            // activity.
            Prefs.with(FreshActivity.this).setString("sp_fresh_last_address_obj", "{}");

            setDeliveryLatLng(latLng);
            checkoutHintText = (TextView) findViewById(R.id.checkoutHintText);
            checkoutHintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the meals branch falls through to handleDeepLink after setting the
                    // index, because type 2 also reaches the final else. For types 8 and 6 the
                    // index is set but handleDeepLink is not called from here.
                    if (getServiceType() == 2 && Data.getMeals() != null && Data.getMeals().getPros() != null
                            && !TextUtils.isEmpty(Data.getMeals().getPros().getName())) {
                        try {
                            Data.deepLinkIndex = Integer.parseInt(Data.getMeals().getPros().getId());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (getServiceType() == 8 &&
                            getMenusFragment() != null && getMenusFragment().getSelectedOption() != null
                            && !TextUtils.isEmpty(getMenusFragment().getSelectedOption().getName())) {
                        try {
                            Data.deepLinkIndex = getMenusFragment().getSelectedOption().getId();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if (getServiceType() == 6 && Data.getFeed() != null && Data.getFeed().getFeedItem() != null
                            && !TextUtils.isEmpty(Data.getFeed().getFeedItem().getName())) {
                        try {
                            Data.deepLinkIndex = Integer.parseInt(Data.getFeed().getFeedItem().getId());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        handleDeepLink();
                    }
                }
            });

            bottomBarView = findViewById(R.id.bottomBarView);

            menuBar = new MenuBar(this, drawerLayout);
            topBar = new TopBar(this, drawerLayout);

            fabView = new FABViewTest(this, findViewById(R.id.floating_menu));

            topBar.searchInput.addTextChangedListener(searchTextWatcher);
            topBar.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    try {
                        // Returning false lets the default editor action still run after the query
                        // is pushed to the menus fragment.
                        getMenusFragment().updateSearchQuery(topBar.searchInput.getText().toString().trim());
                        Utils.hideKeyboardForView(FreshActivity.this, topBar.searchInput);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });
            cartSelectedLayout = new MenusCartSelectedLayout(this, findViewById(R.id.vCartSelected));
            cartSelectedLayout.setVisibility(View.GONE);
            // The checkout bar starts fully transparent and hidden together with the cart layout.
            llCheckoutBar.setAlpha(0);
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Only the right drawer clears the animation flag; either drawer hides the
                    // keyboard.
                    if (drawerView.equals(llRightDrawer)) {
                        isAnimating = false;
                    }
                    Utils.hideKeyboard(FreshActivity.this);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    if (menuBar != null) menuBar.getMenuList().scrollToPosition(0);
                    Utils.hideKeyboard(FreshActivity.this);

                    // Closing the right (filter) drawer refreshes the menus list and shows the
                    // filter icon only while filters are active.
                    if (drawerView.equals(llRightDrawer)) {
                        refreshMenusFragment();
                        if (findMenusFilterFragment() != null) {
                            findMenusFilterFragment().setShowing(false);
                        }
                        topBar.filterIcon.setVisibility(hasActiveFilters() ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboardForView(FreshActivity.this, topBar.searchInput);
                    int applicationType = Prefs.with(FreshActivity.this).getInt("sp_apptype", Data.defaultAppType);
                    refreshCheckoutBar();

                    // The second value of the pair is the item count. With zero items the user
                    // only gets a toast and no checkout opens.
                    if (getCartAmountAndCount().second > 0) {
                        // Meal add-on screens and contexts where search isn't allowed go through
                        // the delivery-or-checkout flow. Otherwise checkout opens directly in the
                        // fragment container.
                        if (getMealAddonItemsFragment() != null || !isSearchAllowed()) {
                            showDeliveryOrCheckout(applicationType, false);
                        } else {
                            getTransactionUtils().openCheckout(FreshActivity.this, fragmentContainer);
                        }
                        if (getCurrentFragment() != null && (getCurrentFragment() instanceof VendorMenuFragment)) {
                            GAUtils.sendEvent(getAnalyticsPrefix(),
                                    "Restaurant Home ", "Cart Click ");
                        } else if (getCurrentFragment() instanceof FreshFragment) {
                            if (getFreshFragment().getCurrentCategory() != null) {
                                GAUtils.sendEventWithCategory("F ",
                                        "Super Category ", "Cart Click ",
                                        "Category ", getFreshFragment().getCurrentCategory().getName());
                            }
                        } else {
                            GAUtils.sendEvent(getAnalyticsPrefix(),
                                    "Home ", "Cart Click ");
                        }
                    } else {
                        Utils.showShortToast(FreshActivity.this, getResources().getString(R.string.no_items_added));
                    }
                }
            };

            llCheckoutBar.setOnClickListener(onClickListener);
            // The service type is applied only after the views and listeners above exist, since
            // applying it can touch them.
            applyServiceType(clientId, true);
            LocalBroadcastManager.getInstance(this).registerReceiver(intentReceiver, createCartIntentFilter());

            showPushDialog();

            DeepLinkAction.handleLink(this, getLatLng());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bus registration is outside the main try so it still runs if view setup fails. A null
        // bus is caught here.
        try {
            mBus.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initCheckoutViews();


        // A zero delay still defers the new-user flow until after onCreate returns, so it starts
        // on top of this activity.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Data.userData.getSignupStatus() != null &&
                            Data.userData.getSignupStatus().getValue() == 1) {
                        startActivity(new Intent(FreshActivity.this, NewUserFlow.class));
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
        backPressCount = 0;

        // The saved notification bundle is consumed once and then cleared, so it is not handled
        // again on the next creation.
        if (Data.getSavedBundle() != null) {
            HippoNotificationConfig.handleHippoPushNotification(this, Data.getSavedBundle());
            Data.setSavedBundle(null);
        }


        keyboardLayoutListener = new KeyboardLayoutListener(fragmentContainer, null, new KeyboardLayoutListener.KeyBoardStateHandler() {
            @Override
            public void onKeyboardOpened() {
                if (getKeyboardStateHandler() != null) {
                    getKeyboardStateHandler().onKeyboardOpened();
                }
            }

            @Override
            public void onKeyboardClosed() {
                if (getKeyboardStateHandler() != null) {
                    getKeyboardStateHandler().onKeyboardClosed();
                }
            }
        });
        // Keyboard detection starts off; the listener is attached but reports nothing until
        // detection is enabled.
        keyboardLayoutListener.setKeyboardDetection(false);
        fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

    }

    private Handler handler2;
    @Override
    protected void onDestroy() {

        try {
            if(handler2 != null) {
                handler2.removeCallbacks(null);
            }
            mBus.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(intentReceiver);
        System.gc();
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if ((intent.getExtras() != null) && (intent.getExtras()
                    .containsKey("FUGU_CUSTOM_ACTION_PAYLOAD"))) {
                Log.info(tag, "onNewIntent: " + "Fugu Broadcast received");

                String pushPayload = intent.getStringExtra("FUGU_CUSTOM_ACTION_PAYLOAD");
                FuguCustomActionModel action = gson.fromJson(pushPayload,
                        FuguCustomActionModel.class);
                // A null index or -1 means the push carries no deep link, and nothing happens.
                if (action.getIndex() != null && action.getIndex() != -1) {

                    Data.deepLinkIndex = action.getIndex();
                    // For the ride-history index, the order id and FEED product type are set so
                    // the link opens that order.
                    if (action.getIndex() == AppLinkIndex.RIDE_HISTORY.getOrdinal()) {
                        Data.orderId = action.getOrderId();
                        Data.productType = ProductType.FEED.getOrdinal();
                    }

                    // The menu selection is cleared before handling the link so the drawer doesn't
                    // keep showing the previous screen.
                    MenuAdapter.clearSelection(FreshActivity.this);
                    DeepLinkAction.handleLink(this, getLatLng());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending-update flag is dropped whenever the activity leaves the foreground.
        hasPendingUpdate = false;
        try {
            Utils.hideKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Cart state is saved before refreshCurrentList and saveCart so those steps see the
            // current items.
            if (addressEditing && getCheckoutFragment() != null) {
                updateCartItemMap(null);
            }
            // Special vendor types save their own cart state and filters; service types 1 and 2
            // save the app cart. Other types save neither.
            if(isSpecialVendorType()){
                getCurrentCart().saveState();
            } else if(getServiceType() == 2 || getServiceType() == 1){
                getAppCart().saveItems();
            }
            refreshCurrentList();
            saveCart();
            if(isSpecialVendorType()) {
                saveFilters();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
