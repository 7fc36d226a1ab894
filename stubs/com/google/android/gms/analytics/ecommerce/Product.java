// Stand-in for com.google.android.gms.analytics.ecommerce.Product (play-services-analytics: its implementation is not served)
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
	final Map<String, String> values = new HashMap<>();

	private Product put(String key, Object value) {
		values.put(key, String.valueOf(value));
		return this;
	}

	public Product setId(String value) { return put("id", value); }

	public Product setName(String value) { return put("nm", value); }

	public Product setCategory(String value) { return put("ca", value); }

	public Product setPrice(double value) { return put("pr", value); }

	public Product setQuantity(int value) { return put("qt", value); }
}
