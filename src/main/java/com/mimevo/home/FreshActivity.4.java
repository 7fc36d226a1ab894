package com.mimevo.home;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivevex.pay.activities.PaySDKUtils;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.AddressAdded;
import com.mimevo.datastructure.CheckoutSaveData;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.feed.ui.fragments.FeedHomeFragment;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.RestaurantImageFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.SortResponseModel;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.utils.CustomTypeFaceSpan;
import com.mimevo.utils.Utils;

import io.paperdb.Paper;

import java.util.ArrayList;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;

public class FreshActivity extends RazorpayBaseActivity implements FeedbackFragment.ParentActivityMethods, PaymentOptionDialog.Callback, SafetyInfoDialog.Callback, AnywhereSelectCategoryDialog.Callback, ItemDetailFragment.ItemCallback {

    @BindView(R.id.llCheckoutBar)
    LinearLayout llCheckoutBar;
    public TextView checkoutHintText;
    @BindView(R.id.vCheckoutShadow)
    View vCheckoutShadow;

    private ArrayList<SortResponseModel> sortOptions = new ArrayList<>();
    private double cartTotal = 0d;
    private int cartItemCount = 0;
    public boolean isNightMode = false;

    public int serviceType = -1;
    public boolean isAnimating = false;

    public PlaceOrderResponse getPlaceOrderResponse() {
        // Loaded lazily from Paper on first use and cached afterwards. A null read is tried again
        // on the next call.
        if (placeOrderResponse == null) {
            placeOrderResponse = (PlaceOrderResponse) Paper.book().read("db_place_order_resp");
        }
        return placeOrderResponse;
    }

    private PlaceOrderResponse placeOrderResponse;

    private UserCheckoutResponse userCheckoutResponse;

    private MenusCartSelectedLayout cartSelectedLayout;

    private PaymentOption paymentOption;

    private LatLng currentLatLng;
    private MenuBar menuBar;
    private TopBar topBar;
    private PaySDKUtils paySdkUtils;
    public boolean isTimeAutomatic;
    public RelativeLayout bannerLayout;

    private RelativeLayout fragmentContainer;

    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private FABViewTest fabView;

    private SuperCategoriesData superCategories;
    private DeliveryAddressModel deliveryAddressModel;
    private MenusResponse.Vendor vendor;
    private MenusResponse menusResponse;
    private String defaultCurrency;
    private String clientId;
    private boolean pendingAction;
    private int selectedIndex = -1;

    private ArrayList<MenusResponse.KeyValuePair> pendingSorts = new ArrayList<>();

    private Gson gson = new Gson();

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Fields are boxed so Gson can leave them null when keys are missing. The constructor requires
     * a non-null latLng.
     */
    public class DeliveryAddressModel {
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

        public int getId2() {
            return id;
        }

        /**
         * Returns a new LatLng each call, and throws when latitude or longitude is null.
         */
        public LatLng getLatLng() {
            return new LatLng(latitude, longitude);
        }

        public String getType2() {
            return type;
        }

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
    }

    public CheckoutSaveData getCheckoutSaveData() {
        Gson gson = new Gson();
        // Each app type reads its own prefs key, and types 2 and 3 are checked before the special
        // vendor case. The default is a serialized empty CheckoutSaveData, so a missing key still
        // parses to an object.
        if (Prefs.with(this).getInt("sp_apptype", Data.defaultAppType) == 2) {
            return gson.fromJson
                    (
                            Prefs.with(this)
                                    .getString("sp_meals_checkout_save_data", gson
                                            .toJson(new CheckoutSaveData(), CheckoutSaveData.class)), CheckoutSaveData.class
                    );
        } else if (Prefs.with(this).getInt("sp_apptype", Data.defaultAppType) == 3) {
            return gson.fromJson
                    (
                            Prefs.with(this)
                                    .getString("sp_grocery_checkout_save_data", gson
                                            .toJson(new CheckoutSaveData(), CheckoutSaveData.class)), CheckoutSaveData.class
                    );
        } else if (isSpecialVendorType()) {
            CheckoutSaveData checkoutSaveData = gson.fromJson
                    (
                            Prefs.with(this)
                                    .getString("sp_menus_checkout_save_data", gson
                                            .toJson(new CheckoutSaveData(), CheckoutSaveData.class)), CheckoutSaveData.class
                    );
            // saved data of another vendor is cleared
            if (getVendor() != null && getVendor().getVendorId() != null) {
                if (checkoutSaveData.getVendorId() != getVendor().getVendorId()) {
                    checkoutSaveData.setDetails("");
                }
            }
            return checkoutSaveData;
        }
        return gson.fromJson
                (
                        Prefs.with(this)
                                .getString("sp_fresh_checkout_save_data", gson
                                        .toJson(new CheckoutSaveData(), CheckoutSaveData.class)), CheckoutSaveData.class
                );
    }

    public PaymentOption getPaymentOption() {
        // Falls back to CASH until a payment option has been chosen.
        return this.paymentOption == null ? PaymentOption.CASH : paymentOption;
    }

    public void setCartItemCount(int cartItemCount) {
        // Writes to the app cart only. The cartItemCount field read by updateCheckoutBar is left
        // unchanged, and any exception is swallowed.
        try {
            this.getAppCart().setItemCount(cartItemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFeedHomeFragment() {
        getSupportFragmentManager().beginTransaction()
                .c(fragmentContainer.getId(), new FeedHomeFragment(), FeedHomeFragment.class.getName())
                .addToBackStack(FeedHomeFragment.class.getName())
                .l();
    }

    public void populateSortOptions(Fragment currentfragment) {
        // Cleared first so repeated calls do not duplicate entries. The ids are positions within
        // each fragment's own list, so the same id can mean a different option in FreshFragment
        // and VendorMenuFragment. Any other fragment gets an empty list.
        sortOptions.clear();
        if (currentfragment instanceof FreshFragment) {
            sortOptions.add(new SortResponseModel(0, getString(2132020325), false));
            sortOptions.add(new SortResponseModel(1, getString(2132020393), false));
            sortOptions.add(new SortResponseModel(2, getString(2132020396), false));
            sortOptions.add(new SortResponseModel(3, getString(2132020395), false));
        } else if (currentfragment instanceof VendorMenuFragment) {
            sortOptions.add(new SortResponseModel(0, getString(2132020325), false));
            sortOptions.add(new SortResponseModel(1, getString(2132020396), false));
            sortOptions.add(new SortResponseModel(2, getString(2132020395), false));
        }
    }


    public void configureAppBar(boolean expanded, Fragment currentFragment) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                fragmentContainer.getLayoutParams();
        boolean isRestaurantImage = currentFragment instanceof RestaurantImageFragment;
        // Without a behavior the restaurant image container is not placed below or scrolled with
        // the app bar, so the image can sit under it.
        if (isRestaurantImage) {
            layoutParams.setBehavior(null);
        } else {
            layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
        fragmentContainer.requestLayout();

        findViewById(R.id.dragView).setMinimumHeight(
                getResources().getDimensionPixelSize(isRestaurantImage ? R.dimen.dp_90 : R.dimen.dp_1));

        if (expanded) {
            findViewById(R.id.llAddressContainer).setVisibility(View.VISIBLE);

            CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // Expanded height is 270 scaled by ASSL.scaleMin, e.g. 540 px at a scale of 2.0.
            appBarLayoutParams.height = (int) ((float) ASSL.scaleMin() * 270f);
            appBarLayout.setLayoutParams(appBarLayoutParams);
            appBarLayout.requestLayout();

            params.g(0);
            params.g(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            collapsingToolbar.setLayoutParams(params);

            FrameLayout.LayoutParams params3 = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            TypedValue tv = new TypedValue();
            // The toolbar height is only pinned when the theme defines actionBarSize; otherwise it
            // keeps its current height.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                params3.height = actionBarHeight;
                toolbar.setLayoutParams(params3);
            }

            topBar.getCartImageView().setSelected(false);
            updateToolbarForState(appBarLayout, State.EXPANDED);
            appBarLayout.d(offsetChangedListener);

        } else {
            findViewById(R.id.llAddressContainer).setVisibility(View.GONE);

            appBarLayout.x(offsetChangedListener);
            CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            appBarLayoutParams.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
            appBarLayout.setLayoutParams(appBarLayoutParams);

            FrameLayout.LayoutParams params3 = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            params3.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
            toolbar.setLayoutParams(params3);

            // The restaurant image screen keeps the EXPANDED toolbar style even though the app bar
            // itself is wrapped and collapsed.
            if (isRestaurantImage) {
                topBar.getCartImageView().setSelected(true);
                updateToolbarForState(appBarLayout, State.EXPANDED);
            } else {
                topBar.getCartImageView().setSelected(false);
                updateToolbarForState(appBarLayout, State.COLLAPSED);
            }

            if (currentFragment instanceof FeedHomeFragment) {
                params.g(0);
                params.g(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                collapsingToolbar.setLayoutParams(params);
                appBarLayout.d(offsetChangedListener2);
            } else {
                params.g(0);
                collapsingToolbar.setLayoutParams(params);

                appBarLayout.x(offsetChangedListener2);
                appBarLayout.x(offsetChangedListener);
            }


        }
    }

    public void refreshTimeAutomatic() {
        try {
            int autoTime = Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME);
            android.util.Log.i("TAG", "isTimeAutomatic: " + autoTime);
            // Only the value 1 counts as automatic. If the setting is missing, the previous value
            // of isTimeAutomatic is kept.
            isTimeAutomatic = autoTime == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            android.util.Log.i("TAG", "isTimeAutomatic: " + false);
        }
    }

    public void setSuperCategories(SuperCategoriesData superCategories) {
        // Currency and client id both take the same resource string until setCheckoutResponse or
        // setVendorAndAddress replaces them.
        this.defaultCurrency = getString(2132018978);
        this.clientId = getString(2132018978);
        this.superCategories = superCategories;
    }

    public DeliveryAddressModel getDeliveryAddress() {
        try {
            String cartPrefKey = null;
            // App type 4 uses the menus key, 8 and 2 share the delivery customer key, and every
            // other type uses the fresh key.
            if (getAppType() == 4) {
                cartPrefKey = "sp_menus_cart_address";
            } else if (getAppType() == 8 || getAppType() == 2) {
                cartPrefKey = "sp_delivery_customer_cart_address";
            } else {
                cartPrefKey = "sp_fresh_cart_address";
            }

            // Always rereads and overwrites the cached model. If parsing throws, the previously
            // cached model is returned. The key choice must stay the same as in loadSavedAddress.
            deliveryAddressModel = gson.fromJson(Prefs.with(this).getString(cartPrefKey, "{}"), DeliveryAddressModel.class);
        } catch (Exception e) {

        }
        return deliveryAddressModel;
    }

    public void updateAddressLabel() {
        try {
            // The hint is shown only on MenusFragment with a non-empty message, which is trimmed.
            if (getMenusFragment() != null && getCurrentFragment() instanceof MenusFragment &&
                    getMenusFragment().getMessageData() != null
                    && !TextUtils.isEmpty(getMenusFragment().getMessageData().getMessage())) {
                checkoutHintText.setText(getMenusFragment().getMessageData().getMessage().trim());
                setCheckoutBarVisibility(View.VISIBLE);

            } else {
                setCheckoutBarVisibility(View.GONE);
            }
            // Runs last so the margins see whatever visibility the branch above set.
            updateFloatingButtonMargins();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackgroundTint(TextView textView, int color) {
        if (textView.getBackground() != null) {
            // SRC_IN keeps the drawable's shape and replaces its color. A missing background is
            // skipped.
            textView.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    public void setDrawableTint(TextView textView, int color) {
        // Covers all four compound drawable slots, and empty slots come back as null.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void updateCheckoutBar(int status) {
        if (llCheckoutBar != null) {
            // Stops running animations and any pending delayed hide first, so an earlier hide
            // cannot remove a bar shown by this call.
            llCheckoutBar.clearAnimation();
            vCheckoutShadow.clearAnimation();
            getHandler().removeCallbacks(hideCheckoutRunnable);
            // The bar shows only for status 0 with a positive total and count, and never while the
            // feedback fragment is present.
            if (status == 0 && cartTotal > 0 && cartItemCount > 0) {
                if (getFeedbackFragment() != null) {
                    llCheckoutBar.setVisibility(View.GONE);
                    vCheckoutShadow.setVisibility(View.GONE);
                } else {
                    llCheckoutBar.setVisibility(View.VISIBLE);
                    vCheckoutShadow.setVisibility(View.VISIBLE);
                }
            } else {
                llCheckoutBar.setVisibility(View.GONE);
                // The shadow is kept while the hint text is visible, because the hint sits on the
                // same shadow.
                if (checkoutHintText.getVisibility() != View.VISIBLE) {
                    vCheckoutShadow.setVisibility(View.GONE);
                }
            }
        }
    }

    private Runnable hideCheckoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Applies the same shadow rule as updateCheckoutBar when the delayed hide fires.
            checkoutHintText.clearAnimation();
            llCheckoutBar.setVisibility(View.GONE);
            if (checkoutHintText.getVisibility() != View.VISIBLE) {
                vCheckoutShadow.setVisibility(View.GONE);
            }
        }
    };

    private HomeUtil homeUtil = new HomeUtil();

    public boolean loadSavedAddress(boolean animate, boolean force) {
        // Rereads prefs only when nothing is cached or force is set; otherwise the cached model is
        // reapplied.
        if (deliveryAddressModel == null || force) {
            try {
                String cartPrefKey = null;
                if (getAppType() == 4) {
                    cartPrefKey = "sp_menus_cart_address";
                } else if (getAppType() == 8 || getAppType() == 2) {
                    cartPrefKey = "sp_delivery_customer_cart_address";
                } else {
                    cartPrefKey = "sp_fresh_cart_address";
                }
                deliveryAddressModel = gson.fromJson(Prefs.with(this).getString(cartPrefKey, "{}"), DeliveryAddressModel.class);
            } catch (Exception e) {

            }
        }
        // Captured before the saved address is applied, so the return value compares the old
        // location with the new one.
        LatLng oldLatLng = getLatLng();
        try {
            // With the "{}" default the boxed fields are null, so unboxing in getLatLng or getId2
            // throws part way through. The setters before it have already run, onAddressUpdated is
            // skipped, and the catch swallows the error.
            if (deliveryAddressModel != null) {
                setSearchText2(deliveryAddressModel.getAddress());
                setDeliveryLatLng(deliveryAddressModel.getLatLng());
                setCategoryIndex(deliveryAddressModel.getId2());
                setSearchQuery2(deliveryAddressModel.getType2());
                onAddressUpdated(new AddressAdded(true, animate));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // true when the location moved by more than 50 units
        return MapUtils.distance(oldLatLng, getLatLng()) > 50.0;
    }

    public void setCartControlsLayout(boolean gravityCenter) {
        RelativeLayout.LayoutParams buttonlp = (RelativeLayout.LayoutParams) topBar.titleText.getLayoutParams();

        if (gravityCenter) {
            topBar.titleText.setGravity(Gravity.CENTER);

            // Both absolute and relative margins are set so the layout is the same in LTR and RTL.
            // A START_OF anchor of 0 removes the rule.
            buttonlp.setMargins(0, 0, (int) (50 * ASSL.scaleX()), 0);
            buttonlp.addRule(RelativeLayout.START_OF, 0);

            buttonlp.setMarginStart(0);
            buttonlp.setMarginEnd((int) (50 * ASSL.scaleX()));
        } else {
            topBar.titleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            buttonlp.setMargins((int) (20 * ASSL.scaleX()), 0, 0, 0);
            // The title ends where the tab layout starts, so long titles cannot run under the
            // tabs.
            buttonlp.addRule(RelativeLayout.START_OF, topBar.getTabLayout().getId());

            buttonlp.setMarginStart((int) (20 * ASSL.scaleX()));
            buttonlp.setMarginEnd(0);

            topBar.titleText.setPaddingRelative(0, 0, 0, 0);
        }
        topBar.titleText.setLayoutParams(buttonlp);
    }

    /**
     * Always appends exactly five star views and removes none, so the caller must clear
     * layoutRating before redrawing. A null rating throws when unboxed, and a rating of 5 or more
     * tints all five.
     */
    public void drawRatingStars(LinearLayout layoutRating, Double rating, int starHalfId,
                                int starId, int color) {

        double ratingDouble = rating;
        int ratingInt = rating.intValue();

        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources()
                    .getDimensionPixelSize(R.dimen.dp_11),
                    getResources().getDimensionPixelSize(R.dimen.dp_11));
            if (i == 0) {
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_5), 0, 0, 0);
                layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dp_5));
                layoutParams.setMarginEnd(0);
            } else {
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_1), 0, 0, 0);
                layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dp_1));
                layoutParams.setMarginEnd(0);
            }
            // A color of -1 means use the default green. Once replaced it stays replaced for the
            // remaining stars.
            if (color == -1) {
                color = ContextCompat.getColor(this, R.color.green_delivery_stores);
            }
            if (i < ratingInt) {
                imageView.setImageResource(starId);
                imageView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            } else if (i == ratingInt) {
                // Worked example for the partial star: rating 3.4 gives ratingInt 3, stars 0 to 2
                // tinted full, star 3 half, star 4 untinted. The fraction is rounded to one
                // decimal first, so 3.25 becomes 0.3 and shows half, and 3.85 becomes 0.9 and
                // shows a tinted full star.
                double decimal = ratingDouble - Math.floor(ratingDouble);
                decimal = Math.round(decimal * 10.0) / 10.0;
                // A fraction under 0.3 draws the plain untinted star, the same as an empty slot
                // after the rating.
                if (decimal < 0.3) {
                    imageView.setImageResource(starId);
                } else if (decimal < 0.8) {
                    imageView.setImageResource(starHalfId);
                } else {
                    imageView.setImageResource(starId);
                    imageView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                }
            } else {
                imageView.setImageResource(starId);
            }
            layoutRating.addView(imageView, layoutParams);
        }
    }


    public void onDeliveryAddressClick() {
        checkoutHintText.setVisibility(View.GONE);
        getTransactionUtils().openDeliveryAddressFragment(this, getRootLayout(), isHomeOrMenuFragment(getCurrentFragment()));
        GAUtils.event(getAnalyticsPrefix(), "Home ", "Delivery Address Click ");
    }


    public void setCheckoutResponse(UserCheckoutResponse userCheckoutResponse) {
        this.userCheckoutResponse = userCheckoutResponse;
        // Overrides the currency and client id set earlier. A null response throws here.
        this.defaultCurrency = userCheckoutResponse.getDefaultCurrency();
        this.clientId = userCheckoutResponse.getClientId();
    }


    public void updateFloatingButtonMargins() {
        try {
            boolean shift = cartSelectedLayout != null && cartSelectedLayout.getLayout().getVisibility() == View.VISIBLE;
            boolean hintShown = checkoutHintText.getVisibility() == View.VISIBLE;
            // Values are in dp and only add up: base 20, plus 50 when the cart layout is visible,
            // plus 25 when the hint is shown, plus 40 for app type 6, so at most 135.
            float nextY = 20f;
            if (shift) {
                nextY += 50f;
            }
            if (hintShown) {
                nextY += 25f;
            }

            if (getAppType() == 6) {
                nextY += 40f;
            }

            fabView.setBottomMargin(nextY);
            // dp to px rounded to the nearest pixel, e.g. 95 dp at density 2.0 gives 190.5 and is
            // truncated to 190.
            int finalPadding = (int) (nextY * getResources().getDisplayMetrics().density + 0.5f);
            CoordinatorLayout.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bannerLayout.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.setMarginStart(0);
            layoutParams.topMargin = 0;
            layoutParams.rightMargin = (int) (((float) ASSL.scaleMin()) * 40f);
            layoutParams.setMarginEnd((int) (((float) ASSL.scaleMin()) * 40f));
            layoutParams.bottomMargin = finalPadding;
            bannerLayout.setLayoutParams(layoutParams);
            bannerLayout.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void resetMenuBar() {
        try {
            // Exceptions are swallowed, so calling this before menuBar is created does nothing.
            menuBar.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void refreshMenusFragment() {
        if (getMenusFragment() != null) {
            // Passes the current animation flag so the fragment can tell whether an animation is
            // in progress.
            getMenusFragment().refresh(isAnimating);
        }
    }

    public void setPriceLabel(TextView textView) {
        SpannableString ss = new SpannableString(getString(2132017366));
        ss.setSpan(new CustomTypeFaceSpan("", Fonts.getTypeface(this)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The appended suffix is drawn at 70% size in the app typeface after the main label and a
        // space.
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(2132020405);
        textView.append(" ");
        textView.append(ss);
    }

    /**
     * Returns the visibility for the caller to apply and does not set it on labelText. A non-empty
     * label is shown, a null label falls back to the vendor status text, and an empty label gives
     * GONE.
     */
    public int bindVendorLabel(MenusResponse.Vendor vendor, TextView labelText, int colorRes, boolean forceShow) {

        if (!TextUtils.isEmpty(vendor.getLabel())) {
            labelText.setText(Utils.trimSpanned(Utils.fromHtml(vendor.getLabel() + " ")));
            setDrawableTint(labelText, ContextCompat.getColor(this, colorRes));

            return View.VISIBLE;
        } else {
            if (vendor.getLabel() == null) {
                setVendorStatusText(vendor, labelText, colorRes, true);

                return View.VISIBLE;
            }
        }
        return View.GONE;
    }

    public void showVendorPhoneNumbers() {
        try {
            String phoneNo = getVendor().getContactNumbers();
            // Splits only on a comma followed by one space, so "a,b" stays one entry and is
            // dialled as is. A null number list throws and is swallowed by the catch.
            String[] phoneNumbers = phoneNo.split("\\,\\ ");
            // A single number is dialled at once. Two or more open a chooser that dials the tapped
            // entry.
            if (phoneNumbers.length == 1) {
                Utils.openCallIntent(FreshActivity.this, phoneNumbers[0]);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(FreshActivity.this);
                builder.setTitle(2132020333);
                final ArrayAdapter<String> adapter = new ArrayAdapter<>(FreshActivity.this, R.layout.textview_simple);
                adapter.addAll(phoneNumbers);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = adapter.getItem(which);
                        Utils.openCallIntent(FreshActivity.this, strName);
                    }
                });
                builder.setCancelable(true);
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void handleAppSwitchCart() {
        try {
            // A missing bundle throws and is swallowed, so nothing happens.
            Bundle args = getIntent().getBundleExtra("app_switch_bundle");
            if (args.getBoolean("app_cart_switch_bundle", false)) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // When cart data is present, opening checkout works by simulating a
                            // tap on the checkout bar after refreshing it.
                            if (getAppType() != 4 &&
                                    getActivityProducts(FreshActivity.this) != null && getActivityProducts(FreshActivity.this).getData() != null) {
                                refreshCheckoutBar();
                                llCheckoutBar.performClick();
                            } else if (isSpecialVendorType() && getVendorMenuResponse() != null
                                    && getVendorMenuResponse().getData() != null) {
                                refreshCheckoutBar();
                                llCheckoutBar.performClick();
                            } else {
                                isNightMode = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 400);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVendorAndAddress(MenusResponse.Vendor vendor, String defaultCurrency, String clientId) {
        this.vendor = vendor;
        this.defaultCurrency = defaultCurrency;
        this.clientId = clientId;
        // The vendor is pushed into the current cart as well, so both stay in step.
        getCurrentCart().setVendor(vendor);
    }
}
