package com.mimevo.retrofit.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.feed.models.FeedCommonResponse;

/** The state of a UPI payment request of an order. */
public class IciciPaymentRequestStatus extends FeedCommonResponse {

	@Expose
	@SerializedName("status")
	private IciciPaymentOrderStatus status;

	@Expose
	@SerializedName("status_message")
	private String statusMessage;

	@Expose
	@SerializedName("toast_message")
	private String toastMessage;

	/**
	 * The payment state that an order status pushed for a menus, fatafat or fresh order stands
	 * for; an unknown status counts as pending.
	 */
	public static IciciPaymentOrderStatus getIciciPaymentOrderStatus(boolean isMenus, Integer orderStatus, boolean isFatafat) {
		IciciPaymentOrderStatus[] values = IciciPaymentOrderStatus.values();
		return orderStatus != null && orderStatus >= 0 && orderStatus < values.length ? values[orderStatus] : IciciPaymentOrderStatus.PENDING;
	}

	public IciciPaymentOrderStatus getStatus() {
		return status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getToastMessage() {
		return toastMessage;
	}
}
