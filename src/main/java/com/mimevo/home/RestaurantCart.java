package com.mimevo.home;

import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;

import java.util.LinkedHashMap;

/**
 * The menus cart of one restaurant: the restaurant and its items by item id.
 */
public class RestaurantCart {
	private MenusResponse.Vendor restaurant;
	private LinkedHashMap<Integer, Item> cartItems = new LinkedHashMap<>();

	public RestaurantCart(MenusResponse.Vendor restaurant) {
		this.restaurant = restaurant;
	}

	public MenusResponse.Vendor getRestaurant() {
		return restaurant;
	}

	public LinkedHashMap<Integer, Item> getCartItems() {
		return cartItems;
	}
}
