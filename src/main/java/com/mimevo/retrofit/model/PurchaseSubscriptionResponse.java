/*
 * Gson target for the reply to a subscription purchase. It adds to FeedCommonResponse the new
 * subscription id, the payment order, a ride text with loose extra data, and the user's
 * subscription list. Accessors return the parsed values unchanged; absent numeric keys read as 0
 * and absent objects or lists as null.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;
import java.util.List;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;

/** The answer of a subscription purchase, renewal or upgrade. */
public class PurchaseSubscriptionResponse extends FeedCommonResponse {

	@Expose
	@SerializedName("subscription_id")
	private int subscriptionId;

	@Expose
	@SerializedName("razorpay_info")
	private RazorpayInfo razorpayInfo;

	@Expose
	@SerializedName("subscription_ride_text")
	private String subscriptionRideText;

	/**
	 * Left as Object, so Gson yields generic maps, lists or primitives here and callers must cast.
	 */
	@Expose
	@SerializedName("subscription_ride_data")
	private Object subscriptionRideData;

	@Expose
	@SerializedName("user_subscriptions")
	private List<SubscriptionData.Subscription> userSubscriptions;

	public int getSubscriptionId() {
		return subscriptionId;
	}

	public RazorpayInfo getRazorpayInfo() {
		return razorpayInfo;
	}

	public String getSubscriptionRideText() {
		return subscriptionRideText;
	}

	public Object getSubscriptionRideData() {
		return subscriptionRideData;
	}

	public List<SubscriptionData.Subscription> getUserSubscriptions() {
		return userSubscriptions;
	}

	/** The Razorpay order of a subscription purchase. */
	public static class RazorpayInfo {

		@Expose
		@SerializedName("order_id")
		private int orderId;

		public int getOrderId() {
			return orderId;
		}
	}
}
