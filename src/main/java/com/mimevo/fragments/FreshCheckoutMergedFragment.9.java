package com.mimevo.fragments;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.adapters.VehicleTypeAdapterMenus;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.CheckoutSaveData;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Tax;
import com.mimevo.utils.Utils;
import com.squareup.otto.Bus;
import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.LinearLayoutManagerForResizableRecyclerView;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.widgets.MySpinner;

/**
 * Checkout screen for both cart orders and special (menu) orders. It implements the slot,
 * cart-item and promo-coupon callbacks, so its adapters and the coupon dialog report back here.
 */
public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
		FreshCartItemsAdapter.Callback, FreshPromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private final String tag = FreshCheckoutMergedFragment.class.getSimpleName();

	private FreshActivity activity;
	private RelativeLayout rootLayout;

	private View rootView;
	private TextView subtitleText, priceTextView, titleText, subscriptionLabel,
			amountTextView, deliveryFeeLabel, stripeText, convenienceLabel, mobikwikText, freechargeText, deliveryTitleLabel, addressTagText, addressText, cashText, razorPayText,
			grandTotalLabel, couponLabel,
			deliveryInfoSubtitle, deliveryInfoTitle, iciciUpiHint2,
			noCouponsText, paymentModeText, promoApplyText, cashbackText, applyPromoLabel;
	private EditText instructionsEditText, iciciUpiInput;
	private ImageView arrowImageView, addressArrow, payStackCardRadio, arrowImage, cashCheckIcon, checkIconThree, locationIcon, codIcon, bannerIcon, bannerIconTwo, cashIcon, secondaryCashIcon, giftIcon, mobikwikCheckTick, couponIcon, cashbackIcon, favLocDot, promoIcon, payStackIcon, helpIcon, expandImageView, expandDropDownIcon;
	private Button placeOrderButton;
	private TextView totalTextView;
	private RecyclerView cartRecyclerView;
	private LinearLayout containerLayout, slotsContainer, chargesContainer, deliveryInfoLayout;
	private NonScrollListView cartItemsList, chargesListView;
	private RecyclerView cartItemsRecycler, menuItemsRecycler;
	private RelativeLayout placeOrderRow, deliveryLayout, deliveryAddressRow, deliveryParticularsLayout, couponRow, couponLayout, couponLayout3, bannerLayout, couponsContainerLayout,
			addressRow2, cashLayout, deliveryRow, offerRow, paymentRow;
	private View dividerView;
	private CheckoutChargesAdapter chargesAdapter;
	private RecyclerView checkoutRecycler;
	private CheckoutPriceMismatchDialog priceMismatchDialog;
	private Tax cgstTax, secondTax;
	private ArrayList<Tax> cartTaxes, chargesTaxes;
	public ArrayList<SubItem> cartItems;
	private DeliverySlotsAdapter deliverySlotsAdapter;
	private CardView cashbackCard, walletCard, summaryCard, couponCard;
	private ArrayList<Slot> deliverySlots = new ArrayList<>();
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
	private CheckoutSaveData checkoutSaveData;
	private boolean autoApplyCoupon = false;
	private ImageView addressIcon;
	private ScrollView mainScrollView;
	private TextView promoText, hintTxt;
	private LinearLayout savingsContainer, cashbackLayout, couponsContainer, couponContainer;
	private RecyclerView couponsRecycler;
	private LinearLayout addressContainer;
	private SearchResult searchResult;
	private ImageView payPayIcon;
	private VehicleTypeAdapterMenus vehicleAdapter;
	private Bus eventBus;
	private int orderType;
	private CheckBox selfPickupCheckBox;
	/**
	 * Placeholder coupon with id -1. onCreateView rebuilds it with a localized label, because
	 * getString needs an attached context and field initializers run before the fragment is
	 * attached.
	 */
	private PromoCoupon noCoupon = new CouponInfo(-1, "");
	private PromoCouponsRecyclerAdapter promoCouponsAdapter;
	private ArrayList<Item> menuItems = new ArrayList<>();
	private boolean cartModified = false;
	private View loadingOverlay;
	/**
	 * Stays 1 unless the order-type-2 branch in onCreateView reads a category id into it.
	 */
	private int quantity = 1;
	private DisplayMetrics displayMetrics;
	private RelativeLayout.LayoutParams sliderLayoutParams;
	private boolean autoApply;
	private boolean autoRefresh = false;
	private MySpinner spinner;
	/**
	 * -1 means no vehicle has been chosen yet. setVehicleList always sets it to a real index
	 * before using it.
	 */
	private int selectedVehicleIndex = -1;
	private boolean isVehicleListShown = false;
	/**
	 * 0 means the vehicle adapter has not yet been attached to checkoutRecycler. setVehicleList
	 * attaches it once, and later calls only update its list.
	 */
	private int pendingCount = 0;
	private List<UserCheckoutResponse.VehiclesList> vehiclesList;
	private int vehicleIndex;
	private boolean flagOne = false;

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
								// A tap stores the position through setPaymentMode, then reads the
								// vehicle back at getPaymentMode's index. The two calls must stay
								// in this order, or the old index is read.
								setPaymentMode(FreshCheckoutMergedFragment.this, position);
								FreshCheckoutMergedFragment.setVehicleIndex(FreshCheckoutMergedFragment.this,
										((UserCheckoutResponse.VehiclesList) FreshCheckoutMergedFragment.getVehicles(FreshCheckoutMergedFragment.this).
												get(getPaymentMode(FreshCheckoutMergedFragment.this))).getVehicleType());
								refreshCheckout(getSubscription(FreshCheckoutMergedFragment.this), false);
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
					FreshCheckoutMergedFragment.getItemsRecyclerView(FreshCheckoutMergedFragment.this).smoothScrollToPosition(getPaymentMode(FreshCheckoutMergedFragment.this));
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
		orderType = Prefs.with(activity).getInt("sp_apptype", Data.DEFAULT_APP_TYPE);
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
				refreshCheckout(getSubscription(FreshCheckoutMergedFragment.this), false);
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
					sendOrderViaChat(getActivity2(FreshCheckoutMergedFragment.this), getCartItems(FreshCheckoutMergedFragment.this), cartItems,
							getActivity2(FreshCheckoutMergedFragment.this), getPayableAmount(FreshCheckoutMergedFragment.this),
							getOrderId2(FreshCheckoutMergedFragment.this), getTransactionId(FreshCheckoutMergedFragment.this));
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
						activity.setSearchQuery2(Data.getHistoryDatum().getAddress());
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
		((TextView) rootView.findViewById(R.id.deliveryTag)).setTypeface(Fonts.primaryTypeface(activity));
		((TextView) rootView.findViewById(R.id.footerTag)).setTypeface(Fonts.primaryTypeface(activity));
		((TextView) rootView.findViewById(R.id.textViewCart)).setTypeface(Fonts.primaryTypeface(activity));
		((TextView) rootView.findViewById(R.id.couponHeaderTxt)).setTypeface(Fonts.primaryTypeface(activity));
		couponLayout = rootView.findViewById(R.id.couponLayout);
		amountTextView = rootView.findViewById(R.id.amount);
		amountTextView.setTypeface(Fonts.primaryTypeface(activity));
		priceTextView = rootView.findViewById(R.id.price);
		priceTextView.setTypeface(Fonts.primaryTypeface(activity));
		priceTextView.setText(product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency()) + "0");
		arrowImageView = rootView.findViewById(R.id.arrowImg);
		arrowImage = rootView.findViewById(R.id.arrow);
		checkIconThree = rootView.findViewById(R.id.checkIconThree);
		containerLayout = rootView.findViewById(R.id.cartContainer);
		titleText = rootView.findViewById(R.id.titleText);
		titleText.setTypeface(Fonts.primaryTypeface(activity));
		titleText.setText(getString(R.string.pay_directly_to, getString(com.razorpay.R.string.app_name)));
		subtitleText = rootView.findViewById(R.id.subtitleText);
		subtitleText.setTypeface(Fonts.primaryTypeface(activity));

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
		// Both tax rows start from activity.getCartTotal(). The list order is cgst, then sgst.
		cgstTax = new Tax(activity.getString(R.string.cgst), activity.getCartTotal());
		secondTax = new Tax(activity.getString(R.string.sgst).toUpperCase(), activity.getCartTotal());
		cartTaxes.add(cgstTax);
		cartTaxes.add(secondTax);
		slotsContainer = rootView.findViewById(R.id.cartItemsContainer);
		cartRecyclerView = rootView.findViewById(R.id.deliverySlotRecyclerView);
		cartRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		cartRecyclerView.setItemAnimator(new DefaultItemAnimator());
		cartRecyclerView.setHasFixedSize(false);
		deliverySlotsAdapter = new DeliverySlotsAdapter(activity, deliverySlots, this);
		cartRecyclerView.setAdapter(deliverySlotsAdapter);
		totalTextView = rootView.findViewById(R.id.total);
		totalTextView.setTypeface(Fonts.primaryTypeface(activity));
		totalTextView.setVisibility(View.GONE);
		// Special orders have no delivery slots, so the slot section is hidden.
		if (isSpecialOrder()) {
			slotsContainer.setVisibility(View.GONE);
		}

		deliveryTitleLabel = rootView.findViewById(R.id.deliveryTitleLabel);
		deliveryTitleLabel.setTypeface(Fonts.primaryTypeface(activity));
		instructionsEditText = rootView.findViewById(R.id.input);
		instructionsEditText.setTypeface(Fonts.secondaryTypeface(activity));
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
		addressTagText.setTypeface(Fonts.primaryTypeface(activity));
		addressText = rootView.findViewById(R.id.addressText);
		addressText.setTypeface(Fonts.secondaryTypeface(activity));
		cashText = rootView.findViewById(R.id.cashText);
		deliveryInfoLayout = rootView.findViewById(R.id.deliveryInfoLayout);
		deliveryRow = rootView.findViewById(R.id.deliveryRow);
		deliveryInfoTitle = rootView.findViewById(R.id.deliveryInfoTitle);
		deliveryInfoSubtitle = rootView.findViewById(R.id.deliveryInfoSubtitle);
		dividerView = rootView.findViewById(R.id.dividerView);
		cashbackLayout = rootView.findViewById(R.id.cashbackLayout);
		cashbackLayout.setVisibility(View.GONE);
		addressRow2 = rootView.findViewById(R.id.address_row);
		deliveryLayout = rootView.findViewById(R.id.layout_delivery);
		deliveryAddressRow = rootView.findViewById(R.id.delivery_address_row);
		cashLayout = rootView.findViewById(R.id.layout_cash);
		bannerLayout = rootView.findViewById(R.id.banner_layout);
		couponRow = rootView.findViewById(R.id.row_coupon);
		couponLayout3 = rootView.findViewById(R.id.coupon_layout);
		deliveryParticularsLayout = rootView.findViewById(R.id.deliveryParticulars);
		iciciUpiInput = rootView.findViewById(R.id.editTextIciciUpi);
		promoApplyText = rootView.findViewById(R.id.promoApplyText);
		locationIcon = rootView.findViewById(R.id.locationIcon);
		bannerIcon = rootView.findViewById(R.id.bannerIcon);
		cashbackIcon = rootView.findViewById(R.id.cashbackIcon);
		cashIcon = rootView.findViewById(R.id.cashIcon);
		expandImageView = rootView.findViewById(R.id.vehicleIcon);
		payStackIcon = rootView.findViewById(R.id.stripeIcon);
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
		deliveryFeeLabel.setTypeface(Fonts.primaryTypeface(activity));
		stripeText.setTypeface(Fonts.primaryTypeface(activity));
		convenienceLabel.setTypeface(Fonts.primaryTypeface(activity));
		mobikwikText = rootView.findViewById(R.id.mobikwikPayText);
		mobikwikText.setTypeface(Fonts.primaryTypeface(activity));
		freechargeText = rootView.findViewById(R.id.freeChargeText);
		freechargeText.setTypeface(Fonts.primaryTypeface(activity));
		((TextView) rootView.findViewById(R.id.editTextBtn)).setTypeface(Fonts.primaryTypeface(activity));
		((TextView) rootView.findViewById(R.id.editCartBtn)).setTypeface(Fonts.primaryTypeface(activity));
		offerRow = rootView.findViewById(R.id.offerRow);
		paymentRow = rootView.findViewById(R.id.paymentRow);
		mobikwikCheckTick = rootView.findViewById(R.id.mobikwikCheckTick);
		bannerIconTwo = rootView.findViewById(R.id.bannerIcon2);
		razorPayText = rootView.findViewById(R.id.razorPayText);
		grandTotalLabel = rootView.findViewById(R.id.grandTotalLabel);
		couponsContainerLayout = rootView.findViewById(R.id.couponsContainerLayout);
		expandDropDownIcon = rootView.findViewById(R.id.expandDropDownIcon);
		couponLabel = rootView.findViewById(R.id.couponLabel);
		noCouponsText = rootView.findViewById(R.id.noCouponsText);
		noCouponsText.setTypeface(Fonts.primaryTypeface(activity));
		grandTotalLabel.setTypeface(Fonts.primaryTypeface(activity));
		summaryCard = rootView.findViewById(R.id.cardBillSummary);
		couponsContainer = rootView.findViewById(R.id.couponsContainer);
		couponsRecycler = rootView.findViewById(R.id.couponsRecycler);
		couponsRecycler.setNestedScrollingEnabled(false);
		couponsRecycler.setLayoutManager(new LinearLayoutManager(activity));
		promoCouponsAdapter = new PromoCouponsRecyclerAdapter(activity, R.layout.list_item_fresh_promo_coupon, promoCoupons, this, couponsRecycler);
		couponsRecycler.setAdapter(promoCouponsAdapter);
		mainScrollView = rootView.findViewById(com.razorpay.R.id.scrollView);
		addressContainer = (LinearLayout) rootView.findViewById(R.id.deliveryAddressContainer);
		applyPromoLabel = (TextView) rootView.findViewById(R.id.textViewApplyPromo);
		cashbackCard = rootView.findViewById(R.id.cashbackCard);
		cashbackCard.setVisibility(View.GONE);
		((TextView) rootView.findViewById(R.id.cashbackText)).setTypeface(Fonts.primaryTypeface(activity));
		cashbackText = rootView.findViewById(R.id.cashbackTxt);
		cashbackText.setTypeface(Fonts.primaryTypeface(activity));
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
				setSubscription(FreshCheckoutMergedFragment.this,
						new Gson().m(getDeliveryTag(FreshCheckoutMergedFragment.this), SubscriptionData.Subscription.class));
				refreshCheckout(getSubscription(FreshCheckoutMergedFragment.this), false);
				GAUtils.trackEventWithParam(getActivity2(FreshCheckoutMergedFragment.this).getAnalyticsPrefix(), "Checkout Subscription ", "Add ", "subscription_title",
						getSubscription(FreshCheckoutMergedFragment.this).getTitle());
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
						GAUtils.trackEvent(getActivity2(FreshCheckoutMergedFragment.this).getAnalyticsPrefix(), "Checkout ", "Delivery From Click ");
					}
				}
				// addressSelectionActive is set only when neither the vendor menu fragment nor the
				// merchant info fragment exists. handleBack runs in both cases.
				if (getActivity2(FreshCheckoutMergedFragment.this).getVendorMenuFragment() == null
						&& getActivity2(FreshCheckoutMergedFragment.this).getMerchantInfoFragment() == null) {
					getActivity2(FreshCheckoutMergedFragment.this).addressSelectionActive = true;
				}
				getActivity2(FreshCheckoutMergedFragment.this).handleBack(false);
			}
		});

		// Worked example: a scale factor of 1.5 gives a minimum height of (int)(116 × 1.5) = 174
		// px.
		deliveryRow.setMinimumHeight((int) (116f * ASSL.scaleFactor()));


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
				getActivity2(FreshCheckoutMergedFragment.this).getTransactionUtils().proceedToCheckout(getActivity2(FreshCheckoutMergedFragment.this),
						getActivity2(FreshCheckoutMergedFragment.this).getRootLayout(), false);
			}
		});

		// The checks run in order, and the first match wins. Special-order wallet minimum comes
		// first, then the button reading proceed_to_checkout, then a missing slot (non-special
		// orders only), then the address, then the payment helper.
		activity.buttonPlaceOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isSpecialOrder() && getWalletAmount(FreshCheckoutMergedFragment.this, false) < getActivity2(FreshCheckoutMergedFragment.this).getVendor().getMinimumOrderAmount()) {
					Utils.showMessage(getActivity2(FreshCheckoutMergedFragment.this), getResources().getString(R.string.special_order_min_wallet_txt,
							product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency()),
							Utils.getDecimalFormat().format(getActivity2(FreshCheckoutMergedFragment.this).getVendor().getMinimumOrderAmount())));
					refreshDeliveryViews(FreshCheckoutMergedFragment.this);
				} else if (getActivity2(FreshCheckoutMergedFragment.this).buttonPlaceOrder.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.proceed_to_checkout))) {
					refreshCheckout(getSubscription(FreshCheckoutMergedFragment.this), false);
				} else if (!isSpecialOrder() && getActivity2(FreshCheckoutMergedFragment.this).getDeliverySlot() == null) {
					product.clicklabs.jugnoo.utils.Utils.showToast(getActivity2(FreshCheckoutMergedFragment.this),
							getActivity2(FreshCheckoutMergedFragment.this).getResources().getString(R.string.please_select_slot));
					refreshDeliveryViews(FreshCheckoutMergedFragment.this);
				} else if (!getTermsCheckBox(FreshCheckoutMergedFragment.this).isChecked()
						&& (isAddressMissing() || TextUtils.isEmpty(getActivity2(FreshCheckoutMergedFragment.this).getSearchTerm()))) {
					product.clicklabs.jugnoo.utils.Utils.showToast(getActivity2(FreshCheckoutMergedFragment.this),
							getActivity2(FreshCheckoutMergedFragment.this).getResources().getString(R.string.please_add_delivery_pickup_address));
					refreshDeliveryViews(FreshCheckoutMergedFragment.this);
				} else if (MyApplication.getInstance().getPaymentHelper().canProceedWithPayment(getActivity2(FreshCheckoutMergedFragment.this),
						getActivity2(FreshCheckoutMergedFragment.this).getPaymentOption().getOrdinal(),
						getActivity2(FreshCheckoutMergedFragment.this).getPromoCoupon())) {
					// Reached only when the payment helper allows payment. The trimmed promo text
					// is stored before the payment views refresh.
					getActivity2(FreshCheckoutMergedFragment.this).setSearchQuery(getPromoEdit(FreshCheckoutMergedFragment.this).getText().toString().trim());
					refreshPaymentViews(FreshCheckoutMergedFragment.this);
					clearPendingViewAction(FreshCheckoutMergedFragment.this);
				} else {
					refreshDeliveryViews(FreshCheckoutMergedFragment.this);
				}
			}
		});


		arrowImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						getActivity2(FreshCheckoutMergedFragment.this).showClearCartDialog();

					}
				}
		);

		// Collapsing hides the list and wallet icon and turns the arrow 180°. Expanding shows them
		// and resets the arrow to 0°. The promo icon stays hidden either way.
		couponLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (getItemsList(FreshCheckoutMergedFragment.this).getVisibility() == View.VISIBLE) {
					getWalletIcon(FreshCheckoutMergedFragment.this).setVisibility(View.GONE);
					getItemsList(FreshCheckoutMergedFragment.this).setVisibility(View.GONE);
					getPromoIcon(FreshCheckoutMergedFragment.this).setVisibility(View.GONE);
					getPaymentIcon(FreshCheckoutMergedFragment.this).setRotation(180f);
				} else {
					getWalletIcon(FreshCheckoutMergedFragment.this).setVisibility(View.VISIBLE);
					getItemsList(FreshCheckoutMergedFragment.this).setVisibility(View.VISIBLE);
					getPromoIcon(FreshCheckoutMergedFragment.this).setVisibility(View.GONE);
					getPaymentIcon(FreshCheckoutMergedFragment.this).setRotation(0f);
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
				getActivity2(FreshCheckoutMergedFragment.this).setSearchQuery("" + s);

			}
		});


		// Replaces the fresh CheckoutSaveData made earlier with the activity's copy, and restores
		// its instructions on the activity.
		checkoutSaveData = activity.getCheckoutSaveData();
		activity.setSearchQuery(checkoutSaveData.getInstructions());
		containerLayout.setVisibility(View.VISIBLE);
		arrowImage.setVisibility(View.GONE);
		this.flagOne = false;
		activity.setOverlayEnabled(true);
		// Slide-to-pay: drag the thumb across the slider to place the order
		activity.tvSlide.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Let d = raw X minus getCouponDiscountAmount. On ACTION_DOWN, the touch-start raw
				// X is passed to setDiscount.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						setDiscount(FreshCheckoutMergedFragment.this, motionEvent.getRawX());
						GAUtils.trackEvent(getActivity2(FreshCheckoutMergedFragment.this).getAnalyticsPrefix(), "Checkout ", "Pay Slider Started ");
						break;
					case MotionEvent.ACTION_MOVE:
						// The thumb moves only while half-thumb < d < slider − half-thumb.
						// Example: with slider 600 and thumb 100, that is 50 < d < 550.
						if (motionEvent.getRawX() - FreshCheckoutMergedFragment.getCouponDiscountAmount(FreshCheckoutMergedFragment.this) > getActivity2(FreshCheckoutMergedFragment.this).tvSlide.getWidth() / 2
								&& motionEvent.getRawX() - FreshCheckoutMergedFragment.getCouponDiscountAmount(FreshCheckoutMergedFragment.this) < getActivity2(FreshCheckoutMergedFragment.this).relativeLayoutSlider.getWidth() - getActivity2(FreshCheckoutMergedFragment.this).tvSlide.getWidth() / 2) {
							FreshCheckoutMergedFragment.getLayoutParams(FreshCheckoutMergedFragment.this).leftMargin = (int) adjustedOffset(FreshCheckoutMergedFragment.this, motionEvent.getRawX() - FreshCheckoutMergedFragment.getCouponDiscountAmount(FreshCheckoutMergedFragment.this));
							FreshCheckoutMergedFragment.getLayoutParams(FreshCheckoutMergedFragment.this).setMarginStart(((int) adjustedOffset(FreshCheckoutMergedFragment.this, motionEvent.getRawX() - FreshCheckoutMergedFragment.getCouponDiscountAmount(FreshCheckoutMergedFragment.this))));
							getActivity2(FreshCheckoutMergedFragment.this).relativeLayoutSlider.updateViewLayout(getActivity2(FreshCheckoutMergedFragment.this).tvSlide, getLayoutParams(FreshCheckoutMergedFragment.this));
							getActivity2(FreshCheckoutMergedFragment.this).sliderText.setVisibility(View.VISIBLE);
							// alpha = d / (slider − thumb). With the numbers above, d = 300 gives
							// 300 / 500 = 0.6. Past that the hint text hides.
							float alpha = (motionEvent.getRawX() - FreshCheckoutMergedFragment.getCouponDiscountAmount(FreshCheckoutMergedFragment.this))
									/ (getActivity2(FreshCheckoutMergedFragment.this).relativeLayoutSlider.getWidth() - getActivity2(FreshCheckoutMergedFragment.this).tvSlide.getWidth());
							getActivity2(FreshCheckoutMergedFragment.this).viewAlpha.setAlpha(alpha);
							if (alpha > 0.6f)
								getActivity2(FreshCheckoutMergedFragment.this).sliderText.setVisibility(View.GONE);
							else
								getActivity2(FreshCheckoutMergedFragment.this).sliderText.setVisibility(View.VISIBLE);
						}
						break;

					case MotionEvent.ACTION_UP:
						// By operator precedence, the release threshold is (slider − thumb/2) ×
						// 0.6. For 600/100 that is 550 × 0.6 = 330. Releasing below it sends the
						// slider back through refreshDeliveryViews.
						if (motionEvent.getRawX() - FreshCheckoutMergedFragment.getCouponDiscountAmount(FreshCheckoutMergedFragment.this)
								< (getActivity2(FreshCheckoutMergedFragment.this).relativeLayoutSlider.getWidth() - getActivity2(FreshCheckoutMergedFragment.this).tvSlide.getWidth() / 2) * 0.6f) {
							refreshDeliveryViews(FreshCheckoutMergedFragment.this);

						} else {
							// A completed slide passes marginStart and track length (500 in the
							// example) to notifySlotPrice. performClick then runs the same checks
							// as a button tap.
							notifySlotPrice(FreshCheckoutMergedFragment.this, FreshCheckoutMergedFragment.getLayoutParams(FreshCheckoutMergedFragment.this).getMarginStart(),
									getActivity2(FreshCheckoutMergedFragment.this).relativeLayoutSlider.getWidth() - getActivity2(FreshCheckoutMergedFragment.this).tvSlide.getWidth());
							refreshPromoSection(FreshCheckoutMergedFragment.this);

							getActivity2(FreshCheckoutMergedFragment.this).buttonPlaceOrder.performClick();
							GAUtils.trackEvent(getActivity2(FreshCheckoutMergedFragment.this).getAnalyticsPrefix(), "Checkout ", "Pay Slider Ended ");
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

}
