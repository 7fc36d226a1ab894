package com.mimevo.home;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.mimevo.adapters.FreshSortingAdapter;
import com.mimevo.adapters.MenusCategoryItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.SortSelection;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.dialogs.FreshSortDialog;
import com.mimevo.fragments.AnywhereHomeFragment;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.FreshSearchFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.MenusSearchFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.retrofit.model.DeliveryAddress;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.SortResponseModel;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.mimevo.utils.Utils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.apis.ApiLoginUsingAccessToken;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.DeepLinkAction;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;

public class FreshActivity extends RazorpayBaseActivity implements FeedbackFragment.ParentActivityMethods, PaymentOptionDialog.Callback,
        SafetyInfoDialog.Callback, AnywhereSelectCategoryDialog.Callback, ItemDetailFragment.ItemCallback {

    public LinearLayout cartLayout;
    public TextView cartHintText;
    public TextView checkoutHintText;
    public LinearLayout bottomLayout;
    private RelativeLayout bottomBar;
    public AppBarLayout appBarLayout;
    public TextView titleText;
    public TextView deliveryAddressText;
    public TextView addressText;
    public ImageView backIcon;
    public RelativeLayout bannerLayout;
    @BindView(R.id.viewAlpha)
    public View viewAlpha;

    private ArrayList<SortResponseModel> sortOptions = new ArrayList<>();

    private DrawerLayout drawerLayout;
    private RelativeLayout fragmentContainer;
    private FreshSortDialog sortDialog;
    private MenuBar menuBar;
    private TopBar topBar;
    private ProductsResponse productsResponse;
    private String defaultCurrency;
    private String clientId;
    private String analyticsPrefix;
    private Integer vendorId;
    private MenusResponse menusResponse;
    private VendorMenuResponse vendorMenuResponse;
    public String searchText = "";
    private MenusResponse.Category selectedCategory;
    private MenusCart menusCart2;
    private boolean isDeliveryMode2;
    private DeliveryAddress deliveryAddress;
    private DeliveryAddressModel deliveryAddressModel;
    private DeliveryAddressView deliveryAddressView;
    private double cartTotal = 0;
    private int cartItemCount = 0;
    /**
     * pendingRestaurantId, pendingOrderId and serviceType also receive sort positions from
     * showSortDialog, depending on the app type.
     */
    public int serviceType = -1,pendingRestaurantId = -1,pendingOrderId = -1;
    private PlaceOrderResponse placeOrderResponse;
    private Handler handler2;
    private LatLng lastLatLng;
    private boolean autoLocate = true;
    private FetchFeedbackResponse.Review selectedReview;
    private boolean cartChanged;
    private DeepLinkAction deepLinkAction = new DeepLinkAction();
    private boolean isAddressEditing = false;
    private State appBarState;
    private int lastAppType = -1;
    private FABViewTest fabView;
    private OrderViaChatData orderViaChatData;

    /**
     * Called from the buttons of the changeCity dialog, one method per choice.
     */
    public interface CityChangeCallback {
        void onCityChangeConfirmed();
        void onCityChangeCancelled();
    }

    /**
     * For the special vendor type with direct checkout, a loaded menu, checkout allowed and feed
     * data present, the merged checkout opens directly and returns. Otherwise a special vendor
     * reaches checkout only when withSearch is set or search is allowed. Other vendors always do.
     */
    public void showDeliveryOrCheckout(int mode,boolean withSearch) {
        if(isSpecialVendorType() && getVendor() != null) {
            if (getVendor().getDirectCheckout() == 1 && isMenuLoaded() && getMenusFragment() != null && getMenusFragment().isCheckoutAllowed() && Data.getFeed() != null) {
                FreshCheckoutMergedFragment fragment = FreshCheckoutMergedFragment.newInstance(this, null);
                FreshCheckoutMergedFragment.openCheckout(this, fragment, null, this, getCartAmountAndCount().first, getString(2132018978), getString(2132018978));
                return;
            }
            if(withSearch || isSearchAllowed())
                getTransactionUtils().openCheckoutMergedFragment(this, fragmentContainer);
        } else {
            getTransactionUtils().openCheckoutMergedFragment(this, fragmentContainer);
        }
    }

    /**
     * Only runs once menuBar is set.
     */
    public void handleDeepLink(){
        if(deepLinkAction != null && menuBar != null)
            DeepLinkAction.openDeepLink(this, getLatLng());
    }

    /**
     * Returns VISIBLE after the text is set and GONE if anything throws, for example a null
     * vendor. setDotColor is a color resource id. Only the availability part is bold.
     */
    public int setVendorStatusText(MenusResponse.Vendor vendor, final TextView setMessageText, int setDotColor, boolean changeAddress){
        try {
            int visibility = View.VISIBLE;
            // The vendor counts as busy only when getIsAvailable() is exactly 0.
            final boolean vendorBusy = vendor.getIsAvailable() == 0;
            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            String mStatus;
            SpannableStringBuilder availabilityText;
            if (vendorBusy) {
                String tooltip;
                String vendorName;
                vendorName = String.valueOf(vendor.getStatusValue());
                String prefix = "";
                if (vendor.getStatusPrefix() != null) {
                    // The prefix is joined to the status value with "-" only when present.
                    prefix = vendor.getStatusPrefix() + "-";
                }
                tooltip = prefix + vendorName;
                mStatus = getString(2132020348);
                availabilityText = new SpannableStringBuilder(tooltip + " " + getString(2132020540) + " ");
            } else {
                mStatus = getString(2132020386);
                String time;
                time = DateOperations.formatTimeOfDayOptionalHour(vendor.getCloseTime() + " ",false);
                availabilityText = new SpannableStringBuilder(String.valueOf(time));
            }
            availabilityText.setSpan(boldSpan, 0, availabilityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setMessageText.setText(mStatus);
            setMessageText.append(" ");
            setMessageText.append(availabilityText);
            setMessageText.append(".");
            setDrawableTint(setMessageText, ContextCompat.getColor(FreshActivity.this, setDotColor));

            return visibility;
        }catch (Exception e){
            e.printStackTrace();
            return View.GONE;
        }

    }

    /**
     * For the special vendor type, false means a clear-cart dialog is open and the user has not
     * yet chosen.
     */
    public boolean canProceedWithCart() {
        boolean canProceed = true;
        if(isSpecialVendorType())
            canProceed = confirmClearCartForItem(-1,null,null);
        else
            canProceed = checkOtherVendorCart();
        return canProceed;
    }

    /**
     * The saved address is restored when there is no last location or the search term is empty.
     * Only with both present is the fragment refreshed directly.
     */
    public void loadAddressForMode(int serviceType){
        if(lastLatLng  == null || TextUtils.isEmpty(getSearchTerm()))
            restoreLastAddress(serviceType);
        else
            refreshFragmentByType(serviceType);
    }

    public void refreshAnywhereHome(){
        if(getCurrentFragment() instanceof  AnywhereHomeFragment){
            ((AnywhereHomeFragment)getCurrentFragment()).showFatafatTutorial();
        }
    }

    /**
     * Returns false whenever the current cart belongs to a different restaurant and the dialog is
     * shown. The add then continues only through the positive button: clear the reorder cart,
     * invoke callback, refresh the vendor list, recompute totals. Any exception returns true, so
     * the caller proceeds.
     */
    public boolean confirmClearCartForItem(final int position, final Item item, final MenusCategoryItemsAdapter.CallbackCheckForAdd callback){
        try {
            RestaurantCart cart = getCurrentCart().getRestaurantCart();
            if (getVendor() != null && cart != null && !getVendor().getRestaurantId().equals(cart.getRestaurant().getRestaurantId())) {
                DialogPopup.showTwoButtonDialogDefault(this, "", getString(2132020275, cart.getRestaurant().getName()), ""
                        + getString(2132019032), "" + getString(2132019014), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearReorderCart(getServiceType());
                        if (callback != null)
                            callback.onAddConfirmed(position, item);
                        getVendorMenuFragment().onUpdateListEvent(new UpdateMainList(true));
                        getCartAmountAndCount();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, false, false);
                return false;
            } else
                return true;
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    public void openFeedDetail(int feedID,int position){
        try {
            FeedDetail feedDetail = new FeedDetail();
            feedDetail.setPostId(feedID);
            getTransactionUtils().openFeedDetailFragment(FreshActivity.this, getRootLayout(), feedDetail, -1, false, position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Enabling acts only on a view tagged "Disabled". A view with no tag yet is left unchanged
     * until it has been disabled once. Disabling always applies grey at full opacity.
     */
    public void setOverlayEnabled(boolean enabled){
        if(enabled){
            if(viewAlpha.getTag() != null && viewAlpha.getTag().equals("Disabled")) {
                viewAlpha.setTag("Enabled");
                viewAlpha.setBackgroundColor(ContextCompat.getColor(FreshActivity.this,R.color.slider_green));
                viewAlpha.setAlpha(0.0f);
            }
        }else{
            viewAlpha.setTag("Disabled");
            viewAlpha.setBackgroundColor(ContextCompat.getColor(FreshActivity.this,R.color.grey_969696));
            viewAlpha.setAlpha(1.0f);
        }

    }

    /**
     * Unknown client ids pass null feedback data. A null clientId throws.
     */
    public void showFeedbackForClient(String clientId){
        LoginResponse.FeedbackData feedbackData = clientId.equals(Config.getFreshClientId()) ? Data.getMenusInfo() :
                clientId.equals(Config.getMealsClientId()) ? Data.getMeals() :
                        clientId.equals(Config.getMenusDetailsClientId()) ? Data.getMenusDetails() :
                                clientId.equals(Config.getMenusClientId()) ? Data.getMenusSummary() :
                                        clientId.equals(Config.getDeliveryCustomerClientId()) ? Data.getDeliveryCustomer() :
                                                clientId.equals(Config.getFeedClientId()) ? Data.getFeed() : null;
        getTransactionUtils().openFeedbackFragment(this, fragmentContainer, clientId, feedbackData, true);
    }

    /**
     * data must be non-null. The search text is replaced with the vendor's.
     */
    public void setVendorMenu(VendorMenuResponse data) {
        vendorMenuResponse = data;
        defaultCurrency = data.getDefaultCurrency();
        clientId = data.getClientId();
        searchText = vendorMenuResponse.getSearchText();
    }

    /**
     * The cart is loaded before anything else. If this client's data is missing, a token login for
     * the client runs first, and the switch happens only when data is available after success.
     * Retry re-enters selectClient from the top.
     */
    public void selectClient(final String clientId){
        loadCart(clientId,false);

        if(!isDataAvailable(clientId)) {
            ApiLoginUsingAccessToken.Callback loginCallback = new ApiLoginUsingAccessToken.Callback() {
                @Override
                public void onRetry(View v) {
                    try {
                        selectClient(clientId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoginResult(boolean done, String message, LoginResponse loginResponse) {

                }

                @Override
                public void onNoRetry(View v) {

                }

                @Override
                public void onSuccess(String message) {
                    try {
                        if(isDataAvailable(clientId)) {
                            bannerLayout.setVisibility(View.GONE);
                            fabView.setFabVisibility(View.GONE);
                            saveCart();
                            Prefs.with(FreshActivity.this).save("last_opened_client_id", clientId);
                            // Same sequence as the direct branch below: hide banner and FAB, save
                            // the cart, remember the client, then apply its service type.
                            applyServiceType(clientId,false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }


                @Override
                public void onFailure() {
                    DialogPopup.showTextOnlyDialog(FreshActivity.this,getString(2132017325),getString(2132017326));
                }
            };
            // Uses the fallback coordinates when no location is known yet.
            new ApiLoginUsingAccessToken(this).login(Data.userData.accessToken, getLatLng().latitude, getLatLng().longitude, clientId, true, loginCallback,false);
        } else {
            bannerLayout.setVisibility(View.GONE);
            fabView.setFabVisibility(View.GONE);
            saveCart();
            Prefs.with(this).save("last_opened_client_id", clientId);
            applyServiceType(clientId, false);
        }
    }

    /**
     * Posts SortSelection before dismissing, so subscribers receive the position even though the
     * dialog closes right after.
     */
    public void showSortDialog(){
        sortDialog = new FreshSortDialog(new FreshSortingAdapter.Callback() {
            @Override
            public void onSortSelected(int position, SortResponseModel menuResponseModel) {
               // the chosen sort position is kept per app type
               int type =  FreshActivity.this.getServiceType();
               if(type == 2)
                   pendingRestaurantId = position;
               else  if(type == 4)
                    pendingOrderId = position;
               else  if(type == 3)
                   serviceType = position;
               else
                   serviceType = position;
                getEventBus().post(new SortSelection(position));
                if(sortDialog != null)
                    sortDialog.dismiss();
            }
        }, R.style.Feed_Popup_Theme, this, sortOptions);
        sortDialog.showAnchored(topBar.closeIcon);
        // Analytics fire only for type 4 on the vendor menu, or type 1 when a super category is
        // selected.
        if(getServiceType() == 4 && getCurrentFragment() instanceof  VendorMenuFragment)
            GAUtils.trackEvent(getAnalyticsPrefix(), "Restaurant Home ", "Sort Button Click ");
        else   if(getServiceType() == 1 && getFreshFragment()!=null && getFreshFragment().getSuperCategory()!=null){
            GAUtils.trackEventWithLabel("F ", "Super Category ", "Sort Button Click ","Category ",getFreshFragment().getSuperCategory().getSuperCategoryName());
        }
    }

    /**
     * The back stack is cleared first, and the switch runs 10 ms later on handler2, which must
     * already exist. For the menus client with its fragment present, category 1 "Restaurants" is
     * opened when no category is loaded yet and a menus response exists. Otherwise it is selected.
     */
    public void selectClientDelayed(final String clientId) {
        clearFragmentBackStack();

        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(clientId.equalsIgnoreCase(Config.getMenusClientId()) && getMenusFragment() != null){
                    if(!getMenusFragment().isCategoryLoaded() && getMenusResponse() != null){
                        getMenusFragment().openCategory(new MenusResponse.Category(1,"Restaurants"));
                    }else{
                        getMenusFragment().selectCategory(new MenusResponse.Category(1,"Restaurants"));
                    }
                }else{
                    selectClient(clientId);
                }
            }
        }, 10);
    }

    /**
     * Returns true while a confirmation dialog is pending and false when the change was applied at
     * once. The dialog appears only if sub-items are selected and getCartCount() differs from
     * cityId. Confirming clears the cart and stores cityId through setCartItemCount. Cancelling
     * reloads the saved address. Both buttons call changeCityCallback, so it must be non-null.
     */
    public boolean changeCity(final int cityId, final CityChangeCallback changeCityCallback) {
        if (getSelectedSubItems().size() > 0 && getCartCount() != cityId) {
            DialogPopup.showTwoButtonDialogDefault(this, "",
                    getString(2132020267),
                    getString(2132019043), getString(2132019030),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCart();
                            setCartItemCount(cityId);
                            refreshCheckoutBar();
                            getCartAmountAndCount();
                            changeCityCallback.onCityChangeConfirmed();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSavedAddress(false, true);
                            changeCityCallback.onCityChangeCancelled();
                        }
                    }, false, false);
            return true;
        } else {
            if(getCartCount()!=cityId)
                setCartItemCount(cityId);
            return false;
        }
    }


    /**
     * Falls back to the fallback coordinates in Data until a location is known, creating a new
     * LatLng on each call.
     */
    public LatLng getLatLng() {
        if (lastLatLng != null)
            return lastLatLng;
        else
            return new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);

    }

    public void addItemToCart(int position,Item item){
        setItem(item);
        appBarLayout.setExpanded(false, false);
        getTransactionUtils().openItemDetailFragment(this, getRootLayout(),position);
    }

    /**
     * The end drawer is locked closed unless the toolbar is visible.
     */
    public void setToolbarVisibility(int visibility) {
        topBar.searchToggleLayout.setVisibility(visibility);
        drawerLayout.setDrawerLockMode((visibility == View.VISIBLE) ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        topBar.filterIcon.setVisibility(hasActiveFilters() ? View.VISIBLE : View.GONE);
    }

    /**
     * When super-category items exist, quantities are first synced from the cart. Category 1 is
     * checked for any selected item and for the candidate item, and the quantities in category 0
     * are summed. Adding is refused only when category 1 already has a selection, the candidate is
     * not in category 1, and category 0 totals exactly 1. Example: category 0 total 1, a
     * category-1 item at quantity 2, adding a category-0 item gives false. At least two categories
     * must exist.
     */
    public boolean canAddSubItem(int position, SubItem subItem) {
        if (hasSuperCategoryItems()) {
            updateCartItemMap(null);
            boolean itemAdded = false;
            boolean itemFound = false;
            int totalItemPasteriser = 0;
            for (SubItem selectedItem : getProductsResponse().getCategories().get(1).getSubItems()) {
                if (selectedItem.getSubItemQuantitySelected() > 0)
                    itemAdded = true;
                if (selectedItem.getSubItemId().equals(subItem.getSubItemId()))
                    itemFound = true;
            }

            for (SubItem selectedItem : getProductsResponse().getCategories().get(0).getSubItems()) {
                totalItemPasteriser += selectedItem.getSubItemQuantitySelected();
            }
            if (itemAdded && !itemFound && totalItemPasteriser == 1)
                return false;
        }
        return true;
    }

    public void openFilterDrawer() {
        GAUtils.trackEvent(getAnalyticsPrefix(), "Home ", "Filter Button Click ");
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public Pair<Double, Integer> getCartAmountAndCount() {
        if(isSpecialVendorType())
            return calculateCartTotals();
        else
            return getDefaultPriceInfo();
    }

    /**
     * A pending order exists only when both the pending id and the JSON array were saved. The flag
     * is set before parsing, so a malformed array still yields true.
     */
    public boolean restoreOrderStatus(boolean startIntent) {
        boolean orderStatusPending = false;
        try {
            Integer orderStatusPendingId = Prefs.with(this)
                    .getInt("order_status_pending_id", -1);
            Integer orderStatusId = Prefs.with(this)
                    .getInt("order_status_id", -1);
            String jsonArray = Prefs.with(this)
                    .getString("order_status_json_array", null);
            LatLng latLng = Prefs.with(this).getObject("order_status_lat_lng", LatLng.class);
            String address = Prefs.with(this)
                    .getString("order_status_address", null);

            if (orderStatusPendingId != -1 && jsonArray != null) {
                orderStatusPending = true;
                if (startIntent) {
                    placeOrder(orderStatusPendingId, true, new JSONArray(jsonArray), latLng
                    , orderStatusId,address);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With startIntent the saved keys are removed even if replaying the order threw, so a
        // failed replay is not retried on the next call.
        if (startIntent) {
            Prefs.with(this).remove("order_status_pending_id");
            Prefs.with(this).remove("order_status_json_array");
            Prefs.with(this).remove("order_status_id");
            Prefs.with(this).remove("order_status_lat_lng");
        }

        return orderStatusPending;
    }

    /**
     * Does nothing unless search is allowed.
     */
    public void openVendorItems(int position,int parentId,int vendorId){
        if(isSearchAllowed()) {
            appBarLayout.setExpanded(false, false);
            getTransactionUtils().openVendorItemsFragment(this, getRootLayout(), position, parentId,vendorId);
        }

    }

    public void setMenusResponse(MenusResponse data) {
        defaultCurrency = getString(2132018978);
        clientId = getString(2132018978);
        menusResponse = data;
    }

    /**
     * Type 1 clears the fresh cart, 3 the menus cart, 4 and 8 the reorder cart, and any other
     * value the meals cart. Types 4 and 8 then clear item selections in the vendor menu. All
     * others zero product quantities.
     */
    public void resetItemSelections(int resetType) {
        if (resetType == 1)
            clearCart();
        else if (resetType == 3)
            clearMenusCart();
        else if (resetType == 4 || resetType == 8)
            clearReorderCart(resetType);
        else
            clearMealsCart();

        if (resetType != 4 && resetType != 8) {
            if (productsResponse != null) {
                for (com.mimevo.retrofit.model.Category category : productsResponse.getCategories()) {
                    for (SubItem selectedSubItem : category.getSubItems()) {
                        selectedSubItem.setSubItemQuantitySelected(0);
                    }
                }
            }
        } else {
            if (getVendorMenuResponse() != null) {
                for (Category category : getVendorMenuResponse().getCategories()) {
                    // A category with a subcategory list is cleared only through it. Its direct
                    // item list is used only when no subcategory list exists.
                    if (category.getSubcategoryList() != null)
                        for (Subcategory subcategory : category.getSubcategoryList()) {
                            for (Item item : subcategory.getMenuItemList()) {
                                item.getItemSelectedList().clear();
                            }
                        }
                    else if (category.getMenuItemList() != null) {
                        for (Item subcategory : category.getMenuItemList()) {
                            subcategory.getItemSelectedList().clear();
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns 1 when one of the branches below decided the checkout bar, and 0 when none matched
     * or something threw. In the 0 case the bar's visibility is left as it was.
     */
    public int updateTopBarText(Fragment currentFragment) {
        int cartBarLayoutVisibility = View.GONE;
        try {
            if(getCurrentFragment() instanceof FreshCheckoutMergedFragment) {
                setCheckoutBarVisibility(View.GONE);
                return 1;
            }
            else if (getFreshFragment()!=null || (getFreshSearchFragment() != null && getVendorMenuFragment() == null)) {

                if (currentFragment instanceof FreshFragment || currentFragment instanceof FreshSearchFragment) {
                    if (Data.userData.isCartMessageEnabled()) {
                        if (getProductsResponse() != null && !TextUtils.isEmpty(getProductsResponse().getCartMessage())){
                            checkoutHintText.setText(getProductsResponse().getCartMessage());
                            cartBarLayoutVisibility = View.VISIBLE;
                        }

                        else if(getSuperCategories() != null && !TextUtils.isEmpty(getSuperCategories().getCartMessage())){
                            checkoutHintText.setText(getSuperCategories().getCartMessage());
                            cartBarLayoutVisibility = View.VISIBLE;
                        }
                    } else if(cartItemCount > 0 && cartTotal < getDeliveryStore().getMinAmountForFreeDelivery()) {
                        double amountForFreeDelivery = getDeliveryStore().getMinAmountForFreeDelivery() - cartTotal;
                        checkoutHintText.setText(getString(2132020329, Utils.getIntegerFormat().format(amountForFreeDelivery)));
                        cartBarLayoutVisibility = View.VISIBLE;
                    }
                }
                setCheckoutBarVisibility(cartBarLayoutVisibility);
                return 1;
            } else if (getMealFragment()!=null && getFeedbackFragment() == null) {
                if (getMealFragment().canShowCartMessage() && Data.getMeals().getCartMessage() != null && !TextUtils.isEmpty(Data.getMeals().getCartMessage().getText())){
                    checkoutHintText.setText(Utils.trimSequence(Utils.fromHtml((Data.getMeals().getCartMessage().getText()))));
                    cartBarLayoutVisibility = View.VISIBLE;
                }
                setCheckoutBarVisibility(cartBarLayoutVisibility);
                return 1;
            } else if (currentFragment instanceof VendorMenuFragment || currentFragment instanceof MenusSearchFragment) {
                // A closed vendor shows no hint. Otherwise the priority is vendor cart message,
                // then minimum order, then free-delivery shortfall.
                if (getVendor() != null && !(getCurrentFragment() instanceof MenusFragment)) {
                    if(!getVendor().isClosed()) {
                        if (!TextUtils.isEmpty(getVendor().getCartMessage())) {
                            checkoutHintText.setText(getVendor().getCartMessage());
                            cartBarLayoutVisibility = View.VISIBLE;
                        } else if (cartTotal < getVendor().getMinimumOrderAmount()) {
                            checkoutHintText.setText(getString(2132020368).concat(" ").concat(Utils.formatPriceWithSymbol(getVendor().getMinimumOrderAmount(), defaultCurrency, clientId)));
                            cartBarLayoutVisibility = View.VISIBLE;
                        } else if (cartItemCount > 0 && getVendor().getFreeDeliveryFlag() == 1 && cartTotal < getVendor().getFreeDeliveryAmount()) {
                            double amountForFreeDelivery = getVendor().getFreeDeliveryAmount() - cartTotal;
                            checkoutHintText.setText(getString(2132020329, product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency()), Utils.getIntegerFormat().format(amountForFreeDelivery)));
                            cartBarLayoutVisibility = View.VISIBLE;
                        }
                    }
                }
                setCheckoutBarVisibility(cartBarLayoutVisibility);
                return 1;
            }else if (currentFragment instanceof AnywhereHomeFragment) {
                if (Data.getFeed().getAnywhereMessage() != null && !TextUtils.isEmpty(Data.getFeed().getAnywhereMessage().getText())){
                    checkoutHintText.setText(Utils.trimSequence(Utils.fromHtml(Data.getFeed().getAnywhereMessage().getText())));
                    cartBarLayoutVisibility = View.VISIBLE;
                }
                setCheckoutBarVisibility(cartBarLayoutVisibility);
                return 1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The returned pair is computed before the bar refresh. A failure while refreshing does not
     * change it. The bar itself is drawn from the cartTotal and cartItemCount fields.
     */
    public Pair<Double,Integer> updateCartForItem(SubItem item){
            updateCartItem(item);
            Pair<Double,Integer>  price =  getCartTotalAndCount();
            try {
                if(getFreshFragment() != null)
                    updateTopBarText(getFreshFragment());
                else if(getFreshSearchFragment() != null)
                    updateTopBarText(getFreshSearchFragment());
                updateCartBar(cartTotal, cartItemCount);
            }catch (Exception e){
                e.printStackTrace();
            }

        return price;

    }

    public void clearCart(){
        // Both stored entries are deleted before reloading, so loadCart starts from an empty fresh
        // cart.
        Paper.book().delete("db_fresh_cart");
        Paper.book().delete("db_previous_vendor");
        loadCart(Config.getFreshClientId(), true);
        refreshCheckoutBar();
    }


    /**
     * The keyboard is hidden only when the top bar and its search input exist.
     */
    public void clearSearchFocus(){
        try {
            if(getTopBar() != null && getTopBar().searchInput != null) {
                getTopBar().searchInput.clearFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An unselected rating drops the previously chosen review before the review screen opens.
     */
    public void updateVendorRating(boolean selected,float rating){
        if(getVendor()!=null) {
            if (!selected)
                selectedReview = null;
            getTransactionUtils().openReviewFragment(this, fragmentContainer, getVendor().getRestaurantId(),rating);
        }
    }

    /**
     * Address lookup order: the last saved address for this mode, then a nearby saved place (which
     * is then persisted), then a lookup from the current coordinates. Service type 6 uses its own
     * stored key.
     */
    public void restoreLastAddress(int serviceType) {
        try {
            // The "{}" default parses to a result with an empty address, so a missing preference
            // falls through to the nearby-place step.
            SearchResult searchResult = new Gson().fromJson((Prefs.with(this).getString(serviceType == 6 ? "sp_asklocal_last_address_obj" : "sp_fresh_last_address_obj", "{}")),
                    SearchResult.class);
            if (searchResult != null && !TextUtils.isEmpty(searchResult.getAddress())) {
                applySearchResult(searchResult,serviceType);
            } else {
                searchResult = HomeUtil.getNearbySavedPlace(this, getLatLng(), true);
                if (searchResult != null && !TextUtils.isEmpty(searchResult.getAddress())) {
                    applySearchResult(searchResult,serviceType);
                    saveLastAddress(serviceType);
                } else {
                    fetchAddress(getLatLng(), serviceType);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list updates every product category from the cart map. A non-null list updates only
     * its own items. Failures are logged and skipped.
     */
    public void updateCartItemMap(ArrayList<SubItem> arrayList)
    {
        try {
            HashMap<Integer, SubItem> itemMap = getAppCart().getCartItems(getVendorId());
            if (arrayList == null && getProductsResponse() != null&& getProductsResponse().getCategories() != null) {
                for (com.mimevo.retrofit.model.Category category : getProductsResponse().getCategories()) {
                    for (SubItem subItem : category.getSubItems()) {
                        updateSubItemQuantity(itemMap,subItem);
                    }
                }
            } else if(arrayList != null) {
                for (SubItem subItem : arrayList) {
                    updateSubItemQuantity(itemMap,subItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
