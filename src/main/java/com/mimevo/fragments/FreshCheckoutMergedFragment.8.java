package com.mimevo.fragments;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.NonScrollListView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Receives slot, cart-item, coupon-dialog and menus-cart events. Most checkout state shown here is
 * rebuilt from the server response in fetchCheckoutData.
 */
public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
		FreshCartItemsAdapter.Callback, FreshPromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private NonScrollListView cartItemsListView;
	private FreshCartItemsAdapter cartItemsAdapter;
	private LinearLayout containerLayout;
	private CheckBox selfPickupCheckBox;
	private RecyclerView vehiclesRecyclerView;
	private ImageView arrowImageView;
	private int orderType;
	private int itemCount;
	private TextView totalTextView;
	private DisplayMetrics displayMetrics;
	private DeliverySlotsAdapter deliverySlotsAdapter;
	public ArrayList<SubItem> cartItems;
	private Callback<IciciPaymentRequestStatus> iciciPaymentCallback;
	private RelativeLayout rootLayout;
	private CheckoutPriceMismatchDialog priceMismatchDialog;
	private RelativeLayout couponLayout;
	private CardView summaryCard;
	private NonScrollListView chargesListView;
	private CheckoutChargesAdapter chargesAdapter;
	private EditText instructionsEditText;
	private TextView amountTextView;
	private TextView priceTextView;
	private ImageView expandImageView;
	private ImageView checkImageView;
	private ImageView arrowImage;
	private TextView cashText;
	private TextView cashbackText;
	private RelativeLayout addressRow;
	private FreshActivity activity;
	private TextView titleText;
	private List<UserCheckoutResponse.VehiclesList> vehiclesList;
	private TextView subtitleText;
	private int vehicleType;
	private final String tag = FreshCheckoutMergedFragment.class.getSimpleName();
	private boolean cartModified = false;
	boolean cityChanged = false;
	private int selectedSlot = -1;
	private SubscriptionData.Subscription subscription = null;
	private ArrayList<Item> menuItems = new ArrayList<>();
	private String couponCode = "";
	private int selectedVehicleIndex = -1;
	private boolean autoRefresh = false;

	/**
	 * Requests checkout data for the current cart and applies it. A null couponCode means the
	 * applied selected coupon, if any, is reused. A non-null one, even empty, is always sent. An
	 * exception while building params is only printed, so no request goes out.
	 */
	public void fetchCheckoutData(final SubscriptionData.Subscription subscription, final boolean silentRefresh, final String couponCode) {
		try {
			if (MyApplication.getInstance().isOnline()) {
				boolean progress = false;
				// Only a call that opened the progress dialog dismisses it. finalProgress carries
				// this into the callback, so a dialog opened elsewhere stays up.
				if (!DialogPopup.isProgressDialogShowing()) {
					progress = true;
					DialogPopup.showProgressDialog(activity, activity.getResources().getString(R.string.loading));
				}

				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);
				// For delivery, autoRefresh switches to activity.getLatLng(). Self pickup always
				// sends the current location.
				if(!selfPickupCheckBox.isChecked()) {
					if (autoRefresh) {
						params.put("latitude", String.valueOf(activity.getLatLng().latitude));
						params.put("longitude", String.valueOf(activity.getLatLng().longitude));
					} else {
						params.put("latitude", String.valueOf(activity.getCurrentLatLng().latitude));
						params.put("longitude", String.valueOf(activity.getCurrentLatLng().longitude));
					}
				} else {
					params.put("latitude", String.valueOf(activity.getCurrentLatLng().latitude));
					params.put("longitude", String.valueOf(activity.getCurrentLatLng().longitude));
				}
				params.put("current_latitude", String.valueOf(Data.fallbackLatitude));
				params.put("current_longitude", String.valueOf(Data.fallbackLongitude));
				if(selfPickupCheckBox.isChecked()) {
					params.put("self_pickup", String.valueOf(1));
				}
				String couponCode1 = couponCode;
				// The selected-coupon fallback applies only when the caller passed null.
				if (couponCode == null && getSelectedCoupon() != null && getSelectedCoupon().isApplied()) {
					couponCode1 = getSelectedCoupon().getCode();
				}
				if (couponCode1 != null) {
					params.put("refferal_code", couponCode1);
				}
				// vehicle_type is sent only when a vehicle list exists, an index was chosen and
				// vehicleType is not 2217.
				if(vehiclesList != null && !vehiclesList.isEmpty() && selectedVehicleIndex != -1 && vehicleType!=2217)
				{
					params.put("vehicle_type", ""+vehicleType);
				}

				if (isSpecialOrder()) {
					params.put("cart", buildMenuItemsJson());
				} else {
					params.put("cart", buildSubItemsJson());
				}
				params.put("order_amount", Utils.getPlainDecimalFormat().format(computeWalletAmount(false)));
				if (orderType == 2) {
					params.put("store_id", "2");
					params.put("group_id", "" + activity.getProductsResponse().getCategories().get(0).getGroupId());
				} else if (isSpecialOrder()) {
					params.put("restaurant_id", String.valueOf(activity.getVendor().getRestaurantId()));
					params.put("restaurant_data", new Gson().toJson(activity.getVendor(), MenusResponse.Vendor.class));
				}
				params.put("integrated", "1");
				params.put("client_id", Config.getClientId(activity));

				if (selectedSlot != -1) {
					params.put("user_selected_slot", String.valueOf(selectedSlot));
				}
				if (subscription != null) {
					JSONObject subscriptionInfo = new JSONObject();
					subscriptionInfo.put("subscription_id", this.subscription.getId());
					params.put("subscription_info", subscriptionInfo.toString());
				}
				if (orderType == 1) {
					params.put("vendor_id", String.valueOf(activity.getVendorId()));
				}

				// The logged copy drops access_token so the token stays out of the log. params
				// itself still carries it.
				HashMap<String, String> loggedParams = new HashMap<>(params);
				loggedParams.remove("access_token");
				Log.i(tag, "getAllProducts params=" + loggedParams.toString());
				final String couponCode2 = couponCode1;
				final boolean finalProgress = progress;


				Callback<UserCheckoutResponse> callback = new Callback<UserCheckoutResponse>() {
					@Override
					public void success(final UserCheckoutResponse userCheckoutResponse, Response response) {
						// The body is parsed again as JSON to read flag, message and the failure
						// fields. A body that is not a TypedByteArray makes the cast throw before
						// the try, so the progress and view updates below are skipped.
						String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
						try {
							JSONObject jObj = new JSONObject(responseString);
							String message = JSONParser.getServerMessage(jObj);
							// When handleCommonApiErrors returns true, nothing else in the try
							// runs. The progress dismissal and the view updates after the catch
							// still do.
							if (!SplashNewActivity.handleCommonApiErrors(activity, jObj)) {
								int flag = jObj.getInt("flag");
								if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
									setAddressTitle(userCheckoutResponse.getAddressTitle());
									setAddressSubtitle(userCheckoutResponse.getAddressSubtitle());
									applyCheckoutInfo(userCheckoutResponse);
									updateAddressFields(userCheckoutResponse.getAddressTitle(), userCheckoutResponse.getAddressSubtitle());

									// the checkout is only applied when no city change takes over
									if (orderType != 1
											|| userCheckoutResponse.getCity() == null
											|| !activity.changeCity(userCheckoutResponse.getCity(), new FreshActivity.CityChangeCallback() {
										// While a city change is offered, this response is not
										// applied. Confirming pops back to FreshFragment if a feed
										// home fragment exists, else to this fragment. Cancelling
										// reloads checkout with the same subscription.
										@Override
										public void onCityChangeConfirmed() {
											activity.isFilterApplied = true;
											if (activity.getFeedHomeFragment() != null) {
												activity.getSupportFragmentManager().h1(FreshFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
											} else {
												activity.getSupportFragmentManager().h1(FreshCheckoutMergedFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
											}
										}

										@Override
										public void onCityChangeCancelled() {
											refreshCheckout(FreshCheckoutMergedFragment.this.subscription, false);
										}
									})) {
										// Stored before the check below, which reads it back. A
										// checkout info without details shows the coupon-expired
										// toast.
										activity.setCheckoutResponse(userCheckoutResponse);
										if (activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getCheckoutInfo() != null
												&& activity.getUserCheckoutResponse().getCheckoutInfo().getDetails() == null) {
											Utils.showShortToast(activity, activity.getString(R.string.coupon_expired_message,
													FreshCheckoutMergedFragment.this.getString(com.razorpay.R.string.app_name)));
										}
										refreshCheckoutButton();
										if (isSpecialOrder()) {
											applyUserCheckout(userCheckoutResponse);
											if (userCheckoutResponse.getVendorInfo() != null) {
												activity.getVendorMenuResponse().setVendorInfo(userCheckoutResponse.getVendorInfo());
											}
										} else {
											applyCheckoutResponse(userCheckoutResponse);
										}
										activity.buttonPlaceOrder.setText(getActivity().getResources().getString(R.string.place_order));
										Log.d(tag, "" + userCheckoutResponse.getCartSummary().getTotal());
										clearCheckoutInfoAction(userCheckoutResponse);

										applyDeliveryInfo(userCheckoutResponse.getDeliveryInfo());
										refreshSummaryView();
										refreshAddressView();
										setUpdatingFlag(userCheckoutResponse.getUpdatingFlag() == 1);
										if (isSpecialOrder() && userCheckoutResponse.getAddressLabelInfo() != null && !TextUtils.isEmpty(userCheckoutResponse.getAddressLabelInfo().getLabel())) {
											setAddressLabel(userCheckoutResponse.getAddressLabelInfo().getLabel());
										}
										if(orderType == 2)
										{
											// Each order type keeps its own promo coupon list in
											// Data. It is created if null so clear() works, then
											// refilled with promotions first and coupons after.
											if (Data.getMeals().getPromoCoupons() == null) {
												Data.getMeals().setPromoCoupons(new ArrayList<>());
											}
											Data.getMeals().getPromoCoupons().clear();
											if(userCheckoutResponse.getPromotions()!= null) {
												Data.getMeals().getPromoCoupons().addAll(userCheckoutResponse.getPromotions());
											}
											if(userCheckoutResponse.getCoupons()!= null){
												Data.getMeals().getPromoCoupons().addAll(userCheckoutResponse.getCoupons());
											}
											boolean pgStorePickup = false;
											if(userCheckoutResponse.getStorePickupInfo() != null && userCheckoutResponse.getStorePickupInfo().isEnabled()){
												pgStorePickup = true;
											}
											// The pickup alert and flags change only when the
											// pickup state differs from
											// activity.isKeyboardVisible(). A silent refresh
											// updates the flags without the alert.
											if(pgStorePickup != activity.isKeyboardVisible()) {
												if (!silentRefresh) {
													DialogPopup.alertPopup(activity, "", userCheckoutResponse.getStorePickupMessage(pgStorePickup));
												}
												activity.setAddressVerified(pgStorePickup);
												activity.setKeyboardOpen(true);
											}
											if(silentRefresh) {
												showPriceMismatchDialog();
											}
										}else if(orderType == 3)
										{
											if (Data.getMenusDetails().getPromoCoupons() == null) {
												Data.getMenusDetails().setPromoCoupons(new ArrayList<>());
											}
											Data.getMenusDetails().getPromoCoupons().clear();
											if(userCheckoutResponse.getPromotions()!= null) {
												Data.getMenusDetails().getPromoCoupons().addAll(userCheckoutResponse.getPromotions());
											}
											if(userCheckoutResponse.getCoupons()!= null){
												Data.getMenusDetails().getPromoCoupons().addAll(userCheckoutResponse.getCoupons());
											}
										}
										else if(checkPrepaidOrder())
										{
											if (Data.getMenusSummary().getPromoCoupons() == null) {
												Data.getMenusSummary().setPromoCoupons(new ArrayList<>());
											}
											Data.getMenusSummary().getPromoCoupons().clear();
											if(userCheckoutResponse.getPromotions()!= null) {
												Data.getMenusSummary().getPromoCoupons().addAll(userCheckoutResponse.getPromotions());
											}
											if(userCheckoutResponse.getCoupons()!= null){
												Data.getMenusSummary().getPromoCoupons().addAll(userCheckoutResponse.getCoupons());
											}
										}
										else if(orderType == 8)
										{
											// Without a delivery customer, order type 8 uses the
											// menus summary list.
											if(Data.getDeliveryCustomer()!=null) {
												if (Data.getDeliveryCustomer().getPromoCoupons() == null) {
													Data.getDeliveryCustomer().setPromoCoupons(new ArrayList<>());
												}
												Data.getDeliveryCustomer().getPromoCoupons().clear();
												if (userCheckoutResponse.getPromotions() != null) {
													Data.getDeliveryCustomer().getPromoCoupons().addAll(userCheckoutResponse.getPromotions());
												}
												if (userCheckoutResponse.getCoupons() != null) {
													Data.getDeliveryCustomer().getPromoCoupons().addAll(userCheckoutResponse.getCoupons());
												}
											}else {
												if (Data.getMenusSummary().getPromoCoupons() == null) {
													Data.getMenusSummary().setPromoCoupons(new ArrayList<>());
												}
												Data.getMenusSummary().getPromoCoupons().clear();
												if (userCheckoutResponse.getPromotions() != null) {
													Data.getMenusSummary().getPromoCoupons().addAll(userCheckoutResponse.getPromotions());
												}
												if (userCheckoutResponse.getCoupons() != null) {
													Data.getMenusSummary().getPromoCoupons().addAll(userCheckoutResponse.getCoupons());
												}
											}
										}
										else
										{
											if (Data.getMenusInfo().getPromoCoupons() == null) {
												Data.getMenusInfo().setPromoCoupons(new ArrayList<>());
											}
											Data.getMenusInfo().getPromoCoupons().clear();
											if(userCheckoutResponse.getPromotions()!= null) {
												Data.getMenusInfo().getPromoCoupons().addAll(userCheckoutResponse.getPromotions());
											}
											if(userCheckoutResponse.getCoupons()!= null){
												Data.getMenusInfo().getPromoCoupons().addAll(userCheckoutResponse.getCoupons());
											}
										}
										refreshPaymentSection();
										refreshSlotSelection();
										refreshTotals();
										refreshDeliveryViews();
										// Guarded separately so a failure here cannot skip
										// setPendingPayment(false). indexOf gives -1 when the
										// coupon is not in the list.
										try {
											if (isPendingPayment()) {
												onCouponItemClick(getCoupons().indexOf(activity.getPromoCoupon()));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										setPendingPayment(false);
									}
									// Runs for any successful flag, including when a city change
									// took over.
									if (Data.getPlaceOrderResponse(activity.getAppType()) != null) {
										activity.setPlaceOrderResponse(Data.getPlaceOrderResponse(activity.getAppType()));
										handleIciciUpi(Data.getPlaceOrderResponse(activity.getAppType()).getPaymentId(), String.valueOf(Data.getPlaceOrderResponse(activity.getAppType()).getOrderId()));
									}
								} else {
									// On a failure flag, an out-of-range special order shows
									// inline text. Otherwise an alert's button enables the wallet
									// for empty_cart, or steps back for redirect. Empty_cart wins
									// over redirect. Redirect steps back twice when the activity
									// has an address row.
									onCheckoutFailed();
									int redirectToHome = jObj.optInt("redirect", 0);
									int emptyCart = jObj.optInt("empty_cart", 0);
									int outOfRange = jObj.optInt("out_of_range", 0);
									if (isSpecialOrder() && outOfRange == 1) {
										showMessageText(message);
									} else {
										DialogPopup.alertPopupWithListener(activity, "", message, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (emptyCart == 1) {
													setWalletEnabled(true);
												} else if (redirectToHome == 1) {
													if (activity.getAddressRow() != null) {
														activity.handleBack(false);
													}
													activity.handleBack(false);
												}
											}
										});
									}
									activity.buttonPlaceOrder.setText(activity.getString(R.string.confirm_place_order));
								}
							}
						} catch (Exception exception) {
							exception.printStackTrace();
							showErrorDialog(DialogErrorType.SERVER_ERROR, couponCode2);
						}

						// Reached after success, error flags and parse failures alike.
						if (finalProgress) {
							DialogPopup.dismissProgressDialog();
						}
						getWalletContainer().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
						// A null vehicle list hides the price text, coupon container and vehicle
						// list.
						if(userCheckoutResponse.getVehicles() != null)
							setVehicleList(userCheckoutResponse.getVehicles());
						else
						{
							getPriceText().setVisibility(View.GONE);
							getCouponContainer().setVisibility(View.GONE);
							vehiclesRecyclerView.setVisibility(View.GONE);
						}
						// The container stays hidden for self pickup, whatever the response held.
						if (selfPickupCheckBox.isChecked())
							containerLayout.setVisibility(View.GONE);
						else
							containerLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void failure(RetrofitError error) {
						Log.e(tag, "paytmAuthenticateRecharge error" + error.toString());
						if (finalProgress) {
							DialogPopup.dismissProgressDialog();
						}
						// Passes the coupon code that was actually sent, not the caller's
						// argument.
						showErrorDialog(DialogErrorType.CONNECTION_LOST, couponCode2);
					}
				};
				// Default params are added after logging, so they never appear in the log line.
				new HomeUtil().putDefaultParams(params);
				// Special orders go to the menus API, the rest to the fresh API, with the same
				// params and callback.
				if (isSpecialOrder()) {
					RestClient.getMenusApiService().userCheckoutData(params, callback);
				} else {
					RestClient.getFreshApiService().userCheckoutData(params, callback);
				}
			} else {
				showErrorDialog(DialogErrorType.NO_NET, couponCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The "modified" analytics event fires only on the first change, since cartModified never
	 * resets here. The "decreased" event fires on every call.
	 */
	@Override
	public void onItemModified(final int position, SubItem subItem) {

		if (!cartModified) {
			GAUtils.event(activity.getAnalyticsPrefix(), "Checkout ", "Cart Item Modified ");
		}
		instructionsEditText.clearFocus();
		activity.setSearchEnabled(true);
		cartModified = true;
		// A quantity of zero removes the row before addItemToCart, so position must still point at
		// this item.
		if(subItem.getSubItemQuantitySelected() == 0)
			cartItems.remove(position);
		activity.addItemToCart(subItem);

		updateCartEmptyState();
		updateWalletMessage();

		// An emptied cart triggers neither refresh. Order type 2 refreshes from the server only
		// when the store setting is 1. Otherwise coupon state is refreshed locally unless a
		// subscription gets applied.
		if (cartItems.size() >0 && orderType == 2 && activity.getProductsResponse().getStoreSettings().getRefreshCheckout() == 1) {
			refreshCheckout(subscription, false);
		} else if (cartItems.size() > 0 && !applySubscriptionIfEligible()) {
			refreshCouponState();
		}

		GAUtils.event(activity.getAnalyticsPrefix(), "Checkout ", "Cart Item Decreased ");
	}

	/**
	 * The dialog is created once and reused. init rebinds the listener, the current adapters and
	 * itemCount on every show. Cancel does nothing.
	 */
	public void showPriceMismatchDialog(){

		if(priceMismatchDialog == null) {
			priceMismatchDialog = CheckoutPriceMismatchDialog.create(activity);
		}
		priceMismatchDialog.init(new CheckoutPriceMismatchDialog.CheckoutPriceMismatchDialogListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onConfirm() {
				refreshPaymentViews();
			}
		}, cartItemsAdapter, chargesAdapter, itemCount).show();
	}

	@Override
	public void onMenuItemChanged(final int position, int quantity) {
		instructionsEditText.clearFocus();
		cartModified = true;

		updateWalletMessage();
        // Unlike onItemModified, the wallet message updates before removal, and the empty state is
        // refreshed only when an item is removed.
        if(quantity == 0) {
            menuItems.remove(position);
            updateCartEmptyState();
        }

		if (menuItems.size() >0 && !applySubscriptionIfEligible()) {
			refreshCouponState();
		}
	}

	@Override
	public void onSubscriptionCleared() {
		// Cleared before the reload so no subscription_info is sent.
		subscription = null;
		refreshCheckout(null, false);
	}
}
