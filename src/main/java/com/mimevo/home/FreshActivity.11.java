package com.mimevo.home;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.dialogs.FreshSortDialog;
import com.mimevo.feed.ui.fragments.FeedPostDetailFragment;
import com.mimevo.feed.ui.views.TypeWriterTextView.Typewriter;
import com.mimevo.fragments.AddToAddressBookFragment;
import com.mimevo.fragments.AnywhereHomeFragment;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.FreshSearchFragment;
import com.mimevo.fragments.GroceryFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MealAddonItemsFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.MerchantInfoFragment;
import com.mimevo.fragments.SuggestStoreFragment;
import com.mimevo.fragments.TabbedSearchFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.retrofit.model.DeliveryStore;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SortResponseModel;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.squareup.otto.Bus;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.utils.KeyboardLayoutListener;

public class FreshActivity extends RazorpayBaseActivity implements
        FeedbackFragment.ParentActivityMethods, PaymentOptionDialog.Callback, SafetyInfoDialog.Callback, AnywhereSelectCategoryDialog.Callback, ItemDetailFragment.ItemCallback {

    public boolean addressSelectionActive;
    protected Bus bus;
    private MenuBar menuBar;
    private TopBar topBar;
    private MenusResponse.Vendor vendor;
    private MenusResponse menusResponse;

    private MenusResponse.KeyValuePair selectedKeyValue;
    private VendorMenuResponse vendorMenuResponse;

    public AppBarLayout appBarLayout;
    private LatLng currentLatLng;

    private OrderViaChatData orderViaChatData;
    private Typewriter typewriter;
    private SuperCategoriesData superCategories;
    private UserCheckoutResponse userCheckoutResponse;
    private KeyboardLayoutListener keyboardLayoutListener;
    private KeyboardLayoutListener.KeyBoardStateHandler keyBoardStateHandler;
    private VendorDirectSearch vendorDirectSearch;
    /**
     * Two carts are kept side by side; getAppCart picks one by app type.
     */
    private AppCart appCart, appCart2;

    @BindView(R.id.llCheckoutBar)
    LinearLayout llCheckoutBar;
    private PlaceOrderResponse placeOrderResponse;
    private FreshSortDialog sortDialog;
    private MenusCartSelectedLayout cartSelectedLayout;
    private Slot selectedSlot;
    private MenusCart menusCart;

    private PaymentOption paymentOption;
    private PromoCoupon promoCoupon;
    private SearchResult searchResult;

    private List<Integer> selectedIds;
    private MenusResponse.Category selectedCategory;
    private Item selectedItem;
    /**
     * These start as empty strings so reads and trims before any setter never see null.
     */
    private String searchQuery = "",address="" ,areaName ="";
    private int categoryIndex = 0;
    private String cuisineFilter = "";
    private String addressText2 = "";
    private ArrayList<SortResponseModel> sortOptions = new ArrayList<>();

    private double cartTotal = 0;

    private LatLng lastLatLng;

    private boolean showingEarlyBirdDiscount;
    private boolean isDeliveryMode2, isDeliveryMode;
    /**
     * -1 until a service type is assigned.
     */
    public int serviceType = -1;
    private boolean autoLocate = true, cartChanged;
    private int animationDuration2 = 400;
    private boolean isBalanceRequested = false;
    private ArrayList<MenusResponse.KeyValuePair> categoryFilters = new ArrayList<>(), filterOptions = new ArrayList<>(),pendingSorts = new ArrayList<>();

    private final String tag = FreshActivity.class.getSimpleName();
    private HomeUtil homeUtil = new HomeUtil();

    private boolean isAddressEditing = false;
    private int maxCount = 5;
    private int lastAppType = -1;

    /**
     * Returns cuisineFilter, the field setSearchQuery2 writes. setSearchText2 writes searchQuery,
     * which this getter never reads.
     */
    public String getSearchQuery() {
        return cuisineFilter;
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    public ArrayList<MenusResponse.KeyValuePair> getCategoryFilters(){ return categoryFilters;}

    public PromoCoupon getPromoCoupon(){ return promoCoupon;}

    /**
     * Writes autoLocate, which isCartEnabled reads back. It starts as true.
     */
    public void setCartEnabled(boolean autoLocate){ this.autoLocate = autoLocate;}

    public ArrayList<MenusResponse.KeyValuePair> getSortFilters(){return filterOptions;}

    public Slot getDeliverySlot(){ return selectedSlot;}

    /**
     * Each of these lookups finds a fragment only if it was added with its class's full name as
     * the tag. Otherwise the result is null.
     */
    public FreshCheckoutMergedFragment getCheckoutFragment() {
        return (FreshCheckoutMergedFragment) getSupportFragmentManager().findFragmentByTag(FreshCheckoutMergedFragment.class.getName());
    }

    public ArrayList<SortResponseModel> getSortOptions(){return sortOptions;}

    public FreshFragment getFreshFragment() {
        return (FreshFragment) getSupportFragmentManager().findFragmentByTag(FreshFragment.class.getName());
    }


    public ArrayList<MenusResponse.KeyValuePair> getVendorFilters() {return pendingSorts;}

    public FreshHomeFragment getFreshHomeFragment() {
        return (FreshHomeFragment) getSupportFragmentManager().findFragmentByTag(FreshHomeFragment.class.getName());
    }

    public MenusResponse.KeyValuePair getSelectedKeyValuePair(){return selectedKeyValue;}

    /**
     * Returns the shared static Data.autoData rather than state held by this activity.
     */
    @Override
    public AutoData getAutoData() {
        return Data.autoData;
    }

    public FreshSearchFragment getFreshSearchFragment() {
        return (FreshSearchFragment) getSupportFragmentManager().findFragmentByTag(FreshSearchFragment.class.getName());
    }

    /**
     * The field starts as "", so with no assignment this returns an empty string rather than null.
     */
    public String getTrimmedSearchInput() {
        return addressText2.trim();
    }

    public GroceryFragment getGroceryFragment() {
        return (GroceryFragment) getSupportFragmentManager().findFragmentByTag(GroceryFragment.class.getName());
    }

    public SuggestStoreFragment getSuggestStoreFragment() {
        return (SuggestStoreFragment) getSupportFragmentManager().findFragmentByTag(SuggestStoreFragment.class.getName());
    }

    public void setOrderViaChatData(OrderViaChatData orderViaChatData) {
        this.orderViaChatData = orderViaChatData;
    }

    public void collapseMenuBar() {
        menuBar.collapse();
    }

    public HomeUtil getHomeUtil() {
        return homeUtil;
    }

    public SuperCategoriesData getSuperCategories() {
        return superCategories;
    }

    public void setPaymentOption(PaymentOption paymentOption){ this.paymentOption = paymentOption;}

    public TabbedSearchFragment getTabbedSearchFragment() {
        return (TabbedSearchFragment) getSupportFragmentManager().findFragmentByTag(TabbedSearchFragment.class.getName());
    }

    /**
     * Calls the superclass back handling directly, so any back-press override in this class is
     * skipped.
     */
    public void handleBackPress() {
        super.onBackPressed();
    }

    public TopBar getTopBar() {
        return topBar;
    }

    /**
     * The value is stored in animationDuration2, which starts at 400.
     */
    public void setSheetPeekHeight(int peekHeight) {
        animationDuration2 = peekHeight;
    }

    public boolean isMerchantOrVendorFragment(Fragment fragment) {
        return fragment instanceof MerchantInfoFragment || fragment instanceof VendorMenuFragment;
    }

    /**
     * Returns null when nothing has been stored under this key. The key must match the one
     * saveDeliveryStore writes.
     */
    public DeliveryStore getPreviousVendor() {
        return Paper.book().read("db_previous_vendor", null);
    }

    @Override
    public Item getItem() {
        return selectedItem;
    }

    public LinearLayout getCheckoutBar() {
        return llCheckoutBar;
    }

    public double getCartTotal() {
        return cartTotal;
    }

    /**
     * Runs 50 ms later on the activity handler, so appBarLayout and its behavior are read when the
     * runnable runs, not when this is called.
     */
    public void resetAppBarScroll() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cast to AppBarLayout.Behavior accepts null, so a missing behavior reaches
                // the null check below instead of throwing.
                CoordinatorLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    // simulates a one-pixel nested pre-scroll on the app bar
                    int[] consumed = new int[2];
                    // The consumed array needs two slots, one per axis; dy is 1 and dx is 0.
                    behavior.onNestedPreScroll(FreshActivity.getCoordinatorLayout(FreshActivity.this), appBarLayout, null, 0, 1, consumed);
                }
            }
        }, 50);
    }

    /**
     * The value is stored in cartChanged.
     */
    public void setDeliveryEditable(boolean cartChanged) {
        this.cartChanged = cartChanged;
    }

    public MealAddonItemsFragment getMealAddonItemsFragment() {
        return (MealAddonItemsFragment) getSupportFragmentManager().findFragmentByTag(MealAddonItemsFragment.class.getName());
    }

    public MealFragment getMealFragment() {
        return (MealFragment) getSupportFragmentManager().findFragmentByTag(MealFragment.class.getName());
    }

    public Typewriter getTypewriter() {
        return typewriter;
    }

    /**
     * The value is stored in isBalanceRequested.
     */
    public void setKeyboardOpen(boolean keyboardOpen) {
        isBalanceRequested = keyboardOpen;
    }

    public MenuBar getMenuBar() {
        return menuBar;
    }

    public UserCheckoutResponse getUserCheckoutResponse() {
        return userCheckoutResponse;
    }

    @Override
    public void clearKeyBoardStateHandler() {
        this.keyBoardStateHandler = null;
    }

    public VendorMenuResponse getVendorMenuResponse() {
        return vendorMenuResponse;
    }

    public VendorDirectSearch getVendorDirectSearch() {
        return vendorDirectSearch;
    }
    
    /**
     * Forwards to updateCheckoutBar with -1 as the last argument.
     */
    public void updateCheckoutRow(LinearLayout llCheckoutBar, TextView tvCheckout, Double itemsTotal, int itemsQuantity, int vendors, TextView tvCheckoutBold, int stringRes) {
        updateCheckoutBar(llCheckoutBar, tvCheckout, itemsTotal, itemsQuantity, vendors, tvCheckoutBold, stringRes, -1);
    }

    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public VendorMenuFragment getVendorMenuFragment() {
        return (VendorMenuFragment) getSupportFragmentManager().findFragmentByTag(VendorMenuFragment.class.getName());
    }

    /**
     * Forwards every argument to fetchRestaurantMenu and passes null as its final one.
     */
    public void placeOrder(int vendorId, boolean cod, JSONArray deliveryStore, LatLng latLngs, int requestId, String paymentVia) {
        fetchRestaurantMenu(vendorId, cod, deliveryStore, latLngs, requestId, paymentVia, null);
    }

    public MenusResponse.Vendor getVendor() {
        return vendor;
    }

    /**
     * Replaces maxCount, which starts at 5.
     */
    public void setPageSize(int size) {
        this.maxCount = size;
    }

    public MenusCartSelectedLayout getCartSelectedLayout() {
        return cartSelectedLayout;
    }

    /**
     * The index is stored in lastAppType, which starts at -1.
     */
    public void setSelectedTabIndex(int index) {
        lastAppType = index;
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    /**
     * Reads getLatLng(), not the currentLatLng field set through setCurrentLatLng.
     */
    public LatLng getCurrentLocation() {
        return getLatLng();
    }

    public MenusFragment getMenusFragment() {
        return (MenusFragment) getSupportFragmentManager().findFragmentByTag(MenusFragment.class.getName());
    }

    public MenusResponse getMenusResponse() {
        return menusResponse;
    }

    /**
     * This callback intentionally performs no action here.
     */
    @Override
    public void onEmptyCallback() {

    }

    public AddToAddressBookFragment getAddToAddressBookFragment() {
        return (AddToAddressBookFragment) getSupportFragmentManager().findFragmentByTag(AddToAddressBookFragment.class.getName());
    }

    /**
     * Writes searchQuery, which getSearchQuery does not return.
     */
    public void setSearchText2(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public MerchantInfoFragment getMerchantInfoFragment() {
        return (MerchantInfoFragment) getSupportFragmentManager().findFragmentByTag(MerchantInfoFragment.class.getName());
    }

    /**
     * Reports isDeliveryMode.
     */
    public boolean isMenuLoaded() {
        return isDeliveryMode;
    }

    public void setCategoryIndex(int index) {
        categoryIndex = index;
    }

    public AnywhereHomeFragment getAnywhereHomeFragment() {
        return (AnywhereHomeFragment) getSupportFragmentManager().findFragmentByTag(AnywhereHomeFragment.class.getName());
    }

    public FeedPostDetailFragment getFeedPostDetailFragment() {
        return (FeedPostDetailFragment) getSupportFragmentManager().findFragmentByTag(FeedPostDetailFragment.class.getName());
    }

    /**
     * Reports isDeliveryMode2, which is separate from the flag isMenuLoaded reads.
     */
    public boolean isSearchExpanded() {
        return isDeliveryMode2;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Bus getEventBus() {
        return bus;
    }

    /**
     * Overwrites any earlier vendor stored under the same key that getPreviousVendor reads.
     */
    public void saveDeliveryStore(DeliveryStore vendor) {
        Paper.book().write("db_previous_vendor", vendor);
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * App type 2 reads and writes appCart2; every other app type shares appCart.
     */
    public AppCart getAppCart() {
        return getAppType() == 2 ? appCart2 : appCart;
    }

    public void setSearchQuery2(String searchQuery) {
        this.cuisineFilter = searchQuery;
    }

    public boolean isAddressEditing() {
        return isAddressEditing;
    }

    /**
     * The item goes into the cart for the current app type, under the id returned by
     * getVendorId().
     */
    public void addItemToCart(SubItem subItem) {
        getAppCart().addItem(getVendorId(), subItem);
    }

    public void setDeliveryLatLng(LatLng lastLatLng) {
        this.lastLatLng = lastLatLng;
    }

    @Override
    public void setKeyBoardStateHandler(KeyboardLayoutListener.KeyBoardStateHandler callback) {
        this.keyBoardStateHandler = callback;
    }

    public OrderViaChatData getOrderViaChatData() {
        return orderViaChatData;
    }

    public boolean isCartEnabled() {
        return autoLocate;
    }

    public void setPromoCoupon(PromoCoupon promoCoupon){ this.promoCoupon = promoCoupon;}

    /**
     * Returns -1 while no category is selected; otherwise returns the selected category's id.
     */
    public int getCartCount(){
        return selectedCategory == null ? -1 : selectedCategory.getId();
    }

    /**
     * True only for app types 4 and 8.
     */
    public boolean isSpecialVendorType() {
        return getAppType() == 4 || getAppType() == 8;
    }

    /**
     * The value is stored in showingEarlyBirdDiscount.
     */
    public void setAddressVerified(boolean showingEarlyBirdDiscount){
        this.showingEarlyBirdDiscount = showingEarlyBirdDiscount;
    }

    /**
     * Carries what an order started from chat needs: location, text, chat id, optional client id
     * and product type.
     */
    public static class OrderViaChatData {
        private LatLng latLng;
        private String orderText, chatId, clientId;
        private int productType;

        public OrderViaChatData(LatLng latLng, String orderText, String chatId, String clientId, int productType) {
            this.latLng = latLng;
            this.orderText = orderText;
            this.chatId = chatId;
            this.clientId = clientId;
            this.productType = productType;
        }

        /**
         * This constructor leaves clientId null, so getClientId returns null for objects built
         * with it.
         */
        public OrderViaChatData(LatLng latLng, String orderText, String chatId, int productType) {
            this.latLng = latLng;
            this.orderText = orderText;
            this.chatId = chatId;
            this.productType = productType;
        }

        public String getClientId() {
            return clientId;
        }

        public String getOrderText() {
            return orderText;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public int getProductType() {
            return productType;
        }

        public String getChatId() {
            return chatId;
        }
    }

    public class DeliveryAddressModel {
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("longitude")
        @Expose
        private Double longitude;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("type")
        @Expose
        private String type;

        /**
         * latLng must be non-null, because both coordinates are read from it right away.
         */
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

        /**
         * Unboxes the Integer id, so it throws if id is null.
         */
        public int getId2() {
            return id;
        }

        /**
         * Builds a new LatLng on each call. It throws if either coordinate is null.
         */
        public LatLng getLatLng() {
            return new LatLng(latitude, longitude);
        }

        public String getType2() {
            return type;
        }
    }

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }


    public interface CityChangeCallback {
        void onCityChangeConfirmed();

        void onCityChangeCancelled();
    }


}
