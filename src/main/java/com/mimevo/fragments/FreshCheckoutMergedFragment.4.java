package com.mimevo.fragments;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.mivevex.pay.activities.MainActivity;
import com.mimevo.adapters.BecomeStarAdapter;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.ApiCancelOrder;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.dialogs.OrderCompleteReferralDialog;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.FreshOrderCompleteDialog;
import com.mimevo.home.FreshWalletBalanceLowDialog;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Charges;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Tax;
import com.mimevo.utils.Utils;
import java.text.DecimalFormat;
import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;
import product.clicklabs.jugnoo.widgets.MySpinner;

public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
		FreshCartItemsAdapter.Callback, FreshPromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private final String tag = FreshCheckoutMergedFragment.class.getSimpleName();
	private View rootView;

	private RelativeLayout addressRow;
	private TextView addressTagText, addressText;
	private TextView hintText;
	private LinearLayout taxesList;
	private NonScrollListView cartItemsList, chargesListView;
	private EditText instructionsEditText;
	private ImageView ivTopRestaurant, ivRestaurantArrow;
	private CardView walletCard;

	private RelativeLayout deliveryLayout;
	private TextView titleText, subtitleText, amountTextView;
	private MySpinner spinner;
	private RelativeLayout placeOrderRow;
	private RelativeLayout deliveryAddressRow;
	private RelativeLayout couponLayout, mainLayout, rootLayout;

	public ArrayList<SubItem> cartItems;
	private FreshCartItemsAdapter cartItemsAdapter;
	private MenusCartItemsAdapter menusCartAdapter;
	private CheckoutChargesAdapter chargesAdapter;
	private BecomeStarAdapter becomeStarAdapter;

	private ArrayList<Tax> cartTaxes;
	private ArrayList<Tax> chargesTaxes;
	private Tax cgstTax;
	private Tax secondTax;
	double amountDue;
	private int itemCount;

	private double cartSubtotal = 0.0;
	private double extraCharges = 0.0;
	private ArrayList<Item> menuItems = new ArrayList<>();
	private String deliveryTag;
	private String checkoutSource;
	private String couponCode = "";
	private String transactionId = "";
	private DecimalFormat integerFormat = new DecimalFormat("#");

	private FreshActivity activity;

	private OrderCompletDialog orderCompleteDialog;
	private CheckoutRequestPaymentDialog paymentDialog;
	private CheckoutPriceMismatchDialog priceMismatchDialog;


	private TextView promoText;
	private LinearLayout savingsContainer;
	private View dividerView;
	private double chargesTotal = 0.0;

	private LinearLayout cashbackLayout;


	private void refreshPromoViews() {
		int newVectorDrawable = R.drawable.capsule_slider_confirm_color_bg;
		activity.relativeLayoutSlider.setBackgroundResource(newVectorDrawable);
		activity.rlSliderContainer.setBackgroundResource(R.color.slider_green);
		activity.sliderText.setVisibility(View.GONE);
		activity.viewAlpha.setAlpha(1f);
	}

	private void refreshCheckoutState() {
		boolean showWallet = Data.userData.getShowSubscriptionData() == 1 && !Data.userData.isSubscriptionActive()
				&& activity.getUserCheckoutResponse().getShowSubscriptions() == 1;
		// The subscription card is shown only when the user data allows it, no subscription is
		// active and the checkout response asks for it.
		if (!showWallet) {
			walletCard.setVisibility(View.GONE);
			return;
		}

		if (activity.getUserCheckoutResponse().getSubscriptionSubtitle() != null
				&& !activity.getUserCheckoutResponse().getSubscriptionSubtitle().equalsIgnoreCase("")) {
			subtitleText.setText(activity.getUserCheckoutResponse().getSubscriptionSubtitle());
		} else {
			subtitleText.setText(activity.getString(2132018165,
					activity.getString(com.razorpay.R.string.app_name)));
		}

		if (activity.getUserCheckoutResponse().getSubscriptionTitle() != null
				&& !activity.getUserCheckoutResponse().getSubscriptionTitle().equalsIgnoreCase("")) {
			titleText.setText(activity.getUserCheckoutResponse().getSubscriptionTitle());
		} else {
			titleText.setText(activity.getResources().getString(2132018163));
		}

		walletCard.setVisibility(View.VISIBLE);
		becomeStarAdapter = new BecomeStarAdapter(getActivity(), Data.userData.getSubscriptionData().getSubscriptions());
		spinner.setAdapter(becomeStarAdapter);
		// get(0) requires at least one subscription; the first one is the initial selection until
		// the spinner reports another.
		deliveryTag = new Gson().toJson(Data.userData.getSubscriptionData().getSubscriptions().get(0));

		spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SubscriptionData.Subscription selectedTag = Data.userData.getSubscriptionData().getSubscriptions().get(position);
				setSubscriptionJson(FreshCheckoutMergedFragment.this, new Gson().toJson(selectedTag));
				GAUtils.sendEvent(getActivity2(FreshCheckoutMergedFragment.this).getAnalyticsPrefix(), "Checkout Subscription ", "Modified ", "subscription_title", selectedTag.getTitle());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * The subscription price is added only when asked for, when the user has no active
	 * subscription and when the response carries a subscription id. For example, a subtotal of 300
	 * plus a price of 99 gives 399.
	 */
	private double computeWalletAmount(boolean includeSubscription) {
		double amount = cartSubtotal;

		if (includeSubscription && !Data.userData.isSubscriptionActive() && activity.getUserCheckoutResponse() != null
				&& activity.getUserCheckoutResponse().getSubscriptionInfo() != null
				&& activity.getUserCheckoutResponse().getSubscriptionInfo().getSubscriptionId() != null) {
			amount += activity.getUserCheckoutResponse().getSubscriptionInfo().getPrice();
		}
		return amount;
	}

	private void handleUserCheckout(UserCheckoutResponse userCheckoutResponse) {
		if (Data.userData.getShowSubscriptionData() == 1 && !Data.userData.isSubscriptionActive()
				&& userCheckoutResponse.getShowSubscriptions() == 1) {
			// With a subscription id, the subscription is shown among the cart items and the
			// wallet card is hidden; otherwise the card is shown.
			if (userCheckoutResponse.getSubscriptionInfo() != null && userCheckoutResponse.getSubscriptionInfo().getSubscriptionId() != null) {
				if (isSpecialOrder()) {
					menusCartAdapter.setSubscriptionData(menuItems, userCheckoutResponse.getSubscriptionInfo(), userCheckoutResponse.getCurrency(), userCheckoutResponse.getCurrencyCode());
				} else {
					cartItemsAdapter.setSubscriptionData(cartItems, userCheckoutResponse.getSubscriptionInfo(), userCheckoutResponse.getCurrency(), userCheckoutResponse.getCurrencyCode());
				}
				walletCard.setVisibility(View.GONE);
			} else {
				if (isSpecialOrder()) {
					menusCartAdapter.setSubscriptionData(menuItems, userCheckoutResponse.getSubscriptionInfo(), userCheckoutResponse.getCurrency(), userCheckoutResponse.getCurrencyCode());
				} else {
					cartItemsAdapter.setSubscriptionData(cartItems, null, userCheckoutResponse.getCurrency(), userCheckoutResponse.getCurrencyCode());
				}
				walletCard.setVisibility(View.VISIBLE);
			}
		} else {
			walletCard.setVisibility(View.GONE);
		}

	}

	public static void showOrderPlaced(PlaceOrderResponse response, Integer paymentModeSelected, FreshActivity activity, OrderCompletDialog orderCompleteDialog) {
		Slot slot = response.getSlot();
		String currencyPref = response.getCurrency();
		int productType;
		// Payment modes map as 2 to meals, 4 to menus and 8 to delivery customer; any other value
		// is fresh.
		if (paymentModeSelected == 2) {
			productType = ProductType.MEALS.getOrdinal();
		} else if (paymentModeSelected == 4) {
			productType = ProductType.MENUS.getOrdinal();
		} else if (paymentModeSelected == 8) {
			productType = ProductType.DELIVERY_CUSTOMER.getOrdinal();
		} else {
			productType = ProductType.FRESH.getOrdinal();
		}

		String line1 = "";
		String line2 = "";
		boolean hasSlots = false;
		// Slot text is built only for modes other than 4 and 8, so the response must carry a slot
		// for those modes.
		if (paymentModeSelected != 4 && paymentModeSelected != 8) {
			line2 = DateOperations.formatTimeOfDayOptionalHour(slot.getStartTime(), false) + " - " +
					DateOperations.formatTimeOfDayOptionalHour(slot.getEndTime(), false);
			line1 = slot.getDate();
			hasSlots = true;
		}
		if(response.getReferralPopupContent() == null)
		{
			// The dialog is shown only when its runtime type matches the branch, but the analytics
			// event is sent either way.
			if (orderCompleteDialog instanceof FreshOrderCompleteDialog) {
				((FreshOrderCompleteDialog) orderCompleteDialog).showOrderCompleteDialog(String.valueOf(response.getOrderId()), line2, line1,
						hasSlots, currencyPref, response, paymentModeSelected, "");
			}
			// The int is concatenated with the text, so type 2 sends "2Order Place ".
			GAUtils.sendSimpleEvent(productType + "Order Place ");
		} else {
			if (orderCompleteDialog instanceof OrderCompleteReferralDialog) {
				((OrderCompleteReferralDialog) orderCompleteDialog).showReferralDialog(true, line2, line1,
						activity.getResources().getString(2132018156, currencyPref),
						response.getReferralPopupContent(), -1, response.getOrderId(), productType);
			}
			GAUtils.sendSimpleEvent(productType + "Order Place Referral ");
		}
	}

	private void showRequestPaymentDialog(String orderId, long amount, ArrayList<String> image_urls, Long vendorOrderID) {
		// One dialog instance is reused, and init runs on every call to replace its order details
		// and listener.
		if (paymentDialog == null) {
			paymentDialog = CheckoutRequestPaymentDialog.newInstance(activity);
		}
		paymentDialog.init(orderId, vendorOrderID, amount, image_urls, new CheckoutRequestPaymentDialog.CheckoutRequestPaymentListener() {
			@Override
			public void onClose() {
				onSlotsChanged(FreshCheckoutMergedFragment.this);
			}


			@Override
			public void onStopPolling() {
				// Polling is switched off and the pending retry is removed before the slots
				// refresh, so no retry fires afterwards.
				setPollingActive(FreshCheckoutMergedFragment.this, false);
				getActivity2(FreshCheckoutMergedFragment.this).getHandler().removeCallbacks(getRetryRunnable(FreshCheckoutMergedFragment.this));
				onSlotsChanged(FreshCheckoutMergedFragment.this);
			}

			@Override
			public void onCancelRequest(String orderId) {
				if (getActivity2(FreshCheckoutMergedFragment.this).getPlaceOrderResponse() != null) {
					// The cancel API object is created once and reused for later cancel requests.
					if (getCancelOrderApi(FreshCheckoutMergedFragment.this) == null) {
						setCancelOrder(FreshCheckoutMergedFragment.this, new ApiCancelOrder(getActivity(), new ApiCancelOrder.Callback() {
							@Override
							public void onPositiveClick(View v) {
							}

							@Override
							public void onNegativeClick(View v) {
							}

							@Override
							public void onSuccess(String orderId) {
								handleIciciStatus(FreshCheckoutMergedFragment.this, IciciPaymentOrderStatus.CANCELLED, orderId);
							}

							@Override
							public void onFailure() {

							}
						}));
					}
					getCancelOrderApi(FreshCheckoutMergedFragment.this).cancelOrder(getActivity2(FreshCheckoutMergedFragment.this).getPlaceOrderResponse().getOrderId(),
							Prefs.with(getActivity2(FreshCheckoutMergedFragment.this)).getString("last_opened_client_id", Config.getClientId()),
							-1, isSpecialOrder() ? ProductType.MENUS.getOrdinal() : ProductType.FRESH.getOrdinal(), orderId, "");
				}
			}
		}, checkoutSource).show();
	}

	private double getExtraTotal() {
		// Without checkout info, only the stored extra charges count; otherwise the delivery
		// charge computed from the subtotal is added.
		if (activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getDeliveryInfo() != null)
			return extraCharges + (activity.getUserCheckoutResponse().getDeliveryInfo().calculateCharges(cartSubtotal));
		else
			return extraCharges;
	}

	private void handleWalletPayment(final PaymentOption paymentOption) {
		try {

			FreshWalletBalanceLowDialog.Callback callback = new FreshWalletBalanceLowDialog.Callback() {
				@Override
				public void onRechargeClicked() {
					applyPaymentOption(FreshCheckoutMergedFragment.this, paymentOption);
				}

				@Override
				public void onCancelClicked() {
				}
			};
			// The low-balance dialog is shown only for an enabled wallet; otherwise the payment
			// screen opens directly.
			if (paymentOption == PaymentOption.PAYTM && Data.userData.getPaytmEnabled() == 1) {
				// The shown value is ceil(balance - ceil(due)). For example, a balance of 50.4 and
				// a due amount of 120.2 give ceil(50.4 - 121) = -70.
				String value = Utils.getPlainDecimalFormat().format(Math.ceil(Data.userData.getPaytmBalance() - Math.ceil(getAmountDueAfterWallet())));
				FreshWalletBalanceLowDialog dialog = new FreshWalletBalanceLowDialog(activity, callback);
				dialog.showWalletBalanceLowDialog(2132018151, value, couponCode, transactionId, R.drawable.ic_paytm_big);
			} else if (paymentOption == PaymentOption.MOBIKWIK && Data.userData.getMobikwikEnabled() == 1) {
				String value = Utils.getPlainDecimalFormat().format(Math.ceil(Data.userData.getMobikwikBalance() - Math.ceil(getAmountDueAfterWallet())));
				FreshWalletBalanceLowDialog dialog = new FreshWalletBalanceLowDialog(activity, callback);
				dialog.showWalletBalanceLowDialog(2132018125, value, couponCode, transactionId, R.drawable.ic_mobikwik_big);
			} else if (paymentOption == PaymentOption.FREECHARGE && Data.userData.getFreechargeEnabled() == 1) {
				String value = Utils.getPlainDecimalFormat().format(Math.ceil(Data.userData.getFreechargeBalance() - Math.ceil(getAmountDueAfterWallet())));
				FreshWalletBalanceLowDialog dialog = new FreshWalletBalanceLowDialog(activity, callback);
				dialog.showWalletBalanceLowDialog(2132020076, value, couponCode, transactionId, R.drawable.ic_freecharge_big);
			} else {
				openPaymentActivity(paymentOption);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private double getItemSavings() {
		double savings = 0.0;
		try {
			for (SubItem subItem : cartItems) {
				if (!TextUtils.isEmpty(subItem.getOldPrice())) {
					// Each saving is (old price minus price) times quantity. For example, an old
					// price of "120", a price of 100 and a quantity of 3 give 60. A parse failure
					// ends the loop and returns the sum reached so far.
					savings += (Double.parseDouble(subItem.getOldPrice()) - subItem.getPrice()) * subItem.getSubItemQuantitySelected();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return savings;
	}

	private float getPaddingHeight() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.tvSlide.getLayoutParams();
		return layoutParams.width;
	}


	private double getPromoDiscount() {
		if (activity.getUserCheckoutResponse() != null)
			return activity.getUserCheckoutResponse().getDiscount(cartSubtotal, getExtraTotal());
		else return 0;
	}

	private void setHintVisibility(boolean hasSelectedSomething) {
		// Both hint views are toggled together, and only app type 8 with the hint enabled and a
		// selection shows them.
		if (activity.isRestaurantHintEnabled() && hasSelectedSomething && activity.getAppType() == 8) {
			hintText.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.tvRestaurantHint).setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.GONE);
			rootView.findViewById(R.id.tvRestaurantHint).setVisibility(View.GONE);
		}
	}


	private synchronized void setViewVisible(boolean visible, View view) {
		if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Special orders add the charges total from the last refreshSummaryTaxes run; other orders add
	 * computePayableAmount instead.
	 */
	private double getGrossTotal() {
		return isSpecialOrder() ? (computeWalletAmount(true) + chargesTotal + getPromoDiscount()) :
				(computeWalletAmount(true) + computePayableAmount() + getPromoDiscount());
	}


	private void openPaymentActivity(PaymentOption paymentOption) {
		try {
			Intent intent = new Intent(activity, PaymentActivity.class);
			intent.putExtra("wallet_type", paymentOption.getOrdinal());
			if (paymentOption == PaymentOption.PAYTM) {
				intent.putExtra("paymentActivityPath",
						Data.userData.getPaytmEnabled() == 1 ? PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() : PaymentActivityPath.ADD_WALLET.getOrdinal());
				// The recharge value is formatted with "#", so it has no decimals. For example, a
				// due amount of 120.2 and a balance of 50 give ceil(70.2) = 71, sent as "71".
				intent.putExtra("payment_recharge_value", integerFormat.format(Math.ceil(getAmountDueAfterWallet() - Data.userData.getPaytmBalance())));
			} else if (paymentOption == PaymentOption.MOBIKWIK) {
				intent.putExtra("paymentActivityPath",
						Data.userData.getMobikwikEnabled() == 1 ? PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() : PaymentActivityPath.ADD_WALLET.getOrdinal());
				intent.putExtra("payment_recharge_value", integerFormat.format(Math.ceil(getAmountDueAfterWallet() - Data.userData.getMobikwikBalance())));
			} else if (paymentOption == PaymentOption.FREECHARGE) {
				intent.putExtra("paymentActivityPath",
						Data.userData.getFreechargeEnabled() == 1 ? PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() : PaymentActivityPath.ADD_WALLET.getOrdinal());
				intent.putExtra("payment_recharge_value", integerFormat.format(Math.ceil(getAmountDueAfterWallet() - Data.userData.getFreechargeBalance())));
			} else if (paymentOption == PaymentOption.MIVEVEX_PAY) {
				// Only the target class is swapped, so the wallet_type extra set above still
				// travels with the intent.
				intent.setClass(activity, MainActivity.class);
				intent.putExtra("go_back", 1);
			} else {
				intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET.getOrdinal());
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void updateWalletMessage() {
		try {
			Pair<Double, Integer> cartAmountAndCount;
			if (isSpecialOrder()) {
				cartAmountAndCount = activity.getCartAmountAndCount();
			} else {
				cartAmountAndCount = activity.getCartTotalAndCount();
			}
			// cartSubtotal must be set before the two calls below, which read it through
			// computeWalletAmount, getExtraTotal and the tax calculations.
			cartSubtotal = cartAmountAndCount.first;

			updateTotalsDisplay(cartAmountAndCount);
			refreshSummaryTaxes();
			if (isSpecialOrder() && activity.getVendor() != null) {
				// A positive shortfall shows the minimum-order message and disables the overlay.
				// For example, a minimum of 200 and a subtotal of 150 leaves 50 short, so the
				// message appears.
				if ((activity.getVendor().getMinimumOrderAmount() - cartSubtotal) > 0) {
					String value = activity.getString(2132018182, product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency())
							, Utils.getPlainDecimalFormat().format(activity.getVendor().getMinimumOrderAmount()));
					promoText.setText(value);
					savingsContainer.setVisibility(View.VISIBLE);
					promoText.setVisibility(View.VISIBLE);
					dividerView.setVisibility(View.VISIBLE);
					activity.setOverlayEnabled(false);

				} else {
					activity.setOverlayEnabled(true);
					promoText.setVisibility(View.GONE);
					savingsContainer.setVisibility(View.GONE);
					dividerView.setVisibility(View.GONE);
				}
			} else if (activity.getAppType() == 1 && activity.getVendor()!= null) {
				// In this branch the shortfall is measured against the delivery store's minimum
				// delivery amount.
				if ((activity.getDeliveryStore().getMinDeliveryAmount() - cartSubtotal) > 0) {
					String value = activity.getString(2132018182, product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency())
							, Utils.getPlainDecimalFormat().format(activity.getVendor().getMinimumOrderAmount()));
					promoText.setText(value);
					promoText.setVisibility(View.VISIBLE);
					savingsContainer.setVisibility(View.VISIBLE);
					dividerView.setVisibility(View.VISIBLE);
					activity.setOverlayEnabled(false);

				} else {
					activity.setOverlayEnabled(true);
					promoText.setVisibility(View.GONE);
					savingsContainer.setVisibility(View.GONE);
					dividerView.setVisibility(View.GONE);
				}
			} else {
				activity.setOverlayEnabled(true);
				promoText.setVisibility(View.GONE);
				savingsContainer.setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	// Syncs the local cart with the server's view of it, dropping items the server no longer returns
	private void applyCheckoutState(UserCheckoutResponse userCheckoutResponse) {
		boolean stateChanged = false;
		if (userCheckoutResponse.getCartItems() != null) {
			for (int i = 0; i < cartItems.size(); i++) {
				SubItem subItem = cartItems.get(i);
				// indexOf compares with equals, so whether this probe, built from the sub-item id
				// alone, finds a server entry depends on how CartItem defines equality.
				UserCheckoutResponse.CartItem testItem = userCheckoutResponse.new CartItem(subItem.getSubItemId());
				int subItemAt = userCheckoutResponse.getCartItems().indexOf(testItem);
				if (subItemAt > -1) {
					// Each matched server entry is taken out of the response list, so a second
					// local item with the same id finds no match and is dropped.
					UserCheckoutResponse.CartItem cartItem = userCheckoutResponse.getCartItems().remove(subItemAt);
					// An item is kept only when the server reports stock of zero or more and a
					// positive quantity; anything else is removed from the local cart.
					if (cartItem.getStock() >= 0 && cartItem.getQuantity() > 0) {
						// The comparison must run before the setters below overwrite the local
						// values. Once stateChanged is true, short-circuiting skips the remaining
						// comparisons.
						stateChanged = stateChanged
								|| !(subItem.getPrice().equals(cartItem.getPrice())
								&& subItem.getSubItemQuantitySelected().equals(cartItem.getQuantity())
								&& subItem.getSubItemName().equalsIgnoreCase(cartItem.getName())
								&& subItem.getSubItemImage().equalsIgnoreCase(cartItem.getImage()));
						subItem.setSubItemQuantitySelected(cartItem.getQuantity());
						subItem.setSubItemName(cartItem.getName());
						subItem.setSubItemImage(cartItem.getImage());
						subItem.setPrice(cartItem.getPrice());
					} else {
						cartItems.remove(i);
						i--;
						stateChanged = true;
					}
				} else {
					cartItems.remove(i);
					i--;
					stateChanged = true;
				}
			}
			// The cart is stored and the list redrawn only when something actually differed or was
			// removed.
			if (stateChanged) {
				activity.storeSubItems(cartItems);
				cartItemsAdapter.notifyDataSetChanged();
				activity.setSearchEnabled(true);
			}
		}

		// This runs even when the response carries no cart items, so the subscription and
		// wallet-card state is always refreshed.
		handleUserCheckout(userCheckoutResponse);
	}

	private void updateTotalsDisplay(Pair<Double, Integer> cartAmountAndCount) {
		// cgstTax and secondTax are the same objects the tax lists hold, so setting their values
		// and notifying the adapter updates the rows in place. secondTax is overwritten later in
		// refreshSummaryTaxes.
		cgstTax.setValue(computeWalletAmount(true));
		itemCount = cartAmountAndCount.second;
		amountTextView.setText(activity.getString(2132018167, String.valueOf(cartAmountAndCount.second)));
		secondTax.setValue(cartAmountAndCount.first);
		if (chargesAdapter != null) {
			chargesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The tax lists are cleared and rebuilt on each call. cgstTax always comes first and secondTax
	 * always last, so the adapters show them as the opening and closing rows.
	 */
	private void refreshSummaryTaxes() {
		instructionsEditText.setText(activity.getTrimmedSearchInput());
		cartTaxes.clear();
		cartTaxes.add(cgstTax);
		chargesTaxes.clear();
		chargesTaxes.add(cgstTax);
		amountDue = 0.0;
		// This local value shadows the field and already includes the delivery charge computed
		// from the subtotal.
		double extraCharges = getExtraTotal();
		if (extraCharges > 0) {
			this.amountDue += extraCharges;
			Tax tuktukCharges = new Tax(activity.getString(2132018175), extraCharges);
			cartTaxes.add(tuktukCharges);
		}


		if (activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getTaxes() != null) {
			for (Tax tax : activity.getUserCheckoutResponse().getTaxes()) {
				Tax checkoutTax = new Tax(tax.getName(), tax.calculateValue(cartSubtotal, getExtraTotal()));
				cartTaxes.add(checkoutTax);
				// A tax whose name contains "delivery charges", in any case, is still listed in
				// cartTaxes but kept out of chargesTaxes and out of amountDue.
				if (!checkoutTax.getName().toLowerCase().contains("delivery charges")) {
					this.amountDue -= checkoutTax.getValue();
					chargesTaxes.add(checkoutTax);
				}
			}
		}

		if (isSpecialOrder()) {
			// chargesTotal is rebuilt here, so getGrossTotal is only current for special orders
			// after this method has run.
			chargesTotal = 0.0;
			ArrayList<Charges> charges = activity.getChargesData().getCharges();
			for (Charges charge : charges) {
				Tax tax = new Tax(charge.getName(), calculateCharge(charge, activity.getChargesData().getCharges()));
				// A zero charge is listed only when forceShow is 1. Its value still goes into
				// chargesTotal, where it adds nothing.
				if (tax.getValue() > 0 || charge.getForceShow() == 1) {
					cartTaxes.add(tax);
					if (!tax.getName().toLowerCase().contains("delivery charges")) {
						this.amountDue -= tax.getValue();
						chargesTaxes.add(tax);
					}
				}
				chargesTotal += tax.getValue();
			}
		} else {
			this.amountDue -= computePayableAmount();
			cartTaxes.add(new Tax(activity.getString(2132020352), computePayableAmount()));
		}


		if (getNetTotal() > 0 && computeWalletDeduction() > 0) {
			cartTaxes.add(new Tax(getString(2132018180, getString(2132017352)), computeWalletDeduction()));
		}

		if (isPickupOrder()) {
			double savings = getItemSavings();
			if (savings > 0) {
				Tax savingsTax = new Tax(activity.getString(2132018199), savings);
				cartTaxes.add(savingsTax);
			}
		}


		// Math.round rounds half up, so a due amount of 249.5 shows as 250 and 249.4 shows as 249.
		secondTax.setValue((double) Math.round(getAmountDueAfterWallet()));
		cartTaxes.add(secondTax);
		chargesTaxes.add(secondTax);
		if (chargesAdapter != null) {
			chargesAdapter.notifyDataSetChanged();
		}

		boolean isCompleteDialogShowing = orderCompleteDialog != null && orderCompleteDialog.getDialog() != null && orderCompleteDialog.getDialog().isShowing();

		// The button and slider text are left as they are while the order-complete dialog is on
		// screen.
		if (!isCompleteDialogShowing) {
			if (getAmountDueAfterWallet() > 0) {
				String currencyPreference = "";
				String currencyPreferenceCode = "";
				if (activity.getUserCheckoutResponse() != null) {
					currencyPreference = activity.getUserCheckoutResponse().getCurrency();
					currencyPreferenceCode = activity.getUserCheckoutResponse().getCurrencyCode();
				} else {
					currencyPreference = activity.getResources().getString(2132018978);
					currencyPreferenceCode = activity.getResources().getString(2132018978);
				}
				activity.buttonPlaceOrder.setText(getString(2132018189, Utils.formatPriceWithSymbol(getAmountDueAfterWallet(), currencyPreference, currencyPreferenceCode)));
				activity.tvSlide.setText(getString(2132018189, Utils.formatPriceWithSymbol(getAmountDueAfterWallet(), currencyPreference, currencyPreferenceCode)));
			} else {
				activity.buttonPlaceOrder.setText(activity.getResources().getString(2132020287));
				activity.tvSlide.setText(activity.getResources().getString(2132020287));
			}
		}

		updateCashbackView();
	}

}
