package com.mimevo.home;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.maps.model.LatLng;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.dialogs.FreshSortDialog;
import com.mimevo.feed.ui.fragments.FeedAddPostFragment;
import com.mimevo.feed.ui.fragments.FeedClaimHandleFragment;
import com.mimevo.feed.ui.fragments.FeedHomeFragment;
import com.mimevo.feed.ui.fragments.FeedNotificationsFragment;
import com.mimevo.feed.ui.fragments.FeedReserveSpotFragment;
import com.mimevo.feed.ui.fragments.FeedSpotReservedSharingFragment;
import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.MenusSearchFragment;
import com.mimevo.fragments.RestaurantAddReviewFragment;
import com.mimevo.fragments.RestaurantImageFragment;
import com.mimevo.fragments.RestaurantReviewsListFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.pros.ui.fragments.ProsCheckoutFragment;
import com.mimevo.pros.ui.fragments.ProsHomeFragment;
import com.mimevo.retrofit.model.DeliveryAddress;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.DeepLinkAction;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PaytmRechargeDialog;
import product.clicklabs.jugnoo.home.dialogs.PushDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.KeyboardLayoutListener;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Hosts the fresh, menus, feed and pros fragments in one container and serves as the callback
 * target for feedback, payment option, safety info, category picker and item detail.
 */
public class FreshActivity extends RazorpayBaseActivity implements
        FeedbackFragment.ParentActivityMethods,
        PaymentOptionDialog.Callback,
        SafetyInfoDialog.Callback,
        AnywhereSelectCategoryDialog.Callback,
        ItemDetailFragment.ItemCallback {

    /**
     * Static, so one value is shared by every instance of this activity.
     */
    public static boolean isOpen;

    /**
     * Only IDLE takes part in the search gate in isSearchAllowed; EXPANDED and COLLAPSED both let
     * search through.
     */
    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    public TextView headerText;
    private RelativeLayout fragmentContainer;


    private FABViewTest fabView;

    private MenuBar menuBar;

    private TopBar topBar;

    private OfferingsVisibilityController offeringsController;

    public ImageView backIcon;
    private DrawerLayout drawerLayout;
    private CoordinatorLayout coordinatorLayout;
    private WebView webView;

    private DeliveryAddressView deliveryAddressView;

    private KeyboardLayoutListener keyboardLayoutListener;
    private KeyboardLayoutListener.KeyBoardStateHandler keyBoardStateHandler;

    private int pendingCartAction;
    private boolean pendingRefresh;
    private FreshSortDialog sortDialog;


    private MenusResponse.Category selectedCategory;
    private FetchFeedbackResponse.Review selectedReview;
    private Slot selectedSlot;
    private Item selectedItem;

    private boolean showingEarlyBirdDiscount;
    private MenusCart menusCart2;

    private PromoCoupon promoCoupon;

    private State appBarState;
    private int categoryIndex = 0;
    private String searchQuery = "";

    private ProductsResponse productsResponse;

    private boolean isDeliveryMode2;


    private String address = "";
    private String areaName = "";

    private String clientId;


    private SearchResult searchResult;
    private String addressText2 = "";

    private DeliveryAddress deliveryAddress;


    private ApiAddHomeWorkAddress addHomeWorkAddressApi;


    private boolean isPaymentShown;

    private PushDialog pushDialog;


    private String defaultCurrency;
    private VendorDirectSearch vendorDirectSearch;


    private PaytmRechargeDialog paytmRechargeDialog;

    public int currentIndex = -1;
    private boolean firstLoad = true;
    public List<Product> gaProducts = new ArrayList<>();

    /**
     * Calls the superclass back handling directly, skipping this class's own back logic, so it can
     * be posted to run later.
     */
    private Runnable superBackPressRunnable = new Runnable() {
        @Override
        public void run() {
            FreshActivity.super.onBackPressed();
        }
    };

    /**
     * Set back to 0 by resetBackPressCountRunnable once that runnable is posted and runs.
     */
    private int backPressCount = 0;

    // resets the back press counter after a delay
    private Runnable resetBackPressCountRunnable = new Runnable() {
        @Override
        public void run() {
            backPressCount = 0;
        }
    };

    private boolean searchEnabled = false;
    private int itemLimit = 5;
    private long delayMillis = 150L;
    private int selectedPosition = -1;

    /**
     * Does nothing when offline. The history endpoint is chosen by product type, and on success
     * the feedback screen opens with the first history entry. Any exception while building the
     * request is caught and printed.
     */
    public void fetchOrderDetails(final int orderId, int productType, String clientId) {
        try {
            if (MyApplication.getInstance().isOnline()) {

                DialogPopup.showLoadingBox(this,
                        getString(2132021042));


                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", Data.userData.accessToken);
                params.put("order_id", "" + orderId);
                params.put("product_type", "" + productType);
                params.put("client_id", clientId);
                params.put("integrated", "1");

                Callback<HistoryResponse> callback = new Callback<HistoryResponse>() {
                    @Override
                    public void success(HistoryResponse historyResponse, Response response) {
                        // The raw body is parsed again as JSON because the flag is read from it
                        // rather than from the typed HistoryResponse.
                        String str = new String(((TypedByteArray) response.getBody()).getBytes());
                        Log.i("Server response", "response = " + str);
                        try {
                            JSONObject jObj = new JSONObject(str);
                            if (!SplashNewActivity.isTrivialApiError(FreshActivity.this, jObj)) {
                                int flag = jObj.getInt("flag");
                                // Common fields are parsed before the product-type branch, so they
                                // are applied whatever the flag is.
                                JSONParser.parseCommonResponse(jObj);
                                // Menus and delivery-customer orders need RECENT_RIDES before
                                // feedback opens, while feed orders need ACTION_COMPLETE. Any
                                // other flag leaves the screen unchanged. An empty data list makes
                                // get(0) throw, and the catch below absorbs it.
                                if (productType == ProductType.MENUS.getOrdinal() || productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
                                    if (ApiResponseFlags.RECENT_RIDES.getOrdinal() == flag) {
                                        // show feedback
                                        getTransactionUtils().openFeedbackFragment(FreshActivity.this, fragmentContainer, clientId, buildFeedbackData(historyResponse.getData().get(0)), true);
                                    }
                                } else if (productType == ProductType.FEED.getOrdinal()) {
                                    if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                        // show feedback
                                        getTransactionUtils().openFeedbackFragment(FreshActivity.this, fragmentContainer, clientId, buildFeedbackData(historyResponse.getData().get(0)), true);
                                    }
                                }

                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // This sits outside the try, so the loading box is dismissed even when
                        // parsing or opening feedback throws.
                        DialogPopup.dismissProgressDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("TAG", "getRecentRidesAPI error=" + error.toString());
                        // Dismisses the loading box shown before the request, just as the success
                        // path does.
                        DialogPopup.dismissProgressDialog();
                    }
                };

                // Default params must be added before either request is sent, because the map is
                // passed as it is.
                new HomeUtil().putDefaultParams(params);

                // These product-type groups must match the ones in the success callback, or a
                // response would arrive with no branch to handle it.
                if (productType == ProductType.MENUS.getOrdinal() || productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
                    RestClient.getMenusApiService().orderHistory(params, callback);
                } else if (productType == ProductType.FEED.getOrdinal()) {
                    RestClient.getFeedApiService().orderHistory(params, callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only for app type 2 when there is more than one category and the second one (index 1)
     * has at least one sub-item. For example, categories [A, B with 3 sub-items] give true, and a
     * single category gives false.
     */
    public boolean hasSuperCategoryItems() {
        boolean hasSupercategoryItems = false;
        if (Prefs.with(this).getInt("sp_apptype", Data.defaultAppType) == 2) {
            if (getProductsResponse().getCategories().size() > 1
                    && getProductsResponse().getCategories().get(1).getSubItems() != null
                                && getProductsResponse().getCategories().get(1).getSubItems().size() > 0) {
                hasSupercategoryItems = true;
            }
        }
        return hasSupercategoryItems;
    }


    /**
     * Returns -1 when reading the cart throws, so callers can tell a failure apart from an empty
     * cart, which is 0.
     */
    public int getCartCount() {
        try {
            return getAppCart().getItemCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * For special vendors on MenusFragment, a negative selected category id opens a separate
     * search fragment over the root layout. Otherwise the fragment's own search is toggled. In
     * both cases the title is hidden before the search bar animates in. All exceptions are caught
     * and printed.
     */
    public void openSearch() {
        try {
            if (isSpecialVendorType()) {
                if (getCurrentFragment() instanceof MenusFragment && getSelectedCategoryId() < 0) {
                    getTransactionUtils().openMenusSearchFragment(this, getRootLayout(), null);
                    topBar.titleText.setVisibility(View.GONE);
                    topBar.titleText.invalidate();
                    topBar.animateSearchBar(true);
                } else if (getCurrentFragment() instanceof MenusFragment) {
                    getMenusFragment().toggleSearch(true, true);
                    topBar.titleText.setVisibility(View.GONE);
                    topBar.titleText.invalidate();
                    topBar.animateSearchBar(true);
                    GAUtils.trackEvent(getAnalyticsPrefix(), "Home ", "Search Button Click ");
                } else if (getCurrentFragment() instanceof VendorMenuFragment
                        || getCurrentFragment() instanceof RestaurantImageFragment) {

                    if (getCurrentFragment() instanceof VendorMenuFragment) {
                        GAUtils.trackEvent(getAnalyticsPrefix(), "Restaurant Home ", "Search Button Click ");
                    }

                    // Vendor menu and restaurant image screens open search only when the gate
                    // allows it.
                    if (isSearchAllowed()) {
                        getTransactionUtils().openVendorMenuSearch(this, fragmentContainer);
                    }
                }
            } else {
                if (getFreshFragment() != null) {
                    getTransactionUtils().openFreshSearch(this, fragmentContainer, getFreshFragment().getSuperCategory().getSuperCategoryId(), getSuperCategories().getData().getSearchDetails());
                    if (getFreshFragment().getSuperCategory() != null) {
                        GAUtils.trackEventWithLabel("F ", "Super Category ", "Search Button Click ",
                                "Category ",
                                getFreshFragment().getSuperCategory().getSuperCategoryName());
                    }
                } else {
                    // -1 is passed as the super category id when no fresh fragment is showing.
                    getTransactionUtils().openFreshSearch(this, fragmentContainer, -1, getSuperCategories().getData().getSearchDetails());
                    GAUtils.trackEvent("F ", "Home ", "Search Button Click ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the form "#RRGGBB" (7 chars) is parsed. "#FFF" or "#AARRGGBB" fall back to colorRes,
     * and then to text_color_light. Color.parseColor throws IllegalArgumentException on non-hex
     * digits, so a 7-char string must hold hex only.
     */
    public int resolveColor(String hex, Integer colorRes) {
        if (hex != null && hex.startsWith("#") && hex.length() == 7) {
            return Color.parseColor(hex);
        }
        if (colorRes != null) {
            return ContextCompat.getColor(this, colorRes);
        }
        return ContextCompat.getColor(this, R.color.text_color_light);
    }

    /**
     * The address is refreshed first. Nothing else happens while checkout, feedback or pros
     * checkout is showing. Types: 1 fresh home, 2 meal, 3 grocery, 4 or 8 menus, 6 feed, 7 pros.
     * Any other type still updates offerings and saves the address.
     */
    public void refreshFragmentByType(int type) {
        try {
            refreshAddress();
            if (getCheckoutFragment() == null && getFeedbackFragment() == null && getProsCheckoutFragment() == null) {
                boolean refreshOfferings = true;
                if (type == 1 && getFreshHomeFragment() != null) {
                    getFreshHomeFragment().fetchSuperCategories(true);
                } else if (type == 2 && getMealFragment() != null) {
                    getMealFragment().getAllProducts(true, getLatLng());
                } else if (type == 3 && getGroceryFragment() != null) {
                    getGroceryFragment().getAllProducts(true, getLatLng());
                } else if ((type == 4 || type == 8)
                        && getMenusFragment() != null) {
                    getMenusFragment().getAllMenus(true, getLatLng(), false, null, 0);
                    // Menus refresh skips the offerings update below.
                    refreshOfferings = false;
                } else if (type == 6 && getFeedHomeFragment() != null) {
                    getFeedHomeFragment().fetchFeeds(true, true, true);
                } else if (type == 7 && getProsHomeFragment() != null) {
                    getProsHomeFragment().fetchProsData(true);
                }
                if (refreshOfferings && !isMenuLoaded()) {
                    // Created once and then reused; later calls pass only the new LatLng to
                    // updateOfferings.
                    if (offeringsController == null) {
                        offeringsController = new OfferingsVisibilityController(this, getLatLng(), fabView, menuBar);
                    }
                    offeringsController.updateOfferings(getLatLng());
                }
                // Saved last, after the refresh calls have used the current LatLng.
                saveCurrentDeliveryAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads a shared preference flag that defaults to false when it was never saved.
     */
    public static boolean shouldRefreshAddress(Activity activity) {
        return Prefs.with(activity).getBoolean("should_refresh_address", false);
    }

    public static void setShouldRefreshAddress(Activity activity, boolean refresh) {
        Prefs.with(activity).save("should_refresh_address", refresh);
    }



    private Pair<Double, Integer> getDefaultPriceInfo() {
        return updateCartForItem(null);
    }


    public void placeholderAction() {
    }

    private void doNothing() {
    }


    /**
     * Looks the fragment up by its class name used as the tag, so it returns null unless the
     * fragment was added under exactly that tag.
     */
    private FeedbackFragment getFeedbackFragment() {
        return (FeedbackFragment) getSupportFragmentManager().findFragmentByTag(FeedbackFragment.class.getName());
    }


    @Override
    public View getContainerView() {
        return getRootLayout();
    }


    private ApiFetchWalletBalance walletBalanceApi = null;


    private DeepLinkAction deepLinkAction = new DeepLinkAction();


    /**
     * Retry passes the same retryCount on to fetchAddress without changing it.
     */
    private void showLocationErrorDialog(DialogErrorType dialogErrorType, final LatLng currentLatLng, final int retryCount) {
        DialogPopup.showErrorDialog(this, dialogErrorType, new product.clicklabs.jugnoo.utils.Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View button) {
                //retry
                fetchAddress(currentLatLng, retryCount);
            }

            @Override
            public void negativeClick(View button) {
                ActivityCompat.b(FreshActivity.this);
            }
        });
    }


    private ArrayList<FilterCuisine> filterCuisines = new ArrayList<>();

    private int animationDuration2 = 400;

    public ArrayList<FilterCuisine> getFilterCuisines() {
        return filterCuisines;
    }

    public void setCuisineFilters(ArrayList<FilterCuisine> selectedCuisines) {
        this.selectedCuisines = selectedCuisines;
    }

    public ArrayList<FilterCuisine> getCuisineFilters() {
        return selectedCuisines;
    }

    private ArrayList<FilterCuisine> selectedCuisines = new ArrayList<>();

    public void setFilterOptions(ArrayList<MenusResponse.KeyValuePair> filterOptions) {
        this.filterOptions = filterOptions;
    }

    private ArrayList<MenusResponse.KeyValuePair> filterOptions = new ArrayList<>();

    public boolean isSearchActive() {
        return isBalanceRequested;
    }

    public void setSearchEnabled(boolean isSearchActiveL) {
        this.searchEnabled = isSearchActiveL;
    }

    private boolean isBalanceRequested = false;



    public int getAnimationDuration() {
        return animationDuration2;
    }


    /**
     * Search is blocked only when all three hold: a merchant or vendor fragment is on screen, the
     * app bar is IDLE, and pendingCartAction is not -1. With no current fragment, search is always
     * allowed.
     */
    public boolean isSearchAllowed() {
        return getCurrentFragment() == null || !isMerchantOrVendorFragment(getCurrentFragment())
                || appBarState != State.IDLE || pendingCartAction == -1;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    /**
     * Enabled when the view has no tag. Only a tag equal to "Disabled" (case-sensitive) turns it
     * off.
     */
    public boolean isViewAlphaEnabled() {
        return viewAlpha.getTag() == null || !viewAlpha.getTag().equals("Disabled");
    }


    /**
     * Filled in by ButterKnife when the activity is bound, and null before that. ButterKnife
     * cannot inject into private fields.
     */
    @BindView(R.id.view_alpha)
    public View viewAlpha;


    public ProsCheckoutFragment getProsCheckoutFragment() {
        return (ProsCheckoutFragment) getSupportFragmentManager().findFragmentByTag(ProsCheckoutFragment.class.getName());
    }



    public ProsHomeFragment getProsHomeFragment() {
        return (ProsHomeFragment) getSupportFragmentManager().findFragmentByTag(ProsHomeFragment.class.getName());
    }


    public ProductsResponse getProductsResponse() {
        return productsResponse;
    }


    /**
     * Reads the same "sp_apptype" preference that hasSuperCategoryItems checks against 2.
     */
    @Override
    public int getAppType() {
        return Prefs.with(this).getInt("sp_apptype", Data.defaultAppType);
    }


    public String getCurrency() {
        return Prefs.with(this).getString("currency", getString(2132018978));
    }


    public boolean isPendingLoad() {
        return cartChanged;
    }

    private boolean cartChanged;


    @Override
    public void setTopBarTitle(String text) {
        getTopBar().titleText.setText(text);
    }



    public void setVendorDirectSearch(VendorDirectSearch vendorDirectSearch) {
        this.vendorDirectSearch = vendorDirectSearch;
    }


    public FeedHomeFragment getFeedHomeFragment() {
        return (FeedHomeFragment) getSupportFragmentManager().findFragmentByTag(FeedHomeFragment.class.getName());
    }

    public FeedNotificationsFragment getFeedNotificationsFragment() {
        return (FeedNotificationsFragment) getSupportFragmentManager().findFragmentByTag(FeedNotificationsFragment.class.getName());
    }
    public FeedReserveSpotFragment getFeedReserveSpotFragment() {
        return (FeedReserveSpotFragment) getSupportFragmentManager().findFragmentByTag(FeedReserveSpotFragment.class.getName());
    }

    public FeedAddPostFragment getFeedAddPostFragment() {
        return (FeedAddPostFragment) getSupportFragmentManager().findFragmentByTag(FeedAddPostFragment.class.getName());
    }

    public FeedClaimHandleFragment getFeedClaimHandleFragment() {
        return (FeedClaimHandleFragment) getSupportFragmentManager().findFragmentByTag(FeedClaimHandleFragment.class.getName());
    }

    public FeedSpotReservedSharingFragment getFeedSpotReservedSharingFragment() {
        return (FeedSpotReservedSharingFragment) getSupportFragmentManager().findFragmentByTag(FeedSpotReservedSharingFragment.class.getName());
    }

    public DeliveryAddressView getDeliveryAddressView() {
        return deliveryAddressView;
    }

    public void openFeedDetail(FeedDetail feedDetail) {
        getTransactionUtils().openFeedDetail(this, getRootLayout(), feedDetail);
    }

    /**
     * Only meal, menus and fresh home count as home screens; grocery, feed and pros fragments do
     * not.
     */
    public boolean isHomeTypeFragment(Fragment fragment) {
        return fragment instanceof MealFragment || fragment instanceof MenusFragment
                || fragment instanceof FreshHomeFragment;
    }

    public FABViewTest getFabView() {
        return fabView;
    }

    public int getItemLimit() {
        return itemLimit;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public RelativeLayout getRootLayout() {
        return fragmentContainer;
    }


    public void setItem(Item item) {
        this.selectedItem = item;
    }

    public void handleSavedState(Bundle bundle) {
        getTransactionUtils().openWithBundle(this, fragmentContainer, bundle);
    }

    public RestaurantReviewsListFragment getRestaurantReviewsListFragment() {
        return (RestaurantReviewsListFragment) getSupportFragmentManager().findFragmentByTag(RestaurantReviewsListFragment.class.getName());
    }

    public RestaurantAddReviewFragment getRestaurantAddReviewFragment() {
        return (RestaurantAddReviewFragment) getSupportFragmentManager().findFragmentByTag(RestaurantAddReviewFragment.class.getName());
    }

    public RestaurantImageFragment getRestaurantImageFragment() {
        return (RestaurantImageFragment) getSupportFragmentManager().findFragmentByTag(RestaurantImageFragment.class.getName());
    }



    public void setSearchQuery(String addressText) {
        this.addressText2 = addressText;
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    private List<Integer> selectedIds;



    public String getSearchTerm() {
        return searchQuery;
    }


    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public DeliveryAddress getDeliveryAddress2() {
        return deliveryAddress;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }



    public void setMenuVisible(boolean menuVisible) {
        this.isDeliveryMode2 = menuVisible;
    }

    public DeliveryAddressesFragment getDeliveryAddressesFragment() {
        return (DeliveryAddressesFragment) getSupportFragmentManager().findFragmentByTag(DeliveryAddressesFragment.class.getName());
    }

    public String getPendingId() {
        return areaName;
    }

    public View getContentView() {
        return addPostBar;
    }

    public String getPendingTag() {
        return address;
    }

    private View addPostBar;
    private final String tag = FreshActivity.class.getSimpleName();

    public void setCategory(MenusResponse.Category category) {
        this.selectedCategory = category;
    }

    public void setReview(FetchFeedbackResponse.Review review) {
        this.selectedReview = review;
    }

    public MenusResponse.Category getCategory() {
        return selectedCategory;
    }

    public void setSlot(Slot slot) {
        this.selectedSlot = slot;
    }

    public FetchFeedbackResponse.Review getReview() {
        return selectedReview;
    }

    public void setSelectedOption(MenusResponse.KeyValuePair selectedOption2) {
        this.selectedKeyValue = selectedOption2;
    }

    public void setSecondaryOptions(ArrayList<MenusResponse.KeyValuePair> sortOptions2) {
        this.pendingSorts = sortOptions2;
    }

    private MenusResponse.KeyValuePair selectedKeyValue;

    private ArrayList<MenusResponse.KeyValuePair> pendingSorts = new ArrayList<>();

    private MenusSearchFragment getMenusSearchFragment() {
        return (MenusSearchFragment) getSupportFragmentManager().findFragmentByTag(MenusSearchFragment.class.getName());
    }

    public boolean isKeyboardVisible() {
        return showingEarlyBirdDiscount;
    }

    public void showSearchPanel() {
        getTransactionUtils().addSearchFragment(this, fragmentContainer);
    }



    public boolean isPendingFlag() {
        return isPaymentShown;
    }

}
