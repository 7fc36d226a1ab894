package com.mimevo.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.facebook.CallbackManager;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sydedex.HippoNotificationConfig;
import com.mivevex.pay.activities.PaySDKUtils;
import com.mimevo.commoncalls.ApiFetchRestaurantMenu;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.dialogs.FreshSortDialog;
import com.mimevo.feed.ui.fragments.FeedHomeFragment;
import com.mimevo.feed.ui.views.TypeWriterTextView.Typewriter;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshSearchFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.MenusSearchFragment;
import com.mimevo.fragments.TabbedSearchFragment;
import com.mimevo.pros.ui.fragments.ProsHomeFragment;
import com.mimevo.pros.ui.fragments.ProsProductsFragment;
import com.mimevo.retrofit.model.DeliveryAddress;
import com.mimevo.retrofit.model.DeliveryStore;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SortResponseModel;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.DeepLinkAction;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PaytmRechargeDialog;
import product.clicklabs.jugnoo.home.dialogs.PushDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.KeyboardLayoutListener;

public class FreshActivity extends RazorpayBaseActivity implements FeedbackFragment.ParentActivityMethods,
		PaymentOptionDialog.Callback, SafetyInfoDialog.Callback, AnywhereSelectCategoryDialog.Callback, ItemDetailFragment.ItemCallback {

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
		 * latLng must not be null. Its coordinates are copied into boxed fields so Gson can
		 * serialize them.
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
		 * A missing id, for example after deserializing JSON without "id", makes this unboxing
		 * throw NullPointerException.
		 */
		public int getId2() {
			return id;
		}

		/**
		 * Builds a new LatLng on every call. It throws NullPointerException if either coordinate
		 * is null.
		 */
		public LatLng getLatLng() {
			return new LatLng(latitude, longitude);
		}

		public String getType2() {
			return type;
		}
	}

	public enum State {
		EXPANDED,
		COLLAPSED,
		IDLE
	}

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
		 * This constructor leaves message null, so getMessage() returns null for data built this
		 * way.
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
	 * Static, so one value is shared by every instance. The status push handler reads it to decide
	 * whether to fetch order details.
	 */
	public static boolean isForeground;
	public TextView titleText;
	protected Bus bus;
	private MenuBar menuBar;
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
	private LatLng lastLatLng;
	private CoordinatorLayout coordinatorLayout;
	private PaySDKUtils paySdkUtils;
	public CallbackManager callbackManager;
	public boolean addressSelectionActive;
	private ProductsResponse productsResponse;
	public CollapsingToolbarLayout collapsingToolbar;
	private DeliveryAddressView deliveryAddressView;
	private View headerView;
	private OrderViaChatData orderViaChatData;
	private Typewriter typewriter;
	private DeliveryAddressModel deliveryAddressModel;
	private ImageView headerIcon;
	public int appBarOffset;
	private State appBarState;
	public TextView addressTitleTextView;
	private boolean isDeliveryMode;
	public TextView addressDetailTextView;
	public TextView areaNameTextView;
	private SuperCategoriesData superCategories;
	private boolean isTimeAutomatic;
	private UserCheckoutResponse userCheckoutResponse;
	public RelativeLayout bannerLayout;
	public LinearLayout topLayout;
	public TextView deliveryAddressText;
	private RelativeLayout fragmentContainer;
	public int savedScrollPosition;
	public LinearLayout bottomLayout;
	private KeyboardLayoutListener keyboardLayoutListener;
	public ImageView cartIcon;
	@BindView(R.id.bRequestBooking)
	public Button bRequestBooking;
	@BindView(R.id.btnPlaceOrder)
	public Button buttonPlaceOrder;
	private KeyboardLayoutListener.KeyBoardStateHandler keyBoardStateHandler;
	public TextView fabCountText;
	private int categoryIndex;
	private VendorDirectSearch vendorDirectSearch;
	private String defaultAddressHint;
	private Handler handler;
	private String defaultAddressType;
	private WebView webView;
	private String defaultCurrency;
	private ApiFetchRestaurantMenu menuFetcher;
	private boolean cartChanged;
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
	private boolean isPaymentShown;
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
	private MenusCart menusCart;
	@BindView(R.id.sliderText)
	public TextView sliderText;
	private Slot otherSlot;
	private PaytmRechargeDialog paytmRechargeDialog;
	private MenusCart cachedMenusCart;
	@BindView(R.id.tv_cart_amount)
	TextView tvCartAmount;
	@BindView(R.id.tv_checkout_items_count)
	TextView tvCheckoutItemsCount;
	@BindView(R.id.tvFeedHyperLink)
	public TextView tvFeedHyperLink;
	@BindView(R.id.tvItemTotalValue)
	public TextView tvItemTotalValue;
	@BindView(R.id.tvSlide)
	public TextView tvSlide;
	private PaymentOption paymentOption;
	private PromoCoupon promoCoupon;
	public boolean isRefreshing;
	private ApiAddHomeWorkAddress addHomeWorkAddressApi;
	private boolean isAddressEditing;
	@BindView(R.id.vCheckoutShadow)
	View vCheckoutShadow;
	@BindView(R.id.viewAlpha)
	public View viewAlpha;
	private DrawerLayout drawerLayout;
	private View bottomView;
	private SearchResult searchResult;
	private List<Integer> selectedIds;
	private RelativeLayout bottomBar;
	private FetchFeedbackResponse.Review selectedReview;
	private boolean showingEarlyBirdDiscount;
	private MenusResponse.Category menusCategory;
	private DeliveryAddress deliveryAddress;
	private Item selectedItem;
	private final String tag = FreshActivity.class.getSimpleName();
	/**
	 * Text fields start as empty strings rather than null, so callers can compare or append
	 * without a null check.
	 */
	private String searchQuery = "";
	private String address = "";
	private String areaName = "";
	private int selectedTabIndex = 0;
	private String cuisineFilter = "";
	private String selectedAddressType = "";
	private ArrayList<SortResponseModel> sortOptions = new ArrayList<>();
	public String searchText = "";
	/**
	 * Created once with the activity and reused for the whole lifetime of the instance.
	 */
	private HippoNotificationConfig hippoConfig = new HippoNotificationConfig();
	private double estimatedDistance = 0;
	private int cartItemCount = 0;
	public boolean isNightMode = false;
	public float density = 0;
	public boolean isFilterApplied = false;
	public boolean isAnimating = false;
	public int serviceType = -1;
	public int pendingRestaurantId = -1;
	public int pendingOrderId = -1;
	public boolean addressSearchPending = false;
	private boolean autoLocate = true;
	private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// All handling is posted to the UI thread because every branch touches fragments,
			// views or dialogs.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						String action = intent.getAction();
						// Switching on a null action throws NullPointerException. That exception
						// is caught below, so the intent is ignored.
						switch (action) {
							case "INTENT_ACTION_RAZOR_PAY_CALLBACK":
								DialogPopup.dismissLoadingDialog();
								if(getActivityWebView(FreshActivity.this)!=null) {
									getActivityWebView(FreshActivity.this).setVisibility(View.GONE);
								}
								String response = intent.getStringExtra("response");
								// A missing or empty response reaches the checkout fragment as
								// null. A response that is not valid JSON throws here, and the
								// catch below swallows it. In that case the loading dialog is
								// already gone and the web view is hidden, but the fragment is
								// never told.
								if(!TextUtils.isEmpty(response))
								getCheckoutFragment().handleOrderResponse(new JSONObject(response));
								else
									getCheckoutFragment().handleOrderResponse(null);
								break;


							case "fatafat-cart-broadcast":
								// -1 means the intent carries no flag. Then open_type chooses the
								// action: 1 opens sharing, 10 marks the keyboard open, and any
								// other value does nothing.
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

									// Feed pushes with a post id stop in this branch, so they
									// never reach the generic deep-link handling further down.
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
											// With a pending feedback, onResume is called directly
											// to reload the pros home screen. Without one, data is
											// refreshed instead.
											if(intent.getIntExtra("is_feedback_pending", 0) == 1){
												if (!(getCurrentFragment() instanceof ProsHomeFragment)) {
													getSupportFragmentManager().h1(ProsProductsFragment.class.getName(), 1);
												}
												getProsHomeFragment().onResume();
											} else {
												getProsHomeFragment().refreshData(true);
											}
										}
									}

									else {
										// The intent is saved before the deep link is handled, so
										// the handler can read it from Data.
										Data.saveIntentData(FreshActivity.this, intent);
										handlePushDeepLink(FreshActivity.this);
									}
								}
								else if(PushFlags.INITIATE_PAYTM_RECHARGE.getOrdinal() == flag) {
									// The message must be a JSON object. If parsing fails, the
									// exception is caught and the reset action does not run.
									Data.userData.setPaytmRechargeInfo(JSONParser.parsePaytmRechargeInfo(new JSONObject(message)));
									runResetAction(FreshActivity.this);
								}
								else if (PushFlags.STATUS_CHANGED.getOrdinal() == flag) {
									String clientId = intent.getStringExtra("client_id");
									Fragment currentFragment = getCurrentFragment();
									if (currentFragment instanceof FreshCheckoutMergedFragment) {
										if(intent.hasExtra("order_status")) {
											// The payment status is forwarded only when the push
											// carries order_status. -1001 is the fallback if it is
											// not an int. is_menus is false here and true in the
											// menus branch, which lets receivers tell them apart.
											Intent iciciIntent = new Intent("INTENT_ICICI_PAYMENT_STATUS_UPDATE")
													.putExtra("order_status", intent.getIntExtra("order_status", -1001))
													.putExtra("is_menus", false)
													.putExtra("message", intent.getStringExtra("message"))
													.putExtra("order_id", intent.getIntExtra("order_id", 0));
											LocalBroadcastManager.getInstance(FreshActivity.this).sendBroadcast(iciciIntent);
										}
									}
									if (Data.userData.isMenusActive()) {

										if(isMenuLoaded() && getMenusFragment()!=null){

											((MenusFragment)currentFragment).fetchMenus(true, getLatLng(), false, null, 0);
										}


									} else {
										if(currentFragment instanceof MealFragment) {
											// Meals are refreshed only while this window has
											// focus.
											if (hasWindowFocus()) {
												((MealFragment) currentFragment).refreshMeals(true, getLatLng());
											}
										}
									}
									// The status update is rebroadcast whatever fragment is
									// showing. Unlike the menus branch, it carries no client_id.
									Intent intent1 = new Intent("INTENT_ACTION_ORDER_STATUS_UPDATE");
									intent1.putExtra("flag", flag);
									intent1.putExtra("order_id", intent.getIntExtra("order_id", -1));
									intent1.putExtra("close_tracking", intent.getIntExtra("close_tracking", 0));
									LocalBroadcastManager.getInstance(FreshActivity.this).sendBroadcast(intent1);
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
									// fetchMenus runs only when the menus fragment exists, whether
									// or not it is the fragment currently shown.
									if (fragment != null) {
										if(getMenusFragment()!=null)
										fragment.fetchMenus(true, getLatLng(), false, null, 0);

									}

									// Order details are fetched only for completed or returned
									// orders, and only while the activity is in the foreground.
									// Missing extras default to 0.
									if ((intent.getIntExtra("order_status", 0) == OrderStatus.ORDER_COMPLETED.getOrdinal()
											|| intent.getIntExtra("order_status", 0) == OrderStatus.RETURN.getOrdinal() )
											&& isForeground) {
										int orderId = intent.getIntExtra("order_id", 0);
										int productType = intent.getIntExtra("product_type", 0);
										String clientId = intent.getStringExtra("client_id");
										fetchOrderDetails(orderId, productType, clientId);
									}


									Intent intent1 = new Intent("INTENT_ACTION_ORDER_STATUS_UPDATE");
									intent1.putExtra("flag", flag);
									intent1.putExtra("order_id", intent.getIntExtra("order_id", -1));
									intent1.putExtra("close_tracking", intent.getIntExtra("close_tracking", 0));
									intent1.putExtra("client_id", intent.getStringExtra("client_id"));
									LocalBroadcastManager.getInstance(FreshActivity.this).sendBroadcast(intent1);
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
										// The comparison ignores case, so a client id that differs
										// only in letter case does not trigger a switch.
										if(!Config.getClientId(FreshActivity.this).equalsIgnoreCase(clientId))
											selectClientDelayed(clientId);
									}
								}

								break;
						}
					} catch (Exception e) {
						// Every failure in the handler is printed and dropped, so a malformed push
						// never reaches the activity's crash path.
						e.printStackTrace();
					}
				}

			});
		}
	};
	public List<Product> productList = new ArrayList<>();
	AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
			// AppBarLayout offsets are never positive: 0 means fully expanded and
			// -getTotalScrollRange() means fully collapsed.
			appBarOffset = verticalOffset;
			if(getCurrentFragment() instanceof FeedHomeFragment) {
				// Leaves the view where it is when the bar is fully collapsed, or the view already
				// rests at 0 or at its full height, and the feed fragment does not ask for
				// translation. In every other case the view is animated to match the offset.
				if ((-verticalOffset == appBarLayout.getTotalScrollRange() ||
						((getActivityView(FreshActivity.this)).getTranslationY() == 0 ||
								(getActivityView(FreshActivity.this)).getTranslationY() == getActivityView(FreshActivity.this).getHeight()))
						&& !getFeedHomeFragment().needsTranslation()
						) {
				} else {
					// The view slides down as the bar collapses: translationY = h - (range +
					// offset) / range * h. With h = 200, range = 300 and offset = -150 that is 200
					// - 150/300*200 = 100. Fully expanded (offset 0) gives 0, and fully collapsed
					// gives h, which pushes the view out of sight.
					getActivityView(FreshActivity.this).animate().translationY(getActivityView(FreshActivity.this).getHeight()
							- (appBarLayout.getTotalScrollRange() + verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange()
							* getActivityView(FreshActivity.this).getHeight())
							.start();
				}
			}

			// Alpha is (range + offset) / range. It is 1 when expanded, 0.5 at half the range and
			// 0 when fully collapsed.
			getFabViewTest(FreshActivity.this).getFabView().setAlpha((appBarLayout.getTotalScrollRange() - (-verticalOffset)) * 1.0f / appBarLayout.getTotalScrollRange());
			// The FAB is removed from layout only at exact full collapse. Any partial scroll shows
			// it again.
			if(verticalOffset == -appBarLayout.getTotalScrollRange()){
				getFabViewTest(FreshActivity.this).setFabVisibility(View.GONE);
			} else{
				getFabViewTest(FreshActivity.this).setFabVisibility(View.VISIBLE);
			}
		}
	};
	private Runnable backPressRunnable = new Runnable() {
		@Override
		public void run() {
			// This calls the superclass implementation directly, so any onBackPressed override in
			// this activity is skipped.
			FreshActivity.super.onBackPressed();
		}
	};
	private int backPressCount = 0;
	private Runnable resetBackPressRunnable = new Runnable() {
		@Override
		public void run() {
			// Clears the back-press count so the next press starts counting from zero.
			setBackPressCount(FreshActivity.this, 0);
		}
	};
	private ApiFetchWalletBalance walletBalanceApi = null;
	private DeepLinkAction deepLinkAction = new DeepLinkAction();
	private int animationDuration = 400;
	public boolean isSearchActive = false;
	private boolean isMealFilterApplied = false;
	private ArrayList<FilterCuisine> filterCuisines = new ArrayList<>();
	private ArrayList<MenusResponse.KeyValuePair> categoryFilters = new ArrayList<>();
	private ArrayList<FilterCuisine> selectedCuisines = new ArrayList<>();
	private ArrayList<MenusResponse.KeyValuePair> filterOptions = new ArrayList<>();
	private ArrayList<MenusResponse.KeyValuePair> pendingSorts = new ArrayList<>();
	private HomeUtil homeUtil = new HomeUtil();
	private boolean hasPendingUpdate = false;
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
				// FreshSearchFragment receives the raw text. The other search targets receive it
				// trimmed.
				if (getCurrentFragment() instanceof FreshSearchFragment) {
					getFreshSearchFragment().search(s.toString());
				} else if (getCurrentFragment() instanceof MenusFragment) {
					getMenusFragment().onSearchTextChanged(s.toString().trim());
				} else if (getCurrentFragment() instanceof MenusSearchFragment) {
					getSearchFragmentFor(FreshActivity.this).search(s.toString().trim());
				}else if (getCurrentFragment() instanceof TabbedSearchFragment) {
					getTabbedSearchFragment().search(s.toString().trim());
				}
				// Visibility is based on the untrimmed length, so text made only of spaces still
				// shows the voice icon.
				if(s.length()>0)
				{
					getTopBar(FreshActivity.this).ivVoice.setVisibility(View.VISIBLE);
				}
				else
				{
					getTopBar(FreshActivity.this).ivVoice.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
