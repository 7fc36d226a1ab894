// Stand-in for com.google.android.gms.analytics.ecommerce.ProductAction (play-services-analytics: its implementation is not served)
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
	public static final String ACTION_PURCHASE = "purchase";
	final Map<String, String> values = new HashMap<>();

	public ProductAction(String action) {
		values.put("&pa", action);
	}

	private ProductAction put(String key, Object value) {
		values.put(key, String.valueOf(value));
		return this;
	}

	public ProductAction setTransactionId(String value) { return put("&ti", value); }

	public ProductAction setTransactionAffiliation(String value) { return put("&ta", value); }

	public ProductAction setTransactionRevenue(double value) { return put("&tr", value); }

	public ProductAction setTransactionTax(double value) { return put("&tt", value); }

	public ProductAction setTransactionShipping(double value) { return put("&ts", value); }
}
