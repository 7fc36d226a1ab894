package com.mimevo.fragments;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.analytics.ecommerce.Product;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.wallet.UserDebtDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Checkout screen for both menu-based ("special") orders and slot-based orders. It receives
 * callbacks from the delivery slot, cart item and menus cart adapters and from the promo coupon
 * dialog.
 */
public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
		FreshCartItemsAdapter.Callback, FreshPromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {
	private final String tag = FreshCheckoutMergedFragment.class.getSimpleName();
	private FreshActivity activity;

	private ImageView arrowImageView, expandImageView;

	private TextView amountTextView, totalTextView, cashbackText;

	private CardView couponCard;
	private RelativeLayout couponLayout, deliveryLayout, rootLayout, bannerLayout;
	private ImageView checkIconImageView;
	private EditText iciciUpiInput;


	private NonScrollListView cartItemsList, chargesListView;
	private CardView summaryCard;
	private CheckBox selfPickupCheckBox;

	private PromoCouponsRecyclerAdapter promoCouponsAdapter;
	private RecyclerView cartRecyclerView;

	private int orderType;
	private List<UserCheckoutResponse.VehiclesList> vehiclesList;
	private int vehicleIndex, selectedVehicleIndex = -1;
	private List<Product> analyticsProducts = new ArrayList<>();
	private CheckoutChargesAdapter chargesAdapter;
	/**
	 * Sentinel for "no coupon". Its id of -1 fails the getId() > -1 check in placeOrder, so no
	 * coupon params are sent.
	 */
	private PromoCoupon noCoupon = new CouponInfo(-1, "");
	private SubscriptionData.Subscription subscription = null;
	private double chargesTotal = 0;
	private CheckoutPriceMismatchDialog priceMismatchDialog;

	HashMap<String,Object> analyticsParams = new HashMap<String,Object>();
	ArrayList<HashMap<String,Object>> analyticsList = new ArrayList<>();

	/**
	 * Builds the order request and sends it to the menus API for special orders or to the fresh
	 * API otherwise. The result arrives asynchronously in the callback below.
	 */
	public void placeOrder() {
		try {
			if (MyApplication.getInstance().isOnline()) {
				analyticsProducts.clear();
				DialogPopup.showLoadingBox(activity, activity.getResources().getString(2132021042));
				analyticsParams.clear();
				analyticsList.clear();
				analyticsParams.put("Payment mode", ""+activity.getPaymentOption());
				analyticsParams.put("Total Amount", ""+computeWalletAmount(false));
				analyticsParams.put("Discount Amount", ""+getExtraTotal());
				if (!isSpecialOrder()) {
					analyticsParams.put("Start Time", ""+activity.getDeliverySlot().getStartTime());
					analyticsParams.put("End Time", ""+activity.getDeliverySlot().getEndTime());
				}
				analyticsParams.put("City", Data.userData.getCity());

				HashMap<String,String> params = new HashMap<>();

				params.put("access_token", Data.userData.accessToken);
				params.put("latitude", String.valueOf(Data.fallbackLatitude));
				params.put("longitude", String.valueOf(Data.fallbackLongitude));
				params.put("menu_latitude", String.valueOf(activity.getCurrentLatLng().latitude));
				params.put("menu_longitude", String.valueOf(activity.getCurrentLatLng().longitude));
				// For self pickup, the current location is sent as the delivery point, with an
				// empty address.
				if(!selfPickupCheckBox.isChecked()) {
					params.put("delivery_latitude", String.valueOf(activity.getLatLng().latitude));
					params.put("delivery_longitude", String.valueOf(activity.getLatLng().longitude));
					params.put("delivery_address", String.valueOf(activity.getSearchTerm()));
				} else {
					params.put("delivery_latitude", String.valueOf(activity.getCurrentLatLng().latitude));
					params.put("delivery_longitude", String.valueOf(activity.getCurrentLatLng().longitude));
					params.put("delivery_address", "");
				}

				// vehicle_type is sent only when vehicles were offered, one has been selected
				// (index not -1), and vehicleIndex is not 2217.
				if(vehiclesList != null && !vehiclesList.isEmpty()) {
					if(selectedVehicleIndex != -1) {
						if(vehicleIndex != 2217){
							params.put("vehicle_type", "" + vehicleIndex);
						}
					}
				}
				if(selfPickupCheckBox.isChecked()){
					params.put("self_pickup", String.valueOf(1));
				}
				// UPI through Razorpay is sent as the plain RAZOR_PAY mode. Only ICICI_UPI carries
				// a vpa, taken trimmed from the input field.
				if(activity.getPaymentOption().getOrdinal() == PaymentOption.UPI_RAZOR_PAY.getOrdinal()){
					params.put("payment_mode", String.valueOf(PaymentOption.RAZOR_PAY.getOrdinal()));
				} else{
					params.put("payment_mode", String.valueOf(activity.getPaymentOption().getOrdinal()));
					if(activity.getPaymentOption().getOrdinal() == PaymentOption.ICICI_UPI.getOrdinal()) {
						params.put("vpa", iciciUpiInput.getText().toString().trim());
					}
				}
				if (!isSpecialOrder()) {
					params.put("delivery_slot_id", String.valueOf(activity.getDeliverySlot().getSlotId()));
				}
				params.put("delivery_address", String.valueOf(activity.getSearchTerm()));
				if(activity.getCurrentIndex() > 0) {
					params.put("delivery_address_id", String.valueOf(activity.getCurrentIndex()));
					params.put("delivery_address_type", String.valueOf(activity.getSearchQuery()));
				}
				params.put("delivery_notes", String.valueOf(activity.getTrimmedSearchInput()));
				params.put("driver_notes", String.valueOf(activity.getTrimmedSearchInput()));
				params.put("client_id", Config.getClientId(activity));
				if(isSpecialOrder()){
					params.put("cart", buildMenuItemsJson());
				} else{
					params.put("cart", buildSubItemsJson());
				}
				// sending selected stripe card
				if (activity.getPaymentOption().getOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal())
				{
					// "0" is the stored default for no saved card, and in that case card_id is
					// left out.
					String selectedCardId = Prefs.of(activity).getString("selected_stripe_card", "0");
					if (!selectedCardId.equalsIgnoreCase ("0"))
					{
						params.put ("card_id", selectedCardId);
					}
				}
				// sending selected paystack card
				if (activity.getPaymentOption().getOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal())
				{
					// Reads the same preference key as the Stripe branch above.
					String selectedCardId = Prefs.of(activity).getString("selected_stripe_card", "0");
					if (!selectedCardId.equalsIgnoreCase ("0"))
					{
						params.put ("card_id", selectedCardId);
					}
				}
				// A CouponInfo id goes out as account_id and a PromotionInfo id as order_offer_id.
				// master_coupon is sent for either.
				if (activity.getPromoCoupon() != null && activity.getPromoCoupon().getId() > -1) {
					if(activity.getPromoCoupon() instanceof CouponInfo) {
						params.put("account_id", String.valueOf(activity.getPromoCoupon().getId()));
					} else if(activity.getPromoCoupon() instanceof PromotionInfo){
						params.put("order_offer_id", String.valueOf(activity.getPromoCoupon().getId()));
					}
					if (activity.getPromoCoupon().isReferralCode()) {
						params.put("refferal_code", activity.getPromoCoupon().getReferralCode());
					}
					params.put("master_coupon", String.valueOf(activity.getPromoCoupon().getMasterCoupon()));
					GAUtils.trackEvent(activity.getGaCategory(), "Checkout Offer ", "Select ", "promo_title", activity.getPromoCoupon().getTitle());
				}
				// Wrapped separately so a missing coupon only skips this analytics field and does
				// not abort the order.
				try {
					analyticsParams.put("Coupons Used", activity.getPromoCoupon().getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(orderType == 2){
					params.put("is_early_bird_discount", activity.isEarlyBirdEnabled() ? "1" : "0");
					params.put("store_id", "2");
					// Uses the group id of the first sub-item of the first category. An empty list
					// throws here, and the outer catch then resets the slider without sending
					// anything.
					params.put("group_id", ""+activity.getProductsResponse().getCategories().get(0).getSubItems().get(0).getGroupId());
					analyticsParams.put("Type", "Meals");
				}else if(orderType == 3){
					analyticsParams.put("Type", "Grocery");
				}else if(orderType == 4){
					analyticsParams.put("Type", "Menus");

				} else if(orderType == 8){
					analyticsParams.put("Type", "Delivery Customer");
				}
				else {
					analyticsParams.put("Type", "Fresh");

				}
				params.put("integrated", "1");
				if(isSpecialOrder()){
					params.put("restaurant_id", String.valueOf(activity.getVendor().getRestaurantId()));
				}
				if(subscription != null){
					JSONObject subscriptionInfo = new JSONObject();
					subscriptionInfo.put("subscription_id", subscription.getId());
					params.put("subscription_info", subscriptionInfo.toString());
				}


				// the access token is left out of the log
				HashMap<String,String> loggedParams = new HashMap<>(params);
				loggedParams.remove("access_token");
				Log.i(tag, "getAllProducts params=" + loggedParams.toString());

				if(activity.getDeliverySlot()!=null) {
					GAUtils.trackEvent(activity.getGaCategory(), "Checkout Delivery Slot ", "Select ", "Delivery Slot ", activity.getDeliverySlot().getDayName()+ " " + activity.getDeliverySlot().getTimeRange());
				}
				GAUtils.trackEvent(activity.getGaCategory(), "Checkout Wallet ", "Select ", "Wallet ", String.valueOf(activity.getPaymentOption()));
				if(!TextUtils.isEmpty(activity.getTrimmedSearchInput())){
					GAUtils.trackAction(activity.getGaCategory(), "Checkout ", "Notes Add ");
				}

				if(orderType == 1){
					params.put("vendor_id", String.valueOf(activity.getVendorId()));
				}

				if(isSpecialOrder()){
					// The stored reorder id uses a different key depending on app type. A value of
					// -1 means no previous order, so prev_order_id is omitted.
					int prevOrderId = Prefs.of(activity).getInt((activity.getAppType() == 4)?"cart_status_reorder_id":"cart_status_reorder_id_customer_delivery", -1);
					if(prevOrderId != -1){
						params.put("prev_order_id", String.valueOf(prevOrderId));
					}
				}

				Callback<PlaceOrderResponse> callback = new Callback<PlaceOrderResponse>() {

					@Override
					public void success(PlaceOrderResponse placeOrderResponse, Response response) {
						// The raw body is parsed again as JSON because the flag and the fields
						// read below (redirect, is_empty, valid_stock_count and others) are taken
						// from it directly.
						String result = new String(((TypedByteArray) response.getBody()).getBytes());
						Log.i(tag, "getAllProducts response = " + result);
						// Starts true so the delivery views are refreshed after every outcome
						// except a successfully handed-off order.
						boolean resetSlider = true;
						try {
							JSONObject jsonObject = new JSONObject(result);
							String message = JSONParser.getServerMessage(jsonObject);
							if (!SplashNewActivity.isErrorHandled(activity, jsonObject)) {
								int flag = jsonObject.getInt("flag");
								if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
									// A payment_object means payment must finish through the SDK.
									// The response is stored first because the delayed task reads
									// it back from the activity after 3000 ms.
									if(jsonObject.has("payment_object")){
										activity.setPlaceOrderResponse(placeOrderResponse);
										ProgressDialog progressDialog = DialogPopup.showLoadingProgressDialog(activity, activity.getString(2132021042));
										activity.getHandler().postDelayed(new Runnable() {
											@Override
											public void run() {
												if(progressDialog != null){
													progressDialog.dismiss();
												}
												activity.getPaySdkUtils().startPayment(activity, activity.getPlaceOrderResponse().getPaymentObject());
											}
										}, 3000);
									} else {

										// parseInt throws on a non-numeric payment mode. The catch
										// below turns that into a server-error retry prompt.
										if(Integer.parseInt(placeOrderResponse.getPaymentMode()) == PaymentOption.ICICI_UPI.getOrdinal()
												&& placeOrderResponse.getIciciUpi() != null) {
											activity.setPlaceOrderResponse(placeOrderResponse);
											handleIciciUpi(FreshCheckoutMergedFragment.this, placeOrderResponse.getIciciUpi(), String.valueOf(placeOrderResponse.getOrderId()));
										}
										else {
											// Runs before handlePlaceOrder so the sent params are
											// available when the placed order is handled.
											setExtraParams(FreshCheckoutMergedFragment.this, params);
											handlePlaceOrder(FreshCheckoutMergedFragment.this, placeOrderResponse);
											resetSlider = false;
										}
									}
								} else if (ApiResponseFlags.MEALS_PRICE_MISMATCH.getOrdinal() == flag){
									// On a price mismatch, checkout is reloaded with true. An
									// invalid slot reloads it with false.
									refreshCheckout(getSubscription(FreshCheckoutMergedFragment.this), true);
								} else if (ApiResponseFlags.USER_IN_DEBT.getOrdinal() == flag){
									String message1 = jsonObject.optString("message", "");
									final double userDebt = jsonObject.optDouble("user_debt", 0);
									Log.e("USER_IN_DEBT message", "="+message1);
									new UserDebtDialog(activity, Data.userData, new UserDebtDialog.Callback() {
										@Override
										public void onDebtSettled(double payableAmount) {
											activity.setPaymentOption(getSelectedPayment(FreshCheckoutMergedFragment.this));
											refreshTotals(FreshCheckoutMergedFragment.this);
											activity.collapseMenuBar();
										}


									}).showUserDebtDialog(userDebt, message1);
								} else if (ApiResponseFlags.INSUFFICIENT_BALANCE.getOrdinal() == flag) {
									DialogPopup.showOneButtonDialogWithListener(activity, "", message, new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											FreshCheckoutMergedFragment.refreshAmountViews(FreshCheckoutMergedFragment.this);
										}
									});
								} else if (ApiResponseFlags.INVALID_DELIVERY_SLOT.getOrdinal() == flag){
									DialogPopup.showOneButtonDialogWithListener(activity, "", message, new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											refreshCheckout(getSubscription(FreshCheckoutMergedFragment.this), false);
										}
									});

								}else {
									// -1 means the field was absent. When it is present, OK pops
									// the back stack inclusively to the meal add-ons screen or to
									// this fragment, so the cart can be edited.
									final int validStockCount = jsonObject.optInt("valid_stock_count", -1);
									if(validStockCount > -1){
										DialogPopup.showOneButtonDialogWithListener(activity, "", message, new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												try {
													if(orderType == 2 && activity.hasMealAddons()){
														activity.setKeyboardOpen(true);
														activity.getSupportFragmentManager().popBackStack(MealAddonItemsFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
													} else {
														activity.setKeyboardOpen(true);
														activity.getSupportFragmentManager().popBackStack(FreshCheckoutMergedFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
									} else{
										// Each of these fields defaults to 0 when absent, so only
										// an explicit 1 triggers its branch.
										final int redirect = jsonObject.optInt("redirect", 0);
										final int isEmpty = jsonObject.optInt("is_empty", 0);
										final int emptyCart = jsonObject.optInt("empty_cart", 0);
										final int outOfRange = jsonObject.optInt("out_of_range", 0);
										// For special orders, an out-of-range reply is shown
										// inline instead of in a dialog.
										if(isSpecialOrder() && outOfRange == 1){
											showMessageText(FreshCheckoutMergedFragment.this, message);
										} else {
											DialogPopup.showOneButtonDialogWithListener(activity, "", message, new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													if (emptyCart == 1) {
														handleEmptyCart(FreshCheckoutMergedFragment.this, true);
													} else if (isSpecialOrder() && ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag
															&& isEmpty == 1) {
														// Goes back twice when the vendor menu fragment
														// exists, and once otherwise.
														activity.clearReorderCart(activity.getAppType());
														if (activity.getVendorMenuFragment() != null) {
															activity.setKeyboardOpen(true);
															activity.handleBack(false);
														}
														activity.setKeyboardOpen(true);
														activity.handleBack(false);
													} else if (redirect == 1) {
														activity.setKeyboardOpen(true);
														activity.handleBack(false);
														activity.setKeyboardOpen(true);
														activity.handleBack(false);
													}
												}
											});
										}

									}
								}
							}
						} catch (Exception exception) {
							exception.printStackTrace();
							showRetryPrompt(FreshCheckoutMergedFragment.this, DialogErrorType.SERVER_ERROR, 1);
						}
						// Runs after every success-path outcome, including the parse failure
						// caught above.
						DialogPopup.dismissProgressDialog();
						if(resetSlider) {
							// Delayed by 200 ms so the refresh happens after the dialog work
							// above.
							activity.getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									refreshDeliveryViews(FreshCheckoutMergedFragment.this);
								}
							}, 200);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						refreshDeliveryViews(FreshCheckoutMergedFragment.this);
						Log.e(tag, "paytmAuthenticateRecharge error " + error.toString());
						DialogPopup.dismissProgressDialog();
						showRetryPrompt(FreshCheckoutMergedFragment.this, DialogErrorType.CONNECTION_LOST, 1);
					}
				};

				// Added after the log line, so the default params never appear in the log.
				new HomeUtil().putDefaultParams(params);
				if(isSpecialOrder()){
					RestClient.getMenusApiService().placeOrder(params, callback);
				} else {
					RestClient.getFreshApiService().placeOrder(params, callback);
				}
			} else {
				// Offline: nothing is sent. The slider is reset and a no-network retry dialog is
				// shown.
				resetSlider();
				showRetryDialog(DialogErrorType.NO_NET, 1);
			}
		} catch (Exception e) {
			resetSlider();
			e.printStackTrace();

		}
		// Runs on every path, including right after the request is queued, so the button is
		// enabled again before the reply arrives.
		activity.buttonPlaceOrder.setEnabled(true);
	}

	/**
	 * Handles a result JSON for a previously placed order. Only ACTION_COMPLETE and ACTION_FAILED
	 * are acted on, and any other flag shows nothing.
	 */
	public void handleOrderResponse(JSONObject jObj) {
		try{
			int flag = jObj.getInt("flag");
			String message = JSONParser.getServerMessage(jObj);

			if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
				// Uses the response stored in the activity when the order was placed.
				handleOrderPlaced(activity.getPlaceOrderResponse());
				refreshPromoViews();
			} else if(flag == ApiResponseFlags.ACTION_FAILED.getOrdinal()){
				DialogPopup.showTextOnlyDialog(activity, "", message);
				resetSlider();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure shows a generic message and does not reset the slider.
			DialogPopup.showTextOnlyDialog(activity, "", activity.getString(2132017327));

		}
	}

	public void resetCoupon(){
		// Setting the -1 sentinel clears the coupon. The wallet amount and taxes are then
		// recomputed so the totals drop the discount.
		activity.setPromoCoupon(noCoupon);
		updateWalletAmount();
		refreshSummaryTaxes();
		promoCouponsAdapter.notifyDataSetChanged();
		Utils.showShortToast(activity, activity.getString(2132018130));
	}
}
