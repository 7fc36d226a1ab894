package com.mimevo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.ApplicablePaymentMode;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.DeliverySlot;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SlotViewType;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Charges;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Tax;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.StripeCardAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.UtilsKt;

/**
 * Checkout screen for the cart. When isSpecialOrder() holds it works from menu items and the
 * vendor's payment mode instead of cart items and the checkout config. orderType values 1, 2, 4
 * and 8 select per-product behaviour.
 */
public class FreshCheckoutMergedFragment extends Fragment implements FreshCartItemsAdapter.Callback, FreshPromoCouponDialog.Callback, DeliverySlotsAdapter.Callback,
        MenusCartItemsAdapter.Callback{

    private final String tag = FreshCheckoutMergedFragment.class.getSimpleName();

    private RelativeLayout rootLayout;
    private NonScrollListView listViewCartItems;
    private FreshCartItemsAdapter cartItemsAdapter;
    private NonScrollListView recyclerViewCheckoutCharges;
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

    private RelativeLayout.LayoutParams sliderLayoutParams;
    private PromoCouponsRecyclerAdapter promoCouponsAdapter;
    private boolean isUpiRazorpaySelected;

    private int orderType;

    private ArrayList<Slot> deliverySlots = new ArrayList<>();
    private DeliverySlotsAdapter deliverySlotsAdapter;
    private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();

    public ArrayList<SubItem> cartItems;
    private FreshActivity activity;
    /**
     * Base for charge computation in computeChargeValue.
     */
    private double cartSubtotal = 0;

    /**
     * Holds the selected coupon's discount. It is set by updateWalletAmount.
     */
    private double extraCharges = 0;



    private StripeCardAdapter stripeCardAdapter;
    private StripeCardAdapter payStackCardAdapter;

    private List<Product> products = new ArrayList<>();
    private CheckoutChargesAdapter chargesAdapter;
    private ArrayList<Item> menuItems = new ArrayList<>();
    private MenusCartItemsAdapter menusCartAdapter;
    private boolean isVehicleListShown = false;
    private ApiFetchWalletBalance walletBalanceApi = null;
    private ArrayList<Tax> cartTaxes;
    private SearchResult searchResult;



    private void updateCartFromCheckout(boolean saveCart) {
        // Refresh is requested only when the cart is saved. The cart-changed flag is cleared in
        // every case.
        if (saveCart) {
            activity.saveCartList(activity.getCartList());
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
                listViewCartItems.setAdapter(menusCartAdapter);
            }
        } else if (cartItemsAdapter == null) {
            cartItemsAdapter = new FreshCartItemsAdapter(activity, cartItems, true, this, this,
                    userCheckoutResponse.getItemsTitle(), userCheckoutResponse.getItemsSubtitle());
            listViewCartItems.setAdapter(cartItemsAdapter);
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
                payableAmount = activity.getCartHolder().getCart().getPayableTotal(orderType, computeWalletAmount(false));
            }
        } else if (activity.getCartHolder() != null && activity.getCartHolder().getCart() != null) {
            payableAmount = activity.getCartHolder().getCart().getPayableTotal(orderType, computeWalletAmount(false));
        } else {
            // Without a fresh cart, the menus cart total is computed first and then replaced by
            // the server payable amount when present.
            payableAmount = activity.getMenusCartHolder().getCart().getPayableTotal(orderType, computeWalletAmount(false));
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
            recyclerViewCheckoutCharges.setAdapter(chargesAdapter);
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
            logger.logPurchase(BigDecimal.valueOf(placeOrderResponse.getAmount().doubleValue()), Currency.getInstance(Data.appConfig.getCurrency() != null ? Data.appConfig.getCurrency() : getString(2132018978)), bundle);


            Log.i("FreshCheckout>>>>>>>>", "fb logPurchase bundle>" + bundle.toString());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fetchSearchResult(){
        searchResult = HomeUtil.getNearestSavedAddress(activity, activity.getSelectedLatLng(), false);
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
                            FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this)
                                    .setPaymentOption(FreshCheckoutMergedFragment.getSelectedPayment(FreshCheckoutMergedFragment.this));
                            FreshCheckoutMergedFragment.resetCheckoutAction(FreshCheckoutMergedFragment.this);
                            FreshCheckoutMergedFragment.refreshTotals(FreshCheckoutMergedFragment.this);
                            FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).updateCartValues();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        try {
                            FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this)
                                    .setPaymentOption(FreshCheckoutMergedFragment.getSelectedPayment(FreshCheckoutMergedFragment.this));
                            FreshCheckoutMergedFragment.resetCheckoutAction(FreshCheckoutMergedFragment.this);
                            FreshCheckoutMergedFragment.refreshTotals(FreshCheckoutMergedFragment.this);
                            FreshCheckoutMergedFragment.getActivity2(FreshCheckoutMergedFragment.this).updateCartValues();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onPrimaryClick(View view) {

                    }

                    @Override
                    public void onSecondaryClick(View view) {

                    }
                });
            }
            walletBalanceApi.getBalance(false, false,activity.getSelectedLatLng(), ServiceTypeValue.NORMAL.getType());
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
        ArrayList<PromoCoupon> coupons = Data.userData.getCoupons(productType, activity, false);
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
            if(activity.getSelectedSlot()!=null && activity.getSelectedSlot().getIsActive()!=1){
                activity.setSelectedSlot(null);
            }

            if(activity.getSelectedSlot()!= null){
                boolean isValid =  false;
                for (DeliverySlot slot : activity.getUserCheckoutResponse().getDeliveryInfo().getDeliverySlots()) {
                    // It is also dropped if the new response no longer lists it. This relies on
                    // Slot equality through contains.
                    if(slot.getSlots().contains(activity.getSelectedSlot())){
                        isValid = true;
                        break;
                    }
                }
                if(!isValid){
                    activity.setSelectedSlot(null);
                }
            }

            for (DeliverySlot delivery : activity.getUserCheckoutResponse().getDeliveryInfo().getDeliverySlots()) {

                for (Slot slot : delivery.getSlots()) {
                    slot.setSlotViewType(SlotViewType.SLOT_TIME);
                    slot.setDayName(delivery.getDayName());
                    int pOs = slot.getIsActive();
                    deliverySlots.add(slot);

                    // Once an active slot is selected, later slots never replace it, so the first
                    // active slot in response order becomes the default.
                    if(activity.getSelectedSlot()!=null && activity.getSelectedSlot().getIsActive()==1){

                    }else if (slot.getIsActive() == 1) {
                        activity.setSelectedSlot(slot);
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
    /**
     * This map is kept across calls, so "Charged ID" holds the most recent order.
     */
    HashMap<String , Object> analyticsParams = new HashMap<>();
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
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Data.appConfig.getCurrency() != null ? Data.appConfig.getCurrency() : getString(2132018978));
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
                stripeCardAdapter.refreshSelection();
            }
            if (payStackCardAdapter != null) {
                payStackCardAdapter.refreshSelection();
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
            textViewPaytmValue.setText(utils.fromHtml(Data.userData.getPaytmBalanceText(), requireActivity()));
            textViewPaytmValue.setTextColor(Data.userData.getPaytmBalanceColor(activity));
            textViewMobikwikValue.setText(utils.fromHtml(Data.userData.getMobikwikBalanceText(), requireActivity()));
            textViewMobikwikValue.setTextColor(Data.userData.getMobikwikBalanceColor(activity));
            textViewFreechargeValue.setText(utils.fromHtml(Data.userData.getFreechargeBalanceText(), requireActivity()));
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
            if (activity.getSelectedCoupon() != null && activity.getSelectedCoupon().getId() > -1) {
                if (activity.getSelectedCoupon().getDiscountValue() != null && activity.getSelectedCoupon().getDiscountValue().doubleValue() > 0) {
                    extraCharges = activity.getSelectedCoupon().getDiscountValue().doubleValue();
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


}
