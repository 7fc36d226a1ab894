package com.mivevex.pay.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** A payment's result as the pay screen returns it; sent on to the server as JSON. */
public class MessageRequest {
	@SerializedName("order_id")
	private String orderId;
	@SerializedName("txn_id")
	private String txnId;
	@SerializedName("status")
	private String status;
	@SerializedName("message")
	private String message;

	public MessageRequest(String orderId, String txnId, String status, String message) {
		this.orderId = orderId;
		this.txnId = txnId;
		this.status = status;
		this.message = message;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
