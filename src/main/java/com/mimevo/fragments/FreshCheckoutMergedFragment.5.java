package com.mimevo.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.DeliverySlot;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.CustomizeItemSelected;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.utils.Utils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.UtilsKt;

public class FreshCheckoutMergedFragment extends Fragment implements
		FreshCartItemsAdapter.Callback, DeliverySlotsAdapter.Callback, FreshPromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<PromoCoupon>();
	private PromoCouponsRecyclerAdapter promoCouponsAdapter;
	/**
	 * Placeholder meaning "no coupon applied", compared with isSameAs throughout.
	 */
	private PromoCoupon noCoupon = new CouponInfo(-1, "");
	private boolean autoApplyCoupon;

	private int orderType; /*2 for meals,3 for grocery*/

	/**
	 * True while a UPI payment is awaiting a terminal status.
	 */
	private boolean orderPlaced;

	/**
	 * Defaults in milliseconds, 30 s between polls and 4 min for payment; startUpiPayment
	 * overwrites both.
	 */
	private long pollInterval = 30000;
	private long paymentTimeout = 240000;

	private CheckoutRequestPaymentDialog paymentDialog;

	private TextView cashbackText;
	private CardView cashbackCard;
	private TextView addressText, addressTagText;

	private RecyclerView couponsRecycler;
	private TextView noCouponsText;

	private LinearLayout cashbackLayout;
	private RelativeLayout cashLayout, couponLayout3, couponRow, bannerLayout;

	private FreshActivity activity;
	private LinearLayout couponsContainer, deliveryInfoLayout;
	private TextView deliveryInfoTitle, deliveryInfoSubtitle;
	private ImageView arrowImageView;
	private NonScrollListView chargesListView;
	private CardView summaryCard;

	private IciciPaymentOrderStatus iciciOrderStatus;

	private void addItemsToJson(List<Item> items, JSONArray items1) {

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
						items1.put(childJson);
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
					&& noCoupon.isSameAs(activity.getPromoCoupon()) && promoCoupon.getIsValid() == 1) {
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
							Utils.showShortToast(activity, activity.getString(2132018129) + ": " + activity.getPromoCoupon().getTitle());
						} else if (!promoCoupon.isSameAs(noCoupon) && activity.getPromoCoupon().isSameAs(noCoupon)) {
							Utils.showShortToast(activity, activity.getString(2132018130));
						} else if (!promoCoupon.isSameAs(noCoupon) && !activity.getPromoCoupon().isSameAs(noCoupon)) {
							Utils.showShortToast(activity, activity.getString(2132018129) + ": " + activity.getPromoCoupon().getTitle());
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
			return Math.min(getNetTotal(), Data.userData.getMivevexBalance());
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

	private void applyDeliveryDetails(UserCheckoutResponse.DeliveryInfo slotv1) {
		// Null info or no matching slot id leaves the current slot as it is; the first match wins.
		if (slotv1 != null) {
			for (DeliverySlot dayValue : activity.getUserCheckoutResponse().getSlotsInfo().getDeliverySlots()) {
				for (Slot slot : dayValue.getSlots()) {
					if (slot.getDeliverySlotId().equals(slotv1.getSlotId())) {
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
						cashbackString = activity.getString(2132018203, (product.clicklabs.jugnoo.utils.Utils.emptyIfNull(Data.autoData.getCurrency())) + (Utils.getIntegerFormat().format(cashback)));
					} else {
						cashbackString = activity.getUserCheckoutResponse().getCashbackInfo().getCashbackText().replace("{{{cashback_value}}}", (UtilsKt.Companion.formatCurrencyAmount(Utils.getIntegerFormat().format(cashback), requireActivity())));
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
			activity.getPlaceOrderResponse().setSlotSelected(activity.getDeliverySlot());
			String addressTag = isSpecialOrder() && activity.getVendor() != null ? activity.getVendor().getName() :"";
			activity.getPlaceOrderResponse().setAddressTag(addressTag);
		}
		// The response is saved with slot and address tag before the dialog opens, so the pending
		// payment can be restored. handlePaymentStatus deletes it once a terminal status arrives.
		Data.savePlaceOrderResponse(activity.getPlaceOrderResponse(),activity.getServiceType());
		showRequestPaymentDialog(mivevexOrderId,paymentTimeout,iciciUpi.getMessages(),iciciUpi.getStartTime()==null?System.currentTimeMillis():iciciUpi.getStartTime());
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
		if (promoCoupon.getIsValid() == 0) {
			String message = activity.getString(2132018135);
			if (!TextUtils.isEmpty(promoCoupon.getInvalidMessage()))
				message = promoCoupon.getInvalidMessage();
			DialogPopup.alertPopup(activity, "", message);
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
				GAUtils.event(activity.getAnalyticsPrefix(), "Checkout Offer ", "Modified ", "promo_title", activity.getPromoCoupon().getTitle());
			}
		}

		return couponSelected;
	}

}
