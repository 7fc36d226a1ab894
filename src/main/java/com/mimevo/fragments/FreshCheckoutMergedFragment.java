package com.mimevo.fragments;
import android.content.BroadcastReceiver;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.mimevo.adapters.BecomeStarAdapter;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.adapters.VehicleTypeAdapterMenus;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.AddressAdded;
import com.mimevo.commoncalls.ApiCancelOrder;
import com.mimevo.datastructure.ApplicablePaymentMode;
import com.mimevo.datastructure.CheckoutSaveData;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.dialogs.OrderCompleteReferralDialog;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.FreshOrderCompleteDialog;
import com.mimevo.home.FreshWalletBalanceLowDialog;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.home.OrderCheckoutFailureDialog;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SlotViewType;
import com.mimevo.retrofit.model.DeliverySlot;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Charges;
import com.mimevo.retrofit.model.menus.CustomizeItemSelected;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.retrofit.model.menus.Tax;
import com.mimevo.utils.Utils;
import com.mivevex.pay.activities.MainActivity;
import com.mivevex.pay.models.MessageRequest;
import com.mivevex.pay.models.SendMoneyCallbackResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import java.text.DecimalFormat;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.adapters.StripeCardAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.LinearLayoutManagerForResizableRecyclerView;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;
import product.clicklabs.jugnoo.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.UserDebtDialog;
import product.clicklabs.jugnoo.widgets.MySpinner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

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
	private CardView walletCard;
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
	private CheckoutSaveData checkoutSaveData; /*2 for meals,3 for grocery*/

	/**
	 * True while a UPI payment is awaiting a terminal status.
	 */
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

	private RelativeLayout couponLayout;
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
	/**
	 * -1 means no vehicle has been chosen yet. setVehicleList always sets it to a real index
	 * before using it.
	 */
	private int selectedVehicleIndex = -1;
	private ImageView cashIcon;
	private MySpinner spinner;
	private final String tag = FreshCheckoutMergedFragment.class.getSimpleName();
	private ArrayList<Slot> slots = new ArrayList<>();
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
	private double cartSubtotal = 0.0;
	private double discountUntilNow = 0.0;
	/**
	 * Stays 1 unless the order-type-2 branch in onCreateView reads a category id into it.
	 */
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
			if(activity.getPaymentOption() == null
					|| activity.getPaymentOption() != PaymentOption.ICICI_UPI){
				paymentOptionSelector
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

	/**
	 * Used as the slider animation duration in milliseconds.
	 */
	private long debounceDelay = 150L;

	private View.OnClickListener paymentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cleared on every click, so only the view that sets it below leaves it true.
			hasAlternateAddress = false;
			try {
				switch (v.getId()) {
					case R.id.relativeLayoutCard:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								activity,
								PaymentOption.PAY_STACK_CARD,
								paymentOptionSelector);
						break;
					case R.id.relativeLayoutCash:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								activity,
								PaymentOption.CASH,
								paymentOptionSelector);
						break;
					case R.id.relativeLayoutFreeCharge:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								activity,
								PaymentOption.FREECHARGE,
								paymentOptionSelector);
						break;
					case R.id.relativeLayoutMivevexPay:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								activity,
								PaymentOption.MIVEVEX_PAY,
								paymentOptionSelector);
						break;
					case R.id.relativeLayoutMobikwik:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								activity,
								PaymentOption.MOBIKWIK,
								paymentOptionSelector);
						break;
					case R.id.relativeLayoutPaytm:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								activity,
								PaymentOption.PAYTM,
								paymentOptionSelector);
						break;
					case R.id.relativeLayoutStripeCard:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								activity,
								PaymentOption.STRIPE_CARDS,
								paymentOptionSelector);
						break;
					// The UPI and Razorpay options go straight to the selector callback instead of
					// through the wallet core's selectPaymentOption.
					case R.id.rlIciciUpi:
						paymentOptionSelector
								.onPaymentOptionSelected(PaymentOption.ICICI_UPI);
						break;
					// Sets the alternate-address flag first, then falls into the plain Razorpay
					// case below.
					case R.id.rlRazorpayAlternateAddress:
						hasAlternateAddress = true;
						paymentOptionSelector
								.onPaymentOptionSelected(PaymentOption.RAZOR_PAY);
						// falls through
					case R.id.rlOtherModesToPay:
						paymentOptionSelector
								.onPaymentOptionSelected(PaymentOption.RAZOR_PAY);
						break;
					case R.id.rlPayViaTelr:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(
								activity,
								PaymentOption.TELR,
								paymentOptionSelector);
						break;
					default:
						break;
				}
				// Runs after the switch for every click, including unmatched ids. It records
				// whatever option the activity holds at that point.
				GAUtils.trackEvent(activity.getAnalyticsPrefix(),
						"Checkout Wallet ", "Modified ", "Wallet ",
						String.valueOf(activity.getPaymentOption()));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private CallbackPaymentOptionSelector paymentOptionSelector = new CallbackPaymentOptionSelector() {

		@Override
		public void onPaymentOptionSelected(PaymentOption paymentOption) {
			// Store the option before refreshing, so the refresh works from the new choice.
			activity.setPaymentOption(paymentOption);
			updatePaymentOptionViews();
		}

		@Override
		public int getSelectedPaymentMode() {
			// Requires a payment option to already be set on the activity, since getOrdinal is
			// called on it directly.
			return activity.getPaymentOption().getOrdinal();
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
			activity
					.setPaymentOption(MyApplication.getInstance().getWalletCore().getPaymentOptionFromInt(paymentModeOrdinal));
		}

		@Override
		public String getPaymentModeName() {
			// Rounds the amount due after the wallet action up to a whole unit before formatting.
			// For example, 149.20 becomes "150".
			return priceFormat
					.format(Math.ceil(getAmountDueAfterWallet()));
		}

		@Override
		public void setPaymentOption(PaymentOption paymentOption) {
			activity.setPaymentOption(paymentOption);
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
			activity
					.setPaymentOption(getDefaultPaymentOption());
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
			fetchIciciPaymentStatus();
			activity.getHandler()
					.postDelayed(this, pollInterval);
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
					&& activity.getPlaceOrderResponse() != null
					&& activity.getPlaceOrderResponse().getOrderId().intValue()
					== intent.getIntExtra("order_id", 0)){
				// A broadcast without a message is passed on as an empty string.
				handlePaymentStatus(
						IciciPaymentRequestStatus.getIciciPaymentOrderStatus(intent.getBooleanExtra("is_menus", false), orderStatus, false),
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
							savingsContainer.addView(relativeLayoutIciciUpi);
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
							iciciUpiHint.setText(activity.getString(R.string.enter_upi_id_hint, checkoutSource));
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
										Fonts.getRegularTypeface(activity), new StripeCardAdapter.OnSelectedCallback() {
											@Override
											public void onCardSelected(StripeCardData stripeCardData, int position) {
												// Remembers the chosen card id, then selects Stripe,
												// which refreshes the totals.
												Prefs.with(activity)
														.save("selected_stripe_card", stripeCardData.getCardId());
												paymentOptionSelector
														.onPaymentOptionSelected(PaymentOption.STRIPE_CARDS);
												Log.info("check", stripeCardData.getCardId());
											}
										}, activity);
								cartItemsRecycler.setAdapter(stripeCardAdapter);
								stripeCardAdapter.refreshSelectedCard();
							}
							savingsContainer.addView(deliveryLayout);
							// An enabled, applicable Stripe mode becomes the wallet core's default
							// option.
							MyApplication.getInstance().getWalletCore().setDefaultPaymentOption(PaymentOption.STRIPE_CARDS.getOrdinal());
							stripeText.setText(getString(R.string.pay_by_card));
							payStackIcon.setImageResource(R.drawable.ic_card_default);
							cardSelectedIcon.setVisibility(View.VISIBLE);
						} else if (currentMode.getPaymentOption() == PaymentOption.PAY_STACK_CARD.getOrdinal()
								&& (activity.getVendor().getApplicablePaymentMode().intValue() == ApplicablePaymentMode.BOTH.getOrdinal()
								|| activity.getVendor().getApplicablePaymentMode().intValue() == ApplicablePaymentMode.ONLINE.getOrdinal())) {
							if (currentMode.getCardsData() != null) {
								savingsContainer.addView(menuItemsRecycler);
								payStackCardAdapter = new StripeCardAdapter(currentMode.getCardsData(),
										menuItemsRecycler,
										Fonts.getRegularTypeface(activity), new StripeCardAdapter.OnSelectedCallback() {
											@Override
											public void onCardSelected(StripeCardData stripeCardData, int position) {
												// Uses the same preference key as the Stripe list,
												// so whichever card was picked last from either list
												// is the one stored.
												Prefs.with(activity)
														.save("selected_stripe_card", stripeCardData.getCardId());
												paymentOptionSelector
														.onPaymentOptionSelected(PaymentOption.PAY_STACK_CARD);
												Log.info("check", stripeCardData.getCardId());
											}
										}, activity);
								menuItemsRecycler.setAdapter(payStackCardAdapter);
								payStackCardAdapter.refreshSelectedCard();
							}
							savingsContainer.addView(deliveryAddressRow);
							// An enabled, applicable Paystack mode becomes the default option. If
							// both card modes qualify, the one later in the config wins.
							MyApplication.getInstance().getWalletCore().setDefaultPaymentOption(PaymentOption.PAY_STACK_CARD.getOrdinal());
							convenienceLabel.setText(getString(R.string.pay_by_card));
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
		updatePaymentModeViews();
	}

	private TextView textViewName, textViewProductPrice, textViewCartTotal;
	private ImageView checkIconOne, checkIconTwo, checkIconThree;
	private RelativeLayout relativeLayoutSuper, rlMenusContainer;
	private NonScrollListView cartItemsList;
	private LinearLayout llSuperDiscountCont;
	private CardView walletCardView;

	private RelativeLayout rlItemCartEmpty;
	private NonScrollListView chargesListView;
	private ImageView expandImageView;
	private FreshCartItemsAdapter cartItemsAdapter;
	private TextView textViewHeading;
	private ImageView imageViewHeading;
	private TextView textViewDeliverTimeLarge;
	private RecyclerView recyclerViewCards;

	private RelativeLayout relativeLayoutPaytm;
	private RelativeLayout relativeLayoutStripeCard;
	private RelativeLayout relativeLayoutMobikwik;
	private RelativeLayout relativeLayoutFreecharge;
	private RelativeLayout relativeLayoutMivevexPay;
	private RelativeLayout relativeLayoutCash;
	private RelativeLayout relativeLayoutRazorpay;
	private RelativeLayout relativeLayoutUpiRazorpay;
	private RelativeLayout relativeLayoutTelr;
	private RelativeLayout relativeLayoutIciciUpi;

	private ImageView imageViewPaytmRadio;
	private ImageView imageViewAddPaytm;
	private ImageView imageViewPayStackRadio;
	private ImageView imageViewMobikwikRadio;
	private ImageView imageViewAddMobikwik;
	private ImageView imageViewStripeRadio;
	private ImageView imageViewFreechargeRadio;
	private ImageView imageViewAddFreecharge;
	private ImageView imageViewMivevexPayRadio;
	private ImageView imageViewAddMivevexPay;
	private ImageView imageViewCashRadio;
	private ImageView imageViewRazorpayRadio;
	private ImageView imageViewUpiRazorpayRadio;
	private ImageView imageViewTelrRadio;
	private ImageView imageViewIciciUpiRadio;

	private TextView textViewPaytmValue;
	private TextView textViewMobikwikValue;
	private TextView textViewFreechargeValue;
	private TextView textViewIciciUpiInfo;
	private EditText editTextUpiId;
	private boolean isUpiRazorpaySelected;

	private ArrayList<Slot> deliverySlots = new ArrayList<>();

	/**
	 * Holds the selected coupon's discount. It is set by updateWalletAmount.
	 */
	private double extraCharges = 0;

	private List<Product> products = new ArrayList<>();
	private boolean isVehicleListShown = false;
	private ApiFetchWalletBalance walletBalanceApi = null;

	private RelativeLayout addressRow;
	private LinearLayout taxesList;
	private EditText instructionsEditText;
	private ImageView ivTopRestaurant, ivRestaurantArrow;
	private TextView amountTextView;
	private RelativeLayout placeOrderRow;
	private RelativeLayout mainLayout;
	/**
	 * Formats with no decimal places, so 12.6 prints as "13".
	 */
	private DecimalFormat integerFormat = new DecimalFormat("#");


	private TextView promoText;

	/**
	 * Defaults in milliseconds, 30 s between polls and 4 min for payment; startUpiPayment
	 * overwrites both.
	 */
	private long pollInterval = 30000;
	private long paymentTimeout = 240000;
	private TextView noCouponsText;
	private LinearLayout couponsContainer;
	private ImageView arrowImageView;
	private ImageView checkIconImageView;
	private RecyclerView cartRecyclerView;
	private int vehicleIndex;
	private boolean cartModified = false;
	private ImageView addressArrow;
	private LinearLayout containerLayout;
	private TextView priceTextView;
	private ImageView checkImageView;
	private ImageView arrowImage;
	private int vehicleType;
	private TextView subscriptionLabel, deliveryFeeLabel, deliveryTitleLabel, grandTotalLabel, paymentModeText, promoApplyText, applyPromoLabel;
	private ImageView cashCheckIcon, bannerIcon, bannerIconTwo, secondaryCashIcon, giftIcon, couponIcon, favLocDot, promoIcon, helpIcon, expandDropDownIcon;
	private LinearLayout slotsContainer, chargesContainer;
	private RelativeLayout deliveryParticularsLayout, deliveryRow;
	private RecyclerView checkoutRecycler;
	private TextView hintTxt;
	private LinearLayout couponContainer;
	private ImageView payPayIcon;
	private View loadingOverlay;
	/**
	 * 0 means the vehicle adapter has not yet been attached to checkoutRecycler. setVehicleList
	 * attaches it once, and later calls only update its list.
	 */
	private int pendingCount = 0;
	private boolean flagOne = false;

	/**
	 * Action string for broadcasts on the ICICI payment status; registered in onResume and
	 * released in onPause.
	 */
	private static final IntentFilter iciciStatusFilter = new IntentFilter("INTENT_ICICI_PAYMENT_STATUS_UPDATE");
	private boolean hiddenState;
	private float slideStartX = 0f;


	private void handleOrderPlaced(PlaceOrderResponse placeOrderResponse) {
		// The receiver is unregistered first so later payment-status broadcasts no longer reach
		// this fragment.
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(paymentStatusReceiver);
		autoApply = true;
		activity.saveCheckoutData(true);
		activity.setCategory(null);
		Prefs.with(activity).save("checkBalanceLastTime", 0L);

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

		// Either dialog ends by calling clearFragmentBackStack, whether it is confirmed, cancelled or
		// dismissed.
		if (placeOrderResponse.getReferralPopupContent() == null) {
			orderCompleteDialog = new FreshOrderCompleteDialog(activity, new FreshOrderCompleteDialog.Callback() {
				@Override
				public void onDismiss() {
					activity.clearFragmentBackStack();
				}
			});
		} else {
			orderCompleteDialog = new OrderCompleteReferralDialog(activity, new OrderCompleteReferralDialog.Callback() {
				@Override
				public void onPositiveClick() {
					activity.clearFragmentBackStack();
				}

				@Override
				public void onNegativeClick() {
					activity.clearFragmentBackStack();
				}
			});
		}

		// This must run after the dialog is chosen because it receives it.
		showOrderPlaced(placeOrderResponse, orderType, activity, orderCompleteDialog);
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
							orderDetails.append(context.getString(R.string.special_instructions));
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


		orderDetails.append(context.getString(R.string.total_payable)).append(": ")
				.append(Utils.formatPriceWithSymbol(totalPayable, currencyCode, currencySymbol));

		String orderData = null;
		// The total line is always appended above, so this branch always runs. trim drops the
		// leading newline left when no lines were added.
		if (orderDetails.length() > 0) {
			orderData = orderDetails.toString().trim();
		}
		// This requires activity.getVendor() to be non-null for both special and regular vendors.
		activity.setOrderViaChatData(new FreshActivity.OrderViaChatData(activity.getLatLng(),
				activity.getVendor().getAddress(),
				activity.getVendor().getName(),
				orderData,
				activity.getVendor().getOrderMode()));
		activity.selectClient(Config.getDeliveryCustomerClientId());
	}

	private void showPaymentErrorDialog(String msg) {
		DialogPopup.showTwoButtonDialogDefault(activity, "", msg,
				activity.getString(R.string.retry),
				activity.getString(R.string.pay_with_wallet),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateCartFromCheckout(true);
						product.clicklabs.jugnoo.utils.Utils.showToast(activity,
								activity.getString(R.string.wallet_payment_enabled));
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (activity.loadSavedAddress(true, true)) {
							enableAutoRefresh(true);
							refreshCheckout(subscription, false);
						} else {
							updateCartFromCheckout(false);
						}
					}
				}, false, false);
	}

	private void validatePaymentAndPlaceOrder() {
		try {
			boolean isValid = true;

			// Cash is refused where the vendor takes only online payment (a store order has no vendor)
			if (activity.getPaymentOption() == PaymentOption.CASH && activity.getVendor() != null &&
					activity.getVendor().getApplicablePaymentMode() == ApplicablePaymentMode.ONLINE.getOrdinal()) {
				isValid = false;
				DialogPopup.showOneButtonMessageDialog(activity, "", getString(R.string.online_payment_only));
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
					DialogPopup.showOneButtonMessageDialog(activity, "",
							activity.getResources().getString(R.string.paytm_balance_negative));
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
					DialogPopup.showOneButtonMessageDialog(activity, "",
							activity.getResources().getString(R.string.mobikwik_balance_negative));
				} else {
					handleWalletPayment(PaymentOption.MOBIKWIK);
					isValid = false;
				}
			}

			// FreeCharge balance lower than the amount due
			else if (activity.getPaymentOption() == PaymentOption.FREECHARGE && Data.userData.getFreechargeBalance() < Math.round(getAmountDueAfterWallet())) {
				if (Data.userData.getFreechargeEnabled() == 0) {
					isValid = false;
					couponRow.performClick();
				} else if (Data.userData.getFreechargeBalance() < 0) {
					isValid = false;
					DialogPopup.showOneButtonMessageDialog(activity, "",
							activity.getResources().getString(R.string.freecharge_balance_negative));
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
						product.clicklabs.jugnoo.utils.Utils.showToast(activity, activity.getString(R.string.please_enter_upi_id));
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
					retryPlaceOrder();
				} else {
					DialogPopup.showTwoButtonDialogDefault(activity, "",
							activity.getResources().getString(R.string.place_order_confirm),
							activity.getResources().getString(R.string.ok),
							activity.getResources().getString(R.string.cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									retryPlaceOrder();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.buttonPlaceOrder.setEnabled(true);
									resetSlider();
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
				sliderLayoutParams.leftMargin = (int) newPos;
				sliderLayoutParams.setMarginStart((int) newPos);

				activity.relativeLayoutSlider
						.updateViewLayout(activity.tvSlide, sliderLayoutParams);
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
		if (getSelectedCoupon() != null && getSelectedCoupon().getPromoId() > 0) {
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
			public void positiveClick(View v) {
				fetchCheckoutData(subscription, false, userCheckoutUrl);
			}

			@Override
			public void negativeClick(View v) {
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
			new HomeUtil().putDefaultParams(params);

			// The callback is built once and reused for every status check.
			if (iciciPaymentCallback == null) {
				iciciPaymentCallback = new Callback<IciciPaymentRequestStatus>() {
					@Override
					public void success(IciciPaymentRequestStatus iciciPaymentRequestStatus, Response response) {
						if (!SplashNewActivity.checkIfTrivialAPIErrors(activity,
								iciciPaymentRequestStatus.getFlag(), iciciPaymentRequestStatus.getError(), iciciPaymentRequestStatus.getMessage())) {
							if (iciciPaymentRequestStatus.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
								handlePaymentStatus(iciciPaymentRequestStatus.getStatus(), iciciPaymentRequestStatus.getStatusMessage());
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
		String code = Config.getClientId(activity);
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
						if (promoCoupon.getPromoId() == savedCouponId) {
							if (promoCoupon.getValidFlag() == 1) {
								if (onCouponItemClick(i)) {
									product.clicklabs.jugnoo.utils.Utils.showToastWithDuration(activity, activity.getString(R.string.coupon_applied), Toast.LENGTH_LONG);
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
		Prefs.with(activity).save("sp_use_coupon_" + code, -1);
		Prefs.with(activity).save("sp_use_coupon_is_coupon_" + code, false);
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
				if (promoCoupon.getPromoId() == promoCoupon1.getPromoId()) {
					couponInList = true;
					promoCoupon = promoCoupon1;
					break;
				}
			}
			if (couponInList) {
				promoCouponToReturn = promoCoupon;
			}
			for (PromoCoupon promoCoupon1 : promoCoupons) {
				if (promoCoupon1.getSelectedFlag() == 1) {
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



	private void updateCartFromCheckout(boolean saveCart) {
		// Refresh is requested only when the cart is saved. The cart-changed flag is cleared in
		// every case.
		if (saveCart) {
			activity.storeSubItems(activity.getSelectedSubItems());
		}
		if (activity.getFreshFragment() != null) {
			if (saveCart) {
				activity.setRefreshCart(true);
			}
			activity.setCartChangedAtCheckout(false);
		}
		if (activity.getMenusFragment() != null) {
			if (saveCart) {
				activity.setRefreshCart(true);
			}
			activity.setCartChangedAtCheckout(false);
		}
		if (saveCart) {
			activity.setRefreshCart(true);
		}
		activity.setCartChangedAtCheckout(false);
	}

	private void setupCartItemsAdapter(UserCheckoutResponse userCheckoutResponse) {
		if (isSpecialOrder()) {
			// Adapters are built once. Later responses do not update their title or subtitle.
			if (menusCartAdapter == null) {
				menusCartAdapter = new MenusCartItemsAdapter(activity, menuItems, true, this,
						userCheckoutResponse.getItemsTitle(), userCheckoutResponse.getItemsSubtitle());
				cartItemsList.setAdapter(menusCartAdapter);
			}
		} else if (cartItemsAdapter == null) {
			cartItemsAdapter = new FreshCartItemsAdapter(activity, cartItems, true, this, this,
					userCheckoutResponse.getItemsTitle(), userCheckoutResponse.getItemsSubtitle());
			cartItemsList.setAdapter(cartItemsAdapter);
		}
	}

	private double computePayableAmount(){
		double payableAmount;
		// For order type 2 the server amount wins. The payment summary comes first, then the bill
		// summary total, and the local cart total only when both are absent.
		if (orderType == 2) {
			if (activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getPaymentSummary().getPayableAmount() != null) {
				payableAmount = activity.getUserCheckoutResponse().getPaymentSummary().getPayableAmount();
			} else if (activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getBillSummary() != null && activity.getUserCheckoutResponse().getBillSummary().getTotalAmount() != null) {
				payableAmount = activity.getUserCheckoutResponse().getBillSummary().getTotalAmount();
			} else {
				payableAmount = activity.getAppCart().getPayableTotal(orderType, computeWalletAmount(false) - extraCharges);
			}
		} else if (activity.getAppCart() != null) {
			payableAmount = activity.getAppCart().getPayableTotal(orderType, computeWalletAmount(false) - extraCharges);
		} else {
			// Without a fresh cart, the menus cart total is computed first and then replaced by
			// the server payable amount when present.
			payableAmount = activity.getCurrentCart().getPayableTotal(orderType, computeWalletAmount(false));
			if (activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getPaymentSummary().getPayableAmount() != null) {
				payableAmount = activity.getUserCheckoutResponse().getPaymentSummary().getPayableAmount();
			}
		}

		// A fixed payment overrides every amount above, but only for users who are not cash-only
		// and only when it has both text and amount.
		if(!Data.userData.isCashOnly() && activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getFixedPayment() != null && activity.getUserCheckoutResponse().getFixedPayment().getText()!=null && activity.getUserCheckoutResponse().getFixedPayment().getAmount() !=null){
			// intValue truncates the fraction. For example, 149.75 becomes 149.0.
			payableAmount = activity.getUserCheckoutResponse().getFixedPayment().getAmount().intValue();
		}
		return payableAmount;
	}

	private void setupChargesAdapter(String subTotalLabel, String finalTotalLabel) {
		// Created once, so the labels of the first call are the ones kept.
		if (chargesAdapter == null) {
			chargesAdapter = new CheckoutChargesAdapter(activity, cartTaxes, subTotalLabel, finalTotalLabel);
			chargesListView.setAdapter(chargesAdapter);
		}

	}

	private void logPurchaseEvent(HashMap<String, String> trackingParams, PlaceOrderResponse placeOrderResponse) {
		try {
			Bundle bundle = new Bundle();

			if(trackingParams!=null) {
				// Tracking params go in first, so the fixed keys below overwrite any entries with
				// the same name.
				for (String key : trackingParams.keySet()) {
					bundle.putString(key, trackingParams.get(key));
				}
			}

			bundle.putString("order_id", String.valueOf(placeOrderResponse.getOrderId()));
			bundle.putString("amount", String.valueOf(placeOrderResponse.getAmount()));
			// Only order types 4, 2, 8 and 1 get a product_type. Other types are logged without
			// it.
			if (orderType == 4) {
				bundle.putString("product_type", "Menus");
			} else if (orderType == 2) {
				bundle.putString("product_type", "Meals");
			} else if (orderType == 8) {
				bundle.putString("product_type", "Delivery Customer");
			} else if (orderType == 1) {
				bundle.putString("product_type", "Fresh");
			}

			AppEventsLogger logger = MyApplication.getInstance().getAppEventsLogger();
			// Currency.getInstance throws on a code it does not know. The catch below then drops
			// the whole event.
			logger.logPurchase(BigDecimal.valueOf(placeOrderResponse.getAmount().doubleValue()), Currency.getInstance(Data.autoData.getCurrency() != null ? Data.autoData.getCurrency() : getString(R.string.default_currency)), bundle);


			Log.info("FreshCheckout>>>>>>>>", "fb logPurchase bundle>" + bundle.toString());

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void fetchSearchResult(){
		searchResult = HomeUtil.findSavedAddress(activity, activity.getLatLng(), false);
		// Only ever set to true here. A null result leaves the previous value.
		if(searchResult!= null){
			isVehicleListShown = true;
		}
	}

	private void fetchWalletBalance() {
		try {

			// The API object is created once and reused for later balance fetches.
			if (walletBalanceApi == null) {
				walletBalanceApi = new ApiFetchWalletBalance(activity, new ApiFetchWalletBalance.Callback() {
					@Override
					public void onSuccess() {
						try {
							activity
									.setPaymentOption(getDefaultPaymentOption());
							addPaymentModeViews();
							updatePaymentOptionViews();
							activity.updateCartValues();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure() {
						try {
							activity
									.setPaymentOption(getDefaultPaymentOption());
							addPaymentModeViews();
							updatePaymentOptionViews();
							activity.updateCartValues();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onRetry(View view) {

					}

					@Override
					public void onNoRetry(View view) {

					}
				});
			}
			walletBalanceApi.fetchBalance(false, false,activity.getLatLng(), ServiceTypeValue.NORMAL.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadPromoCoupons(int paymentMode, ProductType productType) {
		if (promoCoupons == null) {
			promoCoupons = new ArrayList<>();
		}
		// Cleared before the null check, so a null coupon list leaves the screen with no coupons
		// instead of stale ones.
		promoCoupons.clear();
		ArrayList<PromoCoupon> coupons = Data.userData.getPromoCouponsForProduct(productType, activity, false);
		if (coupons != null)
			for (PromoCoupon promoCoupon : coupons) {
				if (promoCoupon.isShowPromoBox()) {
					// The break after remove is required. Continuing a for-each loop over a list
					// just modified would throw ConcurrentModificationException, so only the first
					// promo-box coupon is removed.
					coupons.remove(promoCoupon);
					break;
				}
			}
		if (coupons == null) {
			return;
		}

		if (paymentMode == ApplicablePaymentMode.CASH.getOrdinal()) {
			// Remove non-cash valued coupons
			for (PromoCoupon coupon : coupons) {
				// In cash-only mode, only coupons whose payment option resolves to cash are kept.
				if (MyApplication.getInstance().getWalletCore().getCouponPaymentOption(coupon) == PaymentOption.CASH.getOrdinal()) {
					promoCoupons.add(coupon);
				}
			}
		} else {
			promoCoupons.addAll(coupons);
		}
	}

	private void updateDeliverySlots() {
		// Nothing is touched unless the response carries delivery slots, so the previous list and
		// views stay as they were.
		if (activity.getUserCheckoutResponse() != null
				&& activity.getUserCheckoutResponse().getDeliveryInfo() != null
				&& activity.getUserCheckoutResponse().getDeliveryInfo().getDeliverySlots() != null) {
			deliverySlots.clear();

			// A previously selected slot is dropped if it is no longer active.
			if(activity.getDeliverySlot()!=null && activity.getDeliverySlot().getIsActiveSlot()!=1){
				activity.setSlot(null);
			}

			if(activity.getDeliverySlot()!= null){
				boolean isValid =  false;
				for (DeliverySlot slot : activity.getUserCheckoutResponse().getDeliveryInfo().getDeliverySlots()) {
					// It is also dropped if the new response no longer lists it. This relies on
					// Slot equality through contains.
					if(slot.getSlots().contains(activity.getDeliverySlot())){
						isValid = true;
						break;
					}
				}
				if(!isValid){
					activity.setSlot(null);
				}
			}

			for (DeliverySlot delivery : activity.getUserCheckoutResponse().getDeliveryInfo().getDeliverySlots()) {

				for (Slot slot : delivery.getSlots()) {
					slot.setViewType(SlotViewType.SLOT_TIME);
					slot.setDayName(delivery.getDayName());
					int pOs = slot.getIsActiveSlot();
					deliverySlots.add(slot);

					// Once an active slot is selected, later slots never replace it, so the first
					// active slot in response order becomes the default.
					if(activity.getDeliverySlot()!=null && activity.getDeliverySlot().getIsActiveSlot()==1){

					}else if (slot.getIsActiveSlot() == 1) {
						activity.setSlot(slot);
					}

				}
			}

			// An empty slot list shows the large delivery-time text instead.
			if (deliverySlots.size() == 0) {
				textViewDeliverTimeLarge.setVisibility(View.VISIBLE);
			} else {
				textViewDeliverTimeLarge.setVisibility(View.GONE);
			}
			deliverySlotsAdapter.notifyDataSetChanged();
		}
	}
	private void logAnalyticsPurchase(PlaceOrderResponse placeOrderResponse) {
		try {
			analyticsParams.put("Charged ID", placeOrderResponse.getOrderId());
			ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
					.setTransactionId(String.valueOf(placeOrderResponse.getOrderId()))
					.setTransactionAffiliation("Fresh Store")
					.setTransactionRevenue(placeOrderResponse.getAmount())
					.setTransactionTax(0.0)
					.setTransactionShipping(0.0);
			// This failure is caught separately so that the Google Analytics tracking below still
			// runs.
			try {
				AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
				Bundle params = new Bundle();
				params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Data.autoData.getCurrency() != null ? Data.autoData.getCurrency() : getString(R.string.default_currency));
				params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(placeOrderResponse.getOrderId()));
				logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, placeOrderResponse.getAmount(), params);

			} catch (Exception e) {
			}

			GAUtils.addProducts(4, products);

			GAUtils.trackPurchase(products, productAction);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updatePaymentOptionViews() {
		try {
			// The current option is first mapped to one the wallet core reports as available. It
			// is then forced to cash below when only cash is allowed.
			activity.setPaymentOption(MyApplication.getInstance().getWalletCore().getPaymentOptionByOrdinal(
					MyApplication.getInstance().getWalletCore().getAvailablePaymentOrdinal(activity.getPaymentOption().getOrdinal())));
			if (stripeCardAdapter != null) {
				stripeCardAdapter.clearSelectedCard();
			}
			if (payStackCardAdapter != null) {
				payStackCardAdapter.clearSelectedCard();
			}
			try {
				if (isSpecialOrder()) {
					// Special orders take the payment mode from the vendor. Other orders take it
					// from the checkout config.
					if (activity.getVendor().getApplicablePaymentMode().intValue() == ApplicablePaymentMode.CASH.getOrdinal()) {
						activity.setPaymentOption(PaymentOption.CASH);
					}
				} else if (getPaymentMode() == ApplicablePaymentMode.CASH.getOrdinal()) {
					activity.setPaymentOption(PaymentOption.CASH);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// restoreSavedCouponState only runs when there is an adapter and at least one coupon,
			// and the list is refreshed only if it returns true.
			if (promoCouponsAdapter != null && promoCoupons != null && promoCoupons.size() > 0 && restoreSavedCouponState()) {
				promoCouponsAdapter.notifyDataSetChanged();
			}

			UtilsKt utils = UtilsKt.INSTANCE;
			textViewPaytmValue.setText(utils.formatCurrencyAmount(Data.userData.getFormattedPaytmBalance(), requireActivity()));
			textViewPaytmValue.setTextColor(Data.userData.getPaytmBalanceColor(activity));
			textViewMobikwikValue.setText(utils.formatCurrencyAmount(Data.userData.getFormattedMobikwikBalance(), requireActivity()));
			textViewMobikwikValue.setTextColor(Data.userData.getMobikwikBalanceColor(activity));
			textViewFreechargeValue.setText(utils.formatCurrencyAmount(Data.userData.getFormattedFreechargeBalance(), requireActivity()));
			textViewFreechargeValue.setTextColor(Data.userData.getFreechargeBalanceColor(activity));

			// A linked wallet shows its balance, otherwise the add icon is shown
			if (Data.userData.getPaytmEnabled() == 1) {
				textViewPaytmValue.setVisibility(View.VISIBLE);
				imageViewAddPaytm.setVisibility(View.GONE);
			} else {
				textViewPaytmValue.setVisibility(View.GONE);
				imageViewAddPaytm.setVisibility(View.VISIBLE);
			}
			if (Data.userData.getMobikwikEnabled() == 1) {
				textViewMobikwikValue.setVisibility(View.VISIBLE);
				imageViewAddMobikwik.setVisibility(View.GONE);
			} else {
				textViewMobikwikValue.setVisibility(View.GONE);
				imageViewAddMobikwik.setVisibility(View.VISIBLE);
			}
			if (Data.userData.getFreechargeEnabled() == 1) {
				textViewFreechargeValue.setVisibility(View.VISIBLE);
				imageViewAddFreecharge.setVisibility(View.GONE);
			} else {
				textViewFreechargeValue.setVisibility(View.GONE);
				imageViewAddFreecharge.setVisibility(View.VISIBLE);
			}
			if (Data.getPayData() != null && Data.getPayData().getPay().getIsEnabled().intValue() == 1) {
				imageViewAddMivevexPay.setVisibility(View.GONE);
			} else {
				imageViewAddMivevexPay.setVisibility(View.VISIBLE);
			}

			// Every radio is reset before one is selected, so exactly one shows as selected.
			imageViewPaytmRadio.setImageResource(R.drawable.ic_radio_button_normal);
			imageViewStripeRadio.setImageResource(R.drawable.ic_radio_button_normal);
			imageViewMobikwikRadio.setImageResource(R.drawable.ic_radio_button_normal);
			imageViewFreechargeRadio.setImageResource(R.drawable.ic_radio_button_normal);
			imageViewMivevexPayRadio.setImageResource(R.drawable.ic_radio_button_normal);
			imageViewCashRadio.setImageResource(R.drawable.ic_radio_button_normal);
			imageViewRazorpayRadio.setImageResource(R.drawable.ic_radio_button_normal);
			imageViewTelrRadio.setImageResource(R.drawable.ic_radio_button_normal);
			imageViewUpiRazorpayRadio.setImageResource(R.drawable.ic_radio_button_normal);
			imageViewIciciUpiRadio.setImageResource(R.drawable.ic_radio_button_normal);

			if (activity.getPaymentOption() == PaymentOption.PAYTM) {
				imageViewPaytmRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else if (activity.getPaymentOption() == PaymentOption.STRIPE_CARDS) {
				// Card options select the default card in their list when a card adapter exists,
				// and fall back to the plain radio otherwise.
				if (stripeCardAdapter != null) {
					stripeCardAdapter.setDefaultSelected();
				} else {
					imageViewStripeRadio.setImageResource(R.drawable.ic_radio_button_selected);
				}
			} else if (activity.getPaymentOption() == PaymentOption.PAY_STACK_CARD) {
				if (payStackCardAdapter != null) {
					payStackCardAdapter.setDefaultSelected();
				} else {
					imageViewPayStackRadio.setImageResource(R.drawable.ic_radio_button_selected);
				}
			} else if (activity.getPaymentOption() == PaymentOption.MOBIKWIK) {
				imageViewMobikwikRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else if (activity.getPaymentOption() == PaymentOption.FREECHARGE) {
				imageViewFreechargeRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else if (activity.getPaymentOption() == PaymentOption.MIVEVEX_PAY) {
				imageViewMivevexPayRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else if (activity.getPaymentOption() == PaymentOption.TELR) {
				imageViewTelrRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else if (activity.getPaymentOption() == PaymentOption.RAZOR_PAY) {
				// RAZOR_PAY shows the UPI radio when UPI was chosen earlier. UPI_RAZOR_PAY sets
				// that flag, and nothing in this method clears it.
				if (isUpiRazorpaySelected) {
					imageViewUpiRazorpayRadio.setImageResource(R.drawable.ic_radio_button_selected);
				} else {
					imageViewRazorpayRadio.setImageResource(R.drawable.ic_radio_button_selected);
				}
			} else if (activity.getPaymentOption() == PaymentOption.UPI_RAZOR_PAY) {
				isUpiRazorpaySelected = true;
				imageViewUpiRazorpayRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else if (activity.getPaymentOption() == PaymentOption.ICICI_UPI) {
				imageViewIciciUpiRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else {
				imageViewCashRadio.setImageResource(R.drawable.ic_radio_button_selected);
			}

			// The UPI id field and its info text are shown only for ICICI UPI.
			editTextUpiId.setVisibility(activity.getPaymentOption() == PaymentOption.ICICI_UPI ? View.VISIBLE : View.GONE);
			textViewIciciUpiInfo.setVisibility(activity.getPaymentOption() == PaymentOption.ICICI_UPI ? View.VISIBLE : View.GONE);
			updateWalletMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Value of a charge, including the values of the charges it depends on
	private Double computeChargeValue(Charges charges, List<Charges> chargesList) {
		// The base is the cart subtotal, less the extras total when subtractExtras is 1. Dependent
		// charges are computed recursively against this same list.
		double subtotal = cartSubtotal - (charges.getSubtractExtras() == 1 ? getExtraTotal() : 0.0);
		double dependentValue = 0.0;
		for (Integer chargeId : charges.getDependentIds()) {
			try {
				// A dependent charge is found by equality with a new Charges built from its id. An
				// id missing from chargesList gives index -1, so get throws, the catch drops it
				// and it adds 0.
				dependentValue += computeChargeValue(chargesList.get(chargesList.indexOf(new Charges(chargeId))), chargesList);
			} catch (Exception e) {
			}
		}
		if (charges.getType().intValue() == Charges.ChargeType.SUBTOTAL_LEVEL.getOrdinal()) {
			if (charges.getIsPercent().intValue() == 1) {
				// Percent subtotal charge: (subtotal + dependents) * value / 100. For example,
				// subtotal 200, dependents 20 and value "5" give 11.0. The value is a string
				// parsed with Double.parseDouble, and a non-numeric value throws here.
				return (subtotal + dependentValue) * (Double.parseDouble(charges.getValue()) / 100.0);
			}
			// A flat subtotal charge is its value plus the dependents, and the subtotal is not
			// used.
			return Double.parseDouble(charges.getValue()) + dependentValue;
		}
		if (charges.getType().intValue() == Charges.ChargeType.ITEM_LEVEL.getOrdinal()) {
			double itemsValue = 0.0;
			for (Item item : menuItems) {
				Tax matchedTax = null;
				for (Tax tax : item.getTaxes()) {
					// For item-level charges, the charge value is a tax key, matched without
					// regard to case. Only the first matching tax of each item counts.
					if (tax.getKey().equalsIgnoreCase(charges.getValue())) {
						matchedTax = tax;
						break;
					}
				}
				if (matchedTax != null) {
					if (charges.getIsPercent().intValue() == 1) {
						// Percent item tax is based on the item's total price. For example, items
						// totalling 100 and 50 with a 5% tax give 7.5.
						itemsValue += item.getTotalPrice() * (matchedTax.getValue() / 100.0);
					} else {
						// Flat item tax is charged per unit: quantity * tax value.
						itemsValue += item.getQuantity().intValue() * matchedTax.getValue();
					}
				}
			}
			// Dependents of an item-level percent charge are scaled by the charge's rate, not by
			// the item taxes.
			return itemsValue + (charges.getIsPercent().intValue() == 1 ? dependentValue * (charges.getRate().doubleValue() / 100.0) : dependentValue);
		}
		// Any other charge type contributes nothing.
		return 0.0;
	}

	private void updatePaymentModeViews() {
		try {
			if (isSpecialOrder()) {
				setPaymentModeVisibility(activity.getVendor().getApplicablePaymentMode());
			} else {
				setPaymentModeVisibility(getPaymentMode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setPaymentModeVisibility(int paymentMode) {
		relativeLayoutCash.setVisibility(View.VISIBLE);
		relativeLayoutPaytm.setVisibility(View.VISIBLE);
		relativeLayoutStripeCard.setVisibility(View.VISIBLE);
		relativeLayoutMobikwik.setVisibility(View.VISIBLE);
		relativeLayoutFreecharge.setVisibility(View.VISIBLE);
		relativeLayoutMivevexPay.setVisibility(View.VISIBLE);
		relativeLayoutRazorpay.setVisibility(View.VISIBLE);
		relativeLayoutTelr.setVisibility(View.VISIBLE);
		relativeLayoutUpiRazorpay.setVisibility(View.VISIBLE);
		relativeLayoutIciciUpi.setVisibility(View.VISIBLE);
		recyclerViewCards.setVisibility(View.VISIBLE);
		// Every row is made visible first, then hidden by mode. Cash hides all non-cash rows and
		// the card list, online hides only cash, and any other mode shows everything.
		if (paymentMode == ApplicablePaymentMode.CASH.getOrdinal()) {
			relativeLayoutPaytm.setVisibility(View.GONE);
			relativeLayoutMobikwik.setVisibility(View.GONE);
			relativeLayoutFreecharge.setVisibility(View.GONE);
			relativeLayoutMivevexPay.setVisibility(View.GONE);
			relativeLayoutRazorpay.setVisibility(View.GONE);
			relativeLayoutTelr.setVisibility(View.GONE);
			relativeLayoutUpiRazorpay.setVisibility(View.GONE);
			relativeLayoutIciciUpi.setVisibility(View.GONE);
			relativeLayoutStripeCard.setVisibility(View.GONE);
			recyclerViewCards.setVisibility(View.GONE);
		} else if (paymentMode == ApplicablePaymentMode.ONLINE.getOrdinal()) {
			relativeLayoutCash.setVisibility(View.GONE);
		}
	}

	private void updateWalletAmount() {
		try {
			// extraCharges is the selected coupon's discount only when the coupon id is above -1
			// and the discount is positive. Otherwise, and on any exception, it is 0.
			if (activity.getPromoCoupon() != null && activity.getPromoCoupon().getPromoId() > -1) {
				if (activity.getPromoCoupon().getDiscount() != null && activity.getPromoCoupon().getDiscount().doubleValue() > 0) {
					extraCharges = activity.getPromoCoupon().getDiscount().doubleValue();
				} else {
					extraCharges = 0d;
				}
			} else {
				extraCharges = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			extraCharges = 0;
		}
	}

	private int getPaymentMode() {
		// Defaults to BOTH. Order type 1 uses the fresh config value when it is set, and type 2
		// uses the meals mode unless it is -1.
		int paymentMode = ApplicablePaymentMode.BOTH.getOrdinal();
		if (orderType == 1 && activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getFreshPaymentConfig().getPaymentModeValue() != null) {
			paymentMode = activity.getUserCheckoutResponse().getFreshPaymentConfig().getPaymentModeValue();
		} else if (orderType == 2 && activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getMealsPaymentConfig().getMealsPaymentMode() != -1) {
			paymentMode = activity.getUserCheckoutResponse().getMealsPaymentConfig().getMealsPaymentMode();
		}
		return paymentMode;
	}

	private void resetSlider() {
		onSlotPriceChanged(sliderLayoutParams.getMarginStart(), 0f);
		activity.rlSliderContainer.setBackgroundResource(R.drawable.bg_rectangle_gradient_normal);
		activity.relativeLayoutSlider.setBackgroundResource(R.drawable.capsule_slider_color_bg);
		activity.sliderText.setVisibility(View.VISIBLE);
		// The overlay is opaque when tagged "Disabled" and transparent otherwise.
		activity.viewAlpha.setAlpha(activity.viewAlpha.getTag() != null && activity.viewAlpha.getTag().equals("Disabled") ? 1.0f : 0f);

	}

	private float computeCouponDiscount() {
		// Returns the slider's current start margin as a float.
		return ((RelativeLayout.LayoutParams) activity.relativeLayoutSlider.getLayoutParams()).getMarginStart();
	}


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
			subtitleText.setText(activity.getString(R.string.subscription_subtitle,
					activity.getString(R.string.app_name)));
		}

		if (activity.getUserCheckoutResponse().getSubscriptionTitle() != null
				&& !activity.getUserCheckoutResponse().getSubscriptionTitle().equalsIgnoreCase("")) {
			titleText.setText(activity.getUserCheckoutResponse().getSubscriptionTitle());
		} else {
			titleText.setText(activity.getResources().getString(R.string.subscription_title));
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
				deliveryTag = new Gson().toJson(selectedTag);
				GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout Subscription ", "Modified ", "subscription_title", selectedTag.getTitle());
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
			GAUtils.trackEvent(productType + "Order Place ");
		} else {
			if (orderCompleteDialog instanceof OrderCompleteReferralDialog) {
				((OrderCompleteReferralDialog) orderCompleteDialog).showReferralDialog(true, line2, line1,
						activity.getResources().getString(R.string.referral_get_currency, currencyPref),
						response.getReferralPopupContent(), -1, response.getOrderId(), productType);
			}
			GAUtils.trackEvent(productType + "Order Place Referral ");
		}
	}

	private void showRequestPaymentDialog(String orderId, long amount, ArrayList<String> image_urls, Long vendorOrderID) {
		// One dialog instance is reused, and init runs on every call to replace its order details
		// and listener.
		if (paymentDialog == null) {
			paymentDialog = CheckoutRequestPaymentDialog.newInstance(activity);
		}
		paymentDialog.setData(orderId, vendorOrderID, amount, image_urls, new CheckoutRequestPaymentDialog.CheckoutRequestPaymentListener() {
			@Override
			public void onClose() {
				fetchIciciPaymentStatus();
			}


			@Override
			public void onTimerFinish() {
				// Polling is switched off and the pending retry is removed before the slots
				// refresh, so no retry fires afterwards.
				paymentPolling = false;
				activity.getHandler().removeCallbacks(pollRunnable);
				fetchIciciPaymentStatus();
			}

			@Override
			public void onCancelOrder(String orderId) {
				if (activity.getPlaceOrderResponse() != null) {
					// The cancel API object is created once and reused for later cancel requests.
					if (cancelOrderApi == null) {
						cancelOrderApi = new ApiCancelOrder(getActivity(), new ApiCancelOrder.Callback() {
							@Override
							public void onRetry(View v) {
							}

							@Override
							public void onNoRetry(View v) {
							}

							@Override
							public void onSuccess(String orderId) {
								handlePaymentStatus(IciciPaymentOrderStatus.CANCELLED, orderId);
							}

							@Override
							public void onFailure() {

							}
						});
					}
					cancelOrderApi.cancelOrder(activity.getPlaceOrderResponse().getOrderId(),
							Prefs.with(activity).getString("last_opened_client_id", Config.getDefaultClientId()),
							-1, isSpecialOrder() ? ProductType.MENUS.getOrdinal() : ProductType.FRESH.getOrdinal(), orderId, "");
				}
			}
		}, checkoutSource).showDialog();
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
				public void onPositiveClicked() {
					openPaymentActivity(paymentOption);
				}

				@Override
				public void onNegativeClicked() {
				}
			};
			// The low-balance dialog is shown only for an enabled wallet; otherwise the payment
			// screen opens directly.
			if (paymentOption == PaymentOption.PAYTM && Data.userData.getPaytmEnabled() == 1) {
				// The shown value is ceil(balance - ceil(due)). For example, a balance of 50.4 and
				// a due amount of 120.2 give ceil(50.4 - 121) = -70.
				String value = Utils.getPlainDecimalFormat().format(Math.ceil(Data.userData.getPaytmBalance() - Math.ceil(getAmountDueAfterWallet())));
				FreshWalletBalanceLowDialog dialog = new FreshWalletBalanceLowDialog(activity, callback);
				dialog.showWalletBalanceLowDialog(R.string.paytm_balance_low, value, couponCode, transactionId, R.drawable.ic_paytm_big);
			} else if (paymentOption == PaymentOption.MOBIKWIK && Data.userData.getMobikwikEnabled() == 1) {
				String value = Utils.getPlainDecimalFormat().format(Math.ceil(Data.userData.getMobikwikBalance() - Math.ceil(getAmountDueAfterWallet())));
				FreshWalletBalanceLowDialog dialog = new FreshWalletBalanceLowDialog(activity, callback);
				dialog.showWalletBalanceLowDialog(R.string.mobikwik_balance_low, value, couponCode, transactionId, R.drawable.ic_mobikwik_big);
			} else if (paymentOption == PaymentOption.FREECHARGE && Data.userData.getFreechargeEnabled() == 1) {
				String value = Utils.getPlainDecimalFormat().format(Math.ceil(Data.userData.getFreechargeBalance() - Math.ceil(getAmountDueAfterWallet())));
				FreshWalletBalanceLowDialog dialog = new FreshWalletBalanceLowDialog(activity, callback);
				dialog.showWalletBalanceLowDialog(R.string.freecharge_balance_low, value, couponCode, transactionId, R.drawable.ic_freecharge_big);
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
		if (activity.isSpecialVendorType() && hasSelectedSomething && activity.getAppType() == 8) {
			hintTxt.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.tvRestaurantHint).setVisibility(View.VISIBLE);
		} else {
			hintTxt.setVisibility(View.GONE);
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
	 * Special orders add the charges total from the last refreshSummaryTaxes run to the items; other
	 * orders take computePayableAmount, the order's total with its items, and add only the
	 * subscription's price (computeWalletAmount with it, less without it).
	 */
	private double getGrossTotal() {
		return isSpecialOrder() ? (computeWalletAmount(true) + chargesTotal + getPromoDiscount()) :
				(computeWalletAmount(true) - computeWalletAmount(false) + computePayableAmount() + getPromoDiscount());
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
					String value = activity.getString(R.string.minimum_order_amount, product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency())
							, Utils.getPlainDecimalFormat().format(activity.getVendor().getMinimumOrderAmount()));
					promoText.setText(value);
					savingsContainer.setVisibility(View.VISIBLE);
					promoText.setVisibility(View.VISIBLE);
					dividerView.setVisibility(View.VISIBLE);
					activity.setOverlayEnabled(false);

				} else {
					activity.setOverlayEnabled(true);
					promoText.setVisibility(View.GONE);
					dividerView.setVisibility(View.GONE);
				}
			} else if (activity.getAppType() == 1 && activity.getVendor()!= null) {
				// In this branch the shortfall is measured against the delivery store's minimum
				// delivery amount.
				if ((activity.getDeliveryStore().getMinDeliveryAmount() - cartSubtotal) > 0) {
					String value = activity.getString(R.string.minimum_order_amount, product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency())
							, Utils.getPlainDecimalFormat().format(activity.getVendor().getMinimumOrderAmount()));
					promoText.setText(value);
					promoText.setVisibility(View.VISIBLE);
					savingsContainer.setVisibility(View.VISIBLE);
					dividerView.setVisibility(View.VISIBLE);
					activity.setOverlayEnabled(false);

				} else {
					activity.setOverlayEnabled(true);
					promoText.setVisibility(View.GONE);
					dividerView.setVisibility(View.GONE);
				}
			} else {
				activity.setOverlayEnabled(true);
				promoText.setVisibility(View.GONE);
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
		amountTextView.setText(activity.getString(R.string.items_count, String.valueOf(cartAmountAndCount.second)));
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
		instructionsEditText.setText(activity.getInstructions());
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
			Tax tuktukCharges = new Tax(activity.getString(R.string.order_discount), extraCharges);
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
			ArrayList<Charges> charges = activity.getUserCheckoutResponse().getCharges();
			for (Charges charge : charges) {
				Tax tax = new Tax(charge.getName(), computeChargeValue(charge, activity.getUserCheckoutResponse().getCharges()));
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
			cartTaxes.add(new Tax(activity.getString(R.string.order_total), computePayableAmount()));
		}


		if (getAmountAfterDiscount() > 0 && computeWalletDeduction() > 0) {
			cartTaxes.add(new Tax(getString(R.string.paid_via_wallet, getString(R.string.app_wallet)), computeWalletDeduction()));
		}

		if (isFreshOrder()) {
			double savings = getItemSavings();
			if (savings > 0) {
				Tax savingsTax = new Tax(activity.getString(R.string.your_savings), savings);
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

		boolean isCompleteDialogShowing = orderCompleteDialog != null && orderCompleteDialog.getCurrentDialog() != null && orderCompleteDialog.getCurrentDialog().isShowing();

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
					currencyPreference = activity.getResources().getString(R.string.default_currency);
					currencyPreferenceCode = activity.getResources().getString(R.string.default_currency);
				}
				activity.buttonPlaceOrder.setText(getString(R.string.pay_amount, Utils.formatPriceWithSymbol(getAmountDueAfterWallet(), currencyPreference, currencyPreferenceCode)));
				activity.tvSlide.setText(getString(R.string.pay_amount, Utils.formatPriceWithSymbol(getAmountDueAfterWallet(), currencyPreference, currencyPreferenceCode)));
			} else {
				activity.buttonPlaceOrder.setText(activity.getResources().getString(R.string.place_order));
				activity.tvSlide.setText(activity.getResources().getString(R.string.place_order));
			}
		}

		updateCashbackView();
	}

	private void addItemsToJson(List<Item> items, JSONArray itemsJson) {

		for (Item item : items) {
			// Items with no selections add nothing. A failure on one selection skips only that
			// entry.
			if (item.getItemSelectedList().size() > 0) {
				for (ItemSelected itemSelected : item.getItemSelectedList()) {
					try {
						JSONObject childJson = new JSONObject();
						childJson.put("item_id", itemSelected.getItemId());
						childJson.put("quantity", itemSelected.getQuantity());
						childJson.put("notes", itemSelected.getNotes());

						JSONArray customizationArray = new JSONArray();
						for (CustomizeItemSelected customizeItemSelected : itemSelected.getCustomizeItemSelectedList()) {
							JSONObject jsonItem = new JSONObject();
							jsonItem.put("id", customizeItemSelected.getCustomizeId());
							JSONArray subCustArray = new JSONArray();
							for (Integer subCustId : customizeItemSelected.getCustomizeOptions()) {
								JSONObject jsonSubCustomObj = new JSONObject();
								jsonSubCustomObj.put("id", subCustId);
								subCustArray.put(jsonSubCustomObj);
							}
							jsonItem.put("options", subCustArray);
							customizationArray.put(jsonItem);
						}
						// The key is left out entirely when there are no customisations.
						if(customizationArray.length() > 0) {
							childJson.put("customisations", customizationArray);
						}
						itemsJson.put(childJson);
					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			}
		}
	}

	private void refreshCoupons() {
		try {

			// Types 2 and 3 take coupons straight from user data; every other type loads them
			// through loadPromoCoupons.
			if (orderType == 2) {
				promoCoupons = Data.userData.getPromoCouponsForProduct(ProductType.MEALS, activity, false);
			}
			else if (orderType == 3) {
				promoCoupons = Data.userData.getPromoCouponsForProduct(ProductType.GROCERY, activity, false);
			}
			else if (orderType == 4) {
				loadPromoCoupons(activity.getVendor().getId(), ProductType.MENUS);
			}
			else if (orderType == 8) {
				loadPromoCoupons(activity.getVendor().getId(), ProductType.DELIVERY_CUSTOMER);
			}
			else {
				loadPromoCoupons(getPaymentMode(), ProductType.FRESH);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (promoCoupons != null) {
			if (promoCoupons.size() > 0) {
				couponsRecycler.setVisibility(View.VISIBLE);
				noCouponsText.setVisibility(View.GONE);
			}
			else {
				couponsRecycler.setVisibility(View.GONE);
				noCouponsText.setVisibility(View.VISIBLE);
			}

			PromoCoupon promoCoupon = resolveSelectedCoupon();
			// Auto-apply happens only when nothing is applied yet and the coupon is valid and
			// flagged for auto-apply.
			if (autoApplyCoupon && activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getCouponAutoApply() == 1
					&& promoCoupon != null && promoCoupon.getAutoApply() > 0
					&& noCoupon.isSameAs(activity.getPromoCoupon()) && promoCoupon.getValidFlag() == 1) {
				activity.setPromoCoupon(promoCoupon);
			}
			updateWalletAmount();
			promoCouponsAdapter.setCoupons(promoCoupons);

			// A toast is shown only when no saved state was restored and the resolved coupon
			// differs from the applied one.
			if (!restoreSavedCouponState()) {
				if ((promoCoupon != null) && activity.getPromoCoupon() != null) {
					if (!promoCoupon.isSameAs(activity.getPromoCoupon())) {
						if (promoCoupon.isSameAs(noCoupon) && !activity.getPromoCoupon().isSameAs(noCoupon)) {
							Utils.showShortToast(activity, activity.getString(R.string.coupon_applied) + ": " + activity.getPromoCoupon().getTitle());
						} else if (!promoCoupon.isSameAs(noCoupon) && activity.getPromoCoupon().isSameAs(noCoupon)) {
							Utils.showShortToast(activity, activity.getString(R.string.coupon_removed));
						} else if (!promoCoupon.isSameAs(noCoupon) && !activity.getPromoCoupon().isSameAs(noCoupon)) {
							Utils.showShortToast(activity, activity.getString(R.string.coupon_applied) + ": " + activity.getPromoCoupon().getTitle());
						}
					}
				}
			}
		} else {
			couponsContainer.setVisibility(View.GONE);
		}
	}

	private double computeWalletDeduction() {
		if (!isSpecialOrder() || activity.getPaymentOption() != PaymentOption.CASH) {
			// Wallet covers at most the net total, e.g. total 300 with balance 120 deducts 120. A
			// special order paid in cash uses no wallet.
			return Math.min(getAmountAfterDiscount(), Data.userData.getMivevexBalance());
		}
		return 0.0;
	}

	private void setAddressTag(String tag) {
		if (isSpecialOrder() && activity.getVendor() != null) {
			deliveryInfoLayout.setVisibility(View.VISIBLE);
			deliveryInfoTitle.setText(activity.getVendor().getName());
			// An empty tag falls back to the vendor address.
			if(TextUtils.isEmpty(tag)){
				deliveryInfoSubtitle.setText(activity.getVendor().getAddress());
			}
			else{
				deliveryInfoSubtitle.setText(tag);
			}

		} else {
			deliveryInfoLayout.setVisibility(View.GONE);
		}
	}

	private void applyDeliveryDetails(UserCheckoutResponse.DeliveryInfo deliveryInfo) {
		// Null info or no matching slot id leaves the current slot as it is; the first match wins.
		if (deliveryInfo != null) {
			for (DeliverySlot dayValue : activity.getUserCheckoutResponse().getSlotsInfo().getDeliverySlots()) {
				for (Slot slot : dayValue.getSlots()) {
					if (slot.getDeliverySlotId().equals(deliveryInfo.getSlotId())) {
						activity.setSlot(slot);
						return;
					}
				}
			}
		}
	}

	/**
	 * Any status that repeats the previous one, including a non-terminal one, falls through and is
	 * recorded without action. Terminal statuses stop polling, close the dialog and delete the
	 * saved order response, so the payment is not resumed again.
	 */
	private void handlePaymentStatus(IciciPaymentOrderStatus orderStatus, String message) {
		// react only when the status differs from the last one handled
		if(iciciOrderStatus==null || orderStatus!=iciciOrderStatus) {
			switch (orderStatus) {
			case PROCESSED:
			case SUCCESSFUL:
			case COMPLETED:
				orderPlaced = false;
				activity.getHandler().removeCallbacks(pollRunnable);
				if (paymentDialog != null && paymentDialog.isShowing()) {
					paymentDialog.dismiss();
				}
				handleOrderPlaced(activity.getPlaceOrderResponse());
				Data.deletePlaceOrderResponse(activity.getServiceType());
				break;
			case FAILURE:
			case CANCELLED:
			case EXPIRED:
				orderPlaced = false;
				activity.getHandler().removeCallbacks(pollRunnable);
				if (paymentDialog != null && paymentDialog.isShowing()) {
					paymentDialog.dismiss();
				}
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				Data.deletePlaceOrderResponse(activity.getServiceType());
				break;
			}
		}

		iciciOrderStatus = orderStatus;
	}

	private void updateCashbackView() {
		// For a special order the cashback base is the wallet amount, otherwise the gross total.
		// Rounding on the non-special path keeps the amount left to pay a whole number, e.g. raw
		// 505.6 and vv 50.3 give round(505.6 - 455) = 51.
		if (orderType == 2 || isSpecialOrder()) {
			if (Data.userData != null && Data.userData.hasSavedAddresses() && activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getCashbackInfo() != null) {

				double cashbackRaw = isSpecialOrder() ? computeWalletAmount(false) : getGrossTotal();
				double vv = activity.getUserCheckoutResponse().getCashbackInfo().getCashbackAmount(cashbackRaw);
				double cashback;
				if (isSpecialOrder()) {
					cashback = Math.round(vv);
				} else {
					cashback = Math.round(cashbackRaw - Math.round(cashbackRaw - vv));
				}

				if (cashback > 0) {
					cashbackCard.setVisibility(View.VISIBLE);

					String cashbackString;

					if (TextUtils.isEmpty(activity.getUserCheckoutResponse().getCashbackInfo().getCashbackText())) {
						cashbackString = activity.getString(R.string.cashback_on_order, (product.clicklabs.jugnoo.utils.Utils.emptyIfNull(Data.autoData.getCurrency())) + (Utils.getIntegerFormat().format(cashback)));
					} else {
						cashbackString = activity.getUserCheckoutResponse().getCashbackInfo().getCashbackText().replace("{{{cashback_value}}}", (UtilsKt.formatCurrencyAmount(Utils.getIntegerFormat().format(cashback), requireActivity())));
					}

					cashbackText.setText(cashbackString);
				} else {
					cashbackCard.setVisibility(View.GONE);
				}
			} else {
				cashbackCard.setVisibility(View.GONE);
			}
		} else {
			cashbackCard.setVisibility(View.GONE);
		}
	}

	private void startUpiPayment(PlaceOrderResponse.IciciUpi iciciUpi,String mivevexOrderId){
		// Clearing the last status makes the first polled status always count as a change in
		// handlePaymentStatus.
		iciciOrderStatus=null;
		orderPlaced = true;
		// These server values replace the defaults for this payment only. The poll delay below
		// uses the new interval.
		paymentTimeout = iciciUpi.getPaymentTimeout();
		pollInterval = iciciUpi.getPollInterval();
		// A start time already present is kept, so a resumed payment counts its timeout from the
		// original start rather than from now.
		iciciUpi.setStartTime(iciciUpi.getStartTime()==null?System.currentTimeMillis():iciciUpi.getStartTime());
		if(activity.getPlaceOrderResponse()!=null){
			activity.getPlaceOrderResponse().setDeliverySlot(activity.getDeliverySlot());
			String addressTag = isSpecialOrder() && activity.getVendor() != null ? activity.getVendor().getName() :"";
			activity.getPlaceOrderResponse().setAddressTag(addressTag);
		}
		// The response is saved with slot and address tag before the dialog opens, so the pending
		// payment can be restored. handlePaymentStatus deletes it once a terminal status arrives.
		Data.savePlaceOrderResponse(activity.getPlaceOrderResponse(),activity.getServiceType());
		showRequestPaymentDialog(mivevexOrderId,paymentTimeout,iciciUpi.getQrCodeOptions(),iciciUpi.getStartTime()==null?System.currentTimeMillis():iciciUpi.getStartTime());
		// poll the payment status after the given interval
		activity.getHandler().postDelayed(pollRunnable, pollInterval);
	}

	@Override
	public boolean onCouponItemClick(int position) {
		boolean couponSelected = false;
		PromoCoupon promoCoupon;
		// An out-of-range position clears the applied coupon at once, before any validity check.
		if (promoCoupons != null && position > -1 && position < promoCoupons.size()) {
			promoCoupon = promoCoupons.get(position);
		} else {
			promoCoupon = noCoupon;
			activity.setPromoCoupon(promoCoupon);
		}
		// An invalid coupon only shows a message and leaves the selection unchanged, so false is
		// returned.
		if (promoCoupon.getValidFlag() == 0) {
			String message = activity.getString(R.string.coupon_not_applicable);
			if (!TextUtils.isEmpty(promoCoupon.getInvalidMessage()))
				message = promoCoupon.getInvalidMessage();
			DialogPopup.showOneButtonMessageDialog(activity, "", message);
		} else {
			// Whether a coupon applies depends on the current payment option.
			couponSelected = MyApplication.getInstance().getWalletCore().isCouponApplicable(
					activity, activity.getPaymentOption().getOrdinal(), promoCoupon);
			if (couponSelected) {
				activity.setPromoCoupon(promoCoupon);
			}

			updateWalletAmount();

			refreshSummaryTaxes();
			if(activity.getPromoCoupon() != null){
				GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout Offer ", "Modified ", "promo_title", activity.getPromoCoupon().getTitle());
			}
		}

		return couponSelected;
	}

	/**
	 * Builds the order request and sends it to the menus API for special orders or to the fresh
	 * API otherwise. The result arrives asynchronously in the callback below.
	 */
	public void placeOrder() {
		try {
			if (MyApplication.getInstance().isOnline()) {
				analyticsProducts.clear();
				DialogPopup.showLoadingBox(activity, activity.getResources().getString(R.string.loading));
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
					params.put("delivery_slot_id", String.valueOf(activity.getDeliverySlot().getDeliverySlotId()));
				}
				params.put("delivery_address", String.valueOf(activity.getSearchTerm()));
				if(activity.getCurrentIndex() > 0) {
					params.put("delivery_address_id", String.valueOf(activity.getCurrentIndex()));
					params.put("delivery_address_type", String.valueOf(activity.getSearchQuery()));
				}
				params.put("delivery_notes", String.valueOf(activity.getInstructions()));
				params.put("driver_notes", String.valueOf(activity.getInstructions()));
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
					String selectedCardId = Prefs.with(activity).getString("selected_stripe_card", "0");
					if (!selectedCardId.equalsIgnoreCase ("0"))
					{
						params.put ("card_id", selectedCardId);
					}
				}
				// sending selected paystack card
				if (activity.getPaymentOption().getOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal())
				{
					// Reads the same preference key as the Stripe branch above.
					String selectedCardId = Prefs.with(activity).getString("selected_stripe_card", "0");
					if (!selectedCardId.equalsIgnoreCase ("0"))
					{
						params.put ("card_id", selectedCardId);
					}
				}
				// A CouponInfo id goes out as account_id and a PromotionInfo id as order_offer_id.
				// master_coupon is sent for either.
				if (activity.getPromoCoupon() != null && activity.getPromoCoupon().getPromoId() > -1) {
					if(activity.getPromoCoupon() instanceof CouponInfo) {
						params.put("account_id", String.valueOf(activity.getPromoCoupon().getPromoId()));
					} else if(activity.getPromoCoupon() instanceof PromotionInfo){
						params.put("order_offer_id", String.valueOf(activity.getPromoCoupon().getPromoId()));
					}
					if (activity.getPromoCoupon().isShowPromoBox()) {
						params.put("refferal_code", activity.getPromoCoupon().getPromoName());
					}
					params.put("master_coupon", String.valueOf(activity.getPromoCoupon().getMasterCoupon()));
					GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout Offer ", "Select ", "promo_title", activity.getPromoCoupon().getTitle());
				}
				// Wrapped separately so a missing coupon only skips this analytics field and does
				// not abort the order.
				try {
					analyticsParams.put("Coupons Used", activity.getPromoCoupon().getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(orderType == 2){
					params.put("is_early_bird_discount", activity.isKeyboardVisible() ? "1" : "0");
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
				Log.info(tag, "getAllProducts params=" + loggedParams.toString());

				if(activity.getDeliverySlot()!=null) {
					GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout Delivery Slot ", "Select ", "Delivery Slot ", activity.getDeliverySlot().getLabel()+ " " + activity.getDeliverySlot().getDisplayTime());
				}
				GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout Wallet ", "Select ", "Wallet ", String.valueOf(activity.getPaymentOption()));
				if(!TextUtils.isEmpty(activity.getInstructions())){
					GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout ", "Notes Add ");
				}

				if(orderType == 1){
					params.put("vendor_id", String.valueOf(activity.getVendorId()));
				}

				if(isSpecialOrder()){
					// The stored reorder id uses a different key depending on app type. A value of
					// -1 means no previous order, so prev_order_id is omitted.
					int prevOrderId = Prefs.with(activity).getInt((activity.getAppType() == 4)?"cart_status_reorder_id":"cart_status_reorder_id_customer_delivery", -1);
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
						Log.info(tag, "getAllProducts response = " + result);
						// Starts true so the delivery views are refreshed after every outcome
						// except a successfully handed-off order.
						boolean resetSlider = true;
						try {
							JSONObject jsonObject = new JSONObject(result);
							String message = JSONParser.getServerMessage(jsonObject);
							if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jsonObject)) {
								int flag = jsonObject.getInt("flag");
								if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
									// A payment_object means payment must finish through the SDK.
									// The response is stored first because the delayed task reads
									// it back from the activity after 3000 ms.
									if(jsonObject.has("payment_object")){
										activity.setPlaceOrderResponse(placeOrderResponse);
										ProgressDialog progressDialog = DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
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
												&& placeOrderResponse.getIcici() != null) {
											activity.setPlaceOrderResponse(placeOrderResponse);
											startUpiPayment(placeOrderResponse.getIcici(), String.valueOf(placeOrderResponse.getOrderId()));
										}
										else {
											// Runs before handleOrderPlaced so the sent params are
											// available when the placed order is handled.
											extraParams = params;
											handleOrderPlaced(placeOrderResponse);
											resetSlider = false;
										}
									}
								} else if (ApiResponseFlags.MEALS_PRICE_MISMATCH.getOrdinal() == flag){
									// On a price mismatch, checkout is reloaded with true. An
									// invalid slot reloads it with false.
									refreshCheckout(subscription, true);
								} else if (ApiResponseFlags.USER_IN_DEBT.getOrdinal() == flag){
									String debtMessage = jsonObject.optString("message", "");
									final double userDebt = jsonObject.optDouble("user_debt", 0);
									Log.error("USER_IN_DEBT message", "="+debtMessage);
									new UserDebtDialog(activity, Data.userData, new UserDebtDialog.Callback() {
										@Override
										public void onDebtSettled(double payableAmount) {
											activity.setPaymentOption(getDefaultPaymentOption());
											updatePaymentOptionViews();
											activity.collapseMenuBar();
										}


									}).showUserDebtDialog(userDebt, debtMessage);
								} else if (ApiResponseFlags.INSUFFICIENT_BALANCE.getOrdinal() == flag) {
									DialogPopup.showOneButtonDialogWithListener(activity, "", message, new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											fetchWalletBalance();
										}
									});
								} else if (ApiResponseFlags.INVALID_DELIVERY_SLOT.getOrdinal() == flag){
									DialogPopup.showOneButtonDialogWithListener(activity, "", message, new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											refreshCheckout(subscription, false);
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
													if(orderType == 2 && activity.getMealAddonItemsFragment() != null){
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
											showPaymentErrorDialog(message);
										} else {
											DialogPopup.showOneButtonDialogWithListener(activity, "", message, new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													if (emptyCart == 1) {
														updateCartFromCheckout(true);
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
							showRetryDialog(DialogErrorType.SERVER_ERROR, 1);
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
									resetSlider();
								}
							}, 200);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						resetSlider();
						Log.error(tag, "paytmAuthenticateRecharge error " + error.toString());
						DialogPopup.dismissProgressDialog();
						showRetryDialog(DialogErrorType.CONNECTION_LOST, 1);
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
				DialogPopup.showOneButtonMessageDialog(activity, "", message);
				resetSlider();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure shows a generic message and does not reset the slider.
			DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.could_not_connect_to_server));

		}
	}

	public void resetCoupon(){
		// Setting the -1 sentinel clears the coupon. The wallet amount and taxes are then
		// recomputed so the totals drop the discount.
		activity.setPromoCoupon(noCoupon);
		updateWalletAmount();
		refreshSummaryTaxes();
		promoCouponsAdapter.notifyDataSetChanged();
		Utils.showShortToast(activity, activity.getString(R.string.coupon_removed));
	}

	/**
	 * Reports the result for the order held in the activity's place-order response. It sends both
	 * the order id and the payment order id. A null message leaves the "message" key out.
	 */
	public void submitOrderMessage(final MessageRequest message) {
		try {
			if (MyApplication.getInstance().isOnline()) {
				DialogPopup.showLoadingDialog(activity, "");

				HashMap<String, String> params = new HashMap<>();
				params.put("order_id", String.valueOf(activity.getPlaceOrderResponse().getOrderId()));
				params.put("pay_order_id", String.valueOf(activity.getPlaceOrderResponse().getPaymentData().getOrderId()));
				params.put("access_token", Data.userData.accessToken);
				params.put("client_id", Prefs.with(activity).getString("last_opened_client_id",
						Config.getDefaultClientId()));
				if (message != null) {
					params.put("message", message.toString());
				}

				Callback<SendMoneyCallbackResponse> callback = new Callback<SendMoneyCallbackResponse>() {
					@Override
					public void success(SendMoneyCallbackResponse sendMoneyCallbackResponse, Response response) {
						DialogPopup.dismissProgressDialog();
						try {
							int flag = sendMoneyCallbackResponse.getFlag();
							// Only ACTION_COMPLETE finishes the order. ACTION_FAILED shows the
							// failure dialog. Any other flag gets the server-error retry prompt
							// with the same message.
							if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
								handleOrderPlaced(
										activity.getPlaceOrderResponse());
							} else if (flag == ApiResponseFlags.ACTION_FAILED.getOrdinal()) {
								OrderCheckoutFailureDialog dialog = new OrderCheckoutFailureDialog
										(FreshCheckoutMergedFragment.this.getActivity(), new OrderCheckoutFailureDialog.Callback() {
											@Override
											public void onRetry() {
												// Retry starts placeOrder again rather than
												// resending this callback.
												placeOrder();
											}

											@Override
											public void onDismiss() {

											}
										});
								dialog.show(sendMoneyCallbackResponse.getMessage());
							} else {
								showPaymentRetryDialog(
										DialogErrorType.SERVER_ERROR, message);
							}

						} catch (Exception exception) {
							exception.printStackTrace();
							showPaymentRetryDialog(
									DialogErrorType.SERVER_ERROR, message);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// The loading dialog is dismissed on every path before a prompt appears,
						// so the two never overlap.
						DialogPopup.dismissProgressDialog();
						showPaymentRetryDialog(
								DialogErrorType.CONNECTION_LOST, message);
					}
				};
				new HomeUtil().putDefaultParams(params);

				// Special orders go to the menus service and all others to the fresh service. Both
				// use the same params and callback.
				if (isSpecialOrder()) {
					RestClient.getMenusApiService().placeOrderCallback(params, callback);
				} else {
					RestClient.getFreshApiService().placeOrderCallback(params, callback);
				}
			} else {
				// When offline, nothing is sent; the retry dialog is shown with NO_NET.
				showPaymentRetryDialog(DialogErrorType.NO_NET, message);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	public void clearCart() {
		if (isSpecialOrder()) {
			// Each item's selections are emptied before the list is cleared. Clearing the list
			// first would leave the items selected.
			for (Item item : menuItems) {
				item.getItemSelectedList().clear();
			}
			updateWalletMessage();
			menuItems.clear();
			menusCartAdapter.notifyDataSetChanged();
			updateCartEmptyState();
		} else {
			// Each quantity is set to 0 and pushed to the activity while the item is still
			// reachable. This way the activity's cart drops it too.
			for (SubItem cartItem : cartItems) {
				cartItem.setSubItemQuantitySelected(0);
				activity.updateCartForItem(cartItem);
			}
			// This runs while the list still holds the removed items.
			updateWalletMessage();
			cartItems.clear();
			cartItemsAdapter.notifyDataSetChanged();
			updateCartEmptyState();
		}
	}


	@Override
	public void onCouponDialogCancel() {
		// The checkout is fetched again only if the cart or slot changed while the dialog was
		// open.
		if (cartModified) {
			refreshCheckout(subscription, false);
		}
		autoApplyCoupon = true;
	}

	@Override
	public void onCartItemChanged(int position, SubItem cartItem) {
		// Checked before cartModified is set, so this event fires only on the first change.
		if (!cartModified) {
			GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout ", "Cart Item Modified ");
		}
		activity.updateCartForItem(cartItem);

		activity.setRefreshCart(true);
		instructionsEditText.clearFocus();
		cartModified = true;
		updateWalletMessage();
		// For order type 2 with subscription flag 1, the checkout is always refreshed and the
		// coupon logic is skipped.
		if (orderType == 2 &&
				activity.getUserCheckoutResponse().getSubscriptionInfo().getSubscriptionFlag().intValue() == 1) {
			refreshCheckout(subscription, false);
		} else if (!applySubscriptionIfEligible()) {
			refreshCouponState();
		}
		// Sent on every call, whichever way the quantity moved.
		GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout ", "Cart Item Increased ");
	}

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
					DialogPopup.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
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
				String appliedCouponCode = couponCode;
				// The selected-coupon fallback applies only when the caller passed null.
				if (couponCode == null && getSelectedCoupon() != null && getSelectedCoupon().isPromoApplied()) {
					appliedCouponCode = getSelectedCoupon().getPromoName();
				}
				if (appliedCouponCode != null) {
					params.put("refferal_code", appliedCouponCode);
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
				Log.info(tag, "getAllProducts params=" + loggedParams.toString());
				final String finalCouponCode = appliedCouponCode;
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
							if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
								int flag = jObj.getInt("flag");
								if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
									setAddressTitle(userCheckoutResponse.getAddressTitle());
									setAddressSubtitle(userCheckoutResponse.getAddressSubtitle());
									setupCartItemsAdapter(userCheckoutResponse);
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
												activity.getSupportFragmentManager().popBackStack(FreshFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
											} else {
												activity.getSupportFragmentManager().popBackStack(FreshCheckoutMergedFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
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
													FreshCheckoutMergedFragment.this.getString(R.string.app_name)));
										}
										refreshCheckoutState();
										if (isSpecialOrder()) {
											handleUserCheckout(userCheckoutResponse);
											if (userCheckoutResponse.getVendorInfo() != null) {
												activity.getVendorMenuResponse().setVendorInfo(userCheckoutResponse.getVendorInfo());
											}
										} else {
											applyCheckoutState(userCheckoutResponse);
										}
										activity.buttonPlaceOrder.setText(getActivity().getResources().getString(R.string.place_order));
										Log.debug(tag, "" + userCheckoutResponse.getCartSummary().getTotal());
										clearCheckoutInfo(userCheckoutResponse);

										applyDeliveryDetails(userCheckoutResponse.getDeliveryInfo());
										refreshSummaryTaxes();
										refreshAddressView();
										requestInProgress = userCheckoutResponse.getUpdatingFlag() == 1;
										if (isSpecialOrder() && userCheckoutResponse.getAddressLabelInfo() != null && !TextUtils.isEmpty(userCheckoutResponse.getAddressLabelInfo().getLabel())) {
											setAddressTag(userCheckoutResponse.getAddressLabelInfo().getLabel());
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
													DialogPopup.showOneButtonMessageDialog(activity, "", userCheckoutResponse.getStorePickupMessage(pgStorePickup));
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
										else if(isExpressOrder())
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
										// the list shows the coupons this answer brought
										refreshCoupons();
										addPaymentModeViews();
										updateDeliverySlots();
										updatePaymentOptionViews();
										resetSlider();
										// Guarded separately so a failure here cannot skip
										// clearing hasCoupon. indexOf gives -1 when the
										// coupon is not in the list.
										try {
											if (hasCoupon) {
												onCouponItemClick(promoCoupons.indexOf(activity.getPromoCoupon()));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										hasCoupon = false;
									}
									// Runs for any successful flag, including when a city change
									// took over.
									if (Data.getPlaceOrderResponse(activity.getAppType()) != null) {
										activity.setPlaceOrderResponse(Data.getPlaceOrderResponse(activity.getAppType()));
										startUpiPayment(Data.getPlaceOrderResponse(activity.getAppType()).getIcici(), String.valueOf(Data.getPlaceOrderResponse(activity.getAppType()).getOrderId()));
									}
								} else {
									// On a failure flag, an out-of-range special order shows
									// inline text. Otherwise an alert's button enables the wallet
									// for empty_cart, or steps back for redirect. Empty_cart wins
									// over redirect. Redirect steps back twice when the activity
									// has an address row.
									updateCheckoutUi();
									int redirectToHome = jObj.optInt("redirect", 0);
									int emptyCart = jObj.optInt("empty_cart", 0);
									int outOfRange = jObj.optInt("out_of_range", 0);
									if (isSpecialOrder() && outOfRange == 1) {
										showPaymentErrorDialog(message);
									} else {
										DialogPopup.showOneButtonDialogWithListener(activity, "", message, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (emptyCart == 1) {
													updateCartFromCheckout(true);
												} else if (redirectToHome == 1) {
													if (activity.getDeliveryAddressesFragment() != null) {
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
							showErrorDialog(DialogErrorType.SERVER_ERROR, finalCouponCode);
						}

						// Reached after success, error flags and parse failures alike.
						if (finalProgress) {
							DialogPopup.dismissProgressDialog();
						}
						mainScrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
						// A null vehicle list hides the price text, coupon container and vehicle
						// list.
						if(userCheckoutResponse.getVehicles() != null)
							setVehicleList(userCheckoutResponse.getVehicles());
						else
						{
							priceTextView.setVisibility(View.GONE);
							couponContainer.setVisibility(View.GONE);
							checkoutRecycler.setVisibility(View.GONE);
						}
						// The container stays hidden for self pickup, whatever the response held.
						if (selfPickupCheckBox.isChecked())
							containerLayout.setVisibility(View.GONE);
						else
							containerLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void failure(RetrofitError error) {
						Log.error(tag, "paytmAuthenticateRecharge error" + error.toString());
						if (finalProgress) {
							DialogPopup.dismissProgressDialog();
						}
						// Passes the coupon code that was actually sent, not the caller's
						// argument.
						showErrorDialog(DialogErrorType.CONNECTION_LOST, finalCouponCode);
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
			GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout ", "Cart Item Modified ");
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

		GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout ", "Cart Item Decreased ");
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
				validatePaymentAndPlaceOrder();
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

	/**
	 * Stores the list and picks the initial vehicle. An empty list hides the vehicle row, the
	 * payment-mode text and the coupon container.
	 */
	public void setVehicleList(List<UserCheckoutResponse.VehiclesList> vehiclesList) {
		this.vehiclesList = vehiclesList;
		// Preselect the vehicle flagged as selected, otherwise the first one
		for (int i = 0; i < vehiclesList.size(); i++) {
			// The first item flagged 1 wins and stops the loop. If none is flagged, the last else
			// leaves the index at 0.
			if (vehiclesList.get(i).getSelected() != null && vehiclesList.get(i).getSelected() == 1) {
				selectedVehicleIndex = i;
				break;
			}
			else
				selectedVehicleIndex = 0;
		}

		if (this.vehiclesList != null && !this.vehiclesList.isEmpty()) {

			// vehicleIndex holds the vehicle type of the chosen item, not its position.
			vehicleIndex = this.vehiclesList.get(selectedVehicleIndex).getVehicleType();
			// The adapter is built only once per view. Later calls reuse it, and its list is
			// refreshed only in the isVehicleListShown branch.
			if (vehicleAdapter == null) {

				vehicleAdapter = new VehicleTypeAdapterMenus(activity, vehiclesList, selectedVehicleIndex,
						new VehicleTypeAdapterMenus.OnItemSelectedListener() {
							@Override
							public void onItemSelected(UserCheckoutResponse.VehiclesList item, int position) {
								// A tap stores the position in selectedVehicleIndex, then reads the
								// vehicle back at that index. The two statements must stay
								// in this order, or the old index is read.
								selectedVehicleIndex = position;
								vehicleIndex =
										FreshCheckoutMergedFragment.this.vehiclesList.
												get(selectedVehicleIndex).getVehicleType();
								refreshCheckout(subscription, false);
							}
						});
			}
			// On the first shown call the adapter is attached (pendingCount 0 becomes 1). Any
			// later call only updates the attached adapter's list.
			if (isVehicleListShown) {
				if (pendingCount == 0) {
					couponContainer.setVisibility(View.VISIBLE);
					checkoutRecycler.setVisibility(View.VISIBLE);
					checkoutRecycler.setAdapter(vehicleAdapter);
					pendingCount++;
				} else {
					checkoutRecycler.setVisibility(View.VISIBLE);
					vehicleAdapter.updateList(vehiclesList);
				}
			}
			// This runs after the block above, so it has the final say on visibility. The list
			// shows only for more than one vehicle and when the vehicle_list_menus resource is
			// true.
			if (vehiclesList.size() > 1 && getResources().getBoolean(R.bool.vehicle_list_menus)) {
				couponContainer.setVisibility(View.VISIBLE);
				checkoutRecycler.setVisibility(View.VISIBLE);
				paymentModeText.setVisibility(View.VISIBLE);
			} else {
				couponContainer.setVisibility(View.GONE);
				checkoutRecycler.setVisibility(View.GONE);
				paymentModeText.setVisibility(View.GONE);
			}

			// Posted so the scroll runs after the recycler has laid out its children.
			checkoutRecycler.post(new Runnable() {
				@Override
				public void run() {
					checkoutRecycler.smoothScrollToPosition(selectedVehicleIndex);
				}
			});
		} else {
			paymentModeText.setVisibility(View.GONE);
			couponContainer.setVisibility(View.GONE);
			checkoutRecycler.setVisibility(View.GONE);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fresh_checkout_merged, container, false);
		// Recreated here because the field initializer could not use getString.
		noCoupon = new CouponInfo(-1, getString(R.string.none));
		// These flags are reset on every view creation, because a fragment instance can outlive
		// its view when on the back stack.
		cartModified = false;
		activity = (FreshActivity) getActivity();
		activity.updateToolbarForFragment(this);
		activity.setSearchEnabled(false);
		orderType = Prefs.with(activity).getInt("sp_apptype", Data.appType);
		GAUtils.trackScreen(activity.getAnalyticsPrefix() + "Checkout ");
		GAUtils.trackScreen(activity.getAnalyticsPrefix() + "Checkout V2 ");
		subscriptionLabel = rootView.findViewById(R.id.subscriptionLabel);
		subscriptionLabel.setTypeface(subscriptionLabel.getTypeface(), Typeface.BOLD);
		rootLayout = rootView.findViewById(R.id.rootLayout);
		loadingOverlay = rootView.findViewById(R.id.loadingOverlay);

		selfPickupCheckBox = rootView.findViewById(R.id.checkbox_self_pickup);

		selfPickupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				refreshCheckout(subscription, false);
			}
		});

		promoText = rootView.findViewById(R.id.promoText);
		savingsContainer = rootView.findViewById(R.id.savingsContainer);

		hintTxt = rootView.findViewById(R.id.hintTxt);
		hintTxt.setTypeface(hintTxt.getTypeface(), Typeface.BOLD);
		hintTxt.setText(getString(R.string.order_via_fatafat, getString(R.string.delivery)));
		hintTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					GAUtils.trackEvent("F ", "Min Order ", "Order Via Fatafat ");
					// Failures while sending the order through chat are only logged. The click
					// then does nothing.
					sendOrderViaChat(activity, menuItems, cartItems,
							activity, getAmountDueAfterWallet(),
							activity.getUserCheckoutResponse().getCurrency(), activity.getUserCheckoutResponse().getCurrencyCode());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {
			if (rootLayout != null) {
				// Scales the layout through ASSL. Any failure is logged, and the layout stays
				// unscaled.
				new ASSL(activity, rootLayout, 1134, 720, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		autoRefresh = false;
		eventBus = activity.getEventBus();
		autoApplyCoupon = false;
		this.checkoutSaveData = new CheckoutSaveData();
		// Special orders reset all vehicle state. vehicleAdapter is nulled so a new adapter is
		// built, and pendingCount is 0 so it is attached to this view's new checkoutRecycler.
		if (isSpecialOrder()) {
			try {
				if (menuItems == null) {
					menuItems = new ArrayList<>();
				}
				menuItems.clear();
				vehicleAdapter = null;
				vehicleIndex = 2217;
				selectedVehicleIndex = -1;
				vehiclesList = null;
				isVehicleListShown = false;
				pendingCount = 0;
				fetchSearchResult();
				menuItems = collectSelectedItems(activity, menuItems);
				// The loading overlay's visibility follows the vendor setting's isEnabled value.
				setViewVisible(activity.getVendorMenuResponse().getVendor().getSettings().isEnabled(), loadingOverlay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			cartItems = activity.getSelectedSubItems();
			try {
				if (orderType == 2) {
					if (activity.getProductsResponse() != null) {
						if (activity.getProductsResponse().getCategories() != null) {
							// Uses the first category's id. An empty category list throws, the
							// catch logs it, and quantity stays 1.
							quantity = ((com.mimevo.retrofit.model.Category) activity.getProductsResponse().getCategories().get(0)).getCategoryId();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

		}


		// A pending history entry selects the matching saved place, if any, and sets autoRefresh.
		try {
			if (Data.getHistoryDatum() != null) {
				for (SearchResult result : new HomeUtil().getSavedPlaces(activity)) {
					if (Data.getHistoryDatum().getAddressId().equals(result.getId())) {
						activity.setCategoryIndex(Data.getHistoryDatum().getAddressId());
						activity.setSearchQuery(Data.getHistoryDatum().getDeliveryAddress());
						break;
					}
				}
				activity.setKeyboardOpen(true);
				autoRefresh = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared outside the try, so the entry is consumed only once even if the block above
		// threw.
		Data.setHistoryDatum(null);
		activity.setCurrentLatLng(new LatLng(activity.getLatLng().latitude, activity.getLatLng().longitude));
		((TextView) rootView.findViewById(R.id.deliveryTag)).setTypeface(Fonts.getRegularTypeface(activity));
		((TextView) rootView.findViewById(R.id.footerTag)).setTypeface(Fonts.getRegularTypeface(activity));
		((TextView) rootView.findViewById(R.id.textViewCart)).setTypeface(Fonts.getRegularTypeface(activity));
		((TextView) rootView.findViewById(R.id.couponHeaderTxt)).setTypeface(Fonts.getRegularTypeface(activity));
		couponLayout = rootView.findViewById(R.id.couponLayout);
		amountTextView = rootView.findViewById(R.id.amount);
		amountTextView.setTypeface(Fonts.getRegularTypeface(activity));
		priceTextView = rootView.findViewById(R.id.price);
		priceTextView.setTypeface(Fonts.getRegularTypeface(activity));
		priceTextView.setText(product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency()) + "0");
		arrowImageView = rootView.findViewById(R.id.arrowImg);
		arrowImage = rootView.findViewById(R.id.arrow);
		checkIconThree = rootView.findViewById(R.id.checkIconThree);
		containerLayout = rootView.findViewById(R.id.cartContainer);
		titleText = rootView.findViewById(R.id.titleText);
		titleText.setTypeface(Fonts.getRegularTypeface(activity));
		titleText.setText(getString(R.string.pay_directly_to, getString(R.string.app_name)));
		subtitleText = rootView.findViewById(R.id.subtitleText);
		subtitleText.setTypeface(Fonts.getRegularTypeface(activity));

		cartItemsList = rootView.findViewById(R.id.cartItemsList);
		cartItemsRecycler = rootView.findViewById(R.id.cartItemsRecycler);
		cartItemsRecycler.setLayoutManager(new LinearLayoutManager(activity));
		cartItemsRecycler.setHasFixedSize(false);
		menuItemsRecycler = rootView.findViewById(R.id.menuItemsRecycler);
		menuItemsRecycler.setLayoutManager(new LinearLayoutManager(activity));
		menuItemsRecycler.setHasFixedSize(false);
		chargesListView = rootView.findViewById(R.id.chargesListView);

		cartTaxes = new ArrayList<>();
		chargesTaxes = new ArrayList<>();
		// Both rows start from activity.getCartTotal(). The list order is the subtotal, then the
		// total payable.
		cgstTax = new Tax(activity.getString(R.string.subtotal), activity.getCartTotal());
		secondTax = new Tax(activity.getString(R.string.total_payable).toUpperCase(), activity.getCartTotal());
		cartTaxes.add(cgstTax);
		cartTaxes.add(secondTax);
		setupChargesAdapter(cgstTax.getName(), secondTax.getName());
		slotsContainer = rootView.findViewById(R.id.cartItemsContainer);
		cartRecyclerView = rootView.findViewById(R.id.deliverySlotRecyclerView);
		checkoutRecycler = rootView.findViewById(R.id.checkoutRecycler);
		cartRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		cartRecyclerView.setItemAnimator(new DefaultItemAnimator());
		cartRecyclerView.setHasFixedSize(false);
		deliverySlotsAdapter = new DeliverySlotsAdapter(activity, deliverySlots, this);
		cartRecyclerView.setAdapter(deliverySlotsAdapter);
		totalTextView = rootView.findViewById(R.id.total);
		totalTextView.setTypeface(Fonts.getRegularTypeface(activity));
		totalTextView.setVisibility(View.GONE);
		// Special orders have no delivery slots, so the slot section is hidden.
		if (isSpecialOrder()) {
			slotsContainer.setVisibility(View.GONE);
		}

		deliveryTitleLabel = rootView.findViewById(R.id.deliveryTitleLabel);
		deliveryTitleLabel.setTypeface(Fonts.getRegularTypeface(activity));
		instructionsEditText = rootView.findViewById(R.id.input);
		instructionsEditText.setTypeface(Fonts.getRegularTypeface(activity));
		// The instruction label and hint depend on the order kind. For special orders the field
		// holds the special instruction.
		if (isSpecialOrder()) {
			deliveryTitleLabel.setText(R.string.special_instruction);
			instructionsEditText.setHint(R.string.example_instruction);
		} else {
			deliveryTitleLabel.setText(R.string.delivery_instruction);
			instructionsEditText.setHint(R.string.optional);
		}

		placeOrderRow = rootView.findViewById(R.id.placeOrderRowCart);
		chargesContainer = rootView.findViewById(R.id.chargesContainer);
		addressIcon = rootView.findViewById(R.id.addressIcon);
		addressArrow = rootView.findViewById(R.id.arrow2);
		addressTagText = rootView.findViewById(R.id.addressTagText);
		addressTagText.setTypeface(Fonts.getRegularTypeface(activity));
		addressText = rootView.findViewById(R.id.addressText);
		addressText.setTypeface(Fonts.getRegularTypeface(activity));
		cashText = rootView.findViewById(R.id.cashText);
		deliveryInfoLayout = rootView.findViewById(R.id.deliveryInfoLayout);
		deliveryRow = rootView.findViewById(R.id.deliveryRow);
		deliveryInfoTitle = rootView.findViewById(R.id.deliveryInfoTitle);
		deliveryInfoSubtitle = rootView.findViewById(R.id.deliveryInfoSubtitle);
		dividerView = rootView.findViewById(R.id.dividerView);
		cashbackLayout = rootView.findViewById(R.id.cashbackLayout);
		cashbackLayout.setVisibility(View.GONE);
		addressRow2 = rootView.findViewById(R.id.relativeLayoutPaytm);
		deliveryLayout = rootView.findViewById(R.id.relativeLayoutStripeCard);
		deliveryAddressRow = rootView.findViewById(R.id.relativeLayoutCard);
		cashLayout = rootView.findViewById(R.id.relativeLayoutCash);
		bannerLayout = rootView.findViewById(R.id.relativeLayoutMobikwik);
		couponRow = rootView.findViewById(R.id.relativeLayoutFreeCharge);
		couponLayout3 = rootView.findViewById(R.id.relativeLayoutMivevexPay);
		deliveryParticularsLayout = rootView.findViewById(R.id.rlIciciUpi); // the UPI row, whose tap paymentClickListener knows
		iciciUpiInput = rootView.findViewById(R.id.editTextIciciUpi);
		promoApplyText = rootView.findViewById(R.id.promoApplyText);
		locationIcon = rootView.findViewById(R.id.locationIcon);
		bannerIcon = rootView.findViewById(R.id.bannerIcon);
		cashbackIcon = rootView.findViewById(R.id.cashbackIcon);
		cashIcon = rootView.findViewById(R.id.cashIcon);
		expandImageView = rootView.findViewById(R.id.vehicleIcon);
		payStackIcon = rootView.findViewById(R.id.stripeIcon);
		cardSelectedIcon = rootView.findViewById(R.id.cardSelectedIcon);
		promoIcon = rootView.findViewById(R.id.promoIcon);
		payPayIcon = rootView.findViewById(R.id.payPayIcon);
		secondaryCashIcon = rootView.findViewById(R.id.cashIconSecondary);
		cashCheckIcon = rootView.findViewById(R.id.cashCheckIcon);
		codIcon = rootView.findViewById(R.id.codIcon);
		giftIcon = rootView.findViewById(R.id.giftIcon);
		couponIcon = rootView.findViewById(R.id.couponIcon);
		favLocDot = rootView.findViewById(R.id.favLocDot);
		deliveryFeeLabel = rootView.findViewById(R.id.deliveryFeeLabel);
		stripeText = rootView.findViewById(R.id.stripeText);
		convenienceLabel = rootView.findViewById(R.id.convenienceLabel);
		helpIcon = rootView.findViewById(R.id.helpIcon);
		payStackCardRadio = rootView.findViewById(R.id.payStackCardRadio);
		relativeLayoutPaytm = rootView.findViewById(R.id.relativeLayoutPaytm);
		relativeLayoutMobikwik = rootView.findViewById(R.id.relativeLayoutMobikwik);
		relativeLayoutFreecharge = rootView.findViewById(R.id.relativeLayoutFreeCharge);
		relativeLayoutCash = rootView.findViewById(R.id.relativeLayoutCash);
		relativeLayoutRazorpay = rootView.findViewById(R.id.rlOtherModesToPay);
		relativeLayoutTelr = rootView.findViewById(R.id.rlPayViaTelr);
		relativeLayoutUpiRazorpay = rootView.findViewById(R.id.rlRazorpayAlternateAddress);
		relativeLayoutIciciUpi = rootView.findViewById(R.id.rlIciciUpi);
		relativeLayoutStripeCard = rootView.findViewById(R.id.relativeLayoutStripeCard);
		relativeLayoutMivevexPay = rootView.findViewById(R.id.relativeLayoutMivevexPay);
		recyclerViewCards = rootView.findViewById(R.id.cartItemsRecycler);
		imageViewPayStackRadio = rootView.findViewById(R.id.payStackCardRadio);
		imageViewCashRadio = rootView.findViewById(R.id.imageViewCashRadio);
		textViewPaytmValue = rootView.findViewById(R.id.textViewPaytmValue);
		textViewMobikwikValue = rootView.findViewById(R.id.textViewMobikwikValue);
		textViewFreechargeValue = rootView.findViewById(R.id.textViewFreechargeValue);
		imageViewAddPaytm = rootView.findViewById(R.id.imageViewAddPaytm);
		imageViewAddMobikwik = rootView.findViewById(R.id.imageViewAddMobikwik);
		imageViewAddFreecharge = rootView.findViewById(R.id.imageViewAddFreecharge);
		imageViewAddMivevexPay = rootView.findViewById(R.id.imageViewAddMivevexPay);
		imageViewPaytmRadio = rootView.findViewById(R.id.imageViewPaytmRadio);
		imageViewStripeRadio = rootView.findViewById(R.id.imageViewStripeRadio);
		imageViewMobikwikRadio = rootView.findViewById(R.id.imageViewMobikwikRadio);
		imageViewFreechargeRadio = rootView.findViewById(R.id.imageViewFreechargeRadio);
		imageViewMivevexPayRadio = rootView.findViewById(R.id.imageViewMivevexPayRadio);
		imageViewRazorpayRadio = rootView.findViewById(R.id.imageViewRazorpayRadio);
		imageViewTelrRadio = rootView.findViewById(R.id.imageViewTelrRadio);
		imageViewUpiRazorpayRadio = rootView.findViewById(R.id.imageViewUpiRazorpayRadio);
		imageViewIciciUpiRadio = rootView.findViewById(R.id.imageViewIciciUpiRadio);
		editTextUpiId = rootView.findViewById(R.id.editTextUpiId);
		textViewIciciUpiInfo = rootView.findViewById(R.id.textViewIciciUpiInfo);
		iciciUpiHint = textViewIciciUpiInfo;
		textViewDeliverTimeLarge = rootView.findViewById(R.id.textViewDeliverTimeLarge);
		deliveryFeeLabel.setTypeface(Fonts.getRegularTypeface(activity));
		stripeText.setTypeface(Fonts.getRegularTypeface(activity));
		convenienceLabel.setTypeface(Fonts.getRegularTypeface(activity));
		mobikwikText = rootView.findViewById(R.id.mobikwikPayText);
		mobikwikText.setTypeface(Fonts.getRegularTypeface(activity));
		freechargeText = rootView.findViewById(R.id.freeChargeText);
		freechargeText.setTypeface(Fonts.getRegularTypeface(activity));
		((TextView) rootView.findViewById(R.id.editTextBtn)).setTypeface(Fonts.getRegularTypeface(activity));
		((TextView) rootView.findViewById(R.id.editCartBtn)).setTypeface(Fonts.getRegularTypeface(activity));
		offerRow = rootView.findViewById(R.id.rlOtherModesToPay);
		paymentRow = rootView.findViewById(R.id.rlPayViaTelr);
		mobikwikCheckTick = rootView.findViewById(R.id.mobikwikCheckTick);
		bannerIconTwo = rootView.findViewById(R.id.bannerIcon2);
		razorPayText = rootView.findViewById(R.id.razorPayText);
		grandTotalLabel = rootView.findViewById(R.id.grandTotalLabel);
		couponsContainerLayout = rootView.findViewById(R.id.rlRazorpayAlternateAddress);
		expandDropDownIcon = rootView.findViewById(R.id.expandDropDownIcon);
		couponLabel = rootView.findViewById(R.id.couponLabel);
		noCouponsText = rootView.findViewById(R.id.noCouponsText);
		noCouponsText.setTypeface(Fonts.getRegularTypeface(activity));
		grandTotalLabel.setTypeface(Fonts.getRegularTypeface(activity));
		summaryCard = rootView.findViewById(R.id.cardBillSummary);
		couponsContainer = rootView.findViewById(R.id.couponsContainer);
		couponsRecycler = rootView.findViewById(R.id.couponsRecycler);
		couponsRecycler.setNestedScrollingEnabled(false);
		couponsRecycler.setLayoutManager(new LinearLayoutManager(activity));
		promoCouponsAdapter = new PromoCouponsRecyclerAdapter(activity, R.layout.list_item_fresh_promo_coupon, promoCoupons, this, couponsRecycler);
		couponsRecycler.setAdapter(promoCouponsAdapter);
		mainScrollView = rootView.findViewById(R.id.scrollView);
		addressContainer = (LinearLayout) rootView.findViewById(R.id.deliveryAddressContainer);
		applyPromoLabel = (TextView) rootView.findViewById(R.id.textViewApplyPromo);
		cashbackCard = rootView.findViewById(R.id.cashbackCard);
		cashbackCard.setVisibility(View.GONE);
		((TextView) rootView.findViewById(R.id.cashbackText)).setTypeface(Fonts.getRegularTypeface(activity));
		cashbackText = rootView.findViewById(R.id.cashbackTxt);
		cashbackText.setTypeface(Fonts.getRegularTypeface(activity));
		walletCard = rootView.findViewById(R.id.walletCard);
		walletCard.setVisibility(View.GONE);
		spinner = rootView.findViewById(R.id.deliverySlotSpinner1);
		placeOrderButton = rootView.findViewById(R.id.btnPlaceOrderCart);
		couponContainer = rootView.findViewById(R.id.couponContainer);
		paymentModeText = rootView.findViewById(R.id.textViewPaymentOption);
		couponCard = rootView.findViewById(R.id.couponCard);
		checkoutRecycler = rootView.findViewById(R.id.checkoutRecycler);
		// Hidden until setVehicleList decides whether the vehicle list is shown.
		checkoutRecycler.setVisibility(View.GONE);
		checkoutRecycler.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(activity, LinearLayoutManager.HORIZONTAL, false));
		checkoutRecycler.setItemAnimator(new DefaultItemAnimator());
		// Any failure to set the slider label is ignored.
		try {

			activity.sliderText.setText(getString(R.string.place_orderr));

		} catch (Exception e) {

		}
		displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The cast requires tvSlide's parent to be a RelativeLayout. Otherwise it throws
		// ClassCastException.
		sliderLayoutParams = (RelativeLayout.LayoutParams) activity.tvSlide.getLayoutParams();
		iciciUpiHint2 = rootView.findViewById(R.id.iciciUpiHint2);
		iciciUpiHint2.setTypeface(iciciUpiHint2.getTypeface(), Typeface.ITALIC);
		placeOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delivery tag is parsed with Gson into a Subscription before the refresh. The
				// analytics call then reads the stored subscription's title.
				subscription =
						new Gson().fromJson(deliveryTag, SubscriptionData.Subscription.class);
				refreshCheckout(subscription, false);
				GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout Subscription ", "Add ", "subscription_title",
						subscription.getTitle());
			}
		});

		// A click listener makes the container clickable, so taps on it are consumed and do not
		// reach views underneath.
		activity.rlSliderContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Do nothing

			}
		});


		deliveryRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (getActivity() instanceof FreshActivity) {
					if (isSpecialOrder()) {
						GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout ", "Delivery From Click ");
					}
				}
				// addressSelectionActive is set only when neither the vendor menu fragment nor the
				// merchant info fragment exists. handleBack runs in both cases.
				if (activity.getVendorMenuFragment() == null
						&& activity.getMerchantInfoFragment() == null) {
					activity.addressSelectionActive = true;
				}
				activity.handleBack(false);
			}
		});

		// Worked example: a scale factor of 1.5 gives a minimum height of (int)(116 × 1.5) = 174
		// px.
		deliveryRow.setMinimumHeight((int) (116f * ASSL.getMinRatio()));


		// All these rows share paymentClickListener, so a tap on any of them has the same effect.
		deliveryParticularsLayout.setOnClickListener(paymentClickListener);
		addressRow2.setOnClickListener(paymentClickListener);
		deliveryLayout.setOnClickListener(paymentClickListener);
		deliveryAddressRow.setOnClickListener(paymentClickListener);
		bannerLayout.setOnClickListener(paymentClickListener);
		couponRow.setOnClickListener(paymentClickListener);
		couponLayout3.setOnClickListener(paymentClickListener);
		couponsContainerLayout.setOnClickListener(paymentClickListener);
		offerRow.setOnClickListener(paymentClickListener);
		paymentRow.setOnClickListener(paymentClickListener);
		cashLayout.setOnClickListener(paymentClickListener);
		// Each new view starts with no coupon applied on the activity.
		activity.setPromoCoupon(noCoupon);
		placeOrderRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getTransactionUtils().proceedToCheckout(activity,
						activity.getRootLayout(), false);
			}
		});

		// The checks run in order, and the first match wins. Special-order wallet minimum comes
		// first, then the button reading proceed_to_checkout, then a missing slot (non-special
		// orders only), then the address, then the payment helper.
		activity.buttonPlaceOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isSpecialOrder() && computeWalletAmount(false) < activity.getVendor().getMinimumOrderAmount()) {
					Utils.showShortToast(activity, getResources().getString(R.string.special_order_min_wallet_txt,
							product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency()),
							product.clicklabs.jugnoo.utils.Utils.getDecimalFormat().format(activity.getVendor().getMinimumOrderAmount())));
					resetSlider();
				} else if (activity.buttonPlaceOrder.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.proceed_to_checkout))) {
					refreshCheckout(subscription, false);
				} else if (!isSpecialOrder() && activity.getDeliverySlot() == null) {
					product.clicklabs.jugnoo.utils.Utils.showToast(activity,
							activity.getResources().getString(R.string.please_select_slot));
					resetSlider();
				} else if (!selfPickupCheckBox.isChecked()
						&& (isAddressMissing() || TextUtils.isEmpty(activity.getSearchTerm()))) {
					product.clicklabs.jugnoo.utils.Utils.showToast(activity,
							activity.getResources().getString(R.string.please_add_delivery_pickup_address));
					resetSlider();
				} else if (MyApplication.getInstance().getWalletCore().canProceedWithPayment(activity,
						activity.getPaymentOption().getOrdinal(),
						activity.getPromoCoupon())) {
					// Reached only when the payment helper allows payment. The trimmed promo text
					// is stored before the payment views refresh.
					activity.setInstructions(instructionsEditText.getText().toString().trim());
					validatePaymentAndPlaceOrder();
					updateCheckoutUi();
				} else {
					resetSlider();
				}
			}
		});


		arrowImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						activity.showClearCartDialog();

					}
				}
		);

		// Collapsing hides the list and wallet icon and turns the arrow 180°. Expanding shows them
		// and resets the arrow to 0°. The promo icon stays hidden either way.
		couponLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (cartItemsList.getVisibility() == View.VISIBLE) {
					couponIcon.setVisibility(View.GONE);
					cartItemsList.setVisibility(View.GONE);
					promoIcon.setVisibility(View.GONE);
					expandImageView.setRotation(180f);
				} else {
					couponIcon.setVisibility(View.VISIBLE);
					cartItemsList.setVisibility(View.VISIBLE);
					promoIcon.setVisibility(View.GONE);
					expandImageView.setRotation(0f);
				}

			}
		});


		instructionsEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit is pushed to the activity at once, so the activity always holds the
				// current instruction text.
				activity.setInstructions("" + s);

			}
		});


		// Replaces the fresh CheckoutSaveData made earlier with the activity's copy, and restores
		// its instructions on the activity.
		checkoutSaveData = activity.getCheckoutSaveData();
		activity.setInstructions(checkoutSaveData.getInstructions());
		containerLayout.setVisibility(View.VISIBLE);
		arrowImage.setVisibility(View.GONE);
		this.flagOne = false;
		activity.setOverlayEnabled(true);
		// Slide-to-pay: drag the thumb across the slider to place the order
		activity.tvSlide.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Let d = raw X minus slideStartX. On ACTION_DOWN, the touch-start raw
				// X is stored in slideStartX.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						slideStartX = motionEvent.getRawX();
						GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout ", "Pay Slider Started ");
						break;
					case MotionEvent.ACTION_MOVE:
						// The thumb moves only while half-thumb < d < slider − half-thumb.
						// Example: with slider 600 and thumb 100, that is 50 < d < 550.
						if (motionEvent.getRawX() - slideStartX > activity.tvSlide.getWidth() / 2
								&& motionEvent.getRawX() - slideStartX < activity.relativeLayoutSlider.getWidth() - activity.tvSlide.getWidth() / 2) {
							sliderLayoutParams.leftMargin = (int) getCenteredOffset(motionEvent.getRawX() - slideStartX);
							sliderLayoutParams.setMarginStart(((int) getCenteredOffset(motionEvent.getRawX() - slideStartX)));
							activity.relativeLayoutSlider.updateViewLayout(activity.tvSlide, sliderLayoutParams);
							activity.sliderText.setVisibility(View.VISIBLE);
							// alpha = d / (slider − thumb). With the numbers above, d = 300 gives
							// 300 / 500 = 0.6. Past that the hint text hides.
							float alpha = (motionEvent.getRawX() - slideStartX)
									/ (activity.relativeLayoutSlider.getWidth() - activity.tvSlide.getWidth());
							activity.viewAlpha.setAlpha(alpha);
							if (alpha > 0.6f)
								activity.sliderText.setVisibility(View.GONE);
							else
								activity.sliderText.setVisibility(View.VISIBLE);
						}
						break;

					case MotionEvent.ACTION_UP:
						// By operator precedence, the release threshold is (slider − thumb/2) ×
						// 0.6. For 600/100 that is 550 × 0.6 = 330. Releasing below it sends the
						// slider back through resetSlider.
						if (motionEvent.getRawX() - slideStartX
								< (activity.relativeLayoutSlider.getWidth() - activity.tvSlide.getWidth() / 2) * 0.6f) {
							resetSlider();

						} else {
							// A completed slide passes marginStart and track length (500 in the
							// example) to onSlotPriceChanged. performClick then runs the same checks
							// as a button tap.
							onSlotPriceChanged(sliderLayoutParams.getMarginStart(),
									activity.relativeLayoutSlider.getWidth() - activity.tvSlide.getWidth());
							refreshPromoViews();

							activity.buttonPlaceOrder.performClick();
							GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout ", "Pay Slider Ended ");
						}
						break;
				}

				// Returning true for every event, including ACTION_DOWN, keeps the MOVE and UP
				// events of the gesture coming to this listener.
				return true;

			}
		});

		try {
			// A value of 1 shows the slider and hides the button. Any other value does the
			// reverse. If this throws, both keep their current visibility.
			if (Data.userData.getSlideToPay() == 1) {

				activity.rlSliderContainer.setVisibility(View.VISIBLE);
				activity.buttonPlaceOrder.setVisibility(View.GONE);

			} else {
				activity.buttonPlaceOrder.setVisibility(View.VISIBLE);
				activity.rlSliderContainer.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}



		// Runs after the slider or button is chosen, so the slider always starts from its reset
		// state.
		resetSlider();



		setHintVisibility(false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ASSL.releaseViews(rootLayout);
		System.gc();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(paymentStatusReceiver);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			activity.updateToolbarForFragment(this);
			onResume();
			activity.setOverlayEnabled(hiddenState);
		} else {
			hiddenState = activity.isViewAlphaEnabled();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops order-status polling while paused. onResume restarts it only if an order was
		// placed.
		activity.getHandler().removeCallbacks(pollRunnable);
		if(paymentDialog !=null){
			paymentDialog.pauseTimer();
		}
		// onResume registers this receiver only when this fragment is current. The try keeps a
		// failed unregister from stopping the pause.
		try {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(iciciStatusReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume work runs only while this fragment is the current one. This keeps a hidden
		// instance from refreshing or registering receivers.
		if(activity.getCurrentFragment() instanceof FreshCheckoutMergedFragment) {
			try {
				// Delayed by 150 ms before refreshing the cart and payment views.
				activity.getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						refreshCoupons();
						updatePaymentOptionViews();
						// No checkout refresh while the order-complete or payment dialog is up, so
						// their state is not overwritten underneath them.
						if ((orderCompleteDialog == null || orderCompleteDialog.getCurrentDialog() == null || !orderCompleteDialog.getCurrentDialog().isShowing())
								&&(paymentDialog == null || !paymentDialog.isShowing())) {
							refreshCheckout(subscription, false);
						}
					}
				}, 150);

				if(Data.userData !=null && (Data.userData).isWalletDisabled()){
					walletCard.setVisibility(View.GONE);
				}

				if(orderPlaced) {
					// Order-status polling starts one second after resume, but only once an order
					// has been placed.
					activity.getHandler().postDelayed(pollRunnable, 1000);
				}

				if(paymentDialog!=null && paymentDialog.isShowing()){
					paymentDialog.resumeTimer();
				}

				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(iciciStatusReceiver, iciciStatusFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onStart() {
		LocalBroadcastManager.getInstance(activity).registerReceiver(paymentStatusReceiver, new IntentFilter("INTENT_ACTION_WALLET_UPDATE"));
		eventBus.register(this);

		super.onStart();
	}
	@Override
	public void onStop() {
		eventBus.unregister(this);
		// Checkout data is saved on stop unless autoApply is set.
		if (!this.autoApply) {
			activity.saveCheckoutData(false);
		}
		super.onStop();
	}

	@Subscribe
	public void onUpdateListEvent(AddressAdded response) {
		if(response.shouldRefresh){
			refreshAddressView();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Posted 50 ms later so the pay bar has been measured. Its height becomes bottom padding,
		// keeping the last content from sitting under it.
		activity.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshAddressView();
				setAddressTag("");
				updateDeliverySlots();
				fetchWalletBalance();
				rootLayout.setPaddingRelative(0, 0, 0, activity.llPayViewContainer.getMeasuredHeight());
			}
		}, 50);
	}

	public void refreshAddressView() {
		try {
			if (TextUtils.isEmpty(activity.getSearchTerm())) {
				clearCheckoutInfo(activity.getUserCheckoutResponse());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Icon, padding, tag and text colour are reset first because each branch below sets only
		// some of them.
		addressIcon.setImageResource(R.drawable.ic_loc_other);
		addressIcon.setPaddingRelative(0, 0, 0, 0);
		addressTagText.setVisibility(View.GONE);
		addressText.setTextColor(activity.getResources().getColor(R.color.text_color));
		if (isAddressMissing() || TextUtils.isEmpty(activity.getSearchTerm())) {
			addressText.setText(activity.getResources().getString(R.string.please_select_your_address_to_know_charges));
			addressIcon.setImageResource(R.drawable.ic_exclamation_address);
			// mutate() gives this view its own drawable state, so the red tint does not spread to
			// other users of the same drawable.
			addressArrow.getDrawable().mutate().setColorFilter(ContextCompat.getColor(activity, R.color.red_alert_no_address), PorterDuff.Mode.SRC_ATOP);
			int moveInP = activity.getResources().getDimensionPixelSize(R.dimen.dp_2);
			addressIcon.setPaddingRelative(moveInP, moveInP, moveInP, moveInP);
			addressText.setVisibility(View.GONE);
			cashText.setVisibility(View.VISIBLE);
		} else {
			addressText.setVisibility(View.VISIBLE);
			cashText.setVisibility(View.GONE);
			addressArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_back_pay_selector));
			addressArrow.setVisibility(View.VISIBLE);
			addressText.setText(activity.getSearchTerm());
			fetchSearchResult();
			addressIcon.setImageResource(R.drawable.ic_loc_other);
			if (!TextUtils.isEmpty(activity.getSearchQuery())) {
				addressTagText.setVisibility(View.VISIBLE);
				addressText.setTextColor(activity.getResources().getColor(R.color.text_color_light));
				if (activity.getSearchQuery().equalsIgnoreCase(activity.getString(R.string.home))) {
					addressIcon.setImageResource(R.drawable.ic_home);
					addressTagText.setText(activity.getString(R.string.home));
				} else if (activity.getSearchQuery().equalsIgnoreCase(activity.getString(R.string.work))) {
					addressIcon.setImageResource(R.drawable.ic_work);
					addressTagText.setText(activity.getString(R.string.work));
				} else {
					addressIcon.setImageResource(R.drawable.ic_loc_other);
					addressTagText.setText(activity.getSearchQuery());
				}
			}
		}
	}


	@Override
	public void onSlotSelected(int position, Slot slot) {
		// Order type 2 with slot selection type 1 stores the slot id and asks the server for a new
		// checkout. Other cases set the slot on the activity directly.
		if(orderType == 2 && activity.getProductsResponse().getSettings().getSlotSelectionType() == 1)
		{
			selectedSlot = slot.getDeliverySlotId();
			refreshCheckout(subscription, false);
		} else {
			activity.setSlot(slot);
			cartRecyclerView.scrollToPosition(position);
		}
		GAUtils.trackEvent(activity.getAnalyticsPrefix(), "Checkout Delivery Slot ", "Modified ", "Delivery Slot ", slot.getLabel() + " " + slot.getDisplayTime());
	}

	/**
	 * Wallet money comes after the discount, and the result is never negative. For example, total
	 * 500, discount 100 and wallet 450 gives 400 - 450 = -50, which becomes 0.
	 */
	private double getAmountDueAfterWallet() {
		double amount = getAmountAfterDiscount() - computeWalletDeduction();
		return amount < 0.0 ? 0.0 : amount;
	}

	private void updateCheckoutUi() {
	}

	private void retryPlaceOrder() {
		placeOrder();
	}

	private void showRetryDialog(DialogErrorType errorType, final int action) {
		DialogPopup.showErrorDialog(activity, errorType, new product.clicklabs.jugnoo.utils.Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View v) {
				// Only action 1 retries; any other action just closes the dialog. Cancel does
				// nothing.
				if(action == 1){
					placeOrder();
				}
			}

			@Override
			public void negativeClick(View v) {
			}
		});
	}

	private void showPaymentRetryDialog(DialogErrorType errorType, final MessageRequest message) {
		DialogPopup.showErrorDialog(activity, errorType, new product.clicklabs.jugnoo.utils.Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View v) {
				submitOrderMessage(message);
			}

			@Override
			public void negativeClick(View v) {
			}
		});
	}

	private void clearCheckoutInfo(UserCheckoutResponse userCheckoutResponse) {
	}

	private PaymentOption getDefaultPaymentOption() {
		return MyApplication.getInstance().getWalletCore().getDefaultPaymentOption();
	}

	/**
	 * Clamped at zero, so a discount larger than the total cannot make the amount negative.
	 */
	private double getAmountAfterDiscount() {
		double amount = getGrossTotal() - getPromoDiscount();
		return amount < 0.0 ? 0.0 : amount;
	}

	private boolean isFreshOrder() {
		return orderType == 1;
	}

	private boolean isExpressOrder() {
		return orderType == 4;
	}

	// Shifts the given position left by half the thumb width so the thumb is centred on it
	private float getCenteredOffset(float position) {
		return position - getPaddingHeight() / 2.0F;
	}

	public void refreshCheckout(SubscriptionData.Subscription subscription, boolean fallback) {
		// No coupon code is passed. onCouponApplied is the path that sends one.
		fetchCheckoutData(subscription, fallback, null);
	}

	public boolean isAddressMissing() {
		// Missing when there is no search query, or when the current index is zero or below.
		return (TextUtils.isEmpty(activity.getSearchQuery()) || activity.getCurrentIndex() <= 0);
	}

	public void enableAutoRefresh(boolean enabled) {
		this.autoRefresh = enabled;
	}

	@Override
	public void onCouponApplied(String couponCode) {
		fetchCheckoutData(subscription, false, couponCode);
	}

	@Override
	public PromoCoupon getSelectedCoupon() {
		return activity.getPromoCoupon();
	}

	@Override
	public boolean canUpdateItem(int position, SubItem item) {
		return activity.canAddSubItem(position, item);
	}

	@Override
	public void onItemRemoved(int position, SubItem item) {
		activity.clearCartItems();
	}

	public boolean isSpecialOrder() {
		// Type 4 is also what isExpressOrder checks, so express orders always count as special.
		return orderType == 4 || orderType == 8;
	}

	public boolean isPriceMismatchDialogShowing() {
		return priceMismatchDialog != null && priceMismatchDialog.isShowing();
	}

	public void onPaymentResult(MessageRequest request) {
		if (request != null) {
			submitOrderMessage(request);
		} else {
			activity.buttonPlaceOrder.setEnabled(true);
			resetSlider();
		}
	}

	private void setAddressTitle(String title) {
		deliveryInfoTitle.setText(title);
	}

	private void setAddressSubtitle(String subtitle) {
		deliveryInfoSubtitle.setText(subtitle);
	}

	private void updateAddressFields(String title, String subtitle) {
		setAddressTitle(title);
		setAddressSubtitle(subtitle);
	}
}
