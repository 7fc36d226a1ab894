/*
 * Hosts the grocery, meals, restaurant-menu, feed and services screens in one activity. The
 * visible screen is the fragment on top of a back stack in fragmentContainer, and
 * updateToolbarForFragment restyles the toolbar, drawers, floating button and checkout bar for it.
 * The chosen service is stored in the "sp_apptype" preference, which getAppType reads back; most
 * branches (which cart, which saved-address key, which sort comparators) switch on that number.
 * Carts are kept in four fields that loadCart reads from Paper storage and saveCart writes back.
 * Selected items flow through calculateCartTotals or getCartTotalAndCount into updateCartBar. Push
 * and payment broadcasts arrive through intentReceiver, which onCreate registers and onDestroy
 * unregisters.
 */
package com.mimevo.home;
import android.content.BroadcastReceiver;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.annotations.Expose;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sydedex.HippoNotificationConfig;
import com.mivevex.pay.activities.PaySDKUtils;
import com.mivevex.pay.models.MessageRequest;
import com.mimevo.commoncalls.ApiFetchRestaurantMenu;
import com.mimevo.adapters.FreshSortingAdapter;
import com.mimevo.adapters.MenusCategoryItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.AddressAdded;
import com.mimevo.bus.AddressSearch;
import com.mimevo.bus.SortSelection;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.datastructure.FuguCustomActionModel;
import com.mimevo.datastructure.AnywhereCategory;
import com.mimevo.datastructure.CheckoutSaveData;
import com.mimevo.datastructure.GoogleGeocodeResponse;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.dialogs.FreshSortDialog;
import com.mimevo.feed.ui.fragments.FeedHomeFragment;
import com.mimevo.feed.ui.fragments.FeedAddPostFragment;
import com.mimevo.feed.ui.fragments.FeedChangeCityFragment;
import com.mimevo.feed.ui.fragments.FeedClaimHandleFragment;
import com.mimevo.feed.ui.fragments.FeedNotificationsFragment;
import com.mimevo.feed.ui.fragments.FeedPostDetailFragment;
import com.mimevo.feed.ui.fragments.FeedReserveSpotFragment;
import com.mimevo.feed.ui.fragments.FeedSpotReservedSharingFragment;
import com.mimevo.feed.ui.views.TypeWriterTextView.Typewriter;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.AddToAddressBookFragment;
import com.mimevo.fragments.AnywhereHomeFragment;
import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.fragments.DeliveryStoresFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.FreshSearchFragment;
import com.mimevo.fragments.GroceryFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.fragments.MealAddonItemsFragment;
import com.mimevo.fragments.MealsBulkOrderFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.MenusFilterFragment;
import com.mimevo.fragments.MenusItemCustomizeFragment;
import com.mimevo.fragments.MenusSearchFragment;
import com.mimevo.fragments.MerchantInfoFragment;
import com.mimevo.fragments.NewFeedbackFragment;
import com.mimevo.fragments.RestaurantAddReviewFragment;
import com.mimevo.fragments.RestaurantImageFragment;
import com.mimevo.fragments.RestaurantReviewsListFragment;
import com.mimevo.fragments.SuggestStoreFragment;
import com.mimevo.fragments.TabbedSearchFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.pros.ui.fragments.ProsHomeFragment;
import com.mimevo.pros.ui.fragments.ProsCheckoutFragment;
import com.mimevo.pros.ui.fragments.ProsOrderStatusFragment;
import com.mimevo.pros.ui.fragments.ProsProductsFragment;
import com.mimevo.retrofit.model.DeliveryAddress;
import com.mimevo.retrofit.model.DeliveryStore;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SortResponseModel;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.SubItemCompareAtoZ;
import com.mimevo.retrofit.model.SubItemComparePriceHighToLow;
import com.mimevo.retrofit.model.SubItemComparePriceLowToHigh;
import com.mimevo.retrofit.model.SubItemComparePriority;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemCompareAtoZ;
import com.mimevo.retrofit.model.menus.ItemComparePriceHighToLow;
import com.mimevo.retrofit.model.menus.ItemComparePriceLowToHigh;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.mimevo.utils.CustomTypeFaceSpan;
import com.mimevo.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import org.json.JSONArray;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.AccountActivity;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.OrderStatusFragment;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.apis.ApiLoginUsingAccessToken;
import product.clicklabs.jugnoo.apis.GoogleJungleCaching;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.DeepLinkAction;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PaytmRechargeDialog;
import product.clicklabs.jugnoo.home.dialogs.PushDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.retrofit.OfferingsVisibilityResponse;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.support.fragments.SupportFAQItemFragment;
import product.clicklabs.jugnoo.support.fragments.SupportFAQItemsListFragment;
import product.clicklabs.jugnoo.support.fragments.SupportRideIssuesFragment;
import product.clicklabs.jugnoo.tutorials.NewUserFlow;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.KeyboardLayoutListener;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.wallet.WalletCore;
import product.clicklabs.jugnoo.utils.Prefs;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Implements the callbacks of the feedback, payment-option, safety-info, category-selection and
 * item-detail screens. Those fragments reach back into this activity through public getters such
 * as getAppCart, getVendor, getLatLng and getCurrentFragment.
 */
public class FreshActivity extends RazorpayBaseActivity implements FeedbackFragment.ParentActivityMethods,
		PaymentOptionDialog.Callback, SafetyInfoDialog.Callback, AnywhereSelectCategoryDialog.Callback, ItemDetailFragment.ItemCallback {

	/**
	 * Delivery address mapped by Gson. saveDeliveryAddress stores it under a per-app-type
	 * cart-address preference key, and getDeliveryAddress and loadSavedAddress read it back. The
	 * fields are boxed, so an absent JSON key leaves them null, while getId and getLatLng unbox
	 * them and need them set.
	 */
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
		 * Copies the two coordinates out of the LatLng so Gson writes plain numbers. latLng must
		 * not be null.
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

		public int getId() {
			return id;
		}

		/**
		 * Builds a new LatLng from the stored numbers on each call.
		 */
		public LatLng getLatLng() {
			return new LatLng(latitude, longitude);
		}

		public String getType() {
			return type;
		}
	}

	/**
	 * Position of the collapsing app bar. offsetChangedListener stores it in appBarState and calls
	 * updateToolbarForState only when it changes. isSearchAllowed compares it with IDLE.
	 */
	public enum State {
		EXPANDED, COLLAPSED, IDLE
	}

	/**
	 * Location, address, label, id and optional message held by setOrderViaChatData and returned
	 * by getOrderViaChatData.
	 */
	public static class OrderViaChatData {
		private LatLng latLng;
		private String address;
		private String label;
		private int id;
		private String message;

		public OrderViaChatData(LatLng latLng, String address, String label, String message, int id) {
			this.latLng = latLng;
			this.address = address;
			this.label = label;
			this.message = message;
			this.id = id;
		}

		/**
		 * Leaves message null, so getMessage returns null for objects built this way.
		 */
		public OrderViaChatData(LatLng latLng, String address, String label, int id) {
			this.latLng = latLng;
			this.address = address;
			this.label = label;
			this.id = id;
		}

		public String getMessage() {
			return message;
		}

		public String getAddress() {
			return address;
		}

		public LatLng getLatLng() {
			return latLng;
		}

		public int getId() {
			return id;
		}

		public String getLabel() {
			return label;
		}
	}

	/**
	 * Only onResume assigns this in this class. The order-status branch of intentReceiver fetches
	 * order details only while it is true.
	 */
	public static boolean isForeground;
	public TextView titleText;
	/**
	 * Event bus from the application, fetched in onCreate. The activity registers on it so
	 * onAddressUpdated and onSortEvent receive posts, and onSortEvent posts UpdateMainList after
	 * sorting.
	 */
	protected Bus bus;
	private MenuBar menuBar;

	// Toolbar
	private TopBar topBar;
	private MenusResponse.Vendor vendor;
	private MenusResponse menusResponse;
	private MenusResponse.KeyValuePair keyValuePair;
	private FABViewTest fabView;
	private VendorMenuResponse vendorMenuResponse;
	private OfferingsVisibilityController offeringsVisibilityController;
	private ImageView backIcon;
	public AppBarLayout appBarLayout;
	private TransactionUtils transactionUtils;
	private Toolbar toolbar;
	/**
	 * Current delivery location. getLatLng substitutes Data's fallback coordinates while this is
	 * null. setDeliveryLatLng and resetSearch are its only writers.
	 */
	private LatLng lastLatLng;
	private CoordinatorLayout coordinatorLayout;
	private PaySDKUtils paySdkUtils;
	public CallbackManager callbackManager;
	/**
	 * When true, the next back press in handleBack clears it and opens the delivery address list
	 * instead of leaving the screen.
	 */
	public boolean addressSelectionActive;
	private ProductsResponse productsResponse;
	public CollapsingToolbarLayout collapsingToolbar;
	private DeliveryAddressView deliveryAddressView;
	private View headerView;
	private OrderViaChatData orderViaChatData;


	// Feed
	private Typewriter typewriter;
	private DeliveryAddressModel deliveryAddressModel;
	private ImageView headerIcon;
	/**
	 * Last vertical offset reported by either app bar listener: 0 when fully expanded, more
	 * negative as the bar collapses.
	 */
	public int appBarOffset;
	/**
	 * Null until offsetChangedListener first fires. Null differs from every state, so the first
	 * callback always runs updateToolbarForState.
	 */
	private State appBarState;
	public TextView addressTitleTextView;
	/**
	 * Set true by applyServiceType for app type 8 and read through isMenuLoaded. Nothing in this
	 * class sets it back to false.
	 */
	private boolean isDeliveryMode;
	public TextView addressDetailTextView;
	public TextView areaNameTextView;
	private SuperCategoriesData superCategories;
	/**
	 * Refreshed from the system auto-time setting in onResume by refreshTimeAutomatic.
	 */
	private boolean isTimeAutomatic;
	private UserCheckoutResponse userCheckoutResponse;
	public RelativeLayout bannerLayout;
	public LinearLayout topLayout;
	public TextView deliveryAddressText;

	// Layout
	private RelativeLayout fragmentContainer;
	public int savedScrollPosition;
	public LinearLayout bottomLayout;
	private KeyboardLayoutListener keyboardLayoutListener;
	public ImageView cartIcon;

	@BindView(R.id.b_request_booking)
	public Button bRequestBooking;
	@BindView(R.id.btnPlaceOrder)
	public Button buttonPlaceOrder;
	private KeyboardLayoutListener.KeyBoardStateHandler keyBoardStateHandler;
	public TextView fabCountText;
	/**
	 * Saved-address id of the current delivery address, 0 for an unsaved one. setCategoryIndex
	 * writes it, getCurrentIndex reads it, and saveLastAddress stores it as the SearchResult id.
	 */
	private int categoryIndex;
	private VendorDirectSearch vendorDirectSearch;
	private String defaultAddressHint;
	private Handler handler;
	private String defaultAddressType;
	private WebView webView;
	/**
	 * Currency passed with clientId to price formatting in updateTopBarText and updateCartBar.
	 * Each setter that receives a server response overwrites it.
	 */
	private String defaultCurrency;
	private ApiFetchRestaurantMenu menuFetcher;
	/**
	 * Written by setCartChangedAtCheckout and read through isPendingLoad.
	 */
	private boolean cartChanged;
	/**
	 * Cart of the fresh and grocery clients, read from the "db_fresh_cart" key. getAppCart returns
	 * it for every app type except meals.
	 */
	private AppCart appCart;
	private AppCart cachedAppCart;
	private Integer selectedVendorId;
	@BindView(R.id.llAddToCart)
	public LinearLayout llAddToCart;
	@BindView(R.id.llCheckoutBar)
	LinearLayout llCheckoutBar;
	@BindView(R.id.llPayViewContainer)
	public LinearLayout llPayViewContainer;
	@BindView(R.id.llRightDrawer)
	public LinearLayout llRightDrawer;
	/**
	 * Reported by isPendingFlag. The delayed step of resetDeliveryAddress clears it.
	 */
	private boolean isPaymentShown;
	/**
	 * Current store. getDeliveryStore fills it lazily from the stored previous vendor, and
	 * setVendor saves the outgoing store before replacing it.
	 */
	private DeliveryStore deliveryStore;
	private PlaceOrderResponse placeOrderResponse;
	private LatLng currentLatLng;
	private FreshSortDialog sortDialog;
	private MenusCartSelectedLayout cartSelectedLayout;
	@BindView(R.id.relativeLayoutSlider)
	public RelativeLayout relativeLayoutSlider;
	@BindView(R.id.rlAddToCart)
	public RelativeLayout rlAddToCart;
	@BindView(R.id.rlSliderContainer)
	public RelativeLayout rlSliderContainer;
	private Slot selectedSlot;
	private PushDialog pushDialog;
	/**
	 * Cart of app type 4, read from "db_menus_cart". getCurrentCart returns it when the service
	 * type is 4.
	 */
	private MenusCart menusCart;
	@BindView(R.id.sliderText)
	public TextView sliderText;
	private Slot otherSlot;
	private PaytmRechargeDialog paytmRechargeDialog;
	private MenusCart cachedMenusCart;
	@BindView(R.id.tvCartAmount)
	TextView tvCartAmount;
	@BindView(R.id.tvCheckoutItemsCount)
	TextView tvCheckoutItemsCount;
	@BindView(R.id.tvFeedHyperLink)
	public TextView tvFeedHyperLink;
	@BindView(R.id.tvItemTotalValue)
	public TextView tvItemTotalValue;
	@BindView(R.id.tvSlide)
	public TextView tvSlide;
	/**
	 * Null means getPaymentOption reports CASH. resetDeliveryAddress clears it and a successful
	 * wallet balance fetch sets the wallet's default.
	 */
	private PaymentOption paymentOption;
	private PromoCoupon promoCoupon;
	public boolean isRefreshing;
	private ApiAddHomeWorkAddress addHomeWorkAddressApi;
	private boolean isAddressEditing;
	@BindView(R.id.v_checkout_shadow)
	View vCheckoutShadow;
	@BindView(R.id.viewAlpha)
	public View viewAlpha;
	private DrawerLayout drawerLayout;
	private View bottomView;
	private SearchResult searchResult;
	private List<Integer> selectedIds;
	private RelativeLayout bottomBar;
	private FetchFeedbackResponse.Review selectedReview;
	/**
	 * Saved in onSaveInstanceState and restored in onCreate. isKeyboardVisible returns it and
	 * setAddressVerified writes it.
	 */
	private boolean showingEarlyBirdDiscount;
	private MenusResponse.Category menusCategory;
	private DeliveryAddress deliveryAddress;
	private Item selectedItem;

	// misc
	private final String tag = FreshActivity.class.getSimpleName();
	/**
	 * Delivery address text. It starts empty rather than null, so the TextUtils check in
	 * loadAddressForMode treats a fresh activity as having no address.
	 */
	private String searchTerm = "";
	/**
	 * Returned by getPendingTag and written into every SearchResult that saveLastAddress stores.
	 */
	private String address = "";
	/**
	 * Returned by getPendingId and written into every SearchResult that saveLastAddress stores.
	 */
	private String areaName = "";
	private int selectedTabIndex = 0;
	private String searchQuery = "";
	private String selectedAddressType = "";
	/**
	 * Options shown by the sort dialog. populateSortOptions rebuilds it for the current screen,
	 * and applySortOrder indexes it by the chosen sort position, so that position must be below
	 * its size.
	 */
	private ArrayList<SortResponseModel> sortOptions = new ArrayList<>();
	public String searchText = "";
	private HippoNotificationConfig hippoConfig = new HippoNotificationConfig();
	private double estimatedDistance = 0;
	/**
	 * Number of selected lines, not units, from the last total computation. calculateCartTotals
	 * and getCartTotalAndCount reset it to 0 before counting.
	 */
	private int cartItemCount = 0;
	public boolean isNightMode = false;
	public float density = 0;
	public boolean isFilterApplied = false;
	public boolean isAnimating = false;
	/**
	 * Sort position chosen in the dialog for app types other than 2 and 4. -1 means none has been
	 * chosen yet, and applySortOrder then takes the server's "sorted_by" value.
	 */
	public int serviceType = -1;
	/**
	 * Sort position chosen in the sort dialog while the app type is 2.
	 */
	public int pendingRestaurantId = -1;
	/**
	 * Sort position chosen in the sort dialog while the app type is 4.
	 */
	public int pendingOrderId = -1;
	/**
	 * When set, the next back press in handleBack clears it and posts AddressSearch(1) on the
	 * event bus instead of navigating.
	 */
	public boolean addressSearchPending = false;
	/**
	 * Read by isCartEnabled and written by setCartEnabled.
	 */
	private boolean autoLocate = true;
	/**
	 * Receives the two actions registered through createCartIntentFilter and handles each inside
	 * runOnUiThread. Any exception, including a JSON parse error on an extra, is printed and
	 * dropped.
	 */
	private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						String action = intent.getAction();
						// A switch on a String throws NullPointerException for a null action; the
						// catch below absorbs it.
						switch (action) {
							// The progress dialog and web view are closed, then checkout gets the
							// parsed response, or null when the extra is absent or empty. This
							// needs the checkout fragment on the back stack; without it the call
							// throws and the catch drops the result.
							case "INTENT_ACTION_RAZOR_PAY_CALLBACK":
								DialogPopup.dismissProgressDialog();
								if(webView!=null) {
									webView.setVisibility(View.GONE);
								}
								String response = intent.getStringExtra("response");
								if(!TextUtils.isEmpty(response))
								getCheckoutFragment().handleOrderResponse(new JSONObject(response));
								else
									getCheckoutFragment().handleOrderResponse(null);
								break;


							// The cart broadcast carries a "flag". -1 means a plain UI request
							// picked by "open_type": 1 opens sharing, and 10 sets the flag that
							// setKeyboardOpen writes.
							case "fatafat-cart-broadcast":
								int flag = intent.getIntExtra("flag", -1);
								String message = intent.getStringExtra("message");
								if (flag == -1) {
									int openType = intent.getIntExtra("open_type", 0);
									if (openType == 1) {
										openShareActivity();
									} else if(openType == 10){
										setKeyboardOpen(true);
									}
								} else if(flag == PushFlags.DISPLAY_MESSAGE.getOrdinal() || flag == PushFlags.PROS_STATUS_SILENT.getOrdinal()){

									// Deep-link indexes are checked in order. A feed post id ends
									// the handling here. A menus or delivery-customer page with
									// both restaurant and feedback ids reloads the
									// RestaurantReviewsListFragment. A services page with a job id
									// refreshes the services home. Anything else is handed to
									// Data.handleDeepLink and then opened.
									if(intent.getIntExtra("deepindex", -1) == AppLinkIndex.FEED_PAGE.getOrdinal() && intent.getIntExtra("post_id", -1)!=-1){
										boolean isCommentStatus = getCurrentFragment() instanceof FeedHomeFragment;
									}

									else if(((intent.getIntExtra("deepindex", -1) == AppLinkIndex.MENUS_PAGE.getOrdinal())||
											((intent.getIntExtra("deepindex", -1) == AppLinkIndex.DELIVERY_CUSTOMER_PAGE.getOrdinal()))) &&
											intent.getIntExtra("restaurant_id", -1) > 0 &&
											intent.getIntExtra("feedback_id", -1) > 0) {
										if(getRestaurantReviewsListFragment() != null) {
											getRestaurantReviewsListFragment().fetchFeedback(false);
										}
									}

									else if(intent.getIntExtra("deepindex", -1) == AppLinkIndex.PROS_PAGE.getOrdinal()
											&& intent.getIntExtra("job_id", -1) > 0) {
										if(getProsHomeFragment() != null) {
											// With feedback pending, the back stack is popped down
											// to and including the services products entry (flag 1
											// is POP_BACK_STACK_INCLUSIVE), unless the services
											// home is already on top. The home's onResume is then
											// called directly. Without pending feedback its data
											// is fetched again.
											if(intent.getIntExtra("is_feedback_pending", 0) == 1){
												if (!(getCurrentFragment() instanceof ProsHomeFragment)) {
													getSupportFragmentManager().popBackStack(ProsProductsFragment.class.getName(), 1);
												}
												getProsHomeFragment().onResume();
											} else {
												getProsHomeFragment().fetchProsData(true);
											}
										}
									}

									else {
										Data.handleDeepLink(FreshActivity.this, intent);
										handleDeepLink();
									}
								}
								else if(PushFlags.INITIATE_PAYTM_RECHARGE.getOrdinal() == flag) {
									// The recharge details come as JSON in "message" and are
									// parsed into the user data before the dialog reads them back.
									Data.userData.setPaytmRechargeInfo(JSONParser.parsePaytmRechargeInfo(new JSONObject(message)));
									showPaytmRechargeDialog();
								}
								else if (PushFlags.STATUS_CHANGED.getOrdinal() == flag) {
									String clientId = intent.getStringExtra("client_id");
									Fragment currentFragment = getCurrentFragment();
									// While checkout is on top and the push carries an order
									// status, the status is relayed as a payment-status local
									// broadcast with is_menus false. The menus branch below sends
									// the same with true.
									if (currentFragment instanceof FreshCheckoutMergedFragment) {
										if(intent.hasExtra("order_status")) {
											Intent iciciIntent = new Intent("INTENT_ICICI_PAYMENT_STATUS_UPDATE")
													.putExtra("order_status", intent.getIntExtra("order_status", -1001))
													.putExtra("is_menus", false)
													.putExtra("message", intent.getStringExtra("message"))
													.putExtra("order_id", intent.getIntExtra("order_id", 0));
											LocalBroadcastManager.getInstance(FreshActivity.this).sendBroadcast(iciciIntent);
										}
									}
									// For menus-active users, the menus list reloads only in
									// delivery mode with the menus fragment present. Otherwise the
									// meals products reload only when the meals screen is on top
									// and the window has focus.
									if (Data.userData.isMenusActive()) {

										if(isMenuLoaded() && getMenusFragment()!=null){

											getMenusFragment().getAllMenus(true, getLatLng(), false, null, 0);
										}


									} else {
										if(currentFragment instanceof MealFragment) {
											if (hasWindowFocus()) {
												((MealFragment) currentFragment).getAllProducts(true, getLatLng());
											}
										}
									}
									// Every status change is re-broadcast locally as an
									// order-status update carrying the flag, order id and
									// close_tracking value.
									Intent statusUpdateIntent = new Intent("INTENT_ACTION_ORDER_STATUS_UPDATE");
									statusUpdateIntent.putExtra("flag", flag);
									statusUpdateIntent.putExtra("order_id", intent.getIntExtra("order_id", -1));
									statusUpdateIntent.putExtra("close_tracking", intent.getIntExtra("close_tracking", 0));
									LocalBroadcastManager.getInstance(FreshActivity.this).sendBroadcast(statusUpdateIntent);
								}
								else if(PushFlags.MENUS_STATUS.getOrdinal() == flag || PushFlags.MENUS_STATUS_SILENT.getOrdinal() == flag){
									MenusFragment fragment = getMenusFragment();
									if (getCurrentFragment() != null) {
										if(getCurrentFragment() instanceof FreshCheckoutMergedFragment){
											if(intent.hasExtra("order_status")) {
												Intent iciciIntent = new Intent("INTENT_ICICI_PAYMENT_STATUS_UPDATE")
														.putExtra("order_status", intent.getIntExtra("order_status", -1001))
														.putExtra("is_menus", true)
														.putExtra("message", intent.getStringExtra("message"))
														.putExtra("order_id", intent.getIntExtra("order_id", 0));
												LocalBroadcastManager.getInstance(FreshActivity.this).sendBroadcast(iciciIntent);
											}
										}
									}
									// getAllMenus runs only when the menus fragment exists, whether
									// or not it is the fragment currently shown.
									if (fragment != null) {
										if(getMenusFragment()!=null)
										fragment.getAllMenus(true, getLatLng(), false, null, 0);

									}

									// Completed or returned orders fetch the order details, which
									// may open the feedback screen, but only while the activity is
									// in the foreground. The status defaults to 0 when the extra
									// is absent.
									if ((intent.getIntExtra("order_status", 0) == OrderStatus.ORDER_COMPLETED.getOrdinal()
											|| intent.getIntExtra("order_status", 0) == OrderStatus.RETURN.getOrdinal() )
											&& isForeground) {
										int orderId = intent.getIntExtra("order_id", 0);
										int productType = intent.getIntExtra("product_type", 0);
										String clientId = intent.getStringExtra("client_id");
										fetchOrderDetails(orderId, productType, clientId);
									}


									Intent statusUpdateIntent = new Intent("INTENT_ACTION_ORDER_STATUS_UPDATE");
									statusUpdateIntent.putExtra("flag", flag);
									statusUpdateIntent.putExtra("order_id", intent.getIntExtra("order_id", -1));
									statusUpdateIntent.putExtra("close_tracking", intent.getIntExtra("close_tracking", 0));
									statusUpdateIntent.putExtra("client_id", intent.getStringExtra("client_id"));
									LocalBroadcastManager.getInstance(FreshActivity.this).sendBroadcast(statusUpdateIntent);
								}

								// deep link action pushed to the open screen
								else if(122112 == flag){
									getDeepLinkAction(FreshActivity.this);
									DeepLinkAction.openDeepLink(FreshActivity.this, getLatLng());
								}

								// switch to the client named in the push, if it is not the current one
								else if(122114 == flag){
									if (intent.hasExtra("client_id")) {
										String clientId = intent.getStringExtra("client_id");
										// Config.getClientId must not return null here. The
										// comparison ignores case, so the current client spelled
										// in any case is not switched to again.
										if(!Config.getClientId(FreshActivity.this).equalsIgnoreCase(clientId))
											selectClientDelayed(clientId);
									}
								}

								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		}
	};
	public List<Product> productList = new ArrayList<>();


	//Appbar starts

	AppBarLayout.OnOffsetChangedListener feedOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
		// Active only while the feed home is configured. It slides the add-post bar
		// (getContentView) with the app bar and fades and hides the floating button as the bar
		// collapses.
		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
			appBarOffset = verticalOffset;
			if(getCurrentFragment() instanceof FeedHomeFragment) {
				// The if branch is empty. Nothing animates when the bar is fully collapsed, or
				// when the add-post bar already sits at 0 or at its full height, unless the feed
				// home asks for translation.
				if ((-verticalOffset == appBarLayout.getTotalScrollRange() ||
						((getContentView()).getTranslationY() == 0 ||
								(getContentView()).getTranslationY() == getContentView().getHeight()))
						&& !getFeedHomeFragment().needsTranslation()
						) {
				} else {
					// translationY = height - (range + offset) / range * height. Fully expanded
					// (offset 0) gives 0, fully collapsed (offset -range) gives the full height.
					// For example, range 200, offset -50 and height 100 give 100 - 150/200 * 100 =
					// 25.
					getContentView().animate().translationY(getContentView().getHeight()
							- (appBarLayout.getTotalScrollRange() + verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange()
							* getContentView().getHeight())
							.start();
				}
			}

			// Alpha is (range - |offset|) / range, 1 when expanded and 0 when collapsed. For
			// example, range 200 and offset -50 give 0.75. The button is also hidden outright at
			// full collapse.
			getFabView().getFabView().setAlpha((appBarLayout.getTotalScrollRange() - (-verticalOffset)) * 1.0f / appBarLayout.getTotalScrollRange());
			if(verticalOffset == -appBarLayout.getTotalScrollRange()){
				getFabView().setFabVisibility(View.GONE);
			} else{
				getFabView().setFabVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Styles the toolbar while a vendor or merchant screen uses the expanded app bar. Offset 0 is
	 * EXPANDED, an offset at or beyond the full range is COLLAPSED, and anything between is IDLE
	 * with colours interpolated.
	 */
	private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
			appBarOffset = verticalOffset;
			if (verticalOffset == 0) {
				if (appBarState != State.EXPANDED) {
					updateToolbarForState(appBarLayout, State.EXPANDED);
				}
				appBarState = State.EXPANDED;
			} else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
				if (appBarState != State.COLLAPSED) {
					updateToolbarForState(appBarLayout, State.COLLAPSED);
				}
				appBarState = State.COLLAPSED;
			} else {
				// verticalOffset runs from 0 when fully expanded to minus the total scroll range
				// when collapsed, so this maps scroll progress to 0..250. For example, a range of
				// 400 and verticalOffset = -200 gives 200 * 250 / 400 = 125.
				int opacity = (-verticalOffset) * 250 / appBarLayout.getTotalScrollRange();
				// Toolbar background is white with the same 0..250 alpha. The fully opaque white
				// at full collapse is set by updateToolbarForState instead.
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.argb(opacity, 255, 255, 255)));
				if (-verticalOffset <= appBarLayout.getTotalScrollRange() / 2) {
					// In the first half of the scroll, alpha falls linearly from 255 at verticalOffset = 0 to 0
					// at half the range. For example, a range of 400 and verticalOffset = -100 gives (200 -
					// 100) / 200 * 255 = 127.5, stored as 127. The half is an integer division, so
					// an odd range of 401 uses 200.
					float alpha = ((appBarLayout.getTotalScrollRange() / 2 - (-verticalOffset)) * 1f) / (appBarLayout.getTotalScrollRange() / 2 - 0) * 255;
					// The cart, close and search icons are marked selected in the first half of
					// the scroll and unselected in the second. Each state is switched only when it
					// differs, so repeated scroll steps do not reset it.
					if (!topBar.getCartIcon().isSelected())
						topBar.getCartIcon().setSelected(true);

					topBar.getMenuLayout().setAlpha((float) (int) alpha);
					topBar.filterLayout.setAlpha((float) (int) alpha);
					topBar.sortLayout.setAlpha((float) (int) alpha);

					if (!topBar.closeIcon.isSelected())
						topBar.closeIcon.setSelected(true);
					if (!topBar.searchIcon.isSelected())
						topBar.searchIcon.setSelected(true);
					// The back arrow is tinted white with the falling alpha, so it fades out as
					// the toolbar background whitens.
					topBar.backArrow.getDrawable().mutate().setColorFilter(Color.argb((int) alpha, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
				} else {
					// In the second half, alpha climbs back from 0 at half the range to 255 at
					// full collapse. For example, a range of 400 and verticalOffset = -300 gives 255 - (100 /
					// 200) * 255 = 127.5.
					float alpha = 255 - ((appBarLayout.getTotalScrollRange() - (-verticalOffset)) * 1f) / (appBarLayout.getTotalScrollRange() - appBarLayout.getTotalScrollRange() / 2) * 255;
					if (topBar.getCartIcon().isSelected())
						topBar.getCartIcon().setSelected(false);

					topBar.getMenuLayout().setAlpha((float) (int) alpha);
					topBar.filterLayout.setAlpha((float) (int) alpha);
					topBar.sortLayout.setAlpha((float) (int) alpha);

					if (topBar.closeIcon.isSelected())
						topBar.closeIcon.setSelected(false);
					if (topBar.searchIcon.isSelected())
						topBar.searchIcon.setSelected(false);
					// In the second half the back arrow is tinted dark grey with the rising alpha,
					// so it reappears against the white toolbar.
					topBar.backArrow.getDrawable().mutate().setColorFilter(Color.argb((int) alpha, 89, 89, 104), PorterDuff.Mode.SRC_ATOP);

				}

				// These use the inverse of opacity: the large title, bottom layout, back icon
				// background and address fade out while the toolbar title fades in. For example,
				// opacity 125 gives the large title alpha 130.
				titleText.setTextColor(titleText.getTextColors().withAlpha(255 - opacity));
				bottomLayout.setAlpha((255 - opacity) / 255f);
				if (backIcon.getBackground() != null)
					backIcon.getBackground().setAlpha(255 - opacity);
				topBar.titleText.setTextColor(topBar.titleText.getTextColors().withAlpha(opacity));
				addressText.setAlpha((255 - opacity) * 1 / 255f);

				// The state becomes IDLE once per pass through the middle range, so
				// updateToolbarForState does not rerun on every scroll step.
				if (appBarState != State.IDLE) {
					updateToolbarForState(appBarLayout, State.IDLE);
				}
				appBarState = State.IDLE;

			}
		}
	};
	/**
	 * handleBack posts this 250 ms after hiding the keyboard of the add-feedback screen, so the
	 * default back press runs after that delay.
	 */
	private Runnable backPressRunnable = new Runnable() {
		@Override
		public void run() {
			FreshActivity.super.onBackPressed();
		}
	};

	/**
	 * Counts back presses within the reset window in handleBackPress2. Reaching 2 exits the app.
	 */
	private int backPressCount = 0;
	private Runnable resetBackPressRunnable = new Runnable() {
		@Override
		public void run() {
			backPressCount = 0;
		}
	};
	/**
	 * Created on the first checkWalletBalance call and reused after that.
	 */
	private ApiFetchWalletBalance walletBalanceApi = null;
	private DeepLinkAction deepLinkAction = new DeepLinkAction();


	/**
	 * Length in ms of the checkout bar slide. It is also the delay before hideCheckoutRunnable
	 * hides the bar.
	 */
	private long animationDuration = 150L;
	public boolean isSearchActive = false;
	private boolean isMealFilterApplied = false;
	/**
	 * Cuisine filters restored by loadFilterPrefs and written by saveFilters. A non-empty list
	 * counts as an active filter in hasActiveFilters.
	 */
	private ArrayList<FilterCuisine> filterCuisines = new ArrayList<>();
	/**
	 * Quick filters, stored alongside the cuisine filters. A non-empty list also counts as an
	 * active filter.
	 */
	private ArrayList<MenusResponse.KeyValuePair> categoryFilters = new ArrayList<>();
	/**
	 * Written by setCuisineFilters and read by getCuisineFilters. It is separate from
	 * filterCuisines, which the preferences fill.
	 */
	private ArrayList<FilterCuisine> selectedCuisines = new ArrayList<>();
	private ArrayList<MenusResponse.KeyValuePair> filterOptions = new ArrayList<>();
	/**
	 * Written by setSecondaryOptions and returned by getVendorFilters.
	 */
	private ArrayList<MenusResponse.KeyValuePair> pendingSorts = new ArrayList<>();
	private HomeUtil homeUtil = new HomeUtil();
	/**
	 * Lets onLocationChanged act only on the first fix after onResume or onPause clears it. Every
	 * location callback sets it true.
	 */
	private boolean hasPendingUpdate = false;
	/**
	 * Forwards the top bar's search text to whichever search-capable fragment is on top. It shows
	 * the voice icon only while text is present. setSearchText detaches it so programmatic text
	 * does not start a search.
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// The fresh search gets the text untrimmed, while the other three screens get it
				// trimmed.
				if (getCurrentFragment() instanceof FreshSearchFragment) {
					getFreshSearchFragment().search(s.toString());
				} else if (getCurrentFragment() instanceof MenusFragment) {
					getMenusFragment().onSearchTextChanged(s.toString().trim());
				} else if (getCurrentFragment() instanceof MenusSearchFragment) {
					getMenusSearchFragment().search(s.toString().trim());
				}else if (getCurrentFragment() instanceof TabbedSearchFragment) {
					getTabbedSearchFragment().search(s.toString().trim());
				}
				if(s.length()>0)
				{
					getTopBar().voiceIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					getTopBar().voiceIcon.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private ImageView ivDrawerIcon;
	private View addPostBar;
	public TextView checkoutHintText;
	private MenusResponse.KeyValuePair selectedKeyValue;


	/**
	 * Cart of app type 2, read from "db_meals_cart". getAppCart returns it whenever the app type
	 * is 2.
	 */
	private AppCart mealsCart;
	private Runnable resetBackPressCountRunnable = new Runnable() {
		@Override
		public void run() {
			backPressCount = 0;
		}
	};
	public TextView addressText;
	/**
	 * Client id passed with defaultCurrency to price formatting. The response setters overwrite
	 * it.
	 */
	private String clientId;

	private Gson gson = new Gson();


	private int maxCount = 5;
	/**
	 * Finishes the slide-out started in animateCheckoutBar by hiding the bar once the animation
	 * has run. The shadow stays visible while the hint text above it is still shown.
	 */
	private Runnable hideCheckoutRunnable = new Runnable() {
		@Override
		public void run() {
			checkoutHintText.clearAnimation();
			llCheckoutBar.setVisibility(View.GONE);
			if (checkoutHintText.getVisibility() != View.VISIBLE) {
				vCheckoutShadow.setVisibility(View.GONE);
			}

		}
	};

	private int lastAppType = -1;
	/**
	 * Cart that getCurrentCart returns for every service type other than 4. loadCart reads it from
	 * "db_delivery_customer_cart" for the delivery-customer client.
	 */
	private MenusCart deliveryCustomerCart;

	/**
	 * Computed by getAnalyticsPrefix from the service type on first use, then cached for the rest
	 * of the activity's life.
	 */
	private String analyticsPrefix;
	public LinearLayout cartLayout;
	public TextView cartHintText;
	/**
	 * Amount from the last total computation. getCartTotalAndCount and calculateCartTotals reset
	 * it to 0 first, and updateCheckoutBar and updateToolbarForFragment read it.
	 */
	private double cartTotal = 0;
	private ImageView fabImage;

	/**
	 * handleBackPress2 posts this 2 s after each press to zero the count, so two presses exit only
	 * when the second comes within 2 s of the first.
	 */
	private Runnable resetOffsetRunnable = new Runnable() {
		@Override
		public void run() {
			backPressCount = 0;
		}
	};
	/**
	 * Written by setKeyboardOpen and returned by isSearchActive(), not by the isSearchActive
	 * field.
	 */
	private boolean isBalanceRequested = false;
	private boolean pendingAction;
	private int selectedIndex = -1;
	/**
	 * Cached vendor id. getVendorId loads it once from "sp_vendor_id" while it is null, and
	 * setVendor replaces it.
	 */
	private Integer vendorId;
	/**
	 * getSelectedCategoryId reports -1 while this is null.
	 */
	private MenusResponse.Category selectedCategory;
	private boolean menuVisible;
	/**
	 * Main-thread handler created by getHandler; onDestroy removes all of its pending work.
	 * onCreate calls getHandler, so the field is set before selectClientDelayed and handleBack use
	 * it directly.
	 */
	private Handler handler2;
	private View bottomBarView;
	/**
	 * Delivery instructions. getInstructions trims them, so this must never be set to null.
	 */
	private String instructions = "";
	private boolean addressReset;
	private ApiFetchRestaurantMenu apiFetchRestaurantMenu;
	private ApiFetchWalletBalance apiFetchWalletBalance = null;

	/**
	 * Compared with -1 in isSearchAllowed. Its default value is 0.
	 */
	private int pendingCartAction;
	private int selectedPosition = -1;
	private ImageView imageView;
	private LatLng selectedLatLng;
	/**
	 * Checked in onPause: while true and checkout is open, the cart map is synced from the
	 * products.
	 */
	private boolean addressEditing = false;

	public static boolean isOpen;

	public TextView headerText;

	/**
	 * Created on the first offerings refresh in refreshFragmentByType with the location, floating
	 * button and menu bar, then reused for later updates.
	 */
	private OfferingsVisibilityController offeringsController;
	private boolean pendingRefresh;

	public int currentIndex = -1;
	private boolean firstLoad = true;
	public List<Product> gaProducts = new ArrayList<>();

	private Runnable superBackPressRunnable = new Runnable() {
		@Override
		public void run() {
			FreshActivity.super.onBackPressed();
		}
	};

	private boolean searchEnabled = false;
	private int itemLimit = 5;
	private long delayMillis = 150L;

	/**
	 * Returned by getAnimationDuration and overwritten by setSheetPeekHeight.
	 */
	private int animationDuration2 = 400;

	/**
	 * changeCity reports here which button of its city-change dialog was pressed.
	 */
	public interface CityChangeCallback {
		void onCityChangeConfirmed();
		void onCityChangeCancelled();
	}

	/**
	 * Adds a new menus fragment whose tag and back stack entry name are both the class name.
	 * getCurrentFragment relies on that pairing to find the top screen. Nothing happens while the
	 * activity is finishing.
	 */
	private void showMenusFragment() {
		if (!isFinishing()) {
			getSupportFragmentManager().beginTransaction()
					.add(fragmentContainer.getId(), new MenusFragment(), MenusFragment.class.getName())
					.addToBackStack(MenusFragment.class.getName()).commit();
		}
	}


	/**
	 * true adds the fragment plainly. false fades it in and hides the fragment of the current top
	 * entry, which needs at least one entry on the stack, since getBackStackEntryAt(-1) throws.
	 */
	private void showFreshHomeFragment(boolean returnArg) {
		if (!isFinishing()) {
			if (returnArg) {
				getSupportFragmentManager().beginTransaction()
						.add(fragmentContainer.getId(), new FreshHomeFragment(), FreshHomeFragment.class.getName())
						.addToBackStack(FreshHomeFragment.class.getName()).commit();
			} else {
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
						.add(fragmentContainer.getId(), new FreshHomeFragment(), FreshHomeFragment.class.getName())
						.addToBackStack(FreshHomeFragment.class.getName())
						.hide(getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager()
								.getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()))
						.commit();
			}
		}
	}

	/**
	 * Adds the grocery screen with the class-name tag and entry. Unlike the other show methods, it
	 * does not check isFinishing.
	 */
	private void showGroceryFragment() {
		getSupportFragmentManager().beginTransaction()
				.add(fragmentContainer.getId(), new GroceryFragment(), GroceryFragment.class.getName())
				.addToBackStack(GroceryFragment.class.getName()).commit();
	}

	/**
	 * Both branches add a back stack entry. true, passed for deep-link arrivals, adds plainly.
	 * false also fades in and hides the fragment of the top entry, which must exist.
	 */
	private void showMealFragment(boolean addToBackStack) {
		if (!isFinishing()) {
			if (addToBackStack) {
				getSupportFragmentManager().beginTransaction()
						.add(fragmentContainer.getId(), new MealFragment(), MealFragment.class.getName())
						.addToBackStack(MealFragment.class.getName()).commit();
			} else {
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
						.add(fragmentContainer.getId(), new MealFragment(), MealFragment.class.getName())
						.addToBackStack(MealFragment.class.getName())
						.hide(getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager()
								.getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()))
						.commit();
			}
		}
	}


	/**
	 * Callback target of fetchAddress. It takes the formatted address from the geocode response
	 * when one came back and otherwise keeps the passed string, which may be null. The result is
	 * stored as an unsaved address (id 0, empty type), and the screen for requestCode, an app
	 * type, is refreshed. A parse failure shows the server-error dialog, whose retry calls
	 * fetchAddress again.
	 */
	private void updateAddressFromGeocode(LatLng latLng, int requestCode, GoogleGeocodeResponse googleGeocodeResponse, String address) {
		Log.info(tag, "getAddressAndFetchOfferingData address=" + googleGeocodeResponse);
		try {
			if (googleGeocodeResponse != null) {
				address = MapUtils.parseGapiAddress(googleGeocodeResponse).formattedAddress;

			} else if (address == null) {
				address = null;
			}

			DialogPopup.dismissProgressDialog();
			setSearchTerm(address);
			setDeliveryLatLng(latLng);
			setCategoryIndex(0);
			setSearchQuery("");
			refreshFragmentByType(requestCode);

		} catch (Exception e) {
			e.printStackTrace();
			showLocationErrorDialog(DialogErrorType.SERVER_ERROR, latLng, requestCode);
		}

	}

	/**
	 * Adds the menus screen with fade animations and hides the fragment of the current top entry,
	 * so the back stack must not be empty.
	 */
	private void showMenusFragmentBack() {
		if (!isFinishing()) {
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
					.add(fragmentContainer.getId(), new MenusFragment(), MenusFragment.class.getName())
					.addToBackStack(MenusFragment.class.getName())
					.hide(getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager()
							.getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()))
					.commit();
		}
	}

	/**
	 * hide and show checkout bar with Animation
	 */
	private void animateCheckoutBar(int visibility) {
		// The slide-in runs only when the bar is not already visible, so repeated calls do not
		// restart it. A hide still pending from an earlier slide-out is cancelled first, so it
		// cannot hide the bar while it enters.
		if (visibility == View.VISIBLE && llCheckoutBar.getVisibility() != View.VISIBLE) {
			llCheckoutBar.clearAnimation();
			vCheckoutShadow.clearAnimation();
			getHandler().removeCallbacks(hideCheckoutRunnable);
			llCheckoutBar.setVisibility(View.VISIBLE);
			vCheckoutShadow.setVisibility(View.VISIBLE);
			// Starts one bar height below its place and moves up to it. The height comes from the
			// measurement onPostCreate takes while the bar is briefly visible.
			TranslateAnimation animation = new TranslateAnimation(
					0.0f, 0.0f, llCheckoutBar.getMeasuredHeight(), 0.0f);
			animation.setDuration(animationDuration);
			llCheckoutBar.startAnimation(animation);
			vCheckoutShadow.startAnimation(animation);

			if (getFreshHomeFragment() != null && getFreshHomeFragment().getRecyclerView() != null) {
				// The sum reduces to (int) (ASSL.getMinRatio() * 240f), the same bottom padding the
				// GONE branch sets.
				getFreshHomeFragment().getRecyclerView().setPaddingRelative(0, 0, 0, (llCheckoutBar.getMeasuredHeight()
						+ ((int) (ASSL.getMinRatio() * 240f) - llCheckoutBar.getMeasuredHeight())));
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
			getHandler().postDelayed(hideCheckoutRunnable, animationDuration);
			llCheckoutBar.startAnimation(animation);
			vCheckoutShadow.startAnimation(animation);
			if (getFreshHomeFragment() != null && getFreshHomeFragment().getRecyclerView() != null) {
				getFreshHomeFragment().getRecyclerView().setPaddingRelative(0, 0, 0, (int) (ASSL.getMinRatio() * 240f));
			}
			// the checkout hint text slides along with the checkout bar
			if (checkoutHintText.getVisibility() == View.VISIBLE) {
				checkoutHintText.clearAnimation();
				checkoutHintText.startAnimation(animation);
			}
		}

	}

	/**
	 * Adds the services home with the class-name tag and back stack entry.
	 */
	private void showProsHomeFragment() {
		getSupportFragmentManager().beginTransaction()
				.add(fragmentContainer.getId(), new ProsHomeFragment(), ProsHomeFragment.class.getName())
				.addToBackStack(ProsHomeFragment.class.getName()).commit();
	}

	/**
	 * Looks up the feed header views. The add-post bar opens the add-post screen only while the
	 * feed home is on top.
	 */
	private void initViews() {
		addPostBar = findViewById(R.id.addPostBar);
		addPostBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCurrentFragment() instanceof FeedHomeFragment) {
					openFeedAddPost(null);
					GAUtils.trackEvent("FD ", "Home ", "Add Post Bar Click ");
				}
			}
		});
		typewriter = (Typewriter) findViewById(R.id.typewriter);
		headerIcon = (ImageView) findViewById(R.id.headerIcon);
	}

	/**
	 * Applies the fixed styling of each end state of the app bar. IDLE only unhides the bottom bar
	 * and toolbar title and leaves the colours to the scroll listener's interpolation.
	 */
	private void updateToolbarForState(AppBarLayout appBarLayout, State state) {
		switch (state) {

			case IDLE:
				bottomBar.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);

				break;


			case COLLAPSED:
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				bottomBar.setVisibility(View.GONE);
				topBar.getCartIcon().setSelected(false);
				topBar.getMenuLayout().setAlpha(255f);
				topBar.closeIcon.setSelected(false);
				topBar.searchIcon.setSelected(false);
				topBar.filterLayout.setAlpha(255f);
				topBar.sortLayout.setAlpha(255f);
				topBar.backArrow.getDrawable().mutate().setColorFilter(ContextCompat.getColor(this, R.color.lightBlackTxtColor), PorterDuff.Mode.SRC_ATOP);
				topBar.backArrow.getDrawable().setAlpha(255);
				topBar.titleText.setTextColor(topBar.titleText.getTextColors().withAlpha(255));

				break;

			case EXPANDED:
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
	 * Fills the history entry's feedback info with restaurant, driver, order, currency and payment
	 * details. The amount is the discounted figure unless that is exactly 0.0: amount 250 with
	 * discount 0 gives 250, and discounted 200 gives 200. Returns null when the entry has no
	 * feedback info.
	 */
	private LoginResponse.FeedbackData buildFeedbackData(HistoryResponse.Datum datum) {
		LoginResponse.FeedbackData data = datum.getFeedbackInfo();
		if (data == null)
			return null;
		data.setRestaurantName(datum.getRestaurantName());
		data.setDriverName(datum.getDriverName());
		data.setOrderId(String.valueOf(datum.getOrderId()));
		data.setAmount(datum.getDiscountedAmount() == 0.0 ? datum.getAmount() : datum.getDiscountedAmount());
		data.setCurrency(defaultCurrency);
		data.setClientId(clientId);
		data.setPaymentMode(datum.getPaymentMode());
		return data;
	}

	/**
	 * Does nothing until setDeliveryAddressView has created the address view holder.
	 */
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

	/**
	 * Writes the address to the address view when one exists, and always to the top bar's location
	 * text.
	 */
	private void setDeliveryAddressText(String addressText) {
		if (deliveryAddressView != null) {
			deliveryAddressView.tvAddressSubtitle.setText(addressText);
		}
		getTopBar().getLocationText().setText(addressText);
	}

	/**
	 * @return true if no other cart vendor exists so that we can add product else return false
	 */
	private boolean checkOtherVendorCart() {
		// Walks every vendor in the cart map. The first other vendor that still has items ends the
		// loop with false. The dialog appears only when a previous vendor is stored, and its clear
		// button empties that stored vendor's items. The caller only learns that adding must wait.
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
											getAppCart().getCartItems(previousVendor.getVendorId()).clear();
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

	/**
	 * When the feed home exists and the app type is 4 or 8, saves app type 6 and the feed client
	 * as the last client. This happens only when leaving the vendor menu (true, from handleBack)
	 * or checkout (false, from resetDeliveryAddress).
	 */
	private void updatePrefsForAppType(boolean isCartFragmentVisible) {
		if (getFeedHomeFragment() != null && isSpecialVendorType()
				&& (isCartFragmentVisible && getCurrentFragment() instanceof VendorMenuFragment
				|| !isCartFragmentVisible && getCurrentFragment() instanceof FreshCheckoutMergedFragment)) {

			Prefs.with(this).save("sp_apptype", 6);
			Prefs.with(this).save("last_opened_client_id", Config.getFeedClientId());
		}
	}

	/**
	 * Controls the hint text above the checkout bar, not the bar itself. It acts only when the
	 * visibility differs. It shows the shadow with the hint but never hides the shadow.
	 */
	private void setCheckoutBarVisibility(int visibility) {
		if (checkoutHintText.getVisibility() != visibility) {
			checkoutHintText.clearAnimation();
			vCheckoutShadow.clearAnimation();
			checkoutHintText.setVisibility(visibility);
			if (visibility == View.VISIBLE)
				vCheckoutShadow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the pending recharge details. An open dialog is updated in place instead of opening a
	 * second one. Both success and cancel clear the pending info.
	 */
	private void showPaytmRechargeDialog() {
		try {
			if (Data.userData.getPaytmRechargeInfo() != null) {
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
								public void onSuccess() {
									if (Data.userData != null) {
										Data.userData.setPaytmRechargeInfo(null);
										// move the last balance check back so the balance is fetched again
										Prefs.with(FreshActivity.this)
												.save("checkBalanceLastTime",
														System.currentTimeMillis() - 600000L);
										// With the timestamp set 10 minutes back (600000 ms), this
										// call passes the 5-minute (300000 ms) test in
										// checkWalletBalance and fetches the balance.
										checkWalletBalance(FreshActivity.this, false);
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
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any open push dialog with one built from the stored "push_dialog_content" JSON,
	 * default "{}". It closes the left drawer and keeps the value show returned, so
	 * dismissPushDialog can close it later.
	 */
	private void showPushDialog() {
		dismissPushDialog(false);
		String pushDialogData = Prefs.with(this).getString("push_dialog_content", "{}");
		PushDialog pushDialog = new PushDialog(FreshActivity.this, new PushDialog.Callback() {
			@Override
			public void onAction(int itemIndex, String buttonAction, int buttonType) {
				// A button type other than -1 goes to placeOrder as its first argument, which
				// fetchRestaurantMenu takes as the service type. Otherwise an empty action opens
				// the deep link at itemIndex, and any other action is opened as a URL.
				if (buttonType != -1) {
					try {
						placeOrder(buttonType, false, null, null, -1, null);
						Utils.hideKeyboardForView(FreshActivity.this, getRootLayout());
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
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		}
		if (pushDialog != null) {
			this.pushDialog = pushDialog;
		}
	}

	/**
	 * Created on first use and reused.
	 */
	public PaySDKUtils getPaySdkUtils() {
		if (paySdkUtils == null) {
			paySdkUtils = new PaySDKUtils();
		}
		return paySdkUtils;
	}
	/**
	 * Shows the address type or saved name when one is set, otherwise the address text. The empty
	 * state is shown whenever the type or the text is empty, so an unsaved address with text still
	 * shows it.
	 */
	public void refreshAddress() {
		try {
			String strAddress = TextUtils.isEmpty(getSearchQuery()) ? getSearchTerm() : getSearchQuery();
			setDeliveryAddressText(strAddress);
			if (deliveryAddressView != null) {
				deliveryAddressView.setEmptyStateVisible(TextUtils.isEmpty(getSearchQuery()) || TextUtils.isEmpty(strAddress));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Location updates move the delivery address only when the user is far enough from it.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// Only the first fix after a resume or pause is considered, and only while the stored
		// should_refresh_address flag is set.
		if (!hasPendingUpdate && shouldRefreshAddress(this)) {
			LatLng currentLatLng = new LatLng(
					location.getLatitude(),
					location.getLongitude());
			// only reset the delivery address when the user moved more than 500 m from it
			if(MapUtils.distance(currentLatLng, getLatLng()) > 500){
				// The fix becomes an address with no text. saveLastAddress stores that empty
				// record first, so restoreLastAddress finds no text and falls through to a nearby
				// saved address or a geocode lookup.
				setDeliveryLatLng(currentLatLng);
				setSearchTerm("");
				setSearchQuery("");
				setCategoryIndex(0);
				saveLastAddress(getAppType());
				loadAddressForMode(getAppType());
			}
		}
		hasPendingUpdate = true;
	}

	/**
	 * Switches the activity to the service named by clientId. It may redirect the client, loads
	 * its cart, adds its home fragment, stores the app type number and sets the banner margin.
	 * Every later cart and address branch reads that stored "sp_apptype" through getAppType.
	 */
	private void applyServiceType(String clientId, boolean fromDeepLink) {
		try {
			// The redirect applies to deep-link arrivals of users with cancelled rides who have a
			// pending order or a stored deep-link client id. restoreOrderStatus(false) only checks
			// and places nothing. Users of only rentals or only categories go to the anywhere
			// client instead of delivery customer.
			if (fromDeepLink && Data.userData != null && Data.userData.hasCancelledRides() &&
					(restoreOrderStatus(false) || !Prefs.with(this).getString("sp_client_id_via_deep_link", "").equalsIgnoreCase(""))) {
				if (!Data.userData.isOnlyRentalService() && !Data.userData.isOnlyCategoryService()) {
					Config.saveClientId(this, Config.getDeliveryCustomerClientId());
					clientId = Config.getDeliveryCustomerClientId();
				} else {
					Config.saveClientId(this, Config.getAnywhereClientId());
					clientId = Config.getAnywhereClientId();
				}
			}

			// Meals and fresh get their type stored early, so refreshCheckoutBar and
			// getCartAmountAndCount below, which read getAppType, see type 2 or 1.
			if (clientId.equalsIgnoreCase(Config.getMealsClientId())) {
				Prefs.with(this).save("sp_apptype", 2);
			} else if (clientId.equalsIgnoreCase(Config.getFreshClientId())) {
				Prefs.with(this).save("sp_apptype", 1);
			}

			// Outside deep links, the carts are recomputed before the new fragment is added.
			if (!fromDeepLink) {
				refreshCheckoutBar();
				getCartAmountAndCount();
			}

			// forceReload true re-reads this client's cart from storage on every switch and drops
			// unsaved in-memory changes.
			loadCart(clientId, true);

			if (clientId.equalsIgnoreCase(Config.getMealsClientId())) {
				Prefs.with(this).save("sp_apptype", 2);
				showMealFragment(fromDeepLink);
			} else if (clientId.equalsIgnoreCase(Config.getGroceryClientId())) {
				handleAppSwitchCart();
				showGroceryFragment();
				Prefs.with(this).save("sp_apptype", 3);
			} else if (clientId.equalsIgnoreCase(Config.getMenusClientId()) || clientId.equalsIgnoreCase(Config.getDeliveryCustomerClientId())) {
				getTopBar().searchInput.setHint(getString(R.string.my_location));

				// Menus is app type 4 and delivery customer is 8. The filter preferences for that
				// type are loaded before the fragment appears.
				int appType;
				if (clientId.equalsIgnoreCase(Config.getMenusClientId())) {
					appType = 4;
				} else {
					appType = 8;
				}
				loadFilterPrefs(appType);

				handleAppSwitchCart();

				// Type 8 turns on delivery mode (isMenuLoaded) for the rest of the activity's life
				// and always adds the menus screen without hiding the previous one.
				if (appType == 8) {
					isDeliveryMode = true;
					showMenusFragment();
				} else {
					if (fromDeepLink) {
						showMenusFragment();
					} else {
						showMenusFragmentBack();
					}
				}
				Prefs.with(this).save("sp_apptype", appType);

				// The filter drawer's fragment is replaced in a posted runnable, which runs after
				// the menus transaction above has been committed.
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						try {
							if (!isFinishing()) {
								getSupportFragmentManager()
										.beginTransaction()
										.replace(llRightDrawer.getId(),
												new MenusFilterFragment(), MenusFilterFragment.class.getName()).commit();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else if (clientId.equalsIgnoreCase(Config.getAnywhereClientId())) {
				showAnywhereHome(fromDeepLink);
				Prefs.with(this).save("sp_apptype", 6);
			} else if (clientId.equalsIgnoreCase(Config.getProsClientId())) {
				showProsHomeFragment();
				Prefs.with(this).save("sp_apptype", 7);
			} else if (clientId.equalsIgnoreCase(Config.getFeedClientId())) {
				showFeedHomeFragment();
				Prefs.with(this).save("sp_apptype", 6);
			} else if (clientId.equalsIgnoreCase(Config.getFreshClientId())) {
				Prefs.with(this).save("sp_apptype", 1);
				handleAppSwitchCart();
				showFreshHomeFragment(fromDeepLink);
			}

			// The deep-link client id preference is cleared for every client except menus and
			// delivery customer.
			if (!clientId.equalsIgnoreCase(Config.getMenusClientId()) && !clientId.equalsIgnoreCase(Config.getDeliveryCustomerClientId())) {
				Prefs.with(this).save("sp_client_id_via_deep_link", "");
			}

			float bottomMarginFAB;
			// The banner sits 95 dp up when meals (type 2) or the feed (type 6, outside delivery
			// mode) has bottom strip text, and 60 dp up otherwise.
			if ((getAppType() == 2 && Data.getMealsData() != null && Data.getMealsData().getBottomStrip() != null &&
					!TextUtils.isEmpty(Data.getMealsData().getBottomStrip().getText()))
					|| (!isMenuLoaded() && getAppType() == 6 && Data.getFeed() != null && Data.getFeed().getBottomStrip() != null &&
					!TextUtils.isEmpty(Data.getFeed().getBottomStrip().getText()))) {
				bottomMarginFAB = 95;
			} else {
				bottomMarginFAB = 60;
			}
			fabView.setBottomMargin(bottomMarginFAB);
			int leftM = 0;
			// End margin of 40 units scaled by ASSL's minimum ratio. The start and top margins are
			// 0.
			int rightM = (int) ((40 * ASSL.getMinRatio()));
			int topM = 0;
			// Converts dp to px with rounding: 60 dp at density 2.0 gives (int)(120 + 0.5) = 120
			// px.
			int bottomM = ((int) (bottomMarginFAB * getResources().getDisplayMetrics().density + 0.5f));

			ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) bannerLayout.getLayoutParams();
			params.leftMargin = leftM;
			params.setMarginStart(leftM);
			params.topMargin = topM;
			params.rightMargin = rightM;
			params.setMarginEnd(rightM);
			params.bottomMargin = bottomM;
			bannerLayout.setLayoutParams(params);
			bannerLayout.invalidate();

			// The last client and Data.appType are recorded at the end, after the fragment was
			// added.
			Prefs.with(this).save("last_opened_client_id", clientId);
			Data.appType = getAppType();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums the vendor menu's selected lines. Each ItemSelected with quantity above 0 counts once
	 * and adds its total price, so lines of 120 and 80 give (200.0, 2). Categories have either
	 * subcategories or direct items. The top bar hint and cart bar update only when a menu is
	 * loaded, but syncMenusCart always runs.
	 */
	private Pair<Double, Integer> calculateCartTotals() {
		cartTotal = 0;
		cartItemCount = 0;
		try {
			if (getVendorMenuResponse() != null && getVendorMenuResponse().getCategories() != null) {
				for (Category category : getVendorMenuResponse().getCategories()) {
					if (category.getSubcategories() != null) {
						for (Subcategory subcategory : category.getSubcategories()) {
							for (Item item : subcategory.getItems()) {
								for (ItemSelected itemSelected : item.getItemSelectedList()) {
									if (itemSelected.getQuantity() > 0) {
										cartItemCount++;
										cartTotal += itemSelected.getTotalPrice();
									}
								}
							}
						}
					} else if (category.getItems() != null) {
						for (Item item : category.getItems()) {
							for (ItemSelected itemSelected : item.getItemSelectedList()) {
								if (itemSelected.getQuantity() > 0) {
									cartItemCount++;
									cartTotal += itemSelected.getTotalPrice();
								}
							}
						}
					}
				}
				updateTopBarText(getVendorMenuFragment());
				updateCartBar(cartTotal, cartItemCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		syncMenusCart();

		return new Pair<>(cartTotal, cartItemCount);
	}

	/**
	 * Adds every item of the loaded vendor menu to the current cart under the current vendor,
	 * whether or not it is selected. What addItem keeps is decided by MenusCart.
	 */
	private void addItemsToCart() {
		try {
			if (getVendorMenuResponse() != null && getVendorMenuResponse().getCategories() != null) {
				for (Category category : getVendorMenuResponse().getCategories()) {
					if (category.getSubcategories() != null) {
						for (Subcategory subcategory : category.getSubcategories()) {
							for (Item item : subcategory.getItems()) {
								getCurrentCart().addItem(getVendor(), item);
							}
						}
					} else if (category.getItems() != null) {
						for (Item item : category.getItems()) {
							getCurrentCart().addItem(getVendor(), item);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the saved cart quantity into a freshly loaded sub item, capped at its stock: saved 5
	 * with stock 3 gives 3. A positive result replaces the map entry with the new object, zero
	 * removes it, and sub items absent from the map are set to 0.
	 */
	private void updateSubItemQuantity(HashMap<Integer, SubItem> appCart, SubItem subItem) {
		if (appCart.containsKey(subItem.getSubItemId())) {
			subItem.setSubItemQuantitySelected(appCart.get(subItem.getSubItemId()).getSubItemQuantitySelected());
			if (subItem.getStock() < subItem.getSubItemQuantitySelected()) {
				subItem.setSubItemQuantitySelected(subItem.getStock());
			}

			if (subItem.getSubItemQuantitySelected() > 0) {
				appCart.put(subItem.getSubItemId(), subItem);
			} else {
				appCart.remove(subItem.getSubItemId());
			}
		} else {
			subItem.setSubItemQuantitySelected(0);
		}
	}

	/**
	 * Grows a view from width 1 to its unconstrained measured width, then leaves its width at
	 * WRAP_CONTENT.
	 */
	public static void expand(final View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetWidth = v.getMeasuredWidth();

		v.getLayoutParams().width = 1;
		v.setVisibility(View.VISIBLE);
		// For example, a target of 300 px sets 150 px at interpolated time 0.5. At density 2 the
		// animation lasts 150 ms.
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// At time 1 the width switches from a fixed pixel count to WRAP_CONTENT, so later
				// content changes can resize the view.
				v.getLayoutParams().width = interpolatedTime == 1
						? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int)(targetWidth * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// Expansion speed of 1dp/ms
		a.setDuration((int) (targetWidth / v.getContext().getResources().getDisplayMetrics().density));
		v.startAnimation(a);
	}

	/**
	 * Clears the address fields and points the location at Data's fallback coordinates. onCreate
	 * calls it before applying the intent's location.
	 */
	private void resetSearch(){
		searchTerm = "";
		categoryIndex = 0;
		searchQuery = "";
		lastLatLng = new LatLng(
				Data.fallbackLatitude,
				Data.fallbackLongitude);
	}

	/**
	 * Each client has its own stored cart key, and these keys match the ones saveCart writes. A
	 * missing key yields an empty cart. Only the AppCart kinds are refreshed after loading. Grocery
	 * reads the fresh key into appCart, the cart getAppCart gives it.
	 */
	private void loadCart(String clientId, boolean forceReload){
		if (clientId.equalsIgnoreCase(Config.getFreshClientId()) || clientId.equalsIgnoreCase(Config.getGroceryClientId())) {
			// forceReload false keeps a cart already in memory, which is how selectClient calls
			// this. true re-reads storage and discards in-memory changes.
			if (appCart == null || forceReload) {
				appCart = Paper.book().read("db_fresh_cart", new AppCart());
			}
			appCart.refresh();
		} else if (clientId.equalsIgnoreCase(Config.getMealsClientId())) {
			if (mealsCart == null || forceReload) {
				mealsCart = Paper.book().read("db_meals_cart", new AppCart());
			}
			mealsCart.refresh();
		} else if (clientId.equalsIgnoreCase(Config.getMenusClientId())) {
			if (menusCart == null || forceReload) {
				menusCart = Paper.book().read("db_menus_cart", new MenusCart());
			}
		} else if (clientId.equalsIgnoreCase(Config.getDeliveryCustomerClientId())) {
			if (deliveryCustomerCart == null || forceReload) {
				deliveryCustomerCart = Paper.book().read("db_delivery_customer_cart", new MenusCart());
			}
		}
	}

	/**
	 * Closes the pushed dialog and forgets it, so a second call does nothing.
	 */
	private void dismissPushDialog(boolean animate) {
		if (pushDialog != null) {
			pushDialog.dismiss(animate);
			pushDialog = null;
		}
	}

	/**
	 * Writes only the cart of the current app type, and deletes the key when that cart is null.
	 * App types other than 1, 2, 4 and 8 write nothing.
	 */
	private void saveCart() {
		if (getAppType() == 1) {
			if (appCart == null) {
				Paper.book().delete("db_fresh_cart");
			} else {
				Paper.book().write("db_fresh_cart", appCart);
			}
		} else if (getAppType() == 2) {
			if (mealsCart == null) {
				Paper.book().delete("db_meals_cart");
			} else {
				Paper.book().write("db_meals_cart", mealsCart);
			}
		} else if (getAppType() == 4) {
			if (menusCart == null) {
				Paper.book().delete("db_menus_cart");
			} else {
				Paper.book().write("db_menus_cart", menusCart);
			}
		} else if (getAppType() == 8) {
			if (deliveryCustomerCart == null) {
				Paper.book().delete("db_delivery_customer_cart");
			} else {
				Paper.book().write("db_delivery_customer_cart", deliveryCustomerCart);
			}
		}
	}


	/**
	 * Fetches the wallet balance when the stored "checkBalanceLastTime" is at least 300000 ms (5
	 * minutes) old. A missing stamp defaults to 10 minutes ago, so the first call fetches. Within
	 * the window, a fetch happens only when withLoading is true, through the overload that takes
	 * the location. The API object and its callback are built once.
	 */
	private void checkWalletBalance(final Activity activity, boolean withLoading) {
		try {
			if(walletBalanceApi == null) {
				walletBalanceApi = new ApiFetchWalletBalance(this, new ApiFetchWalletBalance.Callback() {
					@Override
					public void onFailure() {
						try {
							resetMenuBar();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess() {
						try {
							setPaymentOption(MyApplication.getInstance().getWalletCore().getDefaultPaymentOption());
							resetMenuBar();
							LocalBroadcastManager.getInstance(FreshActivity.this).sendBroadcast(new Intent("INTENT_ACTION_WALLET_UPDATE"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onRetry(View view) {

					}

					@Override
					public void onNoRetry(View view) {

					}

					@Override
					public void onFinish() {

					}
				});
			}
			long lastTime = Prefs.with(activity).getLong("checkBalanceLastTime", System.currentTimeMillis() - 600000L);
			// For example, a stamp 4 minutes old gives 240000, below 300000, so only a withLoading
			// call fetches.
			if (System.currentTimeMillis() - lastTime >= 300000L) {
				walletBalanceApi.fetchBalance(false);
			} else if (withLoading) {
				walletBalanceApi.fetchBalance(false, getLatLng());
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Exit path of the root screens. Users with any bookable service are switched to the default
	 * client. Other users must press back twice within 2 s: the first press shows a toast and the
	 * second finishes every activity of the task and exits.
	 */
	private void handleBackPress2() {
		if (Data.userData.hasAnyBookableService()) {
			MyApplication.getInstance().getAppSwitcher().switchApp(this, Config.getDefaultClientId(), getCurrentLocation(), false);
		} else {
			backPressCount += 1;
			getHandler().removeCallbacks(resetOffsetRunnable);
			getHandler().postDelayed(resetOffsetRunnable, 2000);

			if (backPressCount >= 2) {
				ActivityCompat.finishAffinity(this);
				product.clicklabs.jugnoo.utils.Utils.exitApp();
			} else {
				product.clicklabs.jugnoo.utils.Utils.showToast(this, getString(R.string.press_back_again_to_exit));
			}
		}
	}

	/**
	 * Binds the vendor header views and their clicks. onCreate calls it after applyServiceType and
	 * the bus registration, so these fields are null before then.
	 */
	private void initCheckoutViews() {
		backIcon = (ImageView) findViewById(R.id.backIcon);
		titleText= (TextView) findViewById(R.id.titleText);
		deliveryAddressText = (TextView) findViewById(R.id.deliveryAddressText);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		addressText = (TextView) findViewById(R.id.addressText);

		bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
		cartLayout = (LinearLayout) findViewById(R.id.cartLayout);
		cartHintText = (TextView) findViewById(R.id.cartHintText);

		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back icon opens the transaction screen only for a vendor that has a page
				// type.
				if(getVendor() !=null && !TextUtils.isEmpty(getVendor().getPageType())) {
					showTransactionScreen();
				}
			}
		});

		ViewGroup transitionsContainer = (ViewGroup) findViewById(R.id.flContainer);
		LayoutTransition layoutTransition = transitionsContainer.getLayoutTransition();
		// CHANGING transitions animate the container when a child's size changes, not only when
		// children are added or removed.
		if (layoutTransition != null) {
			layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
		}

		View.OnClickListener openRestaurantFeedListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRestaurantFeed();
			}
		};

		cartLayout.setOnClickListener(openRestaurantFeedListener);
		titleText.setOnClickListener(openRestaurantFeedListener);
	}

	/**
	 * The result's address fills both the address and the type here, unlike onAddressPicked, which
	 * puts the display name in the type. The screen for type then refreshes.
	 */
	private void applySearchResult(SearchResult result, int type) {
		setSearchTerm(result.getAddress());
		setDeliveryLatLng(result.getLatLng());
		setCategoryIndex(result.getId());
		setSearchQuery(result.getAddress());

		refreshFragmentByType(type);

	}

	/**
	 * The anywhere floating button switches to the anywhere client only in delivery mode. The
	 * banner starts hidden.
	 */
	private void initFab() {
		bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
		fabImage = findViewById(R.id.fabImage);
		fabCountText = (TextView) findViewById(R.id.fabCountText);
		findViewById(R.id.ivAnywhereFab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMenuLoaded()) {
					GAUtils.trackEvent("F ", "Fatafat Fab Click ", "Order Via Fatafat ");
					selectClient(Config.getAnywhereClientId());
				}
			}
		});
		bannerLayout.setVisibility(View.GONE);
	}

	/**
	 * With a sub item, puts it in the vendor's cart map when its quantity is positive and removes
	 * it otherwise. With null, rebuilds the map from every loaded category. For meals (type 2) the
	 * map is cleared first, and later categories are kept only when the first category has a
	 * selection.
	 */
	private void updateCartItem(SubItem subItem) {
		try {
			HashMap<Integer, SubItem> appCart = getAppCart().getCartItems(getVendorId());
			if (getAppType() == 2 && subItem == null) {
				appCart.clear();
			}

			if (subItem == null && getProductsResponse() != null && getProductsResponse().getCategories() != null) {
				int categoryPos = 0;
				for (com.mimevo.retrofit.model.Category category : getProductsResponse().getCategories()) {
					int count = 0;
					for (SubItem item : category.getSubItems()) {
						if (item.getSubItemQuantitySelected() > 0) {
							appCart.put(item.getSubItemId(), item);
							if (getAppType() == 2 && categoryPos == 0) {
								count++;
							}
						} else {
							appCart.remove(item.getSubItemId());
						}
					}

					// For example, for meals with nothing chosen in category 0 and one item in
					// category 1, the loop stops at category 0 with an empty map, so the category
					// 1 item is never added.
					if (getAppType() == 2 && categoryPos == 0 && count == 0) {
						appCart.clear();
						break;
					}

					categoryPos++;
				}
			} else if (subItem != null) {
				if (subItem.getSubItemQuantitySelected() > 0) {
					appCart.put(subItem.getSubItemId(), subItem);
				} else {
					appCart.remove(subItem.getSubItemId());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves into the current cart, for the current vendor, each menu item that has at least one
	 * selected line with quantity above 0.
	 */
	private void syncMenusCart() {
		try {
			Gson gson = new Gson();
			JSONObject jobj = new JSONObject();

			if (getVendorMenuResponse() != null && getVendorMenuResponse().getCategories() != null) {
				for (Category category : getVendorMenuResponse().getCategories()) {
					if (category.getSubcategories() != null) {
						for (Subcategory subcategory : category.getSubcategories()) {
							for (Item item : subcategory.getItems()) {
								JSONArray jsonArray = new JSONArray();
								for (ItemSelected itemSelected : item.getItemSelectedList()) {
									if (itemSelected.getQuantity() > 0) {
										jsonArray.put(gson.toJson(itemSelected, ItemSelected.class));
									}
								}

								if (jsonArray.length() > 0) {
									jobj.put(String.valueOf(item.getItemId()), jsonArray);
									getCurrentCart().saveItem(getVendor(), item);
								}
							}
						}
					} else if (category.getItems() != null) {
						for (Item item : category.getItems()) {
							JSONArray jsonArray = new JSONArray();
							for (ItemSelected itemSelected : item.getItemSelectedList()) {
								if (itemSelected.getQuantity() > 0) {
									jsonArray.put(gson.toJson(itemSelected, ItemSelected.class));
								}
							}

							if (jsonArray.length() > 0) {
								jobj.put(String.valueOf(item.getItemId()), jsonArray);
								getCurrentCart().saveItem(getVendor(), item);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deep-link arrivals add the anywhere home plainly. Otherwise it fades in over the fragment of
	 * the top entry, which must exist.
	 */
	public void showAnywhereHome(boolean fromDeepLink) {
		if (!isFinishing()) {
			if (fromDeepLink) {
				getSupportFragmentManager().beginTransaction()
						.add(fragmentContainer.getId(), new AnywhereHomeFragment(), AnywhereHomeFragment.class.getName())
						.addToBackStack(AnywhereHomeFragment.class.getName()).commit();
			} else {
				// hide the fragment currently on top of the back stack
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
						.add(fragmentContainer.getId(), new AnywhereHomeFragment(), AnywhereHomeFragment.class.getName())
						.addToBackStack(AnywhereHomeFragment.class.getName())
						.hide(getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager()
								.getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName())).commit();
			}
		}
	}

	/**
	 * Falls back to the copy stored under "db_place_order_resp" while the field is null.
	 * setPlaceOrderResponse keeps the field and the stored copy in step.
	 */
	public PlaceOrderResponse getPlaceOrderResponse() {
		if (placeOrderResponse == null) {
			placeOrderResponse = (PlaceOrderResponse) Paper.book().read("db_place_order_resp");
		}
		return placeOrderResponse;
	}

	/**
	 * Reads the saved checkout details for the stored app type, with an empty CheckoutSaveData
	 * serialized as the default so a missing key still yields an object. Type 2 uses the meals
	 * key, 3 grocery, 4 and 8 menus, and anything else the fresh key. Menus data saved for another
	 * vendor keeps its other fields but loses its details text.
	 */
	public CheckoutSaveData getCheckoutSaveData() {
		Gson gson = new Gson();
		if (Prefs.with(this).getInt("sp_apptype", Data.appType) == 2) {
			return gson.fromJson
					(
							Prefs.with(this)
									.getString("sp_meals_checkout_save_data", gson
											.toJson(new CheckoutSaveData(), CheckoutSaveData.class)), CheckoutSaveData.class
					);
		} else if (Prefs.with(this).getInt("sp_apptype", Data.appType) == 3) {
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
		return this.paymentOption == null ? PaymentOption.CASH : paymentOption;
	}

	/**
	 * Stores the number on the app cart, and getCartCount reads it back. changeCity passes a city
	 * id here.
	 */
	public void setCartItemCount(int cartItemCount) {
		try {
			this.getAppCart().setItemCount(cartItemCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the feed home with the class-name tag and back stack entry.
	 */
	public void showFeedHomeFragment() {
		getSupportFragmentManager().beginTransaction()
				.add(fragmentContainer.getId(), new FeedHomeFragment(), FeedHomeFragment.class.getName())
				.addToBackStack(FeedHomeFragment.class.getName())
				.commit();
	}

	/**
	 * Rebuilds the options, all unselected: four for the fresh screen and three for the vendor
	 * menu. Any other screen gets an empty list.
	 */
	public void populateSortOptions(Fragment currentfragment) {
		sortOptions.clear();
		if (currentfragment instanceof FreshFragment) {
			sortOptions.add(new SortResponseModel(0, getString(R.string.sort_popularity), false));
			sortOptions.add(new SortResponseModel(1, getString(R.string.sort_distance), false));
			sortOptions.add(new SortResponseModel(2, getString(R.string.sort_price_low_to_high), false));
			sortOptions.add(new SortResponseModel(3, getString(R.string.sort_price_high_to_low), false));
		} else if (currentfragment instanceof VendorMenuFragment) {
			sortOptions.add(new SortResponseModel(0, getString(R.string.sort_popularity), false));
			sortOptions.add(new SortResponseModel(1, getString(R.string.sort_price_low_to_high), false));
			sortOptions.add(new SortResponseModel(2, getString(R.string.sort_price_high_to_low), false));
		}
	}


	/**
	 * Expanded mode, for vendor and merchant screens, gives the app bar a fixed height of 270
	 * scaled units, exit-until-collapsed snapping and the colour listener. Otherwise the bar wraps
	 * its content; only the feed home keeps scroll flags and the feed listener.
	 */
	public void configureAppBar(boolean expanded, Fragment currentFragment) {
		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();

		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
				fragmentContainer.getLayoutParams();
		boolean isRestaurantImage = currentFragment instanceof RestaurantImageFragment;
		// Restaurant images draw under the app bar without the scrolling behaviour and get a 90 dp
		// drag view instead of 1 dp.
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
			appBarLayoutParams.height = (int) ((float) ASSL.getMinRatio() * 270f);
			appBarLayout.setLayoutParams(appBarLayoutParams);
			appBarLayout.requestLayout();

			params.setScrollFlags(0);
			params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
					| AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
			collapsingToolbar.setLayoutParams(params);

			FrameLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
			TypedValue tv = new TypedValue();
			// Sets the toolbar to the theme's actionBarSize. The height is left unchanged when the
			// attribute does not resolve.
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
				toolbarParams.height = actionBarHeight;
				toolbar.setLayoutParams(toolbarParams);
			}

			topBar.getCartIcon().setSelected(false);
			updateToolbarForState(appBarLayout, State.EXPANDED);
			appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

		} else {
			findViewById(R.id.llAddressContainer).setVisibility(View.GONE);

			appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
			CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
			appBarLayoutParams.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
			appBarLayout.setLayoutParams(appBarLayoutParams);

			FrameLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
			toolbarParams.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
			toolbar.setLayoutParams(toolbarParams);

			if (isRestaurantImage) {
				topBar.getCartIcon().setSelected(true);
				updateToolbarForState(appBarLayout, State.EXPANDED);
			} else {
				topBar.getCartIcon().setSelected(false);
				updateToolbarForState(appBarLayout, State.COLLAPSED);
			}

			if (currentFragment instanceof FeedHomeFragment) {
				params.setScrollFlags(0);
				params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
						| AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
				collapsingToolbar.setLayoutParams(params);
				appBarLayout.addOnOffsetChangedListener(feedOffsetChangedListener);
			} else {
				// Other screens get no scroll flags and lose both offset listeners.
				params.setScrollFlags(0);
				collapsingToolbar.setLayoutParams(params);

				appBarLayout.removeOnOffsetChangedListener(feedOffsetChangedListener);
				appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
			}


		}
	}

	/**
	 * Reads the automatic-time setting, where 1 means on. A missing setting keeps the previous
	 * flag value.
	 */
	public void refreshTimeAutomatic() {
		try {
			int autoTime = Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME);
			android.util.Log.i("TAG", "isTimeAutomatic: " + autoTime);
			isTimeAutomatic = autoTime == 1;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			android.util.Log.i("TAG", "isTimeAutomatic: " + false);
		}
	}

	public void setSuperCategories(SuperCategoriesData superCategories) {
		this.defaultCurrency = getString(R.string.default_currency);
		this.clientId = getString(R.string.default_currency);
		this.superCategories = superCategories;
	}

	/**
	 * Parses the cart address saved for the current app type (4 menus, 8 and 2 delivery customer,
	 * else fresh) into deliveryAddressModel and returns it. A parse error keeps the previous
	 * model. With nothing saved, the "{}" default yields a model whose fields are all null.
	 */
	public DeliveryAddressModel getDeliveryAddress() {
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
		return deliveryAddressModel;
	}

	/**
	 * Shows the menus fragment's message in the hint above the checkout bar while that screen is
	 * on top and hides the hint otherwise. It then moves the floating button to fit.
	 */
	public void updateAddressLabel() {
		try {
			if (getMenusFragment() != null && getCurrentFragment() instanceof MenusFragment &&
					getMenusFragment().getMessageData() != null
					&& !TextUtils.isEmpty(getMenusFragment().getMessageData().getMessage())) {
				checkoutHintText.setText(getMenusFragment().getMessageData().getMessage().trim());
				setCheckoutBarVisibility(View.VISIBLE);

			} else {
				setCheckoutBarVisibility(View.GONE);
			}
			updateFloatingButtonMargins();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SRC_IN keeps the drawable's shape and replaces its colour. A view without a background is
	 * left alone.
	 */
	public void setBackgroundTint(TextView textView, int color) {
		if (textView.getBackground() != null) {
			textView.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		}
	}

	/**
	 * Tints the left, top, right and bottom compound drawables and skips missing ones.
	 */
	public void setDrawableTint(TextView textView, int color) {
		for (Drawable drawable : textView.getCompoundDrawables()) {
			if (drawable != null) {
				drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
			}
		}
	}

	/**
	 * Shows the bar without animation only for status 0 (View.VISIBLE) with a positive total and
	 * count, and not while a feedback fragment exists. Any other status hides it, keeping the
	 * shadow while the hint text shows. Pending slide-outs are cancelled first.
	 */
	public void updateCheckoutBar(int status) {
		if (llCheckoutBar != null) {
			llCheckoutBar.clearAnimation();
			vCheckoutShadow.clearAnimation();
			getHandler().removeCallbacks(hideCheckoutRunnable);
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
				if (checkoutHintText.getVisibility() != View.VISIBLE) {
					vCheckoutShadow.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Re-reads the saved cart address when none is held or force is set, applies it as the current
	 * address, and raises an address-updated event with animate. changeCity's cancel button calls
	 * this with force to restore the saved address.
	 */
	public boolean loadSavedAddress(boolean animate, boolean force) {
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
		LatLng oldLatLng = getLatLng();
		try {
			// With the "{}" default the boxed fields are null, so unboxing in getLatLng or getId
			// throws part way through. The setters before it have already run, onAddressUpdated is
			// skipped, and the catch swallows the error.
			if (deliveryAddressModel != null) {
				setSearchTerm(deliveryAddressModel.getAddress());
				setDeliveryLatLng(deliveryAddressModel.getLatLng());
				setCategoryIndex(deliveryAddressModel.getId());
				setSearchQuery(deliveryAddressModel.getType());
				onAddressUpdated(new AddressAdded(true, animate));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// true when the location moved by more than 50 units
		return MapUtils.distance(oldLatLng, getLatLng()) > 50.0;
	}

	/**
	 * The centred layout centres the title with a 50-unit end margin and no START_OF anchor, since
	 * rule 0 removes it. The other layout aligns the title to the start, 20 units in, ending
	 * before the tab layout. Units are scaled by ASSL's X scale.
	 */
	public void setCartControlsLayout(boolean gravityCenter) {
		RelativeLayout.LayoutParams buttonlp = (RelativeLayout.LayoutParams) topBar.titleText.getLayoutParams();

		if (gravityCenter) {
			topBar.titleText.setGravity(Gravity.CENTER);

			buttonlp.setMargins(0, 0, (int) (50 * ASSL.getScaleX()), 0);
			buttonlp.addRule(RelativeLayout.START_OF, 0);

			buttonlp.setMarginStart(0);
			buttonlp.setMarginEnd((int) (50 * ASSL.getScaleX()));
		} else {
			topBar.titleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

			buttonlp.setMargins((int) (20 * ASSL.getScaleX()), 0, 0, 0);
			buttonlp.addRule(RelativeLayout.START_OF, topBar.getTabLayout().getId());

			buttonlp.setMarginStart((int) (20 * ASSL.getScaleX()));
			buttonlp.setMarginEnd(0);

			topBar.titleText.setPaddingRelative(0, 0, 0, 0);
		}
		topBar.titleText.setLayoutParams(buttonlp);
	}

	/**
	 * Appends five 11 dp stars to the layout. Stars below the integer part are tinted, and the
	 * star at the integer position depends on the rounded fraction. For example, 3.5 gives three
	 * tinted stars, a half star and a plain one, and 5.0 gives five tinted. Color -1 means the
	 * green resource. rating must not be null.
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
			// The first star has a 5 dp start margin and the rest have 1 dp.
			if (i == 0) {
				layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_5), 0, 0, 0);
				layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dp_5));
				layoutParams.setMarginEnd(0);
			} else {
				layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_1), 0, 0, 0);
				layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dp_1));
				layoutParams.setMarginEnd(0);
			}
			if (color == -1) {
				color = ContextCompat.getColor(this, R.color.green_delivery_stores);
			}
			if (i < ratingInt) {
				imageView.setImageResource(starId);
				imageView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
			} else if (i == ratingInt) {
				// Fraction rounded to one decimal: below 0.3 gives a plain star, below 0.8 the
				// half star, otherwise a tinted full star. For example, 3.9 rounds to 0.9 and
				// shows four tinted stars.
				double decimal = ratingDouble - Math.floor(ratingDouble);
				decimal = Math.round(decimal * 10.0) / 10.0;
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


	/**
	 * Hides the hint and opens the address list. The last argument tells it whether a home or
	 * menus screen is on top.
	 */
	public void onDeliveryAddressClick() {
		checkoutHintText.setVisibility(View.GONE);
		getTransactionUtils().openDeliveryAddressesFragment(this, getRootLayout(), isHomeOrMenuFragment(getCurrentFragment()));
		GAUtils.trackEvent(getAnalyticsPrefix(), "Home ", "Delivery Address Click ");
	}


	/**
	 * Takes the currency and client id from the checkout response. A null response throws.
	 */
	public void setCheckoutResponse(UserCheckoutResponse userCheckoutResponse) {
		this.userCheckoutResponse = userCheckoutResponse;
		this.defaultCurrency = userCheckoutResponse.getDefaultCurrency();
		this.clientId = userCheckoutResponse.getClientId();
	}


	/**
	 * The bottom offset in dp starts at 20 and adds 50 for the selected-cart strip, 25 for the
	 * hint text and 40 on the feed (type 6). For example, strip and hint together give 95 dp,
	 * which at density 3 is (int)(285 + 0.5) = 285 px for the banner.
	 */
	public void updateFloatingButtonMargins() {
		try {
			boolean shift = cartSelectedLayout != null && cartSelectedLayout.getLayout().getVisibility() == View.VISIBLE;
			boolean hintShown = checkoutHintText.getVisibility() == View.VISIBLE;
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
			int finalPadding = (int) (nextY * getResources().getDisplayMetrics().density + 0.5f);
			CoordinatorLayout.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bannerLayout.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.setMarginStart(0);
			layoutParams.topMargin = 0;
			layoutParams.rightMargin = (int) (((float) ASSL.getMinRatio()) * 40f);
			layoutParams.setMarginEnd((int) (((float) ASSL.getMinRatio()) * 40f));
			layoutParams.bottomMargin = finalPadding;
			bannerLayout.setLayoutParams(layoutParams);
			bannerLayout.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Asks the menu bar to refresh. Any error is printed and ignored.
	 */
	public void resetMenuBar() {
		try {
			menuBar.postRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void refreshMenusFragment() {
		if (getMenusFragment() != null) {
			getMenusFragment().refresh(isAnimating);
		}
	}

	/**
	 * Writes the sort-by label followed by the price label at 70% size in the regular typeface.
	 */
	public void setPriceLabel(TextView textView) {
		SpannableString ss = new SpannableString(getString(R.string.price_label));
		ss.setSpan(new CustomTypeFaceSpan("", Fonts.getRegularTypeface(this)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RelativeSizeSpan(0.7f), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(R.string.sort_by);
		textView.append(" ");
		textView.append(ss);
	}

	/**
	 * Returns the visibility for the label. A non-empty label is parsed as HTML and trimmed. A
	 * null label falls back to the open or closed status text. An empty label gives GONE.
	 */
	public int bindVendorLabel(MenusResponse.Vendor vendor, TextView labelText, int colorRes, boolean forceShow) {

		if (!TextUtils.isEmpty(vendor.getLabel())) {
			labelText.setText(Utils.trimSequence(Utils.fromHtml(vendor.getLabel() + " ")));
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

	/**
	 * Numbers are split on ", " exactly, a comma and one space, so "1, 2" gives two entries while
	 * "1,2" stays one. One number is dialled straight away; several open a picker whose choice is
	 * dialled. A null contact list throws and is printed.
	 */
	public void showVendorPhoneNumbers() {
		try {
			String phoneNo = getVendor().getContactNumbers();
			String[] phoneNumbers = phoneNo.split("\\,\\ ");
			if (phoneNumbers.length == 1) {
				product.clicklabs.jugnoo.utils.Utils.openCallIntent(FreshActivity.this, phoneNumbers[0]);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(FreshActivity.this);
				builder.setTitle(R.string.select_number);
				final ArrayAdapter<String> adapter = new ArrayAdapter<>(FreshActivity.this, R.layout.textview_simple);
				adapter.addAll(phoneNumbers);
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String strName = adapter.getItem(which);
						product.clicklabs.jugnoo.utils.Utils.openCallIntent(FreshActivity.this, strName);
					}
				});
				builder.setCancelable(true);
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * When the intent's app-switch bundle asks for it, waits 400 ms and then opens checkout by
	 * clicking the checkout bar. This happens if products are loaded (types other than 4) or a
	 * vendor menu is loaded (types 4 and 8); otherwise only isNightMode is set. A missing bundle
	 * throws on getBoolean, which is caught.
	 */
	public void handleAppSwitchCart() {
		try {
			Bundle args = getIntent().getBundleExtra("app_switch_bundle");
			if (args.getBoolean("app_cart_switch_bundle", false)) {
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (getAppType() != 4 &&
									getProductsResponse() != null && getProductsResponse().getData() != null) {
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

	/**
	 * Stores the vendor, currency and client id and points the current cart at the vendor.
	 */
	public void setVendorAndAddress(MenusResponse.Vendor vendor, String defaultCurrency, String clientId) {
		this.vendor = vendor;
		this.defaultCurrency = defaultCurrency;
		this.clientId = clientId;
		getCurrentCart().setVendor(vendor);
	}

	/**
	 * For types 4 and 8 with a vendor, a direct-checkout vendor in delivery mode, with checkout
	 * allowed and feed data present, sends the selected items as a chat order with the current
	 * total and returns. Otherwise checkout opens only when withSearch or isSearchAllowed is true.
	 * Other types always open checkout.
	 */
	public void showDeliveryOrCheckout(int mode,boolean withSearch) {
		if(isSpecialVendorType() && getVendor() != null) {
			if (getVendor().getDirectCheckout() == 1 && isMenuLoaded() && getMenusFragment() != null && getMenusFragment().isCheckoutAllowed() && Data.getFeed() != null) {
				ArrayList<Item> fragment = FreshCheckoutMergedFragment.collectSelectedItems(this, null);
				FreshCheckoutMergedFragment.sendOrderViaChat(this, fragment, null, this, getCartAmountAndCount().first, getString(R.string.default_currency), getString(R.string.default_currency));
				return;
			}
			if(withSearch || isSearchAllowed())
				getTransactionUtils().openCheckoutMergedFragment(this, fragmentContainer);
		} else {
			getTransactionUtils().openCheckoutMergedFragment(this, fragmentContainer);
		}
	}

	/**
	 * Opens the pending deep link at the current location once the menu bar exists. deepLinkAction
	 * is set at declaration, so only the menu bar check can stop it.
	 */
	public void handleDeepLink(){
		if(deepLinkAction != null && menuBar != null)
			DeepLinkAction.openDeepLink(this, getLatLng());
	}

	/**
	 * For an unavailable vendor (isAvailable 0) writes the closed status, the prefix joined with
	 * "-" and the status value, then the opens-later text. Otherwise writes the open status and
	 * the closing time. The availability part is bold and a full stop follows. The dot drawable is
	 * tinted and VISIBLE returned; any exception, such as a null vendor, returns GONE.
	 */
	public int setVendorStatusText(MenusResponse.Vendor vendor, final TextView setMessageText, int setDotColor, boolean changeAddress){
		try {
			int visibility = View.VISIBLE;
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
					prefix = vendor.getStatusPrefix() + "-";
				}
				tooltip = prefix + vendorName;
				mStatus = getString(R.string.status_closed);
				availabilityText = new SpannableStringBuilder(tooltip + " " + getString(R.string.opens_later) + " ");
			} else {
				mStatus = getString(R.string.status_open);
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
	 * For types 4 and 8, asks to replace another restaurant's cart, passing position -1 and no
	 * item. Otherwise checks for a cart of another vendor. false means a dialog is showing and the
	 * add must wait.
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
	 * With no location or no address text, restores one (saved, nearby or geocoded). Otherwise it
	 * refreshes the screen for the given type with the current address.
	 */
	public void loadAddressForMode(int serviceType){
		if(lastLatLng  == null || TextUtils.isEmpty(getSearchTerm()))
			restoreLastAddress(serviceType);
		else
			refreshFragmentByType(serviceType);
	}

	/**
	 * Runs the anywhere tutorial only when that screen is on top.
	 */
	public void refreshAnywhereHome(){
		if(getCurrentFragment() instanceof  AnywhereHomeFragment){
			((AnywhereHomeFragment)getCurrentFragment()).showFatafatTutorial();
		}
	}

	/**
	 * Returns true when the current cart is empty or belongs to the vendor on screen. Otherwise
	 * shows a replace-cart dialog and returns false. On OK, the reorder cart of the current type
	 * is cleared, the callback adds the item if one was given, and the list and totals refresh.
	 * Any error counts as allowed.
	 */
	public boolean confirmClearCartForItem(final int position, final Item item, final MenusCategoryItemsAdapter.CallbackCheckForAdd callback){
		try {
			RestaurantCart cart = getCurrentCart().getRestaurantCart();
			if (getVendor() != null && cart != null && !getVendor().getRestaurantId().equals(cart.getRestaurant().getRestaurantId())) {
				DialogPopup.showTwoButtonDialogDefault(this, "", getString(R.string.replace_cart_message, cart.getRestaurant().getName()), ""
						+ getString(R.string.ok), "" + getString(R.string.cancel), new View.OnClickListener() {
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

	/**
	 * Opens the post detail from just the post id, passing -1 and false for the other options.
	 */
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
	 * The tag records the state. Enabling acts only when the overlay is tagged "Disabled", so an
	 * untagged overlay is left alone, and makes it transparent green. Disabling tags it and shows
	 * it fully opaque grey. isViewAlphaEnabled reads the same tag.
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
	 * Picks the feedback data for the client id and opens the feedback screen. A client id
	 * matching none of the checks gets null data.
	 */
	public void showFeedbackForClient(String clientId){
		LoginResponse.FeedbackData feedbackData = clientId.equals(Config.getFreshClientId()) ? Data.getMenusInfo() :
				clientId.equals(Config.getMealsClientId()) ? Data.getMeals() :
						clientId.equals(Config.getMenusClientId()) ? Data.getMenusDetails() :
								clientId.equals(Config.getMenusClientId()) ? Data.getMenusSummary() :
										clientId.equals(Config.getDeliveryCustomerClientId()) ? Data.getDeliveryCustomer() :
												clientId.equals(Config.getFeedClientId()) ? Data.getFeed() : null;
		getTransactionUtils().openFeedbackFragment(this, fragmentContainer, clientId, feedbackData, true);
	}

	/**
	 * Keeps the vendor menu and takes its currency, client id and search placeholder text.
	 */
	public void setVendorMenu(VendorMenuResponse data) {
		vendorMenuResponse = data;
		defaultCurrency = data.getDefaultCurrency();
		clientId = data.getClientId();
		searchText = vendorMenuResponse.getSearchText();
	}

	/**
	 * Switches to another client after loading its cart without forcing. If Data already holds
	 * that client's data, the switch happens now. Otherwise the user logs in again with the access
	 * token and current location; the retry button calls selectClient again, and success switches
	 * only if the data then arrived.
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
							applyServiceType(clientId,false);
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}


				@Override
				public void onFailure() {
					DialogPopup.showOneButtonMessageDialog(FreshActivity.this,getString(R.string.connection_error),getString(R.string.connection_lost_please_try_again));
				}
			};
			new ApiLoginUsingAccessToken(this).login(Data.userData.accessToken, getLatLng().latitude, getLatLng().longitude, clientId, true, loginCallback,false);
		} else {
			bannerLayout.setVisibility(View.GONE);
			fabView.setFabVisibility(View.GONE);
			// saveCart runs before applyServiceType changes the app type, so it writes the cart of
			// the service being left.
			saveCart();
			Prefs.with(this).save("last_opened_client_id", clientId);
			applyServiceType(clientId, false);
		}
	}

	/**
	 * Opens the sort dialog under the close icon with the current options. The chosen position is
	 * stored for the app type and posted as a SortSelection event, which onSortEvent handles, and
	 * the dialog closes. Only the vendor menu of type 4 and the fresh screen log the click.
	 */
	public void onSortClick(){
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
		if(getServiceType() == 4 && getCurrentFragment() instanceof  VendorMenuFragment)
			GAUtils.trackEvent(getAnalyticsPrefix(), "Restaurant Home ", "Sort Button Click ");
		else   if(getServiceType() == 1 && getFreshFragment()!=null && getFreshFragment().getSuperCategory()!=null){
			GAUtils.trackEvent("F ", "Super Category ", "Sort Button Click ","Category ",getFreshFragment().getSuperCategory().getSuperCategoryName());
		}
	}

	/**
	 * Pops the back stack down to its first entry, then 10 ms later acts. For the menus client
	 * with the menus fragment present, it opens or selects the restaurants category (id 1)
	 * depending on whether categories are loaded. Any other client goes through selectClient.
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
	 * With items in the cart and a stored count different from cityId, asks before switching and
	 * returns true while the dialog shows. Confirming clears the fresh cart and stores cityId;
	 * cancelling restores the saved address. Otherwise it stores cityId if it differs and returns
	 * false.
	 */
	public boolean changeCity(final int cityId, final CityChangeCallback changeCityCallback) {
		if (getSelectedSubItems().size() > 0 && getCartCount() != cityId) {
			DialogPopup.showTwoButtonDialogDefault(this, "",
					getString(R.string.change_city_cart_message),
					getString(R.string.change_city), getString(R.string.stay),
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
	 * Never returns null: Data's fallback coordinates replace a missing location.
	 */
	public LatLng getLatLng() {
		if (lastLatLng != null)
			return lastLatLng;
		else
			return new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);

	}

	/**
	 * Remembers the item, collapses the app bar without animation and opens the item detail
	 * screen, which reads the item back through getItem.
	 */
	public void addItemToCart(int position,Item item){
		setItem(item);
		appBarLayout.setExpanded(false, false);
		getTransactionUtils().openItemDetailFragment(this, getRootLayout(),position);
	}

	/**
	 * A visible toolbar unlocks the end (filter) drawer and a hidden one locks it closed. The
	 * filter icon follows hasActiveFilters.
	 */
	public void setToolbarVisibility(int visibility) {
		topBar.searchToggleLayout.setVisibility(visibility);
		drawerLayout.setDrawerLockMode((visibility == View.VISIBLE) ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
		topBar.filterIcon.setVisibility(hasActiveFilters() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Meals rule that applies when category 1 has sub items. After syncing quantities from the
	 * cart, adding is refused only when category 1 already has a selection, the sub item is not in
	 * category 1, and category 0 totals exactly one unit. For example, category 0 holding quantity
	 * 1 and a selected category 1 item refuse any sub item from outside category 1.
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

	/**
	 * Logs the click and opens the end drawer that holds the filter screen.
	 */
	public void onFilterClick() {
		GAUtils.trackEvent(getAnalyticsPrefix(), "Home ", "Filter Button Click ");
		drawerLayout.openDrawer(GravityCompat.END);
	}

	/**
	 * Types 4 and 8 sum the vendor menu selections. Other types recount the sub-item cart through
	 * updateCartForItem(null). Both paths refresh the checkout bar as a side effect and return
	 * (amount, count).
	 */
	public Pair<Double, Integer> getCartAmountAndCount() {
		if(isSpecialVendorType())
			return calculateCartTotals();
		else
			return getDefaultPriceInfo();
	}

	/**
	 * Reports whether an order was saved as pending, meaning an id other than -1 and a stored JSON
	 * array. With startIntent it also places that order through placeOrder and removes the
	 * pending-order keys.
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
		if (startIntent) {
			Prefs.with(this).remove("order_status_pending_id");
			Prefs.with(this).remove("order_status_json_array");
			Prefs.with(this).remove("order_status_id");
			Prefs.with(this).remove("order_status_lat_lng");
		}

		return orderStatusPending;
	}

	public void openVendorItems(int position,int parentId,int vendorId){
		if(isSearchAllowed()) {
			appBarLayout.setExpanded(false, false);
			getTransactionUtils().openVendorItemsFragment(this, getRootLayout(), position, parentId,vendorId);
		}

	}

	public void setMenusResponse(MenusResponse data) {
		defaultCurrency = getString(R.string.default_currency);
		clientId = getString(R.string.default_currency);
		menusResponse = data;
	}

	/**
	 * Clears the stored cart for resetType: 1 fresh, 3 menus, 4 and 8 reorder, and anything else
	 * meals. It then zeroes the in-memory selections: sub-item quantities for types other than 4
	 * and 8, and every item's selected lines in the vendor menu for those two.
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
					if (category.getSubcategories() != null)
						for (Subcategory subcategory : category.getSubcategories()) {
							for (Item item : subcategory.getItems()) {
								item.getItemSelectedList().clear();
							}
						}
					else if (category.getItems() != null) {
						for (Item subcategory : category.getItems()) {
							subcategory.getItemSelectedList().clear();
						}
					}
				}
			}
		}

	}

	/**
	 * Chooses the hint text above the checkout bar. It returns 1 when it set the visibility itself
	 * and 0 when no case matched or on error, which makes updateToolbarForFragment hide the hint.
	 * Fresh uses the cart message when messages are enabled, else the free-delivery gap. Meals
	 * uses its cart message. Vendor menus use the vendor's message, then the minimum order, then
	 * the free-delivery gap.
	 */
	public int updateTopBarText(Fragment currentFragment) {
		int cartBarLayoutVisibility = View.GONE;
		try {
			// Checkout on top takes precedence over the fragment passed in.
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
						// For example, free delivery from 500 with 320 in the cart shows 180 more.
						double amountForFreeDelivery = getDeliveryStore().getMinAmountForFreeDelivery() - cartTotal;
						checkoutHintText.setText(getString(R.string.free_delivery_hint, Utils.getIntegerFormat().format(amountForFreeDelivery)));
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
				if (getVendor() != null && !(getCurrentFragment() instanceof MenusFragment)) {
					if(!getVendor().isClosed()) {
						if (!TextUtils.isEmpty(getVendor().getCartMessage())) {
							checkoutHintText.setText(getVendor().getCartMessage());
							cartBarLayoutVisibility = View.VISIBLE;
						} else if (cartTotal < getVendor().getMinimumOrderAmount()) {
							checkoutHintText.setText(getString(R.string.minimum_order).concat(" ").concat(Utils.formatPriceWithSymbol(getVendor().getMinimumOrderAmount(), defaultCurrency, clientId)));
							cartBarLayoutVisibility = View.VISIBLE;
						} else if (cartItemCount > 0 && getVendor().getFreeDeliveryFlag() == 1 && cartTotal < getVendor().getFreeDeliveryAmount()) {
							// For example, free delivery at 400 with 250 in the cart shows 150
							// more, but only when free delivery is flagged and the cart has items.
							double amountForFreeDelivery = getVendor().getFreeDeliveryAmount() - cartTotal;
							checkoutHintText.setText(getString(R.string.free_delivery_hint, product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency()), Utils.getIntegerFormat().format(amountForFreeDelivery)));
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
	 * Updates the cart map for one sub item, or rebuilds it for null, recounts totals from the
	 * map, refreshes the hint for the fresh or fresh-search screen and the cart bar, and returns
	 * the recounted pair.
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

	/**
	 * Deletes the stored fresh cart and previous vendor, loads an empty fresh cart and refreshes
	 * the selections.
	 */
	public void clearCart(){
		Paper.book().delete("db_fresh_cart");
		Paper.book().delete("db_previous_vendor");
		loadCart(Config.getFreshClientId(), true);
		refreshCheckoutBar();
	}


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
	 * Clears any held feedback entry unless selected is true, then opens the screen for rating the
	 * current vendor.
	 */
	public void updateVendorRating(boolean selected,float rating){
		if(getVendor()!=null) {
			if (!selected)
				selectedReview = null;
			getTransactionUtils().openReviewFragment(this, fragmentContainer, getVendor().getRestaurantId(),rating);
		}
	}

	/**
	 * Tries three sources in order: the last address saved for the mode (the feed, type 6, has its
	 * own key), a saved address near the current location (which then becomes the last address),
	 * and a geocode lookup that shows a loader.
	 */
	public void restoreLastAddress(int serviceType) {
		try {
			SearchResult searchResult = new Gson().fromJson((Prefs.with(this).getString(serviceType == 6 ? "sp_asklocal_last_address_obj" : "sp_fresh_last_address_obj", "{}")),
					SearchResult.class);
			if (searchResult != null && !TextUtils.isEmpty(searchResult.getAddress())) {
				applySearchResult(searchResult,serviceType);
			} else {
				searchResult = HomeUtil.findSavedAddress(this, getLatLng(), true);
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
	 * Pulls saved cart quantities, capped at stock, into the given sub items, or into every loaded
	 * category when the list is null.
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

	/**
	 * Resets the shared chrome to defaults, then sets title, drawer locks and floating button per
	 * fragment type and collects visibilities that are applied at the end before the app bar is
	 * configured. The first matching instanceof branch wins; a fragment matching none keeps every
	 * default.
	 */
	@Override
	public void updateToolbarForFragment(Fragment fragment) {
		try {
			if(fragment instanceof AnywhereHomeFragment
					&& Data.getFeed().getCategories() != null
			&& Data.getFeed().getCategories().size() != 0){
				topBar.qaLayout.setVisibility(View.VISIBLE);
			}
			else{
				topBar.qaLayout.setVisibility(View.GONE);
			}
			topBar.profileIcon.setVisibility(View.GONE);
			if(bottomBarView.getVisibility() != View.VISIBLE){
				bottomBarView.setVisibility(View.VISIBLE);
			}

			fabView.setFabVisibility(View.GONE);
			topBar.locationInput.setVisibility(View.GONE);

			topBar.backArrow.setImageResource(R.drawable.ic_back_selector);
			topBar.counterText.setVisibility(View.GONE);
			// Back arrow padding defaults to 20 units. The add-feedback and add-post screens use
			// 25 with a cross icon.
			int padding = (int) (ASSL.getMinRatio() * 20);


			topBar.loadingWheel.setVisibility(View.GONE);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

			// Fragments below only change the values that differ from these
			int toolbarVisibility = View.GONE, headerContainerVisibility = View.GONE, mainLayoutVisibility = View.VISIBLE,
					tabLayoutVisibility = View.VISIBLE, searchLayoutVisibility = View.GONE, vendorMenuVisibility = View.GONE,
					filterVisibility = View.GONE, cartBarVisibility = View.GONE, addToCartVisibility = View.GONE,
					payViewVisibility = View.GONE, checkoutBarVisibility = -1;

			bRequestBooking.setVisibility(View.GONE);
			if (fragment instanceof FreshHomeFragment) {
				topBar.drawerToggle.setVisibility(isMenuLoaded() ? View.GONE :
						View.VISIBLE);
				topBar.backArrow.setVisibility(isMenuLoaded() ? View.VISIBLE :
						View.GONE);
				drawerLayout.setDrawerLockMode(isMenuLoaded() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
						DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
				if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
					fabView.setFabVisibility(isMenuLoaded() ? View.GONE :
							View.VISIBLE);
				}
				topBar.titleText.setVisibility(View.GONE);
				topBar.titleText.setText(getResources().getString(R.string.fresh));
				topBar.getCartText().setText(getResources().getString(R.string.fresh));
				// updateTopBarText returns 1 when it set the hint itself. Any other value makes
				// the block after the chain hide the hint.
				checkoutBarVisibility = updateTopBarText(fragment);

				headerContainerVisibility = View.VISIBLE;
				cartBarVisibility = View.VISIBLE;
				vendorMenuVisibility = View.VISIBLE;

			} else if (fragment instanceof FreshFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.fresh));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
				checkoutBarVisibility = updateTopBarText(fragment);

				cartBarVisibility = View.VISIBLE;
				vendorMenuVisibility = View.VISIBLE;
				filterVisibility = View.VISIBLE;

			} else if (fragment instanceof DeliveryStoresFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.checkout));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof MealFragment) {

				topBar.drawerToggle.setVisibility(isMenuLoaded() ? View.GONE :
						View.VISIBLE);
				topBar.backArrow.setVisibility(isMenuLoaded() ? View.VISIBLE :
						View.GONE);
				drawerLayout.setDrawerLockMode(isMenuLoaded() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
						DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
				if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
					fabView.setFabVisibility(isMenuLoaded() ? View.GONE :
							View.VISIBLE);
				}
				tabLayoutVisibility = Data.getMeals() != null && Data.getMeals().getCategoryCount() == 1 ? View.GONE : View.VISIBLE;
				topBar.titleText.setVisibility(View.GONE);
				topBar.titleText.setText(getResources().getString(R.string.meals));
				topBar.getCartText().setText(getResources().getString(R.string.meals));

				headerContainerVisibility = View.VISIBLE;
				cartBarVisibility = View.VISIBLE;

			} else if (fragment instanceof GroceryFragment) {
				topBar.drawerToggle.setVisibility(View.VISIBLE);
				topBar.backArrow.setVisibility(View.GONE);
				fabView.setFabVisibility(View.GONE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.deliveries));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
				checkoutBarVisibility = updateTopBarText(fragment);

			} else if (fragment instanceof MenusFragment) {
				tabLayoutVisibility = getMenusFragment()!=null && getMenusFragment().shouldHideTabs() ? View.GONE : View.VISIBLE;
				if (getAppType() == 8) {
					topBar.titleText.setText(R.string.eat);
					topBar.getCartText().setText(R.string.view_bag);
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
					topBar.drawerToggle.setVisibility(View.VISIBLE);
					topBar.backArrow.setVisibility(View.GONE);

					// The delivery-customer home shows the floating button only while no category
					// is selected (id -1) and the user has it enabled.
					if (getSelectedCategoryId() < 0) {
						Data.userData.getFabEnabled();
						if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
							fabView.setFabVisibility(View.VISIBLE);
						}
					}
				} else {
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
					topBar.titleText.setText(R.string.quick_store);
					topBar.getCartText().setText(R.string.quick_store);
					topBar.drawerToggle.setVisibility(View.VISIBLE);
					topBar.backArrow.setVisibility(View.GONE);

					if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
						fabView.setFabVisibility(View.VISIBLE);
					}
				}
				topBar.getTabLayout().setLayoutTransition(null);
				checkoutBarVisibility = updateTopBarText(fragment);
				topBar.titleText.setVisibility(View.GONE);

				vendorMenuVisibility = View.VISIBLE;
				toolbarVisibility = View.VISIBLE;
				headerContainerVisibility = View.VISIBLE;

			} else if (fragment instanceof TabbedSearchFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);

				topBar.titleText.setVisibility(View.GONE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

			} else if (fragment instanceof VendorMenuFragment || fragment instanceof RestaurantImageFragment
					|| fragment instanceof MerchantInfoFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				// The vendor must be set before these screens appear. A null vendor throws, and
				// the catch skips the rest of the setup.
				topBar.titleText.setText(vendor.getName());
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
				if (fragment instanceof VendorMenuFragment) {
					checkoutBarVisibility = updateTopBarText(fragment);
					cartBarVisibility = View.VISIBLE;
					vendorMenuVisibility = View.VISIBLE;
					filterVisibility = View.VISIBLE;
				}

			} else if (fragment instanceof MenusItemCustomizeFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getString(R.string.customize));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;
				addToCartVisibility = View.VISIBLE;

			} else if (fragment instanceof ItemDetailFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getVendor().getName());
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof FreshCheckoutMergedFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.checkout));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				checkoutBarVisibility = updateTopBarText(fragment);
				tabLayoutVisibility = View.GONE;
				payViewVisibility = View.VISIBLE;

			} else if (fragment instanceof AddToAddressBookFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.list_add_address));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof DeliveryAddressesFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.GONE);
				topBar.locationInput.setVisibility(View.VISIBLE);
				topBar.locationInput.requestFocus();
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				mainLayoutVisibility = View.GONE;

			} else if (fragment instanceof FreshSearchFragment ||
					fragment instanceof MenusSearchFragment) {

				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.GONE);
				topBar.searchBar.setVisibility(View.VISIBLE);
				topBar.animateSearchBar(true);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
				checkoutBarVisibility = updateTopBarText(fragment);
				searchLayoutVisibility = View.VISIBLE;
				cartBarVisibility = View.VISIBLE;
			} else if (fragment instanceof FeedbackFragment || fragment instanceof NewFeedbackFragment) {
				topBar.drawerToggle.setVisibility(View.VISIBLE);
				topBar.backArrow.setVisibility(View.GONE);
				topBar.titleText.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof OrderStatusFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof MealAddonItemsFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.meal_addons));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof RestaurantReviewsListFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				if (getVendor() != null) {
					topBar.titleText.setText(getVendor().getName());
				}
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

			} else if (fragment instanceof RestaurantAddReviewFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.backArrow.setImageResource(R.drawable.ic_cross_grey_selector);
				padding = (int) (25 * ASSL.getMinRatio());
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(R.string.feedback_and_tips);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

			} else if (fragment instanceof FeedAddPostFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(R.string.add_post);
				topBar.backArrow.setImageResource(R.drawable.ic_cross_grey_selector);
				padding = (int) (25 * ASSL.getMinRatio());
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof AnywhereHomeFragment) {
				topBar.getTabLayout().setLayoutTransition(null);
				topBar.drawerToggle.setVisibility(isMenuLoaded() ? View.GONE :
						View.VISIBLE);
				topBar.backArrow.setVisibility(isMenuLoaded() ? View.VISIBLE :
						View.GONE);
				drawerLayout.setDrawerLockMode(isMenuLoaded() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
						DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(R.string.eat);
				if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
					fabView.setFabVisibility(isMenuLoaded() ? View.GONE :
							View.VISIBLE);
				}

				checkoutBarVisibility = updateTopBarText(fragment);
				tabLayoutVisibility = View.GONE;
				payViewVisibility = View.VISIBLE;

			} else if (fragment instanceof SuggestStoreFragment) {
				topBar.getTabLayout().setLayoutTransition(null);
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(R.string.search);
				fabView.setFabVisibility(View.GONE);

				checkoutBarVisibility = View.GONE;
				tabLayoutVisibility = View.GONE;
				payViewVisibility = View.VISIBLE;

			} else if (fragment instanceof FeedHomeFragment || fragment instanceof FeedReserveSpotFragment
					|| fragment instanceof FeedSpotReservedSharingFragment
					|| fragment instanceof FeedClaimHandleFragment) {

				topBar.getTabLayout().setLayoutTransition(null);
				topBar.drawerToggle.setVisibility(View.VISIBLE);
				topBar.backArrow.setVisibility(View.GONE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(Data.getUserName(this));
				if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
					fabView.setFabVisibility(View.VISIBLE);
				}
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
				checkoutBarVisibility = updateTopBarText(fragment);

			} else if (fragment instanceof FeedPostDetailFragment || fragment instanceof FeedNotificationsFragment
					|| fragment instanceof FeedChangeCityFragment) {
				topBar.getTabLayout().setLayoutTransition(null);
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				if (fragment instanceof FeedPostDetailFragment) {
					topBar.titleText.setText(Data.getUserName(this));
				} else if (fragment instanceof FeedNotificationsFragment) {
					topBar.titleText.setText(R.string.notifications);
				} else if (fragment instanceof FeedChangeCityFragment) {
					topBar.titleText.setText(R.string.change_city_small);
				}
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

			}
			else if (fragment instanceof SupportFAQItemFragment
					|| fragment instanceof SupportRideIssuesFragment
					|| fragment instanceof SupportFAQItemsListFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getString(R.string.help_and_support));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;
			}
			else if (fragment instanceof MealsBulkOrderFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getString(R.string.bulk_order));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;
			}
			else if (fragment instanceof ProsHomeFragment) {
				topBar.drawerToggle.setVisibility(View.VISIBLE);
				topBar.backArrow.setVisibility(View.GONE);
				if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
					fabView.setFabVisibility(View.VISIBLE);
				}
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.cleaning));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
			}
			else if (fragment instanceof ProsProductsFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;
			}
			else if (fragment instanceof ProsCheckoutFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.checkout));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
				bRequestBooking.setVisibility(View.VISIBLE);

				tabLayoutVisibility = View.GONE;
			}
			else if (fragment instanceof ProsOrderStatusFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;
			}

			bannerLayout.setVisibility(View.GONE);

			topBar.backArrow.setPaddingRelative(padding, padding, padding, padding);

			topBar.getHeaderContainer().setVisibility(headerContainerVisibility);

			// Only branches whose updateTopBarText returned 1 keep the hint. The
			// SuggestStoreFragment's GONE and the default -1 both hide it.
			if (checkoutBarVisibility != 1) {
				setCheckoutBarVisibility(View.GONE);
			}

			topBar.getMainLayout().setVisibility(mainLayoutVisibility);
			topBar.getTabLayout().setVisibility(tabLayoutVisibility);

			// The cart bar shows only with a positive total and count on a screen that set
			// cartBarVisibility.
			updateCheckoutBar(cartTotal <= 0.0 || cartItemCount <= 0 ? View.GONE : cartBarVisibility);

			topBar.getMenuLayout().setVisibility(vendorMenuVisibility);

			topBar.getSearchBar().setVisibility(searchLayoutVisibility);

			setToolbarVisibility(toolbarVisibility);
			llAddToCart.setVisibility(addToCartVisibility);
			llPayViewContainer.setVisibility(payViewVisibility);

			// Visible tabs put the title at the start. The lists below then override this for
			// particular screens.
			if(tabLayoutVisibility == View.VISIBLE){
				setCartControlsLayout(false);
			}
			else{
				setCartControlsLayout(true);
			}

			if (fragment instanceof FeedReserveSpotFragment
					|| fragment instanceof FeedSpotReservedSharingFragment
					|| fragment instanceof FeedNotificationsFragment
					|| fragment instanceof FeedChangeCityFragment
					|| fragment instanceof RestaurantReviewsListFragment
					|| fragment instanceof RestaurantAddReviewFragment
					|| fragment instanceof FeedbackFragment) {
				setCartControlsLayout(true);
			} else if (fragment instanceof MenusFragment || fragment instanceof FreshHomeFragment
					|| fragment instanceof MealFragment
				|| fragment instanceof AnywhereHomeFragment || fragment instanceof SuggestStoreFragment) {
				setCartControlsLayout(false);
			}

			topBar.filterLayout.setVisibility(filterVisibility);
			topBar.sortLayout.setVisibility(fragment instanceof VendorMenuFragment ? View.VISIBLE :
					View.GONE);
			addPostBar.setVisibility(View.GONE);
			// Vendor menu and merchant info screens get the expanded app bar.
			configureAppBar(isMerchantOrVendorFragment(fragment), fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showTransactionScreen() {
		if (isSearchAllowed())
			transactionUtils.openTransactionFragment(this, fragmentContainer);
	}

	/**
	 * Pops every entry except the first. popBackStack is asynchronous, so the pops run after the
	 * loop: with three entries it queues two pops.
	 */
	public void clearFragmentBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
			fm.popBackStack();
		}
	}

	/**
	 * Lets the floating button apply the offerings and refreshes the menu list if that changed it.
	 * It then hides the button unless the top screen shows it: in delivery mode the menus screen
	 * (unless that hides the button) or the anywhere home; otherwise meals, menus, fresh, anywhere
	 * or the services home.
	 */
	public void updateOfferingsVisibility(OfferingsVisibilityResponse.OfferingsVisibilityData data) {
		if (data!=null && fabView != null) {
			boolean menuBarUpdated = fabView.setOfferingsVisibility(data);
			if (menuBarUpdated && menuBar != null && menuBar.getMenuAdapter() != null) {
				menuBar.getMenuAdapter().notifyDataSetChanged();
			}
			if(getCurrentFragment() != null){
				boolean menuVisible = isMenuLoaded() ? (getCurrentFragment() instanceof MenusFragment && !getMenusFragment().shouldHideFab() || getCurrentFragment() instanceof AnywhereHomeFragment) :
						getCurrentFragment() instanceof MealFragment ||
								getCurrentFragment() instanceof MenusFragment ||
								getCurrentFragment() instanceof FreshFragment ||
								getCurrentFragment() instanceof AnywhereHomeFragment ||
								getCurrentFragment() instanceof ProsHomeFragment;
				if (!menuVisible) fabView.setFabVisibility(View.GONE);
			}
		}
	}

	/**
	 * Types 4 and 8 push every menu item to the current cart. Other types sync sub-item quantities
	 * from the cart map.
	 */
	public void refreshCheckoutBar() {
		if (isSpecialVendorType()) {
			addItemsToCart();
		} else {
			updateCartItemMap(null);
		}
	}

	/**
	 * Types 1 and 6 share a prefix. Every type other than 1, 2 and 6 gets the third one.
	 */
	public String getAnalyticsPrefix() {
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

	public void setProducts(ProductsResponse productsResponse) {
		this.productsResponse = productsResponse;
		defaultCurrency = getString(R.string.rupee);
		clientId = getString(R.string.rupee);
		this.searchText = productsResponse.getSearchText();
	}

	/**
	 * @return Pair : first -> total cart amount , second -> cart item count
	 */
	public Pair<Double, Integer> getCartTotalAndCount() {
		cartTotal = 0;
		cartItemCount = 0;
		try {
			for (SubItem subItem : getSelectedSubItems()
			) {
				// Each sub item counts once however many units it has, while the amount multiplies
				// units by price: 2 × 40 and 1 × 15 give (95.0, 2).
				if (subItem.getSubItemQuantitySelected() > 0) {
					cartItemCount++;
					cartTotal += subItem.getSubItemQuantitySelected() * subItem.getPrice();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new Pair<>(cartTotal, cartItemCount);

	}

	/**
	 * Collapses the app bar, slides the checkout bar out and hides the menu layout before opening
	 * the vendor feed. It does nothing without a vendor.
	 */
	public void openRestaurantFeed() {
		if (getVendor() != null) {
			appBarLayout.setExpanded(false, false);
			animateCheckoutBar(View.GONE);
			topBar.menuLayout.setVisibility(View.GONE);
			GAUtils.trackEvent("MN ", "Restaurant Home ", "Feed Click ");
			getTransactionUtils().openVendorFeedFragment(this, fragmentContainer, getVendor());
		}
	}

	/**
	 * Records the vendor id in memory and in preferences and stores the outgoing store as the
	 * previous vendor. On the first call no store is held yet, so the new store itself is stored.
	 */
	public void setVendor(Integer vendorId, DeliveryStore deliveryStore) {
		this.vendorId = vendorId;
		DeliveryStore previousStore = this.deliveryStore;
		if (previousStore != null) {
			saveDeliveryStore(previousStore);
		} else {
			saveDeliveryStore(deliveryStore);
		}
		this.deliveryStore = deliveryStore;
		Prefs.with(this).save("sp_vendor_id", vendorId);
	}

	public void clearMealsCart() {
		Paper.book().delete("db_meals_cart");
		Paper.book().delete("db_previous_vendor");
		loadCart(Config.getMealsClientId(), true);
		refreshCheckoutBar();
	}

	/**
	 * Starts over after the address is dropped. It clears selections, slot, payment option, the
	 * saved order response and the address fields, empties the saved last address, pops to the
	 * root screen and recomputes totals.
	 */
	public void resetDeliveryAddress() {
		addressReset = true;
		resetItemSelections(getServiceType());
		instructions = "";
		selectedSlot = null;
		otherSlot = null;
		paymentOption = null;
		setPlaceOrderResponse(null);
		Data.setAddressSelected(false);
		setSearchTerm("");
		setDeliveryLatLng(null);
		setCategoryIndex(0);
		Prefs.with(this).save("sp_fresh_last_address_obj", "{}");
		setSearchQuery("");
		// The slider is reset 100 ms later. Errors there are ignored.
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
		// 300 ms later the address is reloaded for the stored app type, after the pops queued
		// above were posted.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadAddressForMode(Prefs.with(FreshActivity.this).getInt("sp_apptype", Data.appType));
				isPaymentShown = false;
			}
		}, 300);
		clearSearchFocus();
	}

	/**
	 * Lets the checkout or add-ons screen clear its cart when either is present. Otherwise it
	 * zeroes each selected sub item and adds it to the app cart with quantity 0. The meals cart is
	 * cleared in every case.
	 */
	public void clearCartItems() {
		try {
			FreshCheckoutMergedFragment freshCheckoutFragment = getCheckoutFragment();
			if (freshCheckoutFragment != null) {
				freshCheckoutFragment.clearCart();
			} else {
				MealAddonItemsFragment mealAddonItemsFragment = getMealAddonItemsFragment();
				if (mealAddonItemsFragment != null) {
					mealAddonItemsFragment.clearCart();
				} else {
					if (getProductsResponse() != null && getProductsResponse().getCategories() != null) {
						for (com.mimevo.retrofit.model.Category category : getProductsResponse().getCategories()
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

			clearMealsCart();
			refreshCheckoutBar();
			getCartAmountAndCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Central back handling, tried in order. In delivery mode a service home returns to the
	 * previous activity after saving the cart and storing type 8. User presses are logged for the
	 * top screen. An open filter drawer closes. The address list may consume the press. Root
	 * screens use the double-press exit. Then come the dialogs and flags below, and finally the
	 * normal back press.
	 */
	public void handleBack(boolean isPressed) {

		if (isMenuLoaded() && (getCurrentFragment() instanceof MealFragment ||
				getCurrentFragment() instanceof FreshHomeFragment ||
				getCurrentFragment() instanceof AnywhereHomeFragment ||
				getCurrentFragment() instanceof MerchantInfoFragment)) {
			saveCart();
			Prefs.with(this).save("last_opened_client_id", Config.getDeliveryCustomerClientId());
			Prefs.with(this).save("sp_apptype", 8);
			// getServiceType reads the type saved just above, so Data.appType becomes 8.
			Data.appType = getServiceType();
			super.onBackPressed();
			return;
		}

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
						GAUtils.trackEvent("F ", "Super Category ", "Search Back Button Click ", "Category ", getFreshFragment().getSuperCategory().getSuperCategoryName());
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

		if (drawerLayout.isDrawerOpen(Gravity.END) && findMenusFilterFragment() != null) {
			findMenusFilterFragment().closeFilter(true);
		} else if (getCurrentFragment() instanceof DeliveryAddressesFragment && getDeliveryAddressesFragment().handleBackPressed()) {
			// do nothing
		} else {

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
				// Unsaved edits ask first. The yes button clears the flag and reruns handleBack
				// with isPressed false, which skips the logging.
				if (addToAddressBookFragment != null && addToAddressBookFragment.hasUnsavedChanges) {
					DialogPopup.showTwoButtonDialogDefault(this, "",
							getString(R.string.close_edit_address_warning),
							getString(R.string.yes), getString(R.string.no),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									addToAddressBookFragment.hasUnsavedChanges = false;
									handleBack(false);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}, false, false);
				} else if (addressSelectionActive) {
					// The checkout's address row: this back press opens the address list over the checkout.
					addressSelectionActive = false;
					onDeliveryAddressClick();
				} else if (addressSearchPending) {
					addressSearchPending = false;
					try {
						bus.post(new AddressSearch(1));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (getCurrentFragment() instanceof MenusFragment && getMenusFragment().isSearchOpened()) {
					getMenusFragment().closeSearch(true, true);
				} else if (getCurrentFragment() instanceof MenusFragment && getSelectedCategoryId() > 0 && getMenusResponse().getCategories() != null && getMenusResponse().getCategories().size() > 1) {
					getMenusFragment().setSelectedCategory(null);
				} else {
					// With one entry left, an applied menus filter is reset and the menus
					// refetched before back can exit.
					if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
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
						// The RestaurantReviewsListFragment over the restaurant image pops twice
						// in total, once here and once at the end, leaving both screens.
						if (getCurrentFragment() instanceof RestaurantReviewsListFragment && getRestaurantImageFragment() != null) {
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
							handler2.postDelayed(backPressRunnable, 250);
						} else {
							super.onBackPressed();
						}
					}
				}
			}
		}

	}


	/**
	 * Returns a new list of the current vendor's cart entries in reversed map order. The map is a
	 * HashMap, so that order is not the insertion order.
	 */
	public ArrayList<SubItem> getSelectedSubItems() {
		ArrayList<SubItem> selectedSubItems = new ArrayList<>();
		try {
			selectedSubItems.clear();
			selectedSubItems.addAll(getAppCart().getCartItems(getVendorId()).values());
			Collections.reverse(selectedSubItems);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectedSubItems;
	}

	/**
	 * For the fresh screen, uses the chosen sort position or, when none is set yet, the response's
	 * "sorted_by" (default 0). It marks that option selected and sorts. The position must be
	 * within sortOptions, so populateSortOptions must run first.
	 */
	public void applySortOrder(Fragment fragment, JSONObject sortOptions) {
		if (fragment instanceof FreshFragment) {
			if (serviceType == -1) {
				serviceType = sortOptions.optInt("sorted_by", 0);
				this.sortOptions.get(serviceType).setSelected(true);
			} else {
				this.sortOptions.get(serviceType).setSelected(true);
			}
			onSortEvent(new SortSelection(serviceType));
		}
	}


	/**
	 * Type 4 uses the menus keys and any other type the delivery-customer keys. The reorder id
	 * preference and stored cart are removed and an empty cart is loaded.
	 */
	public void clearReorderCart(int appType) {

		String integerProperty = appType == 4 ? "cart_status_reorder_id" : "cart_status_reorder_id_customer_delivery";
		String localProperty = appType == 4 ? "db_menus_cart" : "db_delivery_customer_cart";

		Prefs.with(this).remove(integerProperty);
		Paper.book().delete(localProperty);

		loadCart(appType == 4 ? Config.getMenusClientId() : Config.getDeliveryCustomerClientId(), true);

		refreshCheckoutBar();
	}

	public IntentFilter createCartIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("fatafat-cart-broadcast");
		intentFilter.addAction("INTENT_ACTION_RAZOR_PAY_CALLBACK");
		return intentFilter;
	}

	public void setPlaceOrderResponse(PlaceOrderResponse placeOrderResponse) {
		this.placeOrderResponse = placeOrderResponse;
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

	/**
	 * The first vendor with items in the cart wins. Failing that, a one-shot
	 * "sp_selected_vendor_id" preference is used and reset to -1. Otherwise the result is 0.
	 */
	public Integer getSelectedVendorId() {
		for (Integer vId : getAppCart().getVendorCartMap().keySet()) {
			if (getAppCart().getCartItems(vId).size() > 0)
				return vId;
		}
		int spVendorId = Prefs.with(this).getInt("sp_selected_vendor_id", -1);
		if (spVendorId != -1) {
			Prefs.with(this).save("sp_selected_vendor_id", -1);
			return spVendorId;
		}
		return 0;
	}

	public void refreshCurrentList() {
		// refresh meal ui if in MEAL view
		if (getMealFragment() != null && getMealFragment().getMealAdapter() != null)
			getMealFragment().getMealAdapter().notifyDataSetChanged();
	}

	/**
	 * A positive total slides the bar in, except over checkout, add-ons or feedback, and sets the
	 * amount and the singular or plural count label. Zero or less slides it out.
	 */
	public void updateCartBar(double totalAmount, int totalItemCount) {
		try {
			if (totalAmount > 0) {
				if (getCurrentFragment() instanceof FreshCheckoutMergedFragment ||
						getCurrentFragment() instanceof MealAddonItemsFragment ||
						getCurrentFragment() instanceof FeedbackFragment)
					animateCheckoutBar(View.GONE);
				else
					animateCheckoutBar(View.VISIBLE);
				tvCartAmount.setText(Utils.formatPriceWithSymbol(totalAmount, getCurrency(), clientId));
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

	/**
	 * Finds the fragment tagged with the top entry's name. This works because every transaction
	 * here uses the class name for both. An empty stack throws inside, and the method returns
	 * null.
	 */
	public Fragment getCurrentFragment() {
		Fragment fragment = null;
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			String fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
			fragment = fragmentManager.findFragmentByTag(fragmentTag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}


	/**
	 * new Handler() binds to the calling thread's looper. onCreate makes the first call on the
	 * main thread.
	 */
	@Override
	public Handler getHandler() {
		if (handler2 == null) {
			handler2 = new Handler();
		}
		return handler2;
	}

	@Override
	public ArrayList<AnywhereCategory> getCategories() {
		AnywhereHomeFragment anywhereHomeFragment = getAnywhereHomeFragment();
		if (anywhereHomeFragment != null) {
			return anywhereHomeFragment.getCategories();
		}
		return null;
	}


	public String getApiKey() {
		return isMenuLoaded() ? "YOUR_API_KEY" : Config.getClientId(FreshActivity.this);
	}

	public TransactionUtils getTransactionUtils() {
		if (transactionUtils == null) {
			transactionUtils = new TransactionUtils();
		}
		return transactionUtils;
	}

	/**
	 * Restores the payment slider to its start: theme background, capsule, visible text,
	 * transparent overlay and the thumb at margin 0.
	 */
	public void resetSlider() {
		rlSliderContainer.setBackgroundResource(R.color.theme_color);
		relativeLayoutSlider.setBackgroundResource(R.drawable.capsule_slider_color_bg);
		sliderText.setVisibility(View.VISIBLE);
		viewAlpha.setAlpha(0f);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSlide.getLayoutParams();
		layoutParams.leftMargin = 0;
		layoutParams.setMarginStart(0);
		relativeLayoutSlider.updateViewLayout(tvSlide, layoutParams);
	}

	/**
	 * Shows the rating, optionally after the "rated" text, with the regular typeface on the first
	 * character only. For example, showPrefix false and 4.5 give "4.5" with "4" in regular.
	 * Returns the chosen colour, which is applied to the background only when applyTint is true.
	 */
	public int setRatingAndGetColor(TextView textView, Double rating, String colorCode, boolean applyTint, boolean showPrefix) {
		Spannable spannable;
		if (showPrefix) {
			spannable = new SpannableString(getString(R.string.rated) + " " + rating);
		} else {
			spannable = new SpannableString(String.valueOf(rating));
		}
		spannable.setSpan(new CustomTypeFaceSpan("", Fonts.getRegularTypeface(this)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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

	/**
	 * Reads the app type when the dialog is built. On confirm, the checkout or add-ons screen
	 * clears its cart, then the stored cart for that type is cleared: 1 fresh, 3 menus, 4 and 8
	 * reorder, anything else meals.
	 */
	public void showClearCartDialog() {
		int appType = Prefs.with(this).getInt("sp_apptype", Data.appType);
		DialogPopup.showTwoButtonDialogDefault(this, "", getResources().getString(R.string.clear_cart_message),
				getResources().getString(R.string.clear_cart), getResources().getString(R.string.no),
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
						if (appType == 1) {
							clearCart();
						} else if (appType == 3) {
							clearMenusCart();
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

	/**
	 * A pick near a saved address adopts that entry, with its id and display name, and saves it as
	 * the cart address. Otherwise the raw pick becomes an unsaved address. Either way
	 * should_refresh_address is turned off and checkout auto-refresh turned on. A null location
	 * does nothing.
	 */
	public void onAddressPicked(LatLng latLng, String address) {
		if (latLng != null) {
			SearchResult searchResult = HomeUtil.findSavedAddress(this, latLng, true);

			if (searchResult != null) {
				setSearchTerm(searchResult.getAddress());
				setDeliveryLatLng(searchResult.getLatLng());
				setCategoryIndex(searchResult.getId());
				setSearchQuery(searchResult.getDisplayName());
				saveCurrentDeliveryAddress();
			} else {
				setSearchTerm(address);
				setDeliveryLatLng(latLng);
				setCategoryIndex(0);
				setSearchQuery("");
			}

			setKeyboardOpen(true);
			setShouldRefreshAddress(this, false);
			if (getCheckoutFragment() != null)
				getCheckoutFragment().enableAutoRefresh(true);
		}
	}

	/**
	 * Restores sort, cuisine and quick filters from the menus keys for type 4 or the
	 * delivery-customer keys otherwise. saveFilters stores "no sort" as a pair with an empty key,
	 * which becomes null again here. Empty cuisine or quick strings leave the current lists
	 * unchanged.
	 */
	public void loadFilterPrefs(int serviceType) {
		boolean isMenus = serviceType == 4;
		MenusResponse.KeyValuePair keyValuePair = Prefs.with(this).getObject(isMenus ? "sp_menus_filter_sort_by_obj" :
				"sp_delivery_customer_filter_sort_by_obj", MenusResponse.KeyValuePair.class);
		selectedKeyValue = keyValuePair;

		if (keyValuePair != null && TextUtils.isEmpty(keyValuePair.getKey())) {
			selectedKeyValue = null;
		}

		String filterString = Prefs.with(this).getString(isMenus ? "sp_menus_filter_cuisines_gson" :
				"sp_delivery_customer_filter_cuisines_gson", "");
		if (!TextUtils.isEmpty(filterString)) {
			filterCuisines = gson.fromJson(filterString, new TypeToken<List<FilterCuisine>>() {
			}.getType());
		}

		filterString = Prefs.with(this).getString(isMenus ? "sp_menus_filter_quick_obj" :
				"sp_delivery_customer_filter_quick_obj", "");
		if (!TextUtils.isEmpty(filterString)) {
			categoryFilters = gson.fromJson(filterString, new TypeToken<List<MenusResponse.KeyValuePair>>() {
			}.getType());
		}
	}

	/**
	 * Rebuilds the given layout: the first text view shows the amount (0 when null), five stars
	 * are drawn for that amount, and the second text view shows the count in brackets when
	 * positive. Both text views are added to the layout, so neither may already have a parent.
	 */
	public void updateCheckoutBar(LinearLayout llCheckoutBar, TextView tvDeliveryCharges, Double finalBillAmount,
								  int promotionResource, int discouontResource,
								  TextView tvDiscount, int promotionCodeApplied, int discountImageVisibility) {
		Double todaFinalBillAmount = finalBillAmount == null ? 0d : finalBillAmount;
		llCheckoutBar.removeAllViews();

		if (tvDeliveryCharges != null) {
			llCheckoutBar.addView(tvDeliveryCharges);
			tvDeliveryCharges.setText(String.valueOf(todaFinalBillAmount));
		}

		drawRatingStars(llCheckoutBar, todaFinalBillAmount, promotionResource, discouontResource, discountImageVisibility);

		if (tvDiscount != null) {
			llCheckoutBar.addView(tvDiscount);
			tvDiscount.setText(promotionCodeApplied > 0 ? "(" + promotionCodeApplied + ")" : "");
		}
	}

	public MenusCart getCurrentCart() {
		// Service type 4 uses menusCart and every other type uses deliveryCustomerCart. The cart is loaded
		// lazily with the default client id the first time it is found null.
		if ((getServiceType() == 4 ? menusCart : deliveryCustomerCart) == null) {
			loadCart(Config.getClientId(FreshActivity.this), true);
		}
		return getServiceType() == 4 ? menusCart : deliveryCustomerCart;
	}

	/**
	 * Replaces the current vendor's cart entries with the given sub items keyed by id. A later
	 * duplicate id overwrites an earlier one.
	 */
	public void storeSubItems(ArrayList<SubItem> subItems) {
		try {
			HashMap<Integer, SubItem> flavours = getAppCart().getCartItems(getVendorId());
			// Clear existing flavours
			flavours.clear();
			for (SubItem subItem : subItems) {
				flavours.put(subItem.getSubItemId(), subItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The fetcher and its callback are built on the first call and kept. The retry callback passes
	 * the service type and loader flag it receives, plus the cart, location, vendor and store
	 * arguments captured from that first call. Each fetch uses the current location.
	 */
	public void fetchRestaurantMenu(int serviceType,
									boolean showLoader,
									JSONArray cartArray, LatLng deliveryLatLng, int initialVendorId,
									String store_type_impressions, VendorDirectSearch vendorDirectSearch) {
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

	/**
	 * isEmpty stores a blank record. Otherwise it stores payment option, instructions, address,
	 * location, saved-address id and type, plus the vendor id for types 4 and 8. Types 4 and 8
	 * share the menus key that getCheckoutSaveData reads. Types other than 1, 2, 3, 4 and 8 store
	 * nothing.
	 */
	public void saveCheckoutData(boolean isEmpty) {
		Gson gson = new Gson();
		int applicationType = Prefs.with(FreshActivity.this).getInt("sp_apptype", Data.appType);
		CheckoutSaveData checkoutSaveData;
		if (isEmpty) {
			checkoutSaveData = new CheckoutSaveData();
		} else {
			checkoutSaveData =
					new CheckoutSaveData(getPaymentOption().getOrdinal(),
							getInstructions(),
							getSearchTerm(),
							getLatLng(),
							getCurrentIndex(), getSearchQuery());

			if (isSpecialVendorType() && getVendor() != null) {
				checkoutSaveData.setVendorId(getVendor().getId());
			}
		}

		if (applicationType == 1) {
			Prefs.with(this).save("sp_fresh_checkout_save_data", gson.toJson(checkoutSaveData, CheckoutSaveData.class));
		} else if (applicationType == 2) {
			Prefs.with(this).save("sp_meals_checkout_save_data", gson.toJson(checkoutSaveData, CheckoutSaveData.class));
		} else if (applicationType == 3) {
			Prefs.with(this).save("sp_grocery_checkout_save_data", gson.toJson(checkoutSaveData, CheckoutSaveData.class));
		} else if (applicationType == 4) {
			Prefs.with(this).save("sp_menus_checkout_save_data", gson.toJson(checkoutSaveData, CheckoutSaveData.class));
		} else if (applicationType == 8) {
			Prefs.with(this).save("sp_menus_checkout_save_data", gson.toJson(checkoutSaveData, CheckoutSaveData.class));
		}
	}

	/**
	 * Result code 4112 is ignored. Request 1011 with OK and data hands the parsed payment message
	 * to checkout, and null data reports null to checkout. The result then goes to
	 * callbackManager. Without a checkout fragment those calls throw and the catch skips
	 * callbackManager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 4112) {
			return;

		} else {
			try {
				if (requestCode == 1011 && resultCode == Activity.RESULT_OK && data != null) {
					MessageRequest request = getPaySdkUtils().getMessageRequest(data);
					getCheckoutFragment().onPaymentResult(request);

				} else if (data == null) {
					getCheckoutFragment().onPaymentResult(null);
				}
				callbackManager.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles bus events and is also called directly by loadSavedAddress. When to is set, it logs
	 * the change if checkout is open and, unless from is set, clears the category and refreshes
	 * the screen. It saves the last address and refreshes checkout's address view when an address
	 * list or add-address screen exists. fromActivity turns off should_refresh_address.
	 */
	@Subscribe
	public void onAddressUpdated(AddressAdded addressAdded) {
		try {
			if (addressAdded.to) {
				if (getCheckoutFragment() != null) {
					setKeyboardOpen(true);
					GAUtils.trackEvent(getAnalyticsPrefix(),
							"Delivery Address ", "Modified ");
				}
				int prevServiceType = getServiceType();
				if (!addressAdded.from) {
					setCategory(null);
					refreshFragmentByType(prevServiceType);
				}
				saveLastAddress(prevServiceType);
				if (getCheckoutFragment() != null &&
						(getDeliveryAddressesFragment() != null
								|| getAddToAddressBookFragment() != null)) {
					getCheckoutFragment().refreshAddressView();
				}

			}

			if (addressAdded.fromActivity) {
				setShouldRefreshAddress(this, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * An open start drawer or floating menu closes first and consumes the press. Errors there are
	 * ignored and the press falls through to handleBack.
	 */
	@Override
	public void onBackPressed() {
		try {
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

	/**
	 * Builds the views, restores saved state, picks the service from the intent's last client id
	 * and registers the receiver and bus. initFab runs before applyServiceType because
	 * applyServiceType sets the banner margins.
	 */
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
				bus = ((MyApplication) getApplication()).getEventBus();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The fallback coordinates are taken from the current location only while both are
				// exactly 0.
				if (Utils.compareDoubles(Data.fallbackLatitude, 0) == 0 && Utils.compareDoubles(Data.fallbackLongitude, 0) == 0) {
					Data.fallbackLatitude = Data.latitude;
					Data.fallbackLongitude = Data.longitude;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// resetSearch first points at the fallback; the intent's coordinates, or the fallback
			// when absent, then replace it.
			resetSearch();


			String clientId = getIntent().getStringExtra("last_opened_client_id");
			LatLng latLng = new LatLng(getIntent().getDoubleExtra("latitude", Data.fallbackLatitude), getIntent().getDoubleExtra("longitude", Data.fallbackLongitude));

			// The saved last fresh address is wiped on every create, so onResume parses "{}",
			// finds no id and geocodes the current location.
			Prefs.with(FreshActivity.this).save("sp_fresh_last_address_obj", "{}");

			setDeliveryLatLng(latLng);
			checkoutHintText = (TextView) findViewById(R.id.checkoutHintText);
			checkoutHintText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For meals the index comes from the services entry's id, and because type 2
					// also reaches the final else, the deep link then opens. Types 8 and 6 only
					// set the index, from the selected menus option or the feed item. A
					// non-numeric id is printed and leaves the index unchanged.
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
							&& !TextUtils.isEmpty(getMenusFragment().getSelectedOption().getCategoryName())) {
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
			// The keyboard action sends the trimmed query to the menus screen and hides the
			// keyboard. Returning false keeps the default action handling.
			topBar.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

					try {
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
			// The bar starts transparent; onPostCreate makes it opaque after measuring it.
			llCheckoutBar.setAlpha(0);
			// Both drawers hide the keyboard when they open or close. Opening the filter drawer
			// ends isAnimating. Closing it refreshes the menus, marks the filter screen hidden and
			// updates the filter icon.
			drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {

				}

				@Override
				public void onDrawerOpened(View drawerView) {
					if (drawerView.equals(llRightDrawer)) {
						isAnimating = false;
					}
					Utils.hideKeyboard(FreshActivity.this);
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					if (menuBar != null) menuBar.getMenuList().scrollToPosition(0);
					Utils.hideKeyboard(FreshActivity.this);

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

			// Re-syncs the cart, then with at least one item opens checkout, going through
			// showDeliveryOrCheckout when add-ons are shown or search is not allowed, and logs the
			// screen the click came from. With no items it shows a toast.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.hideKeyboardForView(FreshActivity.this, topBar.searchInput);
					int applicationType = Prefs.with(FreshActivity.this).getInt("sp_apptype", Data.appType);
					refreshCheckoutBar();

					if (getCartAmountAndCount().second > 0) {
						if (getMealAddonItemsFragment() != null || !isSearchAllowed()) {
							showDeliveryOrCheckout(applicationType, false);
						} else {
							getTransactionUtils().openCheckoutMergedFragment(FreshActivity.this, fragmentContainer);
						}
						if (getCurrentFragment() != null && (getCurrentFragment() instanceof VendorMenuFragment)) {
							GAUtils.trackEvent(getAnalyticsPrefix(),
									"Restaurant Home ", "Cart Click ");
						} else if (getCurrentFragment() instanceof FreshFragment) {
							if (getFreshFragment().getSelectedCategory() != null) {
								GAUtils.trackEvent("F ",
										"Super Category ", "Cart Click ",
										"Category ", getFreshFragment().getSelectedCategory().getCategoryName());
							}
						} else {
							GAUtils.trackEvent(getAnalyticsPrefix(),
									"Home ", "Cart Click ");
						}
					} else {
						Utils.showShortToast(FreshActivity.this, getResources().getString(R.string.no_items_added));
					}
				}
			};

			llCheckoutBar.setOnClickListener(onClickListener);
			// fromDeepLink true adds the first fragment without hiding anything, because the back
			// stack is still empty.
			applyServiceType(clientId, true);
			LocalBroadcastManager.getInstance(this).registerReceiver(intentReceiver, createCartIntentFilter());

			showPushDialog();

			DeepLinkAction.openDeepLink(this, getLatLng());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			bus.register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initCheckoutViews();


		// Posted with 0 delay, so the new-user tutorial starts after onCreate returns.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (Data.userData.getNewUserStatus() != null &&
							Data.userData.getNewUserStatus().getValue() == 1) {
						startActivity(new Intent(FreshActivity.this, NewUserFlow.class));
						overridePendingTransition(R.anim.right_in, R.anim.right_out);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0);
		backPressCount = 0;

		if (Data.getSavedBundle() != null) {
			HippoNotificationConfig.handleHippoPushNotification(this, Data.getSavedBundle());
			Data.setSavedBundle(null);
		}


		// Forwards keyboard open and close events to whichever handler setKeyBoardStateHandler
		// last installed, if any.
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
		keyboardLayoutListener.setKeyboardDetection(false);
		fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

	}
	/**
	 * Drops work posted on handler2 and unregisters from the bus and local broadcasts, undoing
	 * onCreate.
	 */
	@Override
	protected void onDestroy() {

		try {
			if(handler2 != null) {
				handler2.removeCallbacksAndMessages(null);
			}
			bus.unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LocalBroadcastManager.getInstance(this).unregisterReceiver(intentReceiver);
		System.gc();
		super.onDestroy();

	}

	/**
	 * Handles a custom-action payload in a new intent. A deep-link index other than null or -1 is
	 * stored, with the order id and feed product type for the ride-history index. The menu
	 * selection is then cleared and the link opened.
	 */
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
				if (action.getDeepLinkIndex() != null && action.getDeepLinkIndex() != -1) {

					Data.deepLinkIndex = action.getDeepLinkIndex();
					if (action.getDeepLinkIndex() == AppLinkIndex.RIDE_HISTORY.getOrdinal()) {
						Data.orderId = action.getOrderId();
						Data.productType = ProductType.FEED.getOrdinal();
					}

					MenuAdapter.clearSelection(FreshActivity.this);
					DeepLinkAction.openDeepLink(this, getLatLng());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-arms onLocationChanged, then saves the current cart's state for types 4 and 8 or the app
	 * cart items for 1 and 2. It also saves the cart of the app type through saveCart and, for 4
	 * and 8, the filters.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hasPendingUpdate = false;
		try {
			Utils.hideKeyboard(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (addressEditing && getCheckoutFragment() != null) {
				updateCartItemMap(null);
			}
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

	/**
	 * Shows the checkout bar opaque for one layout pass so it gets measured, then hides it with
	 * its shadow; animateCheckoutBar later uses that height. After layout, the pay container
	 * height is fixed at 54 dp and the price label set.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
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

	/**
	 * Marks the activity foreground, refreshes the menu, wallet and payment options, shows or
	 * hides the floating button, and reconciles the delivery address with the saved last address.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			isForeground = true;
			Data.saveLastActivity(this);

			hasPendingUpdate = false;
			refreshTimeAutomatic();

			HomeActivity.handleHomeSwitcherClient(this, getLatLng());

			// A true result means the user was sent to the splash screen, so the rest is skipped.
			if (!HomeActivity.redirectToSplashIfDataNull(this)) {
				menuBar.refreshMenu();

				try {
					if (getAppType() == 6) {
						int dpToPx = getResources().getDimensionPixelSize(R.dimen.dp_40);
						Picasso.with(this).load(Data.userData.profileImage)
								.transform(new CircleTransform()).resize(dpToPx, dpToPx).centerCrop()
								.placeholder(R.drawable.ic_fatafat_icon_top_bar)
								.into(headerIcon);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The feed skips the wallet check here, but the call after the try runs it for
				// every type.
				if(getAppType() != 6) {
					checkWalletBalance(this, true);
				}
				getPaymentOptionsFetcher().fetchIfStale(this, 10000L);

				if (Prefs.with(FreshActivity.this).getInt("fab_enabled_by_user", 1) == 1
						&& Data.userData.getFabEnabled() == 1) {
					// The floating button shows when the user and the account both enable it, some
					// home screen exists and is not hidden, and its menu is closed. When disabled,
					// it hides unless its menu is open.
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

				SearchResult searchResult = gson.fromJson(Prefs.with(FreshActivity.this).getString("sp_fresh_last_address_obj", "{}"), SearchResult.class);

				// With a saved id other than -10: a saved entry (id above 0) matching the current
				// id is reapplied, and the cart address stored under that id is resaved as unsaved
				// (id 0, empty type). An unsaved current address (id 0) adopts a nearby saved one.
				// No id resets to the fallback location and geocodes.
				if(searchResult.getId() != null && searchResult.getId() != -10){
					if(searchResult.getId() > 0 && searchResult.getId() == getCurrentIndex()){

						setDeliveryLatLng(searchResult.getLatLng());
						setSearchTerm(searchResult.getAddress());
						setSearchQuery(searchResult.getDisplayName());
						int oldId = getCurrentIndex();
						DeliveryAddressModel deliveryAddressModel = getDeliveryAddress();
						if(deliveryAddressModel != null){
							if(deliveryAddressModel.getId() == oldId){
								saveDeliveryAddress(deliveryAddressModel.getAddress(), deliveryAddressModel.getLatLng(), 0, "");
							}
						}

					}
					else if(getCurrentIndex() == 0){
						SearchResult savedAddress = HomeUtil.findSavedAddress(FreshActivity.this, getLatLng(), false);
						if(savedAddress != null){
							setSearchTerm(savedAddress.getAddress());
							setDeliveryLatLng(savedAddress.getLatLng());
							setCategoryIndex(savedAddress.getId());
							setSearchQuery(savedAddress.getDisplayName());
							refreshAddress();
							saveLastAddress(getAppType());
						}
					}
				}
				else {

					setDeliveryLatLng(new LatLng(Data.fallbackLatitude, Data.fallbackLongitude));
					setSearchTerm("");
					int oldId = getCurrentIndex();
					setCategoryIndex(0);
					setSearchQuery("");
					Prefs.with(FreshActivity.this).save("sp_fresh_last_address_obj", "{}");

					DeliveryAddressModel deliveryAddressModel = getDeliveryAddress();
					// The null check on the boxed id comes before getId unboxes it.
					if(deliveryAddressModel != null && deliveryAddressModel.id != null){
						if(deliveryAddressModel.getId() == oldId){
							saveDeliveryAddress(deliveryAddressModel.getAddress(), deliveryAddressModel.getLatLng(), 0, "");
						}
					}

					fetchAddress(getLatLng(), getAppType());
				}
			}

			if (AccountActivity.updateMenuBar) {
				menuBar.updateHeader();
				AccountActivity.updateMenuBar = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		checkWalletBalance(this, true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("showingEarlyBirdDiscount", showingEarlyBirdDiscount);
	}

	/**
	 * Sorts the loaded lists in place for the chosen position and posts UpdateMainList so the
	 * lists redraw. Types 4 and 8 map 0 to A-Z, 1 to price ascending and 2 to descending on menu
	 * items. Other types map 0 to A-Z, 1 to priority, 2 ascending and 3 descending on products. An
	 * unmapped position returns without sorting.
	 */
	@Subscribe
	public void onSortEvent(SortSelection sortSelection) {
		Comparator comparator = null;
		try {
			if (isSpecialVendorType()) {

				switch (sortSelection.sortType) {
				case 1:
					comparator = new ItemComparePriceLowToHigh();
					GAUtils.trackEvent(getAnalyticsPrefix(), "Sort Popup", "Price:Low to high");
					break;

				case 2:
					comparator = new ItemComparePriceHighToLow();
					GAUtils.trackEvent(getAnalyticsPrefix(), "Sort Popup", "Price:High to Low");
					break;

					case 0:
						comparator = new ItemCompareAtoZ();
						GAUtils.trackEvent(getAnalyticsPrefix(), "Sort Popup", "A-Z");
						break;

				}
				if (comparator == null) {
					return;
				}
				// failures while sorting are ignored
				try {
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
				switch (sortSelection.sortType) {
					case 1:
						comparator = new SubItemComparePriority();
						GAUtils.trackEvent(getAnalyticsPrefix(), "Sort Popup", "Popularity ");
						break;
					case 2:
						comparator = new SubItemComparePriceLowToHigh();
						GAUtils.trackEvent(getAnalyticsPrefix(), "Sort Popup", "Price:Low to high");
						break;
					case 3:
						comparator = new SubItemComparePriceHighToLow();
						GAUtils.trackEvent(getAnalyticsPrefix(), "Sort Popup", "Price:High to Low");
						break;
					case 0:
						comparator = new SubItemCompareAtoZ();
						GAUtils.trackEvent(getAnalyticsPrefix(), "Sort Popup", "A-Z");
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
	 * Sends a saved-address add, edit or delete through one reused API object. On success the
	 * address list is popped. A kept address becomes current, unless the anywhere home exists, and
	 * is saved as the last address. A deleted one clears the current address, reloads one and
	 * clears checkout's address if it pointed there. Either checkout then refreshes its address.
	 */
	public void saveHomeWorkAddress(final SearchResult searchResult, final boolean homeSelected, final int type, final boolean confirm, final int oldId) {

		if (addHomeWorkAddressApi == null) {
			addHomeWorkAddressApi = new ApiAddHomeWorkAddress(this, new ApiAddHomeWorkAddress.Callback() {
				@Override
				public void onSuccess(SearchResult searchResult, String message, boolean addressDeleted, String placeId) {
					try {
						if(getDeliveryAddressesFragment() != null) {
							FragmentManager fragmentManager = getSupportFragmentManager();
							fragmentManager.popBackStack(DeliveryAddressesFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						int currentMode = Prefs.with(FreshActivity.this).getInt("sp_apptype", Data.appType);
						if(!addressDeleted) {
							if (getAnywhereHomeFragment() == null) {
								setCategoryIndex(searchResult.getId());
								saveLastAddress(currentMode);
							}
						} else {
							setSearchTerm("");
							setDeliveryLatLng(null);
							setCategoryIndex(0);
							setSearchQuery("");
							setKeyboardOpen(true);
							saveLastAddress(currentMode);
							loadAddressForMode(Prefs.with(FreshActivity.this).getInt("sp_apptype", Data.appType));
							try {
								if (getUserCheckoutResponse() != null && getUserCheckoutResponse().getCheckoutData().getDeliveryAddressId().equals(searchResult.getId())) {
									getUserCheckoutResponse().getCheckoutData().setDeliveryAddressId(0);
									getUserCheckoutResponse().getCheckoutData().setDeliveryAddress("");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						try {
							FreshCheckoutMergedFragment fragment = getCheckoutFragment();
							if(fragment != null){
								getCheckoutFragment().refreshAddressView();
								GAUtils.trackEvent(getAnalyticsPrefix(), "Checkout ", "Delivery Address Modified ");
							}
							else if(getProsCheckoutFragment() != null){
								getProsCheckoutFragment().refreshDeliveryAddress();
								GAUtils.trackEvent(getAnalyticsPrefix(), "Checkout ", "Delivery Address Modified ");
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
	 * Keeps the model and stores it as JSON under the cart-address key of the app type: 4 menus, 8
	 * and 2 delivery customer, anything else fresh. getDeliveryAddress and loadSavedAddress read
	 * the same keys.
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

	/**
	 * Returns the add-address fragment only when it is the top entry, and null otherwise.
	 */
	public AddToAddressBookFragment findAddToAddressBookFragment() {
		FragmentManager fm = getSupportFragmentManager();
		String fragName = fm.getBackStackEntryCount() > 0 ? fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName() : "";
		return fragName.equalsIgnoreCase(AddToAddressBookFragment.class.getName()) ? (AddToAddressBookFragment) fm.findFragmentByTag(fragName) : null;
	}

	/**
	 * "No sort" is stored as a pair with an empty key and then set back to null in memory. The
	 * cuisine and quick filter lists are stored as JSON arrays under the menus keys for type 4 or
	 * the delivery-customer keys otherwise.
	 */
	public void saveFilters() {
		boolean isVendorMenu = getAppType() == 4;
		if (selectedKeyValue == null) {
			selectedKeyValue = new MenusResponse.KeyValuePair("");
		}
		Prefs.with(this).saveObject(isVendorMenu ? "sp_menus_filter_sort_by_obj" : "sp_delivery_customer_filter_sort_by_obj", selectedKeyValue, MenusResponse.KeyValuePair.class);
		if ((selectedKeyValue != null && TextUtils.isEmpty(selectedKeyValue.getKey()))) {
			selectedKeyValue = null;
		}
		JsonElement jCuisines = gson.toJsonTree(filterCuisines, new TypeToken<List<FilterCuisine>>() {
		}.getType());
		if (jCuisines != null && jCuisines.isJsonArray()) {
			JsonElement jsonCuisines = jCuisines.getAsJsonArray();
			Prefs.with(this).save(isVendorMenu ? "sp_menus_filter_cuisines_gson" : "sp_delivery_customer_filter_cuisines_gson", jsonCuisines.toString());
		}
		JsonElement jCategoryFilters = gson.toJsonTree(categoryFilters, new TypeToken<List<MenusResponse.KeyValuePair>>() {
		}.getType());
		if (jCategoryFilters != null && jCategoryFilters.isJsonArray()) {
			JsonElement jsonCuisines = jCategoryFilters.getAsJsonArray();
			Prefs.with(this).save(isVendorMenu ? "sp_menus_filter_quick_obj" : "sp_delivery_customer_filter_quick_obj", jsonCuisines.toString());
		}
	}

	public void setSearchText(String text) {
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


	/**
	 * Shows a loader and asks the geocode cache for the address. Its callback passes the response
	 * and place id to updateAddressFromGeocode, which dismisses the loader. A synchronous failure
	 * closes the loader and offers retry or closing the app.
	 */
	public void fetchAddress(LatLng currentLatLng, final int serviceType) {
		try {
			DialogPopup.showLoadingBox(FreshActivity.this, getString(R.string.detecting_location));
			GoogleJungleCaching.INSTANCE.getAddressFromLatLng(currentLatLng, (response, placeId) -> {
				updateAddressFromGeocode(currentLatLng, serviceType, response, placeId);
			});
		}
		catch (Exception e){
			e.printStackTrace();
			DialogPopup.dismissProgressDialog();
			showLocationErrorDialog(DialogErrorType.CONNECTION_LOST, currentLatLng, serviceType);
		}
	}


	public void updateCartValues() {
		if(isSpecialVendorType()){
			syncMenusCart();
		}
		else{
			updateCartItem(null);
		}
	}

	public DeliveryStore getDeliveryStore() {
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

	/**
	 * Meals always uses vendor 0. Other types use the cached or stored vendor id, defaulting to 0.
	 */
	public Integer getVendorId() {
		if (getAppType() == 2) {
			return 0;
		}
		if (vendorId == null) {
			vendorId = Prefs.with(this).getInt("sp_vendor_id", 0);
		}
		return vendorId;
	}

	public boolean isDataAvailable(String dataType){
		// The anywhere home reads the feed's data; any other tag not listed here returns false.
		if (dataType.equalsIgnoreCase(Config.getAnywhereClientId())) {
			return Data.getFeed() != null;
		}
		switch (dataType){
			case "DC311uhPSZV6tKjT":
				return Data.getFreshData() != null;

			case "FHkmrtv6zn0KuGcW":
				return Data.getMealsData() != null;

			case "MEgLeJgyr1gwfv1D":
				return Data.getMenusData() != null;

			case "MbxtwTaDolAD7cow":
				return Data.getDeliveryCustomer() != null;

			case "F20A9fb009e282F1":
				return Data.getPros() != null;

		}
		return false;
	}

	/**
	 * Stores the current address as a confirmed SearchResult with the current saved-address id,
	 * under the feed key for type 6 and the fresh key otherwise. restoreLastAddress and onResume
	 * read these keys.
	 */
	public void saveLastAddress(int currentMode) {
		try {
			Gson gson = new Gson();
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

	/**
	 * Runs only when online. It shows a loader and requests the order history from the menus
	 * service for menus and delivery-customer orders, or from the feed service for feed orders. A
	 * success flag (recent rides for menus types, action complete for the feed) opens feedback
	 * built from the first history entry.
	 */
	public void fetchOrderDetails(final int orderId, int productType, String clientId) {
		try {
			if (MyApplication.getInstance().isOnline()) {

				DialogPopup.showLoadingBox(this,
						getString(R.string.loading));


				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);
				params.put("order_id", "" + orderId);
				params.put("product_type", "" + productType);
				params.put("client_id", clientId);
				params.put("integrated", "1");

				Callback<HistoryResponse> callback = new Callback<HistoryResponse>() {
					@Override
					public void success(HistoryResponse historyResponse, Response response) {
						// The flag is read from the raw body bytes, while the history list comes
						// from the parsed response.
						String str = new String(((TypedByteArray) response.getBody()).getBytes());
						Log.info("Server response", "response = " + str);
						try {
							JSONObject jObj = new JSONObject(str);
							if (!SplashNewActivity.checkIfTrivialAPIErrors(FreshActivity.this, jObj)) {
								int flag = jObj.getInt("flag");
								JSONParser.parseCommonResponse(jObj);
								if (productType == ProductType.MENUS.getOrdinal() || productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
									if (ApiResponseFlags.RECENT_RIDES.getOrdinal() == flag) {
										// show feedback
										getTransactionUtils().openFeedbackFragment(FreshActivity.this, fragmentContainer, clientId, buildFeedbackData(historyResponse.getHistory().get(0)), true);
									}
								} else if (productType == ProductType.FEED.getOrdinal()) {
									if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
										// show feedback
										getTransactionUtils().openFeedbackFragment(FreshActivity.this, fragmentContainer, clientId, buildFeedbackData(historyResponse.getHistory().get(0)), true);
									}
								}

							}

						} catch (Exception exception) {
							exception.printStackTrace();
						}
						DialogPopup.dismissProgressDialog();
					}

					@Override
					public void failure(RetrofitError error) {
						Log.error("TAG", "getRecentRidesAPI error=" + error.toString());
						DialogPopup.dismissProgressDialog();
					}
				};

				new HomeUtil().putDefaultParams(params);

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
	 * True only for meals when a second category exists with at least one sub item. For meals,
	 * getProductsResponse must not be null.
	 */
	public boolean hasSuperCategoryItems() {
		boolean hasSupercategoryItems = false;
		if (Prefs.with(this).getInt("sp_apptype", Data.appType) == 2) {
			if (getProductsResponse().getCategories().size() > 1
					&& getProductsResponse().getCategories().get(1).getSubItems() != null
								&& getProductsResponse().getCategories().get(1).getSubItems().size() > 0) {
				hasSupercategoryItems = true;
			}
		}
		return hasSupercategoryItems;
	}


	/**
	 * Returns -1 when the app cart is missing.
	 */
	public int getCartCount() {
		try {
			return getAppCart().getItemCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int getSelectedCategoryId(){
		return selectedCategory == null ? -1 : selectedCategory.getId();
	}


	/**
	 * For types 4 and 8: the menus screen with no category opens the menus search screen, with a
	 * category it opens the in-list search, and vendor or image screens open the vendor search
	 * when allowed. Other types open fresh search for the shown super category, or -1 from the
	 * fresh home.
	 */
	public void onSearchToggleClick() {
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

					if (isSearchAllowed()) {
						getTransactionUtils().openVendorMenuSearch(this, fragmentContainer);
					}
				}
			} else {
				if (getFreshFragment() != null) {
					getTransactionUtils().openFreshSearch(this, fragmentContainer, getFreshFragment().getSuperCategory().getSuperCategoryId(), getSuperCategories().getData().getSearchDetails());
					if (getFreshFragment().getSuperCategory() != null) {
						GAUtils.trackEvent("F ", "Super Category ", "Search Button Click ",
								"Category ",
								getFreshFragment().getSuperCategory().getSuperCategoryName());
					}
				} else {
					getTransactionUtils().openFreshSearch(this, fragmentContainer, -1, getSuperCategories().getData().getSearchDetails());
					GAUtils.trackEvent("F ", "Home ", "Search Button Click ");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Accepts only #RRGGBB, then the given resource, then the light text colour. For example,
	 * "#FF0000" parses while "#F00" falls through.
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
	 * While checkout, feedback or services checkout is open, only the address text updates.
	 * Otherwise the home screen for the type reloads if it exists, offerings refresh outside
	 * delivery mode for every type except 4 and 8, and the current address is saved as the cart
	 * address.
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
					refreshOfferings = false;
				} else if (type == 6 && getFeedHomeFragment() != null) {
					getFeedHomeFragment().fetchFeeds(true, true, true);
				} else if (type == 7 && getProsHomeFragment() != null) {
					getProsHomeFragment().fetchProsData(true);
				}
				if (refreshOfferings && !isMenuLoaded()) {
					if (offeringsController == null) {
						offeringsController = new OfferingsVisibilityController(this, getLatLng(), fabView, menuBar);
					}
					offeringsController.updateOfferings(getLatLng());
				}
				saveCurrentDeliveryAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Preference flag read by onLocationChanged. onAddressPicked and onAddressUpdated turn it off.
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


	public void onTitleClick() {
	}

	public void onMenuLayoutClick() {
	}


	private FeedbackFragment getFeedbackFragment() {
		return (FeedbackFragment) getSupportFragmentManager().findFragmentByTag(FeedbackFragment.class.getName());
	}


	@Override
	public View getContainerView() {
		return getRootLayout();
	}


	/**
	 * retryCount carries the app type through to fetchAddress on retry. The negative button
	 * finishes every activity of the task.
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
				ActivityCompat.finishAffinity(FreshActivity.this);
			}
		});
	}

	public ArrayList<FilterCuisine> getFilterCuisines() {
		return filterCuisines;
	}

	public void setCuisineFilters(ArrayList<FilterCuisine> selectedCuisines) {
		this.selectedCuisines = selectedCuisines;
	}

	public ArrayList<FilterCuisine> getCuisineFilters() {
		return selectedCuisines;
	}

	public void setFilterOptions(ArrayList<MenusResponse.KeyValuePair> filterOptions) {
		this.filterOptions = filterOptions;
	}

	/**
	 * Returns the flag setKeyboardOpen writes, not the isSearchActive field.
	 */
	public boolean isSearchActive() {
		return isBalanceRequested;
	}

	public void setSearchEnabled(boolean isSearchActiveL) {
		this.searchEnabled = isSearchActiveL;
	}



	public int getAnimationDuration() {
		return animationDuration2;
	}


	/**
	 * True with no top fragment or on a non-vendor screen. On vendor and merchant screens it is
	 * true only when the app bar is not IDLE, which includes before the first scroll callback, or
	 * pendingCartAction is -1.
	 */
	public boolean isSearchAllowed() {
		return getCurrentFragment() == null || !isMerchantOrVendorFragment(getCurrentFragment())
				|| appBarState != State.IDLE || pendingCartAction == -1;
	}

	public SearchResult getSearchResult() {
		return searchResult;
	}

	public boolean isViewAlphaEnabled() {
		return viewAlpha.getTag() == null || !viewAlpha.getTag().equals("Disabled");
	}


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
	 * Stored app type, defaulting to Data.appType. Every cart, address and sort branch reads it
	 * here, so a write to "sp_apptype" changes behaviour at once.
	 */
	@Override
	public int getAppType() {
		return Prefs.with(this).getInt("sp_apptype", Data.appType);
	}


	public String getCurrency() {
		return Prefs.with(this).getString("currency", getString(R.string.default_currency));
	}


	public boolean isPendingLoad() {
		return cartChanged;
	}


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

	public boolean isHomeOrMenuFragment(Fragment fragment) {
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

	public int getCurrentIndex() {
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



	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public List<Integer> getSelectedIds() {
		return selectedIds;
	}



	public String getSearchTerm() {
		return searchTerm;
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
		this.menuVisible = menuVisible;
	}

	public DeliveryAddressesFragment getDeliveryAddressesFragment() {
		return (DeliveryAddressesFragment) getSupportFragmentManager().findFragmentByTag(DeliveryAddressesFragment.class.getName());
	}

	public String getPendingId() {
		return areaName;
	}

	/**
	 * The add-post bar that feedOffsetChangedListener slides.
	 */
	public View getContentView() {
		return addPostBar;
	}

	public String getPendingTag() {
		return address;
	}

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

	public void setSelectedOption(MenusResponse.KeyValuePair selectedKeyValue) {
		this.selectedKeyValue = selectedKeyValue;
	}

	public void setSecondaryOptions(ArrayList<MenusResponse.KeyValuePair> pendingSorts) {
		this.pendingSorts = pendingSorts;
	}

	private MenusSearchFragment getMenusSearchFragment() {
		return (MenusSearchFragment) getSupportFragmentManager().findFragmentByTag(MenusSearchFragment.class.getName());
	}

	/**
	 * Returns showingEarlyBirdDiscount, the flag setAddressVerified writes.
	 */
	public boolean isKeyboardVisible() {
		return showingEarlyBirdDiscount;
	}

	public void openQueryAssistance() {
		getTransactionUtils().addSearchFragment(this, fragmentContainer);
	}



	public boolean isPendingFlag() {
		return isPaymentShown;
	}

	/**
	 * The delivery address's type or saved name (Home, Work ...), which setSearchQuery writes; the
	 * address itself is getSearchTerm's.
	 */
	public String getSearchQuery() {
		return searchQuery;
	}

	public void setCurrentLatLng(LatLng currentLatLng) {
		this.currentLatLng = currentLatLng;
	}

	public ArrayList<MenusResponse.KeyValuePair> getCategoryFilters(){ return categoryFilters;}

	public PromoCoupon getPromoCoupon(){ return promoCoupon;}

	public void setCartEnabled(boolean autoLocate){ this.autoLocate = autoLocate;}

	public ArrayList<MenusResponse.KeyValuePair> getSortFilters(){return filterOptions;}

	public Slot getDeliverySlot(){ return selectedSlot;}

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

	@Override
	public AutoData getAutoData() {
		return Data.autoData;
	}

	public FreshSearchFragment getFreshSearchFragment() {
		return (FreshSearchFragment) getSupportFragmentManager().findFragmentByTag(FreshSearchFragment.class.getName());
	}

	public String getInstructions() {
		return instructions.trim();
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
		drawerLayout.closeDrawer(GravityCompat.START);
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
	 * Goes straight to the default back press, bypassing handleBack.
	 */
	public void handleBackPress() {
		super.onBackPressed();
	}

	public TopBar getTopBar() {
		return topBar;
	}

	public void setSheetPeekHeight(int peekHeight) {
		animationDuration2 = peekHeight;
	}

	public boolean isMerchantOrVendorFragment(Fragment fragment) {
		return fragment instanceof MerchantInfoFragment || fragment instanceof VendorMenuFragment;
	}

	/**
	 * Returns null when no previous vendor is stored.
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
	 * 50 ms later runs the app bar behaviour's pre-scroll step with dy 1. It does nothing when the
	 * app bar has no behaviour.
	 */
	public void resetAppBarScroll() {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				CoordinatorLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
				if (behavior != null) {
					// simulates a one-pixel nested pre-scroll on the app bar
					int[] consumed = new int[2];
					behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, null, 0, 1, consumed);
				}
			}
		}, 50);
	}

	public void setCartChangedAtCheckout(boolean cartChanged) {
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
	 * Writes isBalanceRequested, which isSearchActive() reads back.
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
	 * Delegates with -1 as the star colour, so drawRatingStars uses its green default.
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
	 * Forwards the arguments in order to fetchRestaurantMenu: vendorId becomes the service type,
	 * cod the loader flag, deliveryStore the cart array, requestId the initial vendor id and
	 * paymentVia the store-type impressions.
	 */
	public void placeOrder(int vendorId, boolean cod, JSONArray deliveryStore, LatLng latLngs, int requestId, String paymentVia) {
		fetchRestaurantMenu(vendorId, cod, deliveryStore, latLngs, requestId, paymentVia, null);
	}

	public MenusResponse.Vendor getVendor() {
		return vendor;
	}

	public void setPageSize(int size) {
		this.maxCount = size;
	}

	public MenusCartSelectedLayout getCartSelectedLayout() {
		return cartSelectedLayout;
	}

	public void setSelectedTabIndex(int index) {
		lastAppType = index;
	}

	public void setSearchResult(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	public LatLng getCurrentLocation() {
		return getLatLng();
	}

	public MenusFragment getMenusFragment() {
		return (MenusFragment) getSupportFragmentManager().findFragmentByTag(MenusFragment.class.getName());
	}

	public MenusResponse getMenusResponse() {
		return menusResponse;
	}

	@Override
	public void onEmptyCallback() {

	}

	public AddToAddressBookFragment getAddToAddressBookFragment() {
		return (AddToAddressBookFragment) getSupportFragmentManager().findFragmentByTag(AddToAddressBookFragment.class.getName());
	}

	/**
	 * The delivery address, which getSearchTerm returns.
	 */
	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	public MerchantInfoFragment getMerchantInfoFragment() {
		return (MerchantInfoFragment) getSupportFragmentManager().findFragmentByTag(MerchantInfoFragment.class.getName());
	}

	/**
	 * Reports delivery mode, which is set when app type 8 is applied.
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
	 * Reports what setMenuVisible set, which is separate from the flag isMenuLoaded reads.
	 */
	public boolean isMenuVisible() {
		return menuVisible;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Bus getEventBus() {
		return bus;
	}

	public void saveDeliveryStore(DeliveryStore vendor) {
		Paper.book().write("db_previous_vendor", vendor);
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * App type 2 reads and writes mealsCart; every other app type shares appCart.
	 */
	public AppCart getAppCart() {
		return getAppType() == 2 ? mealsCart : appCart;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	public boolean isAddressEditing() {
		return isAddressEditing;
	}

	public void addItemToCart(SubItem subItem) {
		getAppCart().addItem(getVendorId(), subItem);
	}

	/**
	 * null is allowed; getLatLng then falls back to Data's coordinates.
	 */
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
	 * Menus (4) or delivery customer (8). These use MenusCart and the vendor menu instead of the
	 * sub-item AppCart.
	 */
	public boolean isSpecialVendorType() {
		return getAppType() == 4 || getAppType() == 8;
	}

	public void setAddressVerified(boolean showingEarlyBirdDiscount){
		this.showingEarlyBirdDiscount = showingEarlyBirdDiscount;
	}

	public int getServiceType() {
		return getAppType();
	}

	public Fragment getTopFragment() {
		return getCurrentFragment();
	}

	public FreshActivity getHomeState() {
		return this;
	}

	public boolean shouldShowBackArrow() {
		return getSelectedCategoryId() > 0 && getMenusResponse() != null && getMenusResponse().getCategories() != null
				&& getMenusResponse().getCategories().size() > 1;
	}

	public void onHeaderContainerClick() {
		onDeliveryAddressClick();
	}

	public KeyboardLayoutListener.KeyBoardStateHandler getKeyboardStateHandler() {
		return keyBoardStateHandler;
	}

	public WalletCore getPaymentOptionsFetcher() {
		return MyApplication.getInstance().getWalletCore();
	}

	public void openFeedAddPost(FeedDetail feedDetail) {
		getTransactionUtils().openFeedAddPostFragment(this, getRootLayout(), feedDetail);
	}

	public void clearMenusCart() {
		Paper.book().delete("db_menus_cart");
		Paper.book().delete("db_previous_vendor");
		loadCart(Config.getMenusClientId(), true);
		refreshCheckoutBar();
	}

	public void setRefreshCart(boolean refreshCart) {
		this.pendingRefresh = refreshCart;
	}

	static DeepLinkAction getDeepLinkAction(FreshActivity activity) {
		return activity.deepLinkAction;
	}
}
