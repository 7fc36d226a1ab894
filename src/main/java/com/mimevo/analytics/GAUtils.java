/*
 * Turns app events, screens and checkout steps into named events with a Bundle of parameters.
 * Every one of them goes through log, which cleans the name and sends it to the analytics object
 * held by MyApplication.
 */
package com.mimevo.analytics;

import android.os.Bundle;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.List;

import product.clicklabs.jugnoo.MyApplication;

/**
 * Analytics events and screens of the app, sent through the application's analytics.
 */
public class GAUtils {

	public static void trackEvent(String eventName) {
		log(eventName, new Bundle());
	}

	public static void trackEvent(String category, String action, String label) {
		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		bundle.putString("action", action);
		bundle.putString("label", label);
		// The event name is the three parts joined with no separator; e.g. "Menus", "Add", "Item"
		// gives MenusAddItem.
		log(category + action + label, bundle);
	}

	public static void trackEvent(String category, String action, String label, String propertyName, String propertyValue) {
		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		bundle.putString("action", action);
		bundle.putString("label", label);
		// One extra parameter under the caller's key; a key of category, action or label replaces
		// that value.
		bundle.putString(propertyName, propertyValue);
		log(category + action + label, bundle);
	}

	public static void trackScreen(String screenName) {
		Bundle bundle = new Bundle();
		bundle.putString("screen_name", screenName);
		log("screen_view", bundle);
	}

	/** The products of a checkout step. */
	public static void addProducts(int step, List<Product> products) {
		Bundle bundle = new Bundle();
		bundle.putInt("checkout_step", step);
		// The bundle carries the step and the number of products.
		bundle.putInt("items", products.size());
		log("checkout_progress", bundle);
	}

	public static void trackPurchase(List<Product> products, ProductAction productAction) {
		Bundle bundle = new Bundle();
		bundle.putInt("items", products.size());
		log("purchase", bundle);
	}

	private static void log(String name, Bundle bundle) {
		// The name is trimmed, then every run of characters other than letters, digits and
		// underscores becomes one underscore; e.g. "Cart: Add Item" becomes Cart_Add_Item.
		MyApplication.getInstance().getAnalytics().logEvent(name.trim().replaceAll("[^A-Za-z0-9_]+", "_"), bundle);
	}
}
