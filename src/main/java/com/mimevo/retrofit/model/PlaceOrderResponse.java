/*
 * Gson model of the reply to placing an order. It extends FeedCommonResponse, whose inherited
 * getFlag and getError ProsCheckoutFragment reads. It carries the order id and amount, payment
 * details (the mode, a UPI request, a pay-service order and a raw payment object), the slot, and
 * post-order content: a referral popup, star points and subscription info. Setters let the client
 * fill in some fields itself, such as the address tag, the vendor name and the chosen slot.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;
import java.util.ArrayList;

/** The answer of placing a delivery order, kept while its payment is pending. */
public class PlaceOrderResponse extends FeedCommonResponse {

	/**
	 * Boxed, so it is null when the reply lacks it. ProsCheckoutFragment passes it on to open the
	 * booking's status.
	 */
	@Expose
	@SerializedName("order_id")
	private Integer orderId;

	/**
	 * Boxed for reading, while setAmount takes a primitive double and autoboxes it.
	 */
	@Expose
	@SerializedName("amount")
	private Double amount;

	@Expose
	@SerializedName("currency")
	private String currency;

	@Expose
	@SerializedName("order_message")
	private String orderMessage;

	@Expose
	@SerializedName("payment_mode")
	private String paymentMode;

	/**
	 * The address tag and vendor name have setters but no getters here.
	 */
	@Expose
	@SerializedName("address_tag")
	private String addressTag;

	@Expose
	@SerializedName("vendor_name")
	private String vendorName;

	/**
	 * Primitive, so it reads false when the key is absent.
	 */
	@Expose
	@SerializedName("pay_via_upi")
	private boolean payViaUpi;

	@Expose
	@SerializedName("slot")
	private Slot slot;

	@Expose
	@SerializedName("icici")
	private IciciUpi icici;

	@Expose
	@SerializedName("payment_data")
	private PaymentData paymentData;

	/**
	 * Declared as Object, so Gson fills it with its generic map, list, number or string types
	 * rather than a model class.
	 */
	@Expose
	@SerializedName("payment_object")
	private Object paymentObject;

	@Expose
	@SerializedName("referral_popup_content")
	private ReferralPopupContent referralPopupContent;

	@Expose
	@SerializedName("star_banner_data")
	private StarBannerData starBannerData;

	/**
	 * Reuses the subscription type nested in UserCheckoutResponse.
	 */
	@Expose
	@SerializedName("subscription_info")
	private UserCheckoutResponse.SubscriptionInfo subscriptionInfo;

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Double getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getOrderMessage() {
		return orderMessage;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public void setAddressTag(String addressTag) {
		this.addressTag = addressTag;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setPayViaUpi(boolean payViaUpi) {
		this.payViaUpi = payViaUpi;
	}

	public Slot getSlot() {
		return slot;
	}

	/** The slot the order was placed for, as the order-placed dialog reads it back (getSlot). */
	public void setDeliverySlot(Slot deliverySlot) {
		this.slot = deliverySlot;
	}

	public IciciUpi getIcici() {
		return icici;
	}

	public void setIcici(IciciUpi icici) {
		this.icici = icici;
	}

	public PaymentData getPaymentData() {
		return paymentData;
	}

	public Object getPaymentObject() {
		return paymentObject;
	}

	public ReferralPopupContent getReferralPopupContent() {
		return referralPopupContent;
	}

	public StarBannerData getStarBannerData() {
		return starBannerData;
	}

	public UserCheckoutResponse.SubscriptionInfo getSubscriptionInfo() {
		return subscriptionInfo;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/** A UPI payment request of an order: how long it waits and how often its state is asked. */
	public static class IciciUpi {

		@Expose
		@SerializedName("upi_handle")
		private String upiHandle;

		/**
		 * The timeout and poll interval are primitive longs and default to 0 when absent.
		 */
		@Expose
		@SerializedName("payment_timeout")
		private long paymentTimeout;

		@Expose
		@SerializedName("poll_interval")
		private long pollInterval;

		@Expose
		@SerializedName("qr_code_options")
		private ArrayList<String> qrCodeOptions;

		/**
		 * Boxed, so it is null until the reply or setStartTime provides it. The setter takes a
		 * primitive long.
		 */
		@Expose
		@SerializedName("start_time")
		private Long startTime;

		public String getUpiHandle() {
			return upiHandle;
		}

		public long getPaymentTimeout() {
			return paymentTimeout;
		}

		public long getPollInterval() {
			return pollInterval;
		}

		public ArrayList<String> getQrCodeOptions() {
			return qrCodeOptions;
		}

		public Long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
	}

	/** The referral popup shown once after an order. */
	public static class ReferralPopupContent {

		/**
		 * An int flag the client can overwrite through setShown.
		 */
		@Expose
		@SerializedName("shown")
		private int shown;

		public int getShown() {
			return shown;
		}

		public void setShown(int shown) {
			this.shown = shown;
		}
	}

	/** The order of the pay service that pays for this order. */
	public static class PaymentData {

		/**
		 * This order id belongs to the pay service and is separate from the outer orderId.
		 */
		@Expose
		@SerializedName("order_id")
		private Integer orderId;

		public Integer getOrderId() {
			return orderId;
		}
	}

	/** The star points earned by the order. */
	public static class StarBannerData {

		/**
		 * Points and voucher details are strings, shown as received without parsing.
		 */
		@Expose
		@SerializedName("points")
		private String points;

		@Expose
		@SerializedName("voucher_value")
		private String voucherValue;

		@Expose
		@SerializedName("voucher_validity")
		private String voucherValidity;

		public String getPoints() {
			return points;
		}

		public String getVoucherValue() {
			return voucherValue;
		}

		public String getVoucherValidity() {
			return voucherValidity;
		}
	}
}
