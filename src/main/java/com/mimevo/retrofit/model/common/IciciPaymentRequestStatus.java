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
