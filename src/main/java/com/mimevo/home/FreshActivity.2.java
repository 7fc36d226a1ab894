package com.mimevo.home;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.datastructure.GoogleGeocodeResponse;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.feed.ui.fragments.FeedHomeFragment;
import com.mimevo.feed.ui.views.TypeWriterTextView.Typewriter;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.GroceryFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.pros.ui.fragments.ProsHomeFragment;
import com.mimevo.retrofit.model.DeliveryStore;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.DeepLinkAction;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PaytmRechargeDialog;
import product.clicklabs.jugnoo.home.dialogs.PushDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.KeyboardLayoutListener;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;

public class FreshActivity extends RazorpayBaseActivity implements FeedbackFragment.ParentActivityMethods,
        PaymentOptionDialog.Callback, SafetyInfoDialog.Callback, AnywhereSelectCategoryDialog.Callback,
        ItemDetailFragment.ItemCallback {

    // Layout
    private RelativeLayout fragmentContainer;
    private ImageView ivDrawerIcon;
    private View addPostBar;
    private WebView webView;
    @BindView(R.id.llCheckoutBar)
    LinearLayout llCheckoutBar;
    public TextView checkoutHintText;
    @BindView(R.id.vCheckoutShadow)
    View vCheckoutShadow;

    // misc
    private final String tag = FreshActivity.class.getSimpleName();
    private DeliveryAddressModel deliveryAddressModel;
    public List<Product> productList = new ArrayList<>();
    private DeliveryAddressView deliveryAddressView;
    private MenusResponse.Vendor vendor;
    private MenusResponse.KeyValuePair selectedKeyValue;

    private ApiAddHomeWorkAddress addHomeWorkAddressApi;
    private DrawerLayout drawerLayout;

    private PlaceOrderResponse placeOrderResponse;


    private AppCart appCart2;
    private KeyboardLayoutListener.KeyBoardStateHandler keyBoardStateHandler;
    private PushDialog pushDialog;
    private PaytmRechargeDialog paytmRechargeDialog;


    // Feed
    private Typewriter typewriter;
    private ImageView headerIcon;

    // Toolbar
    private TopBar topBar;

    public ImageView backIcon;


    private RelativeLayout bottomBar;

    private int backPressCount = 0;
    /**
     * Clears the back press count when posted after a delay.
     */
    private Runnable resetBackPressCountRunnable = new Runnable() {
        @Override
        public void run() {
            backPressCount = 0;
        }
    };


    private ArrayList<FilterCuisine> filterCuisines = new ArrayList<>();

    public TextView titleText;
    public TextView addressText;
    public LinearLayout bottomLayout;

    private ArrayList<MenusResponse.KeyValuePair> categoryFilters = new ArrayList<>();
    private ArrayList<FilterCuisine> selectedCuisines = new ArrayList<>();
    private ArrayList<MenusResponse.KeyValuePair> filterOptions = new ArrayList<>();
    private String defaultCurrency;
    private String clientId;

    /**
     * Skipped while the activity is finishing.
     */
    private void showMenusFragment() {
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .add(fragmentContainer.getId(), new MenusFragment(), MenusFragment.class.getName())
                    .addToBackStack(MenusFragment.class.getName()).l();
        }
    }


    private void showFreshHomeFragment(boolean returnArg) {
        if (!isFinishing()) {
            // When true, the new fragment is added on top without animation and without hiding the
            // previous one.
            if (returnArg) {
                getSupportFragmentManager().beginTransaction()
                        .add(fragmentContainer.getId(), new FreshHomeFragment(), FreshHomeFragment.class.getName())
                        .addToBackStack(FreshHomeFragment.class.getName()).l();
            } else {
                // Hides the fragment whose tag equals the name of the top back stack entry. This
                // relies on every fragment being added with its class name as both tag and back
                // stack name. It needs at least one back stack entry, or getBackStackEntryAt(-1)
                // is reached.
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
                        .add(fragmentContainer.getId(), new FreshHomeFragment(), FreshHomeFragment.class.getName())
                        .addToBackStack(FreshHomeFragment.class.getName())
                        .hide(getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager()
                                .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()))
                        .l();
            }
        }
    }

    private void showGroceryFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(fragmentContainer.getId(), new GroceryFragment(), GroceryFragment.class.getName())
                .addToBackStack(GroceryFragment.class.getName()).l();
    }

    private void showMealFragment(boolean addToBackStack) {
        if (!isFinishing()) {
            if (addToBackStack) {
                getSupportFragmentManager().beginTransaction()
                        .add(fragmentContainer.getId(), new MealFragment(), MealFragment.class.getName())
                        .addToBackStack(MealFragment.class.getName()).l();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
                        .add(fragmentContainer.getId(), new MealFragment(), MealFragment.class.getName())
                        .addToBackStack(MealFragment.class.getName())
                        .hide(getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager()
                                .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()))
                        .l();
            }
        }
    }


    /**
     * A non-null geocode response always replaces the address that was passed in. On success the
     * category index and search query are reset before the fragment refresh. Any exception shows
     * the location error dialog for the same latLng and request code.
     */
    private void updateAddressFromGeocode(LatLng latLng, int requestCode, GoogleGeocodeResponse googleGeocodeResponse, String address) {
        Log.i(tag, "getAddressAndFetchOfferingData address=" + googleGeocodeResponse);
        try {
            if (googleGeocodeResponse != null) {
                address = MapUtils.parseGeocodeResponse(googleGeocodeResponse).getAddress();

            } else if (address == null) {
                address = null;
            }

            DialogPopup.dismissProgressDialog();
            setSearchText2(address);
            setDeliveryLatLng(latLng);
            setCategoryIndex(0);
            setSearchQuery2("");
            refreshFragmentByType(requestCode);

        } catch (Exception e) {
            e.printStackTrace();
            showLocationErrorDialog(DialogErrorType.SERVER_ERROR, latLng, requestCode);
        }

    }

    private void showMenusFragmentBack() {
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
                    .add(fragmentContainer.getId(), new MenusFragment(), MenusFragment.class.getName())
                    .addToBackStack(MenusFragment.class.getName())
                    .hide(getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager()
                            .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()))
                    .l();
        }
    }


    /**
     * Shared by the slide animations and the delayed hide in animateCheckoutBar.
     */
    private long animationDuration = 150L;

    /**
     * hide and show checkout bar with Animation
     */
    private void animateCheckoutBar(int visibility) {
        // Acts only when the bar's visibility actually changes. Repeated calls with the same
        // value, and any value other than VISIBLE or GONE, do nothing.
        if (visibility == View.VISIBLE && llCheckoutBar.getVisibility() != View.VISIBLE) {
            llCheckoutBar.clearAnimation();
            vCheckoutShadow.clearAnimation();
            // Drops a pending hide from an earlier GONE call, so the bar is not set GONE right
            // after being shown again.
            getHandler().removeCallbacks(hideCheckoutRunnable);
            llCheckoutBar.setVisibility(View.VISIBLE);
            vCheckoutShadow.setVisibility(View.VISIBLE);
            // Slides the bar up from one measured height below its resting position to 0.
            TranslateAnimation animation = new TranslateAnimation(
                    0.0f, 0.0f, llCheckoutBar.getMeasuredHeight(), 0.0f);
            animation.setDuration(animationDuration);
            llCheckoutBar.startAnimation(animation);
            vCheckoutShadow.startAnimation(animation);

            if (getFreshHomeFragment() != null && getFreshHomeFragment().getRecyclerView() != null) {
                // The sum reduces to (int) (ASSL.getScale() * 240f), the same bottom padding the
                // GONE branch sets.
                getFreshHomeFragment().getRecyclerView().setPaddingRelative(0, 0, 0, (llCheckoutBar.getMeasuredHeight()
                        + ((int) (ASSL.getScale() * 240f) - llCheckoutBar.getMeasuredHeight())));
            }

            // the checkout hint text slides along with the checkout bar
            if (checkoutHintText.getVisibility() == View.VISIBLE) {
                checkoutHintText.clearAnimation();
                checkoutHintText.startAnimation(animation);
            }
        } else if (visibility == View.GONE && llCheckoutBar.getVisibility() != View.GONE) {
            llCheckoutBar.clearAnimation();
            vCheckoutShadow.clearAnimation();
            TranslateAnimation animation = new TranslateAnimation(
                    0.0f, 0.0f, 0.0f, llCheckoutBar.getMeasuredHeight());
            animation.setDuration(animationDuration);
            getHandler().removeCallbacks(hideCheckoutRunnable);
            // The bar stays VISIBLE while it slides down and is set GONE by hideCheckoutRunnable
            // once animationDuration has passed. That delay has to match the animation's duration.
            getHandler().postDelayed(hideCheckoutRunnable, animationDuration);
            llCheckoutBar.startAnimation(animation);
            vCheckoutShadow.startAnimation(animation);
            if (getFreshHomeFragment() != null && getFreshHomeFragment().getRecyclerView() != null) {
                getFreshHomeFragment().getRecyclerView().setPaddingRelative(0, 0, 0, (int) (ASSL.getScale() * 240f));
            }
            // the checkout hint text slides along with the checkout bar
            if (checkoutHintText.getVisibility() == View.VISIBLE) {
                checkoutHintText.clearAnimation();
                checkoutHintText.startAnimation(animation);
            }
        }

    }

    private void showProsHomeFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(fragmentContainer.getId(), new ProsHomeFragment(), ProsHomeFragment.class.getName())
                .addToBackStack(ProsHomeFragment.class.getName()).l();
    }

    private void initViews() {
        addPostBar = findViewById(R.id.addPostBar);
        addPostBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFragment() instanceof FeedHomeFragment) {
                    openFeedAddPost(null);
                    GAUtils.event("FD ", "Home ", "Add Post Bar Click ");
                }
            }
        });
        typewriter = (Typewriter) findViewById(R.id.typewriter);
        headerIcon = (ImageView) findViewById(R.id.headerIcon);
    }

    private void updateToolbarForState(AppBarLayout appBarLayout, State state) {
        switch (state) {

            case IDLE:
                bottomBar.setVisibility(View.VISIBLE);
                topBar.titleText.setVisibility(View.VISIBLE);

                break;


            case COLLAPSED:
                getSupportActionBar().m(new ColorDrawable(Color.WHITE));
                bottomBar.setVisibility(View.GONE);
                topBar.getCartIcon().setSelected(false);
                topBar.getMenuLayout().setAlpha(255f);
                topBar.closeIcon.setSelected(false);
                topBar.searchIcon.setSelected(false);
                topBar.filterLayout.setAlpha(255f);
                topBar.sortLayout.setAlpha(255f);
                // mutate() gives this drawable its own state, so the colour filter does not spread
                // to other users of the same drawable resource.
                topBar.backArrow.getDrawable().mutate().setColorFilter(ContextCompat.getColor(this, R.color.lightBlackTxtColor), PorterDuff.Mode.SRC_ATOP);
                topBar.backArrow.getDrawable().setAlpha(255);
                topBar.titleText.setTextColor(topBar.titleText.getTextColors().withAlpha(255));

                break;

            case EXPANDED:
                getSupportActionBar().m(new ColorDrawable(Color.TRANSPARENT));
                topBar.titleText.setVisibility(View.INVISIBLE);
                topBar.getCartIcon().setSelected(true);
                topBar.getMenuLayout().setAlpha(255f);
                topBar.closeIcon.setSelected(true);
                topBar.searchIcon.setSelected(true);
                topBar.filterLayout.setAlpha(255f);
                topBar.sortLayout.setAlpha(255f);
                topBar.backArrow.getDrawable().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                topBar.backArrow.getDrawable().setAlpha(255);
                titleText.setTextColor(titleText.getTextColors().withAlpha(255));
                bottomLayout.setAlpha(1f);
                addressText.setAlpha(1f);
                break;

            default:
                break;
        }

    }

    /**
     * Returns null when the order carries no feedback info. Otherwise it fills in and returns the
     * same object held by datum.
     */
    private LoginResponse.FeedbackData buildFeedbackData(HistoryResponse.Datum datum) {
        LoginResponse.FeedbackData data = datum.getFeedbackInfo();
        if (data == null)
            return null;
        data.setRestaurantName(datum.getRestaurantName());
        data.setDriverName(datum.getDriverName());
        data.setOrderId(String.valueOf(datum.getOrderId()));
        // The discounted amount is used unless it is exactly 0.0. For example, an amount of 200
        // with a discount of 0.0 gives 200, and a discounted amount of 180 gives 180.
        data.setAmount(datum.getDiscountedAmount() == 0.0 ? datum.getAmount() : datum.getDiscountedAmount());
        data.setCurrency(defaultCurrency);
        data.setClientId(clientId);
        data.setPaymentMode(datum.getPaymentMode());
        return data;
    }

    private void setDeliveryAddressClickListener() {
        if (deliveryAddressView != null) {
            deliveryAddressView.llAddressContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onDeliveryAddressClick();
                }
            });

        }


    }

    private void setDeliveryAddressText(String addressText) {
        // The address subtitle is set only when the address view exists, but the top bar location
        // text is always updated.
        if (deliveryAddressView != null) {
            deliveryAddressView.tvAddressSubtitle.setText(addressText);
        }
        getTopBar().getLocationText().setText(addressText);
    }

    /**
     * @return true if no other cart vendor exists so that we can add product else return false
     */
    private boolean checkOtherVendorCart() {
        // Returns false at the first other vendor whose cart is not empty, even when no previous
        // vendor is found and no dialog is shown.
        for (Integer vendorId : getAppCart().getVendorCartMap().keySet()) {
            if (!vendorId.equals(getVendorId())) {
                if (getAppCart().getCartItems(vendorId).size() > 0) {
                    final DeliveryStore previousVendor = getPreviousVendor();
                    if (previousVendor != null) {
                        DialogPopup.showTwoButtonDialogDefault(this, "", getString(R.string.cart_exists_for_another_vendor, previousVendor.getName()),
                                getString(R.string.clear_cart), getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // clear the cart of the other vendor
                                        if (previousVendor != null) {
                                            // Clearing only empties the previous vendor's items;
                                            // the item being added is not added here.
                                            getAppCart().getVendorCartItems(previousVendor.getVendorId()).clear();
                                        }

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                }, true, false);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    private Gson gson = new Gson();

    /**
     * States of the collapsing app bar tracked by offsetChangedListener.
     */
    public enum State {EXPANDED, COLLAPSED, IDLE}


    //Appbar starts

    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            verticalOffset = i;
            // An offset of exactly 0 means fully expanded, and a magnitude of at least the scroll
            // range means collapsed. Everything in between is handled per frame as IDLE.
            if (i == 0) {
                // updateToolbarForState runs only when the state changes, not on every offset
                // callback within the same state.
                if (appBarState != State.EXPANDED) {
                    updateToolbarForState(appBarLayout, State.EXPANDED);
                }
                appBarState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                if (appBarState != State.COLLAPSED) {
                    updateToolbarForState(appBarLayout, State.COLLAPSED);
                }
                appBarState = State.COLLAPSED;
            } else {
                // The offset i runs from 0 when fully expanded to minus the total scroll range
                // when collapsed, so this maps scroll progress to 0..250. For example, a range of
                // 400 and i = -200 gives 200 * 250 / 400 = 125.
                int opacity = (-i) * 250 / appBarLayout.getTotalScrollRange();
                getSupportActionBar().m(new ColorDrawable(Color.argb(opacity, 255, 255, 255)));
                if (-i <= appBarLayout.getTotalScrollRange() / 2) {
                    // In the first half of the scroll, alpha falls linearly from 255 at i = 0 to 0
                    // at half the range. For example, a range of 400 and i = -100 gives (200 -
                    // 100) / 200 * 255 = 127.5, stored as 127. The half is an integer division, so
                    // an odd range of 401 uses 200.
                    float alpha = ((appBarLayout.getTotalScrollRange() / 2 - (-i)) * 1f) / (appBarLayout.getTotalScrollRange() / 2 - 0) * 255;
                    if (!topBar.getCartIcon().isSelected())
                        topBar.getCartIcon().setSelected(true);

                    topBar.getMenuLayout().setAlpha((float) (int) alpha);
                    topBar.filterLayout.setAlpha((float) (int) alpha);
                    topBar.sortLayout.setAlpha((float) (int) alpha);

                    if (!topBar.closeIcon.isSelected())
                        topBar.closeIcon.setSelected(true);
                    if (!topBar.searchIcon.isSelected())
                        topBar.searchIcon.setSelected(true);
                    topBar.backArrow.getDrawable().mutate().setColorFilter(Color.argb((int) alpha, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                } else {
                    // In the second half, alpha climbs back from 0 at half the range to 255 at
                    // full collapse. For example, a range of 400 and i = -300 gives 255 - (100 /
                    // 200) * 255 = 127.5.
                    float alpha = 255 - ((appBarLayout.getTotalScrollRange() - (-i)) * 1f) / (appBarLayout.getTotalScrollRange() - appBarLayout.getTotalScrollRange() / 2) * 255;
                    if (topBar.getCartIcon().isSelected())
                        topBar.getCartIcon().setSelected(false);

                    topBar.getMenuLayout().setAlpha((float) (int) alpha);
                    topBar.filterLayout.setAlpha((float) (int) alpha);
                    topBar.sortLayout.setAlpha((float) (int) alpha);

                    if (topBar.closeIcon.isSelected())
                        topBar.closeIcon.setSelected(false);
                    if (topBar.searchIcon.isSelected())
                        topBar.searchIcon.setSelected(false);
                    topBar.backArrow.getDrawable().mutate().setColorFilter(Color.argb((int) alpha, 89, 89, 104), PorterDuff.Mode.SRC_ATOP);

                }

                // The title, bottom layout, back icon background and address fade out as the bar's
                // white background fades in. The top bar title does the reverse, with its alpha
                // equal to the background opacity.
                titleText.setTextColor(titleText.getTextColors().withAlpha(255 - opacity));
                bottomLayout.setAlpha((255 - opacity) / 255f);
                if (backIcon.getBackground() != null)
                    backIcon.getBackground().setAlpha(255 - opacity);
                topBar.titleText.setTextColor(topBar.titleText.getTextColors().withAlpha(opacity));
                addressText.setAlpha((255 - opacity) * 1 / 255f);

                if (appBarState != State.IDLE) {
                    updateToolbarForState(appBarLayout, State.IDLE);
                }
                appBarState = State.IDLE;

            }
        }
    };


    private int maxCount = 5;
    private Runnable hideCheckoutRunnable = new Runnable() {
        @Override
        public void run() {
            checkoutHintText.clearAnimation();
            llCheckoutBar.setVisibility(View.GONE);
            // The shadow stays while the hint text is still visible, because it belongs to both
            // views.
            if (checkoutHintText.getVisibility() != View.VISIBLE) {
                vCheckoutShadow.setVisibility(View.GONE);
            }

        }
    };

    private int lastAppType = -1;

    /**
     * Writes the feed app type and client id only in the feed order flow. That applies when the
     * menu fragment is current with the cart visible, or the checkout fragment is current with the
     * cart hidden.
     */
    private void updatePrefsForAppType(boolean isCartFragmentVisible) {
        if (getFeedHomeFragment() != null && isFeedOrderFlow()
                && (isCartFragmentVisible && getCurrentFragment() instanceof VendorMenuFragment
                || !isCartFragmentVisible && getCurrentFragment() instanceof FreshCheckoutMergedFragment)) {

            Prefs.with(this).saveInt("sp_apptype", 6);
            Prefs.with(this).saveString("last_opened_client_id", Config.getFeedClientId());
        }
    }

    private void setCheckoutBarVisibility(int visibility) {
        // Only acts on a real change. Showing the hint also shows the shadow, but hiding it leaves
        // the shadow alone; hideCheckoutRunnable handles the shadow.
        if (checkoutHintText.getVisibility() != visibility) {
            checkoutHintText.clearAnimation();
            vCheckoutShadow.clearAnimation();
            checkoutHintText.setVisibility(visibility);
            if (visibility == View.VISIBLE)
                vCheckoutShadow.setVisibility(View.VISIBLE);
        }
    }

    private void showPaytmRechargeDialog() {
        try {
            if (Data.userData.getPaytmRechargeInfo() != null) {
                // Updates a dialog that is already showing instead of opening a second one.
                if (paytmRechargeDialog != null && paytmRechargeDialog.getDialog() != null
                        && paytmRechargeDialog.getDialog().isShowing()) {
                    paytmRechargeDialog.update(Data.userData.getPaytmRechargeInfo().getTransferId(),
                            Data.userData.getPaytmRechargeInfo().getTransferSenderName(),
                            Data.userData.getPaytmRechargeInfo().getTransferPhone(),
                            Data.userData.getPaytmRechargeInfo().getTransferAmount());
                } else {
                    paytmRechargeDialog = new PaytmRechargeDialog(
                            FreshActivity.this, Data.userData.getPaytmRechargeInfo().getTransferId(),
                            Data.userData.getPaytmRechargeInfo().getTransferSenderName(),
                            Data.userData.getPaytmRechargeInfo().getTransferPhone(),
                            Data.userData.getPaytmRechargeInfo().getTransferAmount(),
                            new PaytmRechargeDialog.Callback() {
                                @Override
                                public void onSuccess2() {
                                    if (Data.userData != null) {
                                        Data.userData.setPaytmRechargeInfo(null);
                                        // move the last balance check back so the balance is fetched again
                                        Prefs.with(FreshActivity.this)
                                                .saveLong("checkBalanceLastTime",
                                                        System.currentTimeMillis() - 600000L);
                                        fetchWalletBalance(FreshActivity.this, false);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (Data.userData != null) {
                                        Data.userData.setPaytmRechargeInfo(null);
                                    }
                                }
                            });
                    paytmRechargeDialog.show();
                }
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is only logged.
            e.printStackTrace();
        }
    }

    private void showPushDialog() {
        // The earlier push dialog is dismissed before a new one is built. Content defaults to "{}"
        // when nothing is stored.
        dismissPushDialog(false);
        String pushDialogData = Prefs.with(this).getString("push_dialog_content", "{}");
        PushDialog pushDialog = new PushDialog(FreshActivity.this, new PushDialog.Callback() {
            @Override
            public void onAction(int itemIndex, String buttonAction, int buttonType) {
                // A button type other than -1 places an order. Otherwise an empty action opens the
                // deep link at itemIndex, and any other action is opened as a URL.
                if (buttonType != -1) {
                    try {
                        placeOrder(buttonType, false, null, null, -1, null);
                        Utils.hideKeyboardForView(FreshActivity.this, rootLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if ("".equalsIgnoreCase(buttonAction)) {
                        Data.deepLinkIndex = itemIndex;
                        DeepLinkAction.openDeepLink(FreshActivity.this,
                                FreshActivity.this.getLatLng());
                    } else {
                        Utils.openUrl(FreshActivity.this, buttonAction);
                    }
                }
            }
        }).
                show(pushDialogData);
        // Closes the start drawer so it does not cover the dialog.
        if (drawerLayout.C(GravityCompat.START)) {
            drawerLayout.d(GravityCompat.START);
        }
        // The field keeps the previous dialog if show returned null.
        if (pushDialog != null) {
            this.pushDialog = pushDialog;
        }
    }
}
