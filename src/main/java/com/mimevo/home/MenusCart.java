package com.mimevo.home;

import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;

import com.mimevo.retrofit.model.menus.ItemSelected;

import java.util.Iterator;

/**
 * The menus and delivery-customer cart: the one restaurant that has items and the items chosen there.
 */
public class MenusCart {
	private RestaurantCart restaurantCart;

	/** The restaurant and its items while one of them has a quantity; none once they were all taken out. */
	public RestaurantCart getRestaurantCart() {
		saveState();
		return restaurantCart == null || restaurantCart.getCartItems().isEmpty() ? null : restaurantCart;
	}

	public void setVendor(MenusResponse.Vendor vendor) {
		if (getRestaurantCart() == null) {
			restaurantCart = new RestaurantCart(vendor);
		}
	}

	/** Keeps an item chosen in the vendor's menu. */
	public void saveItem(MenusResponse.Vendor vendor, Item item) {
		setVendor(vendor);
		restaurantCart.getCartItems().put(item.getItemId(), item);
	}

	/** Gives an item of the vendor's menu, as it loads again, what the kept cart chose of it. */
	public void addItem(MenusResponse.Vendor vendor, Item item) {
		Item saved = restaurantCart == null || vendor == null
				|| !vendor.getRestaurantId().equals(restaurantCart.getRestaurant().getRestaurantId())
				? null : restaurantCart.getCartItems().get(item.getItemId());
		if (saved != null && saved != item) {
			item.getItemSelectedList().clear();
			item.getItemSelectedList().addAll(saved.getItemSelectedList());
		}
	}

	/** Keeps only the items with a selected quantity. */
	public void saveState() {
		if (restaurantCart != null) {
			Iterator<Item> it = restaurantCart.getCartItems().values().iterator();
			while (it.hasNext()) {
				int quantity = 0;
				for (ItemSelected itemSelected : it.next().getItemSelectedList()) {
					quantity += itemSelected.getQuantity();
				}
				if (quantity <= 0) {
					it.remove();
				}
			}
		}
	}

	/** The local cart total: the amount the checkout computed from the cart. */
	public double getPayableTotal(int orderType, double amount) {
		return amount;
	}
}
