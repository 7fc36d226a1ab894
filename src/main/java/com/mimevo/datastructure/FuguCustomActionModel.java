package com.mimevo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The custom action that a chat message carries: the deep link to open and the order it concerns.
 */
public class FuguCustomActionModel {
	@SerializedName("deepindex")
	@Expose
	private Integer deepLinkIndex;
	@SerializedName("order_id")
	@Expose
	private Integer orderId;

	public Integer getDeepLinkIndex() {
		return deepLinkIndex;
	}

	public Integer getOrderId() {
		return orderId;
	}
}
