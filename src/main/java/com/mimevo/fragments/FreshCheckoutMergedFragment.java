package com.mimevo.fragments;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.analytics.ecommerce.Product;
import com.mimevo.adapters.BecomeStarAdapter;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.adapters.VehicleTypeAdapterMenus;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.ApiCancelOrder;
import com.mimevo.datastructure.ApplicablePaymentMode;
import com.mimevo.datastructure.CheckoutSaveData;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Tax;
import com.squareup.otto.Bus;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.StripeCardAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;
import product.clicklabs.jugnoo.widgets.MySpinner;

import retrofit.Callback;

/**
 * Checkout screen fragment. It acts as the callback for delivery slots, fresh and menus cart
 * items, and the promo coupon dialog, so those components report back here.
 */
public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
		FreshCartItemsAdapter.Callback, FreshPromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private static final IntentFilter ICICI_PAYMENT_STATUS_FILTER = new IntentFilter("INTENT_ICICI_PAYMENT_STATUS_UPDATE");
	private NonScrollListView cartItemsListView;
	private ImageView paytmRadio;
	private FreshCartItemsAdapter freshCartItemsAdapter;
	private ImageView mobikwikRadio;
	private OrderCompletDialog orderCompleteDialog;
	private View checkoutView;
	private LinearLayout itemsLayout;
	private ImageView cashbackIcon;
	private RelativeLayout walletCard;
	private CheckBox selfPickupCheckBox;
	private ImageView freechargeRadio;
	private ImageView iciciRadio;
	private ImageView cashRadio;
	private TextView iciciUpiHint;
	private ImageView mivevexPayRadio;
	private TextView iciciWalletText;
	double amountDue;
	private ImageView cardSelectedIcon;
	private LinearLayout upiLayout;
	private RecyclerView deliverySlotsRecycler;
	private ImageView razorPayRadio;
	private TextView walletText1;
	private ImageView telrRadio;
	private TextView walletText2;
	private ImageView stripeRadio;
	private StripeCardAdapter stripeCardAdapter;
	private ImageView payStackCardRadio;
	private StripeCardAdapter payStackCardAdapter;
	private RecyclerView cartItemsRecycler;
	private ImageView upiRazorPayRadio;
	private RecyclerView menuItemsRecycler;
	private ImageView codIcon;
	private ImageView payStackIcon;
	private CheckoutSaveData checkoutSaveData;
	private boolean orderPlaced;
	private TextView paytmText;
	private int itemCount;
	private TextView stripeText;
	private int orderType;
	private TextView totalTextView;
	private TextView mobikwikText;
	private BecomeStarAdapter becomeStarAdapter;
	private TextView freechargeText;
	private Button placeOrderButton;
	private HashMap<String, String> extraParams;
	private TextView convenienceLabel;
	private String deliveryTag;
	private CheckoutRequestPaymentDialog paymentDialog;
	private RelativeLayout offerRow;
	private ApiCancelOrder cancelOrderApi;
	private RelativeLayout couponsContainerLayout;
	private DisplayMetrics displayMetrics;
	private boolean autoRefresh;
	private ImageView arrowImageView1;
	private ImageView arrowImageView2;
	private RelativeLayout paymentRow;
	private RelativeLayout.LayoutParams sliderLayoutParams;
	private IciciPaymentOrderStatus iciciOrderStatus;
	private ImageView mobikwikCheckTick;
	private DeliverySlotsAdapter deliverySlotsAdapter;
	private ImageView freechargeCheckTick;
	public ArrayList<SubItem> cartItems;
	private RelativeLayout deliverySlotLayout;
	private ImageView razorpayCheckTick;
	private ArrayList<Tax> cartTaxes;
	private Callback<IciciPaymentRequestStatus> iciciPaymentCallback;
	private LinearLayout deliveryInfoLayout;
	private TextView razorPayText;
	private ArrayList<Tax> chargesTaxes;
	private TextView couponLabel;
	private Tax cgstTax;
	private RelativeLayout rootLayout;
	private TextView cashText;
	private Tax secondTax;
	private CheckoutPriceMismatchDialog priceMismatchDialog;
	private RelativeLayout addressRow1;
	private LinearLayout couponLayout;
	private CardView summaryCard;
	private RecyclerView couponsRecycler;
	private MenusCartItemsAdapter menusCartAdapter;
	private NonScrollListView chargesList;
	private PromoCouponsRecyclerAdapter promoCouponsAdapter;
	private CheckoutChargesAdapter chargesAdapter;
	private EditText couponCodeEditText;
	private LinearLayout cashbackLayout;
	private TextView titleText;
	private ScrollView mainScrollView;
	private RelativeLayout cashbackRow;
	private TextView subtitleText;
	private LinearLayout addressLayout;
	private TextView cashbackText;
	private ImageView locationIcon;
	private TextView deliveryInfoTitle;
	private TextView cashbackTextView;
	private ImageView addressIcon;
	private TextView deliveryInfoText;
	private boolean autoApplyCoupon;
	private ImageView addressAddIcon;
	private TextView deliveryInfoSubtitle;
	private boolean hasAlternateAddress;
	private CardView cashbackCard;
	private EditText iciciUpiInput;
	private CardView couponCard;
	private String checkoutSource;
	private TextView couponApplyText;
	private TextView iciciUpiHint2;
	private TextView addressTagText;
	private View rootView;
	private TextView addressText;
	private LinearLayout addressContainer;
	private TextView addressTypeText;
	private LinearLayout vehicleLayout;
	private RelativeLayout addressRow2;
	private View dividerView;
	private TextView vehicleTitleText;
	private RelativeLayout deliveryLayout;
	private FreshActivity activity;
	private CardView vehicleCard;
	private RelativeLayout deliveryAddressRow;
	private RecyclerView vehiclesRecycler;
	private RelativeLayout bannerLayout;
	private SearchResult searchResult;
	private RelativeLayout couponRow;
	private Bus eventBus;
	private RelativeLayout couponLayout3;
	private VehicleTypeAdapterMenus vehicleAdapter;
	private TextView deliveryTextView;
	private RelativeLayout cashLayout;
	private List<UserCheckoutResponse.VehiclesList> vehiclesList;
	private TextView deliverySlotTextView;
	private LinearLayout savingsContainer;
	private int selectedVehicleIndex;
	private ImageView cashIcon;
	private MySpinner spinner;
	private final String tag = FreshCheckoutMergedFragment.class.getSimpleName();
	private ArrayList<Slot> slots = new ArrayList<>();
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
	private double cartSubtotal = 0.0;
	private double discountUntilNow = 0.0;
	private int quantity = 1;
	private boolean autoApply = false;
	private boolean hasCoupon = false;
	boolean cityChanged = false;
	private List<Product> analyticsProducts = new ArrayList<>();
	/**
	 * Shared placeholder coupon, built once per fragment.
	 */
	private PromoCoupon noCoupon = new CouponInfo(-1, "");
	private int selectedSlot = -1;
	private float scrollOffset = 0.0F;
	private SubscriptionData.Subscription subscription = null;
	private ArrayList<Item> menuItems = new ArrayList<>();
	private double chargesTotal = 0.0;
	private String couponCode = "";
	private String transactionId = "";
	private int selectedVehiclePosition = -1;
	private boolean isGift = false;
	private int pollCount = 0;

	/**
	 * Typing a UPI handle selects ICICI UPI on its own, so the user does not also have to tap the
	 * UPI row.
	 */
	TextWatcher iciciUpiWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Only switches when ICICI UPI is not already selected. This keeps every keystroke
			// from re-running the selection and the totals refresh.
			if(FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).getPaymentOption() == null
					|| FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).getPaymentOption() != PaymentOption.ICICI_UPI){
				FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this)
						.onPaymentOptionSelected(PaymentOption.ICICI_UPI);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	private long debounceDelay = 150L;

	private View.OnClickListener paymentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cleared on every click, so only the view that sets it below leaves it true.
			FreshCheckoutMergedFragment.setHasAlternateAddress(FreshCheckoutMergedFragment.this, false);
			try {
				switch (v.getId()) {
					case 2131365345:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this),
								PaymentOption.PAY_STACK_CARD,
								FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this));
						break;
					case 2131365358:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this),
								PaymentOption.CASH,
								FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this));
						break;
					case 2131365388:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this),
								PaymentOption.FREECHARGE,
								FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this));
						break;
					case 2131365398:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this),
								PaymentOption.MIVEVEX_PAY,
								FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this));
						break;
					case 2131365409:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this),
								PaymentOption.MOBIKWIK,
								FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this));
						break;
					case 2131365426:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this),
								PaymentOption.PAYTM,
								FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this));
						break;
					case 2131365456:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this),
								PaymentOption.STRIPE_CARDS,
								FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this));
						break;
					// The UPI and Razorpay options go straight to the selector callback instead of
					// through the wallet core's selectPaymentOption.
					case 2131365604:
						FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this)
								.onPaymentOptionSelected(PaymentOption.ICICI_UPI);
						break;
					// Sets the alternate-address flag first, then falls into the plain Razorpay
					// case below.
					case 2131365724:
						FreshCheckoutMergedFragment.setHasAlternateAddress(FreshCheckoutMergedFragment.this, true);
						FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this)
								.onPaymentOptionSelected(PaymentOption.RAZOR_PAY);
						// falls through
					case 2131365654:
						FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this)
								.onPaymentOptionSelected(PaymentOption.RAZOR_PAY);
						break;
					case 2131365712:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this),
								PaymentOption.TELR,
								FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this));
						break;
					default:
						break;
				}
				// Runs after the switch for every click, including unmatched ids. It records
				// whatever option the activity holds at that point.
				GAUtils.event(FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).getAnalyticsPrefix(),
						"Checkout Wallet ", "Modified ", "Wallet ",
						String.valueOf(FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).getPaymentOption()));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private CallbackPaymentOptionSelector paymentOptionSelector = new CallbackPaymentOptionSelector() {

		@Override
		public void onPaymentOptionSelected(PaymentOption paymentOption) {
			// Store the option before refreshing, so the refresh works from the new choice.
			FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).setPaymentOption(paymentOption);
			FreshCheckoutMergedFragment.refreshTotals(FreshCheckoutMergedFragment.this);
		}

		@Override
		public int getSelectedPaymentMode() {
			// Requires a payment option to already be set on the activity, since getOrdinal is
			// called on it directly.
			return FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).getPaymentOption().getOrdinal();
		}

		@Override
		public void resetPaymentMode() {}

		@Override
		public void onPaymentDialogClosed() {}

		@Override
		public void onPaymentDialogDismiss() {}

		@Override
		public void onPaymentModeConfirmationClicked() {}

		@Override
		public void onPaymentModeUpdated() {}

		@Override
		public void setPaymentMode(int paymentModeOrdinal) {
			FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this)
					.setPaymentOption(MyApplication.getInstance().getWalletCore().getPaymentOptionFromInt(paymentModeOrdinal));
		}

		@Override
		public String getPaymentModeName() {
			// Rounds the amount due after the wallet action up to a whole unit before formatting.
			// For example, 149.20 becomes "150".
			return FreshCheckoutMergedFragment.getPriceFormat(FreshCheckoutMergedFragment.this)
					.format(Math.ceil(FreshCheckoutMergedFragment.getAmountDueAfterWalletAction(FreshCheckoutMergedFragment.this)));
		}

		@Override
		public void setPaymentOption(PaymentOption paymentOption) {
			FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).setPaymentOption(paymentOption);
		}

		@Override
		public boolean isPaymentInProgress() {
			return true;
		}
	};

	/**
	 * When a payment status broadcast arrives, restore the selected payment, then re-run this
	 * fragment's resume logic directly.
	 */
	private BroadcastReceiver paymentStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this)
					.setPaymentOption(FreshCheckoutMergedFragment.getSelectedPayment(FreshCheckoutMergedFragment.this));
			FreshCheckoutMergedFragment.this.onResume();
		}
	};

	private ApiFetchWalletBalance apiFetchWalletBalance = null;
	HashMap<String, Object> analyticsParams = new HashMap<>();
	ArrayList<HashMap<String, Object>> analyticsList = new ArrayList<>();
	/**
	 * Prints no decimal places. DecimalFormat rounds half-even by default, so 148.5 gives "148"
	 * and 149.5 gives "150". Amounts that must not round down are passed through Math.ceil first.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#");
	private boolean paymentPolling = false;
	private boolean requestInProgress = false;
	/**
	 * A 30 s interval within a 240 s timeout allows at most 8 polls (240000 / 30000).
	 */
	private long statusPollInterval = 30000L;
	private long statusPollTimeout = 240000L;

	/**
	 * Reposts itself after every run, so it keeps firing on the activity handler until it is
	 * removed from that handler.
	 */
	private Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			FreshCheckoutMergedFragment.onSlotsChanged(FreshCheckoutMergedFragment.this);
			FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).getHandler()
					.postDelayed(this, FreshCheckoutMergedFragment.getPollIntervalMs(FreshCheckoutMergedFragment.this));
		}
	};

	private BroadcastReceiver iciciStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// -1001 marks a broadcast without an order status
			Integer orderStatus = intent.getIntExtra("order_status", -1001);
			// Acts only on broadcasts that carry a status and whose order_id matches the order
			// this activity placed. A missing order_id reads as 0.
			if(orderStatus.intValue() != -1001
					&& FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).getPlaceOrderResponse() != null
					&& FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).getPlaceOrderResponse().getOrderId().intValue()
					== intent.getIntExtra("order_id", 0)){
				// A broadcast without a message is passed on as an empty string.
				FreshCheckoutMergedFragment.handleIciciStatus(FreshCheckoutMergedFragment.this,
						IciciPaymentRequestStatus.fromOrderStatus(intent.getBooleanExtra("is_menus", false), orderStatus, false),
						intent.hasExtra("message") ? intent.getStringExtra("message") : "");
			}
		}
	};

	/**
	 * Rebuilds the payment rows from the wallet core's mode config, keeping the config's order.
	 * Only modes with enabled == 1 are shown. When the config is null or empty, the container
	 * keeps its current children and visibility.
	 */
	private void addPaymentModeViews() {
		try {
			ArrayList<PaymentModeConfigData> paymentModes = MyApplication.getInstance().getWalletCore().getPaymentModeConfigDatas();
			if (paymentModes != null && paymentModes.size() > 0) {
				savingsContainer.setVisibility(View.VISIBLE);
				// The row views are reused. They must be detached before being added again, or
				// addView would throw because they already have a parent.
				savingsContainer.removeAllViews();
				for (PaymentModeConfigData currentMode : paymentModes) {
					if (currentMode.getEnabled() == 1) {
						if (currentMode.getPaymentOption() == PaymentOption.PAYTM.getOrdinal()) {
							savingsContainer.addView(addressRow2);
						} else if (currentMode.getPaymentOption() == PaymentOption.MOBIKWIK.getOrdinal()) {
							savingsContainer.addView(bannerLayout);
						} else if (currentMode.getPaymentOption() == PaymentOption.FREECHARGE.getOrdinal()) {
							savingsContainer.addView(couponRow);
						} else if (currentMode.getPaymentOption() == PaymentOption.CASH.getOrdinal()) {
							savingsContainer.addView(cashLayout);
						} else if (currentMode.getPaymentOption() == PaymentOption.RAZOR_PAY.getOrdinal()) {
							savingsContainer.addView(offerRow);
							razorPayText.setText(currentMode.getDisplayName());
						} else if (currentMode.getPaymentOption() == PaymentOption.TELR.getOrdinal()) {
							savingsContainer.addView(paymentRow);
						} else if (currentMode.getPaymentOption() == PaymentOption.UPI_RAZOR_PAY.getOrdinal()) {
							savingsContainer.addView(couponsContainerLayout);
							couponLabel.setText(currentMode.getDisplayName());
						} else if (currentMode.getPaymentOption() == PaymentOption.ICICI_UPI.getOrdinal()) {
							savingsContainer.addView(walletCard);
							// Detach the watcher while the saved handle is filled in. Otherwise
							// setText would count as typing and switch the selection to ICICI UPI.
							iciciUpiInput.removeTextChangedListener(iciciUpiWatcher);
							iciciUpiInput.setText(currentMode.getUpiHandle());
							// Guarded so the cursor index is never negative. For a 4-character
							// handle the cursor lands at index 3.
							if (currentMode.getUpiHandle() != null && currentMode.getUpiHandle().length() > 0) {
								iciciUpiInput.setSelection(currentMode.getUpiHandle().length()-1);
							}
							iciciUpiInput.addTextChangedListener(iciciUpiWatcher);
							checkoutSource = currentMode.getVpaHandle();
							iciciUpiHint.setText(activity.getString(2132018166, checkoutSource));
							// An empty offer text clears the second hint instead of leaving an
							// older value.
							iciciUpiHint2.setText(!TextUtils.isEmpty(currentMode.getOfferText()) ? currentMode.getOfferText() : "");
						} else if (currentMode.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal()
								&& (activity.getVendor().getApplicablePaymentMode().intValue() == ApplicablePaymentMode.BOTH.getOrdinal()
								|| activity.getVendor().getApplicablePaymentMode().intValue() == ApplicablePaymentMode.ONLINE.getOrdinal())) {
							// The saved-card list is added only when card data exists. The
							// add-card row below is added either way.
							if (currentMode.getCardsData() != null) {
								savingsContainer.addView(cartItemsRecycler);
								stripeCardAdapter = new StripeCardAdapter(currentMode.getCardsData(),
										cartItemsRecycler,
										Fonts.defaultTypeface(activity), new StripeCardAdapter.OnSelectedCallback() {
											@Override
											public void onCardSelected(StripeCardData stripeCardData, int position) {
												// Remembers the chosen card id, then selects Stripe,
												// which refreshes the totals.
												Prefs.with(FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this))
														.save("selected_stripe_card", stripeCardData.getCardId());
												FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this)
														.onPaymentOptionSelected(PaymentOption.STRIPE_CARDS);
												Log.i("check", stripeCardData.getCardId());
											}
										}, activity);
								cartItemsRecycler.setAdapter(stripeCardAdapter);
								stripeCardAdapter.updateSelection();
							}
							savingsContainer.addView(deliveryLayout);
							// An enabled, applicable Stripe mode becomes the wallet core's default
							// option.
							MyApplication.getInstance().getWalletCore().setDefaultPaymentOption(PaymentOption.STRIPE_CARDS.getOrdinal());
							stripeText.setText(getString(2132018162));
							payStackIcon.setImageResource(R.drawable.ic_card_default);
							cardSelectedIcon.setVisibility(View.VISIBLE);
						} else if (currentMode.getPaymentOption() == PaymentOption.PAY_STACK_CARD.getOrdinal()
								&& (activity.getVendor().getApplicablePaymentMode().intValue() == ApplicablePaymentMode.BOTH.getOrdinal()
								|| activity.getVendor().getApplicablePaymentMode().intValue() == ApplicablePaymentMode.ONLINE.getOrdinal())) {
							if (currentMode.getCardsData() != null) {
								savingsContainer.addView(menuItemsRecycler);
								payStackCardAdapter = new StripeCardAdapter(currentMode.getCardsData(),
										menuItemsRecycler,
										Fonts.defaultTypeface(activity), new StripeCardAdapter.OnSelectedCallback() {
											@Override
											public void onCardSelected(StripeCardData stripeCardData, int position) {
												// Uses the same preference key as the Stripe list,
												// so whichever card was picked last from either list
												// is the one stored.
												Prefs.with(FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this))
														.save("selected_stripe_card", stripeCardData.getCardId());
												FreshCheckoutMergedFragment.getCallbackPaymentOptionSelector(FreshCheckoutMergedFragment.this)
														.onPaymentOptionSelected(PaymentOption.PAY_STACK_CARD);
												Log.i("check", stripeCardData.getCardId());
											}
										}, activity);
								menuItemsRecycler.setAdapter(payStackCardAdapter);
								payStackCardAdapter.updateSelection();
							}
							savingsContainer.addView(deliveryAddressRow);
							// An enabled, applicable Paystack mode becomes the default option. If
							// both card modes qualify, the one later in the config wins.
							MyApplication.getInstance().getWalletCore().setDefaultPaymentOption(PaymentOption.PAY_STACK_CARD.getOrdinal());
							convenienceLabel.setText(getString(2132018162));
							cashbackIcon.setImageResource(R.drawable.ic_card_default);
							cardSelectedIcon.setVisibility(View.VISIBLE);
						}
					}
				}
				// The pay row always goes last, after every configured mode. It is added only for
				// non-special orders, when pay data exists and the user has pay enabled.
				if (!isSpecialOrder() && Data.getPayData() != null && Data.userData.getPayEnabled() == 1) {
					savingsContainer.addView(couponLayout3);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when the config is empty or building the rows threw, so charge visibility is
		// always updated.
		updateChargesVisibility();
	}
}
