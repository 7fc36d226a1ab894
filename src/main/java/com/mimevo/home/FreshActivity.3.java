package com.mimevo.home;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mivevex.pay.activities.PaySDKUtils;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.fragments.AnywhereHomeFragment;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MenusFilterFragment;
import com.mimevo.retrofit.model.DeliveryStore;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.utils.Utils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PushDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;

public class FreshActivity extends RazorpayBaseActivity implements FeedbackFragment.ParentActivityMethods,
		PaymentOptionDialog.Callback, SafetyInfoDialog.Callback, AnywhereSelectCategoryDialog.Callback, ItemDetailFragment.ItemCallback {

	private final String tag = FreshActivity.class.getSimpleName();

	private LatLng lastLatLng;
	private String searchQuery = "";
	private int categoryIndex = 0;
	private String cuisineFilter = "";

	@BindView(R.id.llRightDrawer)
	public LinearLayout llRightDrawer;
	private RelativeLayout fragmentContainer;

	private MenuBar menuBar;
	private MenusResponse.Vendor vendor;

	private AppCart appCart;
	private AppCart appCart2;
	private MenusCart menusCart;
	private MenusCart menusCart2;
	private DeliveryStore deliveryStore;

	private String analyticsPrefix;

	public TextView titleText;

	public TextView deliveryAddressText;
	private DeliveryAddressView deliveryAddressView;
	public LinearLayout bottomLayout;

	public ImageView backIcon;
	public TextView addressText;
	private RelativeLayout bottomBar;
	public LinearLayout cartLayout;
	public TextView cartHintText;
	private double cartTotal = 0;
	private int cartItemCount = 0;
	private boolean isDeliveryMode;
	private PushDialog pushDialog;

	public RelativeLayout bannerLayout;
	public TextView fabCountText;
	private ImageView fabImage;
	private boolean hasPendingUpdate;
	public int serviceType = -1;

	private int backPressCount = 0;

	private Runnable resetOffsetRunnable = new Runnable() {
		@Override
		public void run() {
			setPendingOffset(FreshActivity.this, 0);
		}
	};

	private PaySDKUtils paySdkUtils;

	/**
	 * Created on first use and reused after that.
	 */
	public PaySDKUtils getPaySdkUtils() {
		if (paySdkUtils == null) {
			paySdkUtils = new PaySDKUtils();
		}
		return paySdkUtils;
	}

	private FABViewTest fabView;
	private ApiFetchWalletBalance walletBalanceApi = null;
	private boolean isBalanceRequested = false;
	public void refreshAddress() {
		try {
			// The search query is shown when set, otherwise the search term. The empty state shows
			// when the query is empty, even if a term is shown.
			String strAddress = TextUtils.isEmpty(getSearchQuery()) ? getSearchTerm() : getSearchQuery();
			setDeliveryAddressText(strAddress);
			if (deliveryAddressView != null) {
				deliveryAddressView.setEmptyStateVisible(TextUtils.isEmpty(getSearchQuery()) || TextUtils.isEmpty(strAddress));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<FilterCuisine> filterCuisines = new ArrayList<>();
	private ArrayList<MenusResponse.KeyValuePair> categoryFilters = new ArrayList<>();
	private ArrayList<FilterCuisine> selectedCuisines = new ArrayList<FilterCuisine>();
	private ArrayList<MenusResponse.KeyValuePair> filterOptions = new ArrayList<>();
	private MenusResponse.KeyValuePair selectedKeyValue;

	private long animationDuration = 150;

	private Runnable hideCheckoutRunnable = new Runnable() {
		@Override
		public void run() {
			checkoutHintText.clearAnimation();
			llCheckoutBar.setVisibility(View.GONE);
			// The shadow stays while the hint text is still visible.
			if (checkoutHintText.getVisibility() != View.VISIBLE) {
				vCheckoutShadow.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onLocationChanged(Location location) {
		// Only the first location callback can move the delivery point, because hasPendingUpdate
		// is set after every call and nothing here clears it.
		if (!hasPendingUpdate && shouldRefreshAddress(this)) {
			LatLng currentLatLng = new LatLng(
					Data.fallbackLatitude,
					Data.fallbackLongitude);
			// only reset the delivery address when the user moved more than 500 m from it
			if(MapUtils.distance(currentLatLng, getLatLng()) > 500){
				// Search text, query and category are cleared together, so an old search result is
				// never shown against the new point.
				setDeliveryLatLng(currentLatLng);
				setSearchText2("");
				setSearchQuery2("");
				setCategoryIndex(0);
				saveLastAddress(getAppType());
				loadAddressForMode(getAppType());
			}
		}
		hasPendingUpdate = true;
	}

	private int lastAppType = -1;

	/**
	 * Without a deep link this animates the current fragment out; with one the new fragment is
	 * added straight away. It needs at least one back stack entry because it hides the top entry
	 * by name.
	 */
	private void applyServiceType(String clientId, boolean fromDeepLink) {
		try {
			// A deep link for a user with cancelled rides switches the client: to delivery unless
			// the user has only rental or only category service, otherwise to anywhere.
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

			// Meals and fresh get their app type stored before the cart steps below. The other
			// clients get theirs only after their fragment is shown.
			if (clientId.equalsIgnoreCase(Config.getMealsClientId())) {
				Prefs.with(this).putInt("sp_apptype", 2);
			} else if (clientId.equalsIgnoreCase(Config.getFreshClientId())) {
				Prefs.with(this).putInt("sp_apptype", 1);
			}

			if (!fromDeepLink) {
				refreshCheckoutBar();
				getCartAmountAndCount();
			}

			// Forced reload replaces any in-memory cart for this client with the stored copy.
			loadCart(clientId, true);

			if (clientId.equalsIgnoreCase(Config.getMealsClientId())) {
				Prefs.with(this).putInt("sp_apptype", 2);
				showMealFragment(fromDeepLink);
			} else if (clientId.equalsIgnoreCase(Config.getGroceryClientId())) {
				handleAppSwitchCart();
				showGroceryFragment();
				Prefs.with(this).putInt("sp_apptype", 3);
			} else if (clientId.equalsIgnoreCase(Config.getMenusClientId()) || clientId.equalsIgnoreCase(Config.getDeliveryCustomerClientId())) {
				getTopBar().searchInput.setHint(getString(R.string.my_location));

				// App type 4 is the menus client and 8 the delivery client. Only 8 switches on
				// delivery mode and always opens the menus fragment directly.
				int appType;
				if (clientId.equalsIgnoreCase(Config.getMenusClientId())) {
					appType = 4;
				} else {
					appType = 8;
				}
				loadFilterPrefs(appType);

				handleAppSwitchCart();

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
				Prefs.with(this).putInt("sp_apptype", appType);

				// The filter drawer is posted so it is attached on a later loop pass. It is
				// skipped if the activity is finishing by then.
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						try {
							if (!isFinishing()) {
								getSupportFragmentManager()
										.beginTransaction()
										.w(llRightDrawer.getId(),
												new MenusFilterFragment(), MenusFilterFragment.class.getName()).l();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else if (clientId.equalsIgnoreCase(Config.getAnywhereClientId())) {
				showAnywhereHome(fromDeepLink);
				Prefs.with(this).putInt("sp_apptype", 6);
			} else if (clientId.equalsIgnoreCase(Config.getProsClientId())) {
				showProsHomeFragment();
				Prefs.with(this).putInt("sp_apptype", 7);
			} else if (clientId.equalsIgnoreCase(Config.getFreshClientId())) {
				Prefs.with(this).putInt("sp_apptype", 1);
				handleAppSwitchCart();
				showFreshHomeFragment(fromDeepLink);
			}

			// The deep-link client id is kept only while menus or delivery is open, and cleared
			// for every other client.
			if (!clientId.equalsIgnoreCase(Config.getMenusClientId()) && !clientId.equalsIgnoreCase(Config.getDeliveryCustomerClientId())) {
				Prefs.with(this).putString("sp_client_id_via_deep_link", "");
			}

			float bottomMarginFAB;
			// The FAB sits 95 dp up when a meals or anywhere bottom strip has text, otherwise 60
			// dp.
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
			int rightM = (int) ((40 * ASSL.getScale()));
			int topM = 0;
			// This converts dp to px with rounding. For example, 60 dp at density 2.0 gives
			// (int)(120.5) = 120 px.
			int bottomM = ((int) (bottomMarginFAB * getResources().getDisplayMetrics().density + 0.5f));

			// bannerLayout must be a direct child of a CoordinatorLayout. Otherwise the cast
			// throws, and the catch skips saving the last client id and Data.appType.
			ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) bannerLayout.getLayoutParams();
			params.leftMargin = leftM;
			params.setMarginStart(leftM);
			params.topMargin = topM;
			params.rightMargin = rightM;
			params.setMarginEnd(rightM);
			params.bottomMargin = bottomM;
			bannerLayout.setLayoutParams(params);
			bannerLayout.invalidate();

			Prefs.with(this).putString("last_opened_client_id", clientId);
			Data.appType = getAppType();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The item count is the number of selections with quantity above zero, not the sum of
	 * quantities. Selections of 3 and 1 give a count of 2, and the total adds their total prices.
	 */
	private Pair<Double, Integer> calculateCartTotals() {
		// The fields are reset before the loop. If an exception stops it, the returned pair holds
		// the partial sums.
		cartTotal = 0;
		cartItemCount = 0;
		try {
			if (getVendorMenuResponse() != null && getVendorMenuResponse().getCategories() != null) {
				for (Category category : getVendorMenuResponse().getCategories()) {
					// A category with a subcategory list is read only through it, and its direct
					// item list is ignored.
					if (category.getSubcategoryList() != null) {
						for (Subcategory subcategory : category.getSubcategoryList()) {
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

		// The cart is synced even when there is no menu response.
		syncMenusCart();

		return new Pair<>(cartTotal, cartItemCount);
	}

	private void addItemsToCart() {
		try {
			if (getVendorMenuResponse() != null && getVendorMenuResponse().getCategories() != null) {
				for (Category category : getVendorMenuResponse().getCategories()) {
					if (category.getSubcategoryList() != null) {
						for (Subcategory subcategory : category.getSubcategoryList()) {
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
	 * The cart quantity is copied onto the sub item and capped at stock. For example, a quantity
	 * of 5 with stock 3 becomes 3, and stock 0 removes the entry from the cart. Sub items that are
	 * not in the cart get quantity 0.
	 */
	private void updateSubItemQuantity(HashMap<Integer, SubItem> appCart, SubItem subItem) {
		if (appCart.containsKey(subItem.getSubItemId())) {
			subItem.setQuantity(appCart.get(subItem.getSubItemId()).getQuantity());
			if (subItem.getStock() < subItem.getQuantity()) {
				subItem.setQuantity(subItem.getStock());
			}

			if (subItem.getQuantity() > 0) {
				appCart.put(subItem.getSubItemId(), subItem);
			} else {
				appCart.remove(subItem.getSubItemId());
			}
		} else {
			subItem.setQuantity(0);
		}
	}

	public static void expand(final View v) {
		v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final int targetWidth = v.getMeasuredHeight();

		v.getLayoutParams().width = 1;
		v.setVisibility(View.VISIBLE);
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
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

	private void resetSearch(){
		searchQuery = "";
		categoryIndex = 0;
		cuisineFilter = "";
		lastLatLng = new LatLng(
				Data.fallbackLatitude,
				Data.fallbackLongitude);
	}

	/**
	 * Each client has its own stored cart key, and these keys match the ones saveCart writes. A
	 * missing key yields an empty cart. Only the AppCart kinds are refreshed after loading.
	 */
	private void loadCart(String clientId, boolean forceReload){
		if (clientId.equalsIgnoreCase(Config.getFreshClientId())) {
			if (appCart == null || forceReload) {
				appCart = Paper.book().read("db_fresh_cart", new AppCart());
			}
			appCart.refresh();
		} else if (clientId.equalsIgnoreCase(Config.getMealsClientId())) {
			if (appCart2 == null || forceReload) {
				appCart2 = Paper.book().read("db_meals_cart", new AppCart());
			}
			appCart2.refresh();
		} else if (clientId.equalsIgnoreCase(Config.getMenusClientId())) {
			if (menusCart == null || forceReload) {
				menusCart = Paper.book().read("db_menus_cart", new MenusCart());
			}
		} else if (clientId.equalsIgnoreCase(Config.getDeliveryCustomerClientId())) {
			if (menusCart2 == null || forceReload) {
				menusCart2 = Paper.book().read("db_delivery_customer_cart", new MenusCart());
			}
		}
	}

	private void dismissPushDialog(boolean animate) {
		if (pushDialog != null) {
			pushDialog.dismiss(animate);
			pushDialog = null;
		}
	}

	/**
	 * A null cart deletes its stored key, so a later loadCart does not bring back an old cart.
	 * Unknown app types store nothing.
	 */
	private void saveCart() {
		if (getAppType() == 1) {
			if (appCart == null) {
				Paper.book().delete("db_fresh_cart");
			} else {
				Paper.book().write("db_fresh_cart", appCart);
			}
		} else if (getAppType() == 2) {
			if (appCart2 == null) {
				Paper.book().delete("db_meals_cart");
			} else {
				Paper.book().write("db_meals_cart", appCart2);
			}
		} else if (getAppType() == 4) {
			if (menusCart == null) {
				Paper.book().delete("db_menus_cart");
			} else {
				Paper.book().write("db_menus_cart", menusCart);
			}
		} else if (getAppType() == 8) {
			if (menusCart2 == null) {
				Paper.book().delete("db_delivery_customer_cart");
			} else {
				Paper.book().write("db_delivery_customer_cart", menusCart2);
			}
		}
	}


	private void checkWalletBalance(final Activity activity, boolean withLoading) {
		try {
			// The balance API and its callbacks are created once and reused on later calls.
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
							setPaymentOption(MyApplication.getInstance().getWalletManager().getDefaultPaymentOption());
							resetMenuBar();
							LocalBroadcastManager.getInstance(FreshActivity.this).d(new Intent("INTENT_ACTION_WALLET_UPDATE"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onRetryClick(View view) {

					}

					@Override
					public void onCancelClick(View view) {

					}

					@Override
					public void onFinish() {

					}
				});
			}
			// With no stored time, the default is 10 minutes ago (600000 ms). That passes the
			// 5-minute (300000 ms) check, so the first call always fetches the balance.
			long lastTime = Prefs.with(activity).getLong("checkBalanceLastTime", System.currentTimeMillis() - 600000L);
			if (System.currentTimeMillis() - lastTime >= 300000L) {
				walletBalanceApi.getBalance(false);
			} else if (withLoading) {
				walletBalanceApi.getBalanceWithLocation(false, getLatLng());
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private void handleBackPress2() {
		// Users with a bookable service are sent to the default client instead of counting presses
		// toward an exit.
		if (Data.userData.hasAnyBookableService()) {
			MyApplication.getInstance().getAppSwitcher().switchApp(this, Config.getDefaultClientId(), getCurrentLocation(), false);
		} else {
			backPressCount += 1;
			// Each press pushes the reset runnable back to 2000 ms after the latest press.
			getHandler().removeCallbacks(resetOffsetRunnable);
			getHandler().postDelayed(resetOffsetRunnable, 2000);

			if (backPressCount >= 2) {
				ActivityCompat.b(this);
				Utils.onAppExit();
			} else {
				Utils.showToast(this, getString(R.string.press_back_again_to_exit));
			}
		}
	}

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
				// The back icon does nothing unless the vendor has a non-empty page type.
				if(getVendor() !=null && !TextUtils.isEmpty(getVendor().getPageType())) {
					showTransactionScreen();
				}
			}
		});

		ViewGroup transitionsContainer = (ViewGroup) findViewById(R.id.flContainer);
		LayoutTransition layoutTransition = transitionsContainer.getLayoutTransition();
		// Enabling CHANGING makes size changes of children in the container animate, not only adds
		// and removes.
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
	 * All search fields are set before the fragment refresh, so the refresh sees the new values.
	 */
	private void applySearchResult(SearchResult result, int type) {
		setSearchText2(result.getName());
		setDeliveryLatLng(result.getLatLng());
		setCategoryIndex(result.getId());
		setSearchQuery2(result.getAddress());

		refreshFragmentByType(type);

	}

	private void initFab() {
		bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
		fabImage = findViewById(R.id.fabImage);
		fabCountText = (TextView) findViewById(R.id.fabCountText);
		findViewById(R.id.ivAnywhereFab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The anywhere FAB reacts only once the menu is loaded.
				if (isMenuLoaded()) {
					GAUtils.trackEvent("F ", "Fatafat Fab Click ", "Order Via Fatafat ");
					selectClient(Config.getAnywhereClientId());
				}
			}
		});
		// The banner starts hidden.
		bannerLayout.setVisibility(View.GONE);
	}

	/**
	 * A null sub item means the cart is rebuilt from the whole product list. A non-null one
	 * updates just that entry: it is kept if its quantity is above zero, otherwise removed.
	 */
	private void updateCartItem(SubItem subItem) {
		try {
			HashMap<Integer, SubItem> appCart = getAppCart().getSubItemsForVendor(getVendorId());
			// For meals (app type 2), a full rebuild starts from an empty cart.
			if (getAppType() == 2 && subItem == null) {
				appCart.clear();
			}

			if (subItem == null && getProductsResponse() != null && getProductsResponse().getCategories() != null) {
				int categoryPos = 0;
				for (com.mimevo.retrofit.model.Category category : getProductsResponse().getCategories()) {
					int count = 0;
					for (SubItem item : category.getSubItems()) {
						if (item.getQuantity() > 0) {
							appCart.put(item.getSubItemId(), item);
							if (getAppType() == 2 && categoryPos == 0) {
								count++;
							}
						} else {
							appCart.remove(item.getSubItemId());
						}
					}

					// For meals, if the first category has nothing selected the cart is emptied
					// and the other categories are not read.
					if (getAppType() == 2 && categoryPos == 0 && count == 0) {
						appCart.clear();
						break;
					}

					categoryPos++;
				}
			} else if (subItem != null) {
				if (subItem.getQuantity() > 0) {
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
	 * Only items with at least one selection above zero quantity are saved into the current cart.
	 * Items without one are left as they are.
	 */
	private void syncMenusCart() {
		try {
			Gson gson = new Gson();
			JSONObject jobj = new JSONObject();

			if (getVendorMenuResponse() != null && getVendorMenuResponse().getCategories() != null) {
				for (Category category : getVendorMenuResponse().getCategories()) {
					if (category.getSubcategoryList() != null) {
						for (Subcategory subcategory : category.getSubcategoryList()) {
							for (Item item : subcategory.getItems()) {
								JSONArray jsonArray = new JSONArray();
								for (ItemSelected itemSelected : item.getItemSelectedList()) {
									if (itemSelected.getQuantity() > 0) {
										jsonArray.put(gson.w(itemSelected, ItemSelected.class));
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
									jsonArray.put(gson.w(itemSelected, ItemSelected.class));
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

	public void showAnywhereHome(boolean fromDeepLink) {
		if (!isFinishing()) {
			if (fromDeepLink) {
				getSupportFragmentManager().beginTransaction()
						.c(fragmentContainer.getId(), new AnywhereHomeFragment(), AnywhereHomeFragment.class.getName())
						.addToBackStack(AnywhereHomeFragment.class.getName()).l();
			} else {
				// hide the fragment currently on top of the back stack
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
						.c(fragmentContainer.getId(), new AnywhereHomeFragment(), AnywhereHomeFragment.class.getName())
						.addToBackStack(AnywhereHomeFragment.class.getName())
						.s(getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager()
								.getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName())).l();
			}
		}
	}
}
