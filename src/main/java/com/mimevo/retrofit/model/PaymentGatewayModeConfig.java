package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A payment gateway offered at checkout. */
public class PaymentGatewayModeConfig {

	@Expose
	@SerializedName("url")
	private String url;

	public String getUrl() {
		return url;
	}
}
