/*
 * Gson target for the delivery home response: the top-level fields map by their @SerializedName
 * keys, and the two nested classes each carry a single integer flag. The accessors only return
 * what was parsed and compute or check nothing. A key missing from the JSON reads back as null for
 * objects and lists and as 0 for the int flags. @Expose takes effect only when the Gson instance
 * is built to exclude unexposed fields.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The products of the delivery home, by category, with the stores that deliver them. */
public class ProductsResponse {

	@Expose
	@SerializedName("cart_message")
	private String cartMessage;

	@Expose
	@SerializedName("search_text")
	private String searchText;

	/**
	 * Typed as Object, so Gson fills it with its generic form (maps, lists, strings, Doubles,
	 * booleans) and callers must cast.
	 */
	@Expose
	@SerializedName("data")
	private Object data;

	@Expose
	@SerializedName("categories")
	private ArrayList<Category> categories;

	@Expose
	@SerializedName("delivery_stores")
	private ArrayList<DeliveryStore> deliveryStores;

	@Expose
	@SerializedName("settings")
	private Settings settings;

	@Expose
	@SerializedName("store_settings")
	private StoreSettings storeSettings;

	public String getCartMessage() {
		return cartMessage;
	}

	public String getSearchText() {
		return searchText;
	}

	public Object getData() {
		return data;
	}

	public ArrayList<Category> getCategories() {
		return categories;
	}

	public ArrayList<DeliveryStore> getDeliveryStores() {
		return deliveryStores;
	}

	public Settings getSettings() {
		return settings;
	}

	public StoreSettings getStoreSettings() {
		return storeSettings;
	}

	/** How the delivery slot is chosen; 1 by the user. */
	public static class Settings {

		@Expose
		@SerializedName("slot_selection_type")
		private int slotSelectionType;

		public int getSlotSelectionType() {
			return slotSelectionType;
		}
	}

	/** Whether a cart change refreshes the checkout (1). */
	public static class StoreSettings {

		@Expose
		@SerializedName("refresh_checkout")
		private int refreshCheckout;

		public int getRefreshCheckout() {
			return refreshCheckout;
		}
	}
}
