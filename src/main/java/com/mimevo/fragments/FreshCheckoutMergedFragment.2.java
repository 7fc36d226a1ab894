package com.mimevo.fragments;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.analytics.ecommerce.Product;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.datastructure.ApplicablePaymentMode;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.dialogs.OrderCompleteReferralDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.FreshOrderCompleteDialog;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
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
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback, FreshCartItemsAdapter.Callback,
		FreshPromoCouponDialog.Callback, MenusCartItemsAdapter.Callback{


	private final String tag = FreshCheckoutMergedFragment.class.getSimpleName();
	private SubscriptionData.Subscription subscription = null;

	private FreshActivity activity;

	private int orderType;
	private OrderCompletDialog orderCompleteDialog;
	private HashMap<String, String> extraParams;

	private CheckoutRequestPaymentDialog paymentDialog;

	private TextView textViewName, textViewProductPrice, textViewCartTotal;
	private ImageView checkIconOne, checkIconTwo, checkIconThree;
	private RelativeLayout relativeLayoutSuper, rlMenusContainer, deliveryLayout, deliveryAddressRow, couponLayout3;
	private RelativeLayout bannerLayout, couponRow, addressRow2;
	private NonScrollListView cartItemsList;
	private LinearLayout llSuperDiscountCont;
	private CardView walletCardView;

	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();


	private boolean autoApply = false;

	private List<Product> analyticsProducts = new ArrayList<>();

	/**
	 * Placeholder coupon with id -1. Checks elsewhere treat only ids above 0 as a real coupon.
	 */
	private PromoCoupon noCoupon = new CouponInfo(-1, "");

	private EditText iciciUpiInput;

	public ArrayList<SubItem> cartItems;

	private RelativeLayout rlItemCartEmpty;

	private Callback<IciciPaymentRequestStatus> iciciPaymentCallback;

	/**
	 * Used as the slider animation duration in milliseconds.
	 */
	private long debounceDelay = 150L;

	private CheckoutChargesAdapter chargesAdapter;
	private NonScrollListView chargesListView;
	private CardView summaryCard;

	ArrayList<HashMap<String, Object>> analyticsList = new ArrayList<>();
	private ImageView expandImageView;

	private ArrayList<Item> menuItems = new ArrayList<>();


	private void handleOrderPlaced(PlaceOrderResponse placeOrderResponse) {
		// The receiver is unregistered first so later payment-status broadcasts no longer reach
		// this fragment.
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(paymentStatusReceiver);
		autoApply = true;
		activity.saveCheckoutData(true);
		activity.setCategory(null);
		Prefs.with(activity).saveLong("checkBalanceLastTime", 0L);

		activity.resetMenuBar2();

		// Subscription data is replaced only when the response carries a non-empty list. Otherwise
		// the stored subscriptions stay.
		if (placeOrderResponse.getSubscriptionInfo() != null &&
				placeOrderResponse.getSubscriptionInfo().getSubscriptions() != null &&
				placeOrderResponse.getSubscriptionInfo().getSubscriptions().size() > 0) {
			Data.userData.getSubscriptionData().setSubscriptions(placeOrderResponse.getSubscriptionInfo().getSubscriptions());
			Data.autoData.setSubscriptionTitle(placeOrderResponse.getSubscriptionInfo().getTitle());
			Data.autoData.setSubscriptionText(placeOrderResponse.getSubscriptionInfo().getText());
		}

		// The vendor name stays empty for orders that are not special orders, or when no vendor is
		// set.
		String vendorNameOfTheOrder = "";
		if (isSpecialOrder() && activity.getVendor() != null) {
			vendorNameOfTheOrder = activity.getVendor().getName();
		}

		placeOrderResponse.setDeliverySlot(activity.getDeliverySlot());
		placeOrderResponse.setVendorName(vendorNameOfTheOrder);

		// Either dialog ends by calling resetFreshState, whether it is confirmed, cancelled or
		// dismissed.
		if (placeOrderResponse.getReferralPopupContent() == null) {
			orderCompleteDialog = new FreshOrderCompleteDialog(activity, new FreshOrderCompleteDialog.Callback() {
				@Override
				public void onDismiss() {
					activity.resetFreshState();
				}
			});
		} else {
			orderCompleteDialog = new OrderCompleteReferralDialog(activity, new OrderCompleteReferralDialog.Callback() {
				@Override
				public void onConfirm() {
					activity.resetFreshState();
				}

				@Override
				public void onCancel() {
					activity.resetFreshState();
				}
			});
		}

		// This must run after the dialog is chosen because it receives it.
		logOrderShown(placeOrderResponse, orderType, activity, orderCompleteDialog);
		activity.resetItemSelections(activity.getAppType());
		activity.setPromoCoupon(noCoupon);
		logAnalyticsPurchase(placeOrderResponse);
		logPurchaseEvent(extraParams, placeOrderResponse);
	}

	public static void sendOrderViaChat(Context context, ArrayList<Item> dataForCheckout, ArrayList<SubItem> cartItems, FreshActivity activity,
										Double totalPayable, String currencySymbol, String currencyCode) {
		activity.savedScrollPosition = activity.getAppType();
		StringBuilder orderDetails = new StringBuilder();
		if (activity.isSpecialVendorType()) {
			int productsSelected = 0;
			for (Item item : dataForCheckout) {
				for (ItemSelected itemSelected : item.getItemSelectedList()) {
					if (itemSelected.getQuantity() > 0) {
						orderDetails.append(itemSelected.getQuantity()).append(" X ").append(item.getItemName() + "\n(" + item.getItemDetails() + ")");
						// The item is updated with each of its selections in turn, so after the
						// loop it holds the last selection that had a positive quantity.
						item.applyItemSelected(itemSelected);

						if (!TextUtils.isEmpty(itemSelected.getCustomizationText())) {
							orderDetails.append("\n");
							orderDetails.append(itemSelected.getCustomizationText());
						}

						if (!TextUtils.isEmpty(itemSelected.getSpecialInstructions())) {
							orderDetails.append("\n");
							orderDetails.append(context.getString(2132018194));
							orderDetails.append(": ");
							orderDetails.append("\n");
							orderDetails.append(itemSelected.getSpecialInstructions());
						}

						orderDetails.append("\n");
						orderDetails.append("\n");
						productsSelected++;
					}
				}
			}
			if (productsSelected > 0) {
				// Each selection ends with two newlines. Dropping one leaves a single newline, and
				// the newline added after this block makes one blank line before the total. For
				// example, "2 X Tea\n(hot)\n\n" becomes "2 X Tea\n(hot)\n".
				orderDetails.setLength(orderDetails.length() - 1);
			}
		} else {
			for (SubItem subItem : cartItems) {
				orderDetails.append(subItem.getSubItemQuantitySelected()).append(" X ").append(subItem.getSubItemName())
						.append("\n");
			}
		}
		orderDetails.append("\n");


		orderDetails.append(context.getString(2132018164)).append(": ")
				.append(Utils.formatAmount(totalPayable, currencySymbol, currencyCode));

		String orderData = null;
		// The total line is always appended above, so this branch always runs. trim drops the
		// leading newline left when no lines were added.
		if (orderDetails.length() > 0) {
			orderData = orderDetails.toString().trim();
		}
		// This requires activity.getVendor() to be non-null for both special and regular vendors.
		activity.setOrderViaChatData(new FreshActivity.OrderViaChatData(activity.getVendor().getVendorId(),
				activity.getVendor().getAddress(),
				activity.getVendor().getName(),
				orderData,
				activity.getVendor().getOrderMode()));
		activity.selectClient(Config.getChatClientId());
	}

	private void showPaymentErrorDialog(String msg) {
		DialogPopup.showTwoButtonDialogDefault(activity, "", msg,
				activity.getString(2132019015),
				activity.getString(2132018145),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setWalletEnabled(FreshCheckoutMergedFragment.this, true);
						Utils.showToast(activity,
								activity.getString(2132018141));
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (activity.loadSavedAddress(true, true)) {
							FreshCheckoutMergedFragment.setAutoRefreshFlag(FreshCheckoutMergedFragment.this, true);
							refreshCheckout(subscription, false);
						} else {
							setWalletEnabled(FreshCheckoutMergedFragment.this, false);
						}
					}
				}, false, false);
	}

	private void validatePaymentAndPlaceOrder() {
		try {
			boolean isValid = true;

			// Cash is refused where only online payment applies
			if (activity.getPaymentOption() == PaymentOption.CASH &&
					activity.getVendor().getApplicablePaymentMode() == ApplicablePaymentMode.ONLINE.getOrdinal()) {
				isValid = false;
				DialogPopup.showTextOnlyDialog(activity, "", getString(2132018140));
			}

			// Paytm balance lower than the amount due
			else if (activity.getPaymentOption() == PaymentOption.PAYTM && Data.userData.getPaytmBalance() < Math.round(getAmountDueAfterWallet())) {
				// A disabled wallet clicks its row so that row's own handler runs. A negative
				// balance shows a message. Otherwise handleWalletPayment takes over, and isValid
				// is set false so the order is not placed from here.
				if (Data.userData.getPaytmEnabled() == 0) {
					isValid = false;
					addressRow2.performClick();
				} else if (Data.userData.getPaytmBalance() < 0) {
					isValid = false;
					DialogPopup.showTextOnlyDialog(activity, "",
							activity.getResources().getString(2132018133));
				} else {
					handleWalletPayment(PaymentOption.PAYTM);
					isValid = false;
				}
			}

			// MobiKwik balance lower than the amount due
			else if (activity.getPaymentOption() == PaymentOption.MOBIKWIK && Data.userData.getMobikwikBalance() < Math.round(getAmountDueAfterWallet())) {
				if (Data.userData.getMobikwikEnabled() == 0) {
					isValid = false;
					bannerLayout.performClick();
				} else if (Data.userData.getMobikwikBalance() < 0) {
					isValid = false;
					DialogPopup.showTextOnlyDialog(activity, "",
							activity.getResources().getString(2132018128));
				} else {
					handleWalletPayment(PaymentOption.MOBIKWIK);
					isValid = false;
				}
			}

			// FreeCharge balance lower than the amount due
			else if (activity.getPaymentOption() == PaymentOption.FREECHARGE && Data.userData.getFreeChargeBalance() < Math.round(getAmountDueAfterWallet())) {
				if (Data.userData.getFreeChargeEnabled() == 0) {
					isValid = false;
					couponRow.performClick();
				} else if (Data.userData.getFreeChargeBalance() < 0) {
					isValid = false;
					DialogPopup.showTextOnlyDialog(activity, "",
							activity.getResources().getString(2132018127));
				} else {
					handleWalletPayment(PaymentOption.FREECHARGE);
					isValid = false;
				}
			} else if (activity.getPaymentOption() == PaymentOption.MIVEVEX_PAY) {
				if (Data.getPayData() == null || Data.getPayData().getPay().getAccountStatus() != 1) {
					couponLayout3.performClick();
					isValid = false;
				}
			} else if (activity.getPaymentOption() == PaymentOption.STRIPE_CARDS) {
				// Stripe and Paystack read the same preference key. A value of "0" means no card
				// is selected.
				if (Prefs.with(activity).getString("selected_stripe_card", "0").equalsIgnoreCase("0")) {
					isValid = false;
					deliveryLayout.performClick();
				}
			} else if (activity.getPaymentOption() == PaymentOption.PAY_STACK_CARD) {
				if (Prefs.with(activity).getString("selected_stripe_card", "0").equalsIgnoreCase("0")) {
					isValid = false;
					deliveryAddressRow.performClick();
				}
			}

			// An empty UPI id resets the slider itself because the early return skips the
			// resetSlider call below.
			if (isValid) {
				if (activity.getPaymentOption() == PaymentOption.ICICI_UPI) {
					if (TextUtils.isEmpty(iciciUpiInput.getText().toString().trim())) {
						Utils.showToast(activity, activity.getString(2132018126));
						resetSlider();
						return;
					}
				}
			}

			if (isValid) {
				// The button is disabled before any payment step. On this path, only the dialog's
				// negative click enables it again.
				activity.buttonPlaceOrder.setEnabled(false);
				// When the slider container is visible, the retry runs at once. Otherwise a
				// confirmation dialog comes first.
				if (activity.rlSliderContainer.getVisibility() == View.VISIBLE) {
					retryPaymentAction();
				} else {
					DialogPopup.showTwoButtonDialogDefault(activity, "",
							activity.getResources().getString(2132018134),
							activity.getResources().getString(2132019032),
							activity.getResources().getString(2132019014),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									retryPaymentActionAction(FreshCheckoutMergedFragment.this);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.buttonPlaceOrder.setEnabled(true);
									refreshDeliveryViews(FreshCheckoutMergedFragment.this);
								}
							}, false, false);
				}
			} else {
				resetSlider();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Matches are appended to the given list, which is not cleared, so passing the same list twice
	 * duplicates items. A null list is replaced with a new one. When a category has subcategories,
	 * its direct items are never read. getVendorMenuResponse must be non-null here.
	 */
	public static ArrayList<Item> collectSelectedItems(FreshActivity activity, ArrayList<Item> itemsToCheckout) {
		if (itemsToCheckout == null)
			itemsToCheckout = new ArrayList<>();

		if (activity.getVendorMenuResponse().getCategories() != null) {
			for (Category category : activity.getVendorMenuResponse().getCategories()) {
				if (category.getSubcategories() != null) {
					for (Subcategory subcategory : category.getSubcategories()) {
						for (Item item : subcategory.getItems()) {
							if (item.getTotalQuantity() > 0) {
								itemsToCheckout.add(item);
							}
						}
					}
				} else if (category.getItems() != null) {
					for (Item item : category.getItems()) {
						if (item.getTotalQuantity() > 0) {
							itemsToCheckout.add(item);
						}
					}
				}
			}
		}

		return itemsToCheckout;
	}

	/**
	 * Returns true only when the checkout response asks for a refresh, after starting that
	 * refresh.
	 */
	private boolean applySubscriptionIfEligible() {
		if (activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getRefreshRequired() == 1) {
			FreshCheckoutMergedFragment.this.refreshCheckout(subscription, false);
			return true;
		}
		return false;
	}

	/** Slides the place-order handle from its current offset to the new one. */
	private void onSlotPriceChanged(int previousPos, float newPos) {
		// The translation is relative to the current layout position, so the delta is newPos -
		// previousPos. For example, moving from 40 to 120 shifts the handle 80 px.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, newPos - previousPos,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f
		);
		animation.setDuration(debounceDelay);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		// The view snaps back when the animation ends. The margin update in onAnimationEnd then
		// makes the new position stick.
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animationx) {
			}

			@Override
			public void onAnimationEnd(Animation animationx) {
				activity.tvSlide.clearAnimation();
				// Both margins are set so that left-to-right and right-to-left layouts resolve to
				// the same offset.
				getLayoutParams(FreshCheckoutMergedFragment.this).leftMargin = (int) newPos;
				getLayoutParams(FreshCheckoutMergedFragment.this).setMarginStart((int) newPos);

				activity.relativeLayoutSlider
						.updateViewLayout(activity.tvSlide, getLayoutParams(FreshCheckoutMergedFragment.this));
				activity.tvSlide.setEnabled(true);
			}

			@Override
			public void onAnimationRepeat(Animation animationx) {
			}
		});

		activity.tvSlide.clearAnimation();
		// The handle stays disabled while it moves and is enabled again only in onAnimationEnd.
		activity.tvSlide.setEnabled(false);
		activity.tvSlide.startAnimation(animation);
	}

	private void refreshCouponState() {
		// Only a real coupon (id above 0) is reset. The placeholder coupon is left alone.
		if (getSelectedCoupon() != null && getSelectedCoupon().getId() > 0) {
			resetCoupon();
		}
	}

	/**
	 * Only sub-items with a positive quantity are sent. Each call also appends to
	 * analyticsProducts and analyticsList, so repeated calls add duplicate entries. The two try
	 * blocks are separate so an analytics failure does not drop the JSON entry.
	 */
	private String buildSubItemsJson() {
		JSONArray jsonArray = new JSONArray();
		for (SubItem subItem : cartItems) {
			if (subItem.getSubItemQuantitySelected() > 0) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("sub_item_id", subItem.getSubItemId());
					jsonObject.put("quantity", subItem.getSubItemQuantitySelected());
					jsonArray.put(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					int quantity = subItem.getSubItemQuantitySelected();
					String categoryName = subItem.getSubItemName();
					int id = subItem.getSubItemId();
					String name = subItem.getSubItemName();
					double price = subItem.getPrice();

					Product product = new Product()
							.setCategory(categoryName)
							.setId("" + id)
							.setName(name)
							.setPrice(price)
							.setQuantity(quantity);

					analyticsProducts.add(product);

					HashMap<String, Object> analyticsItem = new HashMap<>();
					analyticsItem.put("Product Name", name);
					analyticsItem.put("Product ID", id);
					analyticsItem.put("Quantity", quantity);
					analyticsList.add(analyticsItem);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return jsonArray.toString();
	}

	/**
	 * The positive button repeats the fetch with the same URL. The last argument is true only when
	 * no place-order response is stored for this app type.
	 */
	private void showErrorDialog(DialogErrorType err, final String userCheckoutUrl) {
		DialogPopup.showErrorDialogWithClose(activity, err, new product.clicklabs.jugnoo.utils.Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void onPositiveClick(View v) {
				fetchCheckoutData(subscription, false, userCheckoutUrl);
			}

			@Override
			public void onNegativeClick(View v) {
			}
		}, Data.getPlaceOrderResponse(activity.getAppType()) == null);
	}

	/**
	 * JSONArray with all Selected Items data
	 */
	private String buildMenuItemsJson() {
		JSONArray jsonArray = new JSONArray();
		if (activity.getVendorMenuResponse() != null && activity.getVendorMenuResponse().getCategories() != null) {
			for (Category category : activity.getVendorMenuResponse().getCategories()) {
				if (category.getSubcategories() != null) {
					for (Subcategory subcategory : category.getSubcategories()) {
						List<Item> selectedItemsForCat = subcategory.getItems();
						addItemsToJson(selectedItemsForCat, jsonArray);
					}
				} else if (category.getItems() != null) {
					List<Item> selectedItemsForCat = category.getItems();
					addItemsToJson(selectedItemsForCat, jsonArray);
				}
			}
		}
		return jsonArray.toString();
	}

	private void fetchIciciPaymentStatus() {
		if (MyApplication.getInstance().isOnline()) {
			HashMap<String, String> params = new HashMap<>();
			// This requires a placed order to exist, because its id is sent.
			params.put("order_id", String.valueOf(activity.getPlaceOrderResponse().getOrderId()));
			params.put("access_token", Data.userData.accessToken);
			params.put("client_id", Prefs.with(activity).getString("last_opened_client_id", Config.getDefaultClientId()));
			HomeUtil.addDefaultParams(params);

			// The callback is built once and reused for every status check.
			if (iciciPaymentCallback == null) {
				iciciPaymentCallback = new Callback<IciciPaymentRequestStatus>() {
					@Override
					public void success(IciciPaymentRequestStatus iciciPaymentRequestStatus, Response response) {
						if (!SplashNewActivity.checkApiErrors(activity,
								iciciPaymentRequestStatus.getFlag(), iciciPaymentRequestStatus.getError(), iciciPaymentRequestStatus.getMessage())) {
							if (iciciPaymentRequestStatus.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
								handleIciciStatus(FreshCheckoutMergedFragment.this, iciciPaymentRequestStatus.getStatus(), iciciPaymentRequestStatus.getStatusMessage());
							}
						}
						// The dialog is dismissed after any successful response, whatever its
						// flag.
						if (paymentDialog != null && paymentDialog.isShowing()) {
							paymentDialog.dismiss();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						if (paymentDialog != null && paymentDialog.isShowing()) {
							paymentDialog.dismiss();
							paymentDialog.setCheckingStatus(false);
						}
					}
				};
			}

			// Special orders query a separate API service.
			if (isSpecialOrder()) {
				RestClient.getSpecialOrderApiService().getIciciPaymentStatus(params, iciciPaymentCallback);
			} else {
				RestClient.getDefaultApiService().getIciciPaymentStatus(params, iciciPaymentCallback);
			}
		} else {
			// When offline, no request is made. The dialog is closed and its checking flag
			// cleared, as in the failure path.
			if (paymentDialog != null && paymentDialog.isShowing()) {
				paymentDialog.dismiss();
				paymentDialog.setCheckingStatus(false);
			}
			Log.debug("TAG", "No net tried to hit get status icici api");
		}
	}

	// -------- coupon helpers --------

	private boolean restoreSavedCouponState() {
		String code = Config.getCurrentClientId(activity);
		boolean couponRestored = false;
		try {
			// The keys carry the current client id, so each client keeps its own saved coupon.
			int savedCouponId = Prefs.with(activity).getInt("sp_use_coupon_" + code, -1);
			boolean isCouponInfo = Prefs.with(activity).getBoolean("sp_use_coupon_is_coupon_" + code, false);
			if (savedCouponId > 0) {
				for (int i = 0; i < promoCoupons.size(); i++) {
					PromoCoupon promoCoupon = promoCoupons.get(i);
					// A match needs both the type and the id, since CouponInfo and PromotionInfo
					// ids are compared separately.
					if ((isCouponInfo && promoCoupon instanceof CouponInfo) || (!isCouponInfo && promoCoupon instanceof PromotionInfo)) {
						if (promoCoupon.getId() == savedCouponId) {
							if (promoCoupon.getIsValid() == 1) {
								if (onCouponItemClick(i)) {
									Utils.showToastWithDuration(activity, activity.getString(2132018129), Toast.LENGTH_LONG);
								}
							}
							// A matching coupon counts as restored even when it is invalid and was
							// not applied.
							couponRestored = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The saved coupon is cleared on every path, including after an exception, so it is tried
		// only once.
		Prefs.with(activity).saveInt("sp_use_coupon_" + code, -1);
		Prefs.with(activity).saveBoolean("sp_use_coupon_is_coupon_" + code, false);
		return couponRestored;
	}

	// -------- misc helpers --------

	private void updateCartEmptyState() {
		// Special orders check menuItems, and all others check cartItems.
		if (isSpecialOrder()) {
			if (menuItems.size() == 0) {
				activity.handleBack(false);
			}
		} else {
			if (cartItems.size() == 0) {
				activity.updateCartBar(0.0, 0);
				if (activity.hasSuperCategoryItems()) {
					activity.handleBack(false);
				}
				activity.handleBack(false);
			}
		}
	}

	/**
	 * Returns null when there is no checkout response.
	 */
	private PromoCoupon resolveSelectedCoupon() {
		PromoCoupon promoCouponToReturn = null;
		// When a refresh is required, this returns the new list's instance of the previous coupon,
		// or null if it is gone. The activity's coupon becomes the first coupon the server marked
		// selected, or the placeholder if none is marked.
		if (activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getRefreshRequired() == 1) {
			PromoCoupon promoCoupon = activity.getPromoCoupon();
			boolean couponInList = false;
			activity.setPromoCoupon(noCoupon);
			for (PromoCoupon promoCoupon1 : promoCoupons) {
				if (promoCoupon.getId() == promoCoupon1.getId()) {
					couponInList = true;
					promoCoupon = promoCoupon1;
					break;
				}
			}
			if (couponInList) {
				promoCouponToReturn = promoCoupon;
			}
			for (PromoCoupon promoCoupon1 : promoCoupons) {
				if (promoCoupon1.getIsSelected() == 1) {
					activity.setPromoCoupon(promoCoupon1);
					break;
				}
			}
		} else if (activity.getUserCheckoutResponse() != null) {
			PromoCoupon promoCoupon = activity.getPromoCoupon();
			promoCouponToReturn = promoCoupon;
			// With an empty list, the activity falls back to the placeholder, but the previous
			// coupon is still returned.
			if (promoCoupons.size() == 0) {
				activity.setPromoCoupon(noCoupon);
			}
		}
		return promoCouponToReturn;
	}
}
