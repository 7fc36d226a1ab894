package com.mimevo.fragments;

import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mivevex.pay.models.MessageRequest;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.AddressAdded;
import com.mimevo.commoncalls.ApiCancelOrder;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Utils;

public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback, FreshCartItemsAdapter.Callback, FreshPromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	/**
	 * Action string for broadcasts on the ICICI payment status; registered in onResume and
	 * released in onPause.
	 */
	private static final IntentFilter iciciStatusFilter = new IntentFilter("INTENT_ICICI_PAYMENT_STATUS_UPDATE");

	private final String tag = FreshCheckoutMergedFragment.class.getSimpleName();

	private RelativeLayout rootLayout;
	private CardView walletCard;
	private RelativeLayout cashLayout, couponLayout, couponRow, couponLayout3;
	private RelativeLayout addressRow2;
	private TextView addressText, addressTagText, cashText, paymentModeText;
	private ImageView addressArrow, arrowImage, arrowImageView, checkIconThree, addressIcon;
	private NonScrollListView cartItemsList, chargesListView;
	private EditText instructionsEditText;
	private TextView priceTextView, amountTextView;
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
	private RelativeLayout deliveryLayout;
	private LinearLayout addressContainer, couponContainer;
	private FreshActivity activity;
	private RecyclerView checkoutRecycler;
	private RecyclerView cartRecyclerView;
	private boolean hasAlternateAddress;
	private boolean hiddenState;
	private double cartSubtotal = 0;
	private int orderType;
	private boolean autoApply = false;
	private String deliveryTag;
	private Bus eventBus;
	private boolean cartModified = false;
	private int selectedSlot = -1;
	private int vehicleIndex;
	private List<UserCheckoutResponse.VehiclesList> vehiclesList;
	private float discount = 0f;
	private HashMap<String, String> extraParams;
	private SubscriptionData.Subscription subscription = null;
	private RelativeLayout.LayoutParams sliderLayoutParams;
	private ArrayList<Item> menuItems = new ArrayList<Item>();
	private CheckoutRequestPaymentDialog paymentDialog;
	private String couponCode = "";
	private CheckBox selfPickupCheckBox;
	private String transactionId = "";
	private ApiCancelOrder cancelOrderApi;
	private CheckoutPriceMismatchDialog priceMismatchDialog;
	private boolean orderPlaced;
	private int selectedVehicleIndex = -1;
	private LinearLayout chargesContainer;
	/**
	 * Formats with no decimal places, so 12.6 prints as "13".
	 */
	private DecimalFormat integerFormat = new DecimalFormat("#");
	private boolean autoRefresh = false;
	/**
	 * Milliseconds between order-status polls.
	 */
	private long pollInterval = 30000L;

	private OrderCompletDialog orderCompleteDialog;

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
			paymentDialog.pause();
		}
		// onResume registers this receiver only when this fragment is current. The try keeps a
		// failed unregister from stopping the pause.
		try {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(orderStatusReceiver);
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
						updateCartItemsView();
						updatePaymentOptionViews();
						// No checkout refresh while the order-complete or payment dialog is up, so
						// their state is not overwritten underneath them.
						if ((orderCompleteDialog == null || orderCompleteDialog.getDialog() == null || !orderCompleteDialog.getDialog().isShowing())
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
					paymentDialog.resume();
				}

				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(orderStatusReceiver, iciciStatusFilter);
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
	private double getAmountPayable() {
		double amount = getAmountAfterDiscount() - getWalletDeduction();
		return amount < 0.0 ? 0.0 : amount;
	}

	private void updateCheckoutUi() {
	}

	private void retryPlaceOrder() {
		placeOrder();
	}

	private void showRetryDialog(DialogErrorType errorType, final int action) {
		DialogPopup.showErrorDialog(activity, errorType, new Utils.AlertCallBackWithButtonsInterface() {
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
		DialogPopup.showErrorDialog(activity, errorType, new Utils.AlertCallBackWithButtonsInterface() {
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
		return MyApplication.getInstance().getPaymentManager().getDefaultPaymentOption();
	}

	/**
	 * Clamped at zero, so a discount larger than the total cannot make the amount negative.
	 */
	private double getAmountAfterDiscount() {
		double amount = getTotalAmount() - getDiscountAmount();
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
		return position - getThumbWidth() / 2.0F;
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

}
