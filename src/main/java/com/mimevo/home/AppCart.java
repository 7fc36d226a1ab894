package com.mimevo.home;

import com.mimevo.retrofit.model.SubItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The fresh and meals cart: per vendor id, the selected sub items by sub item id. Stored whole with Paper.
 */
public class AppCart {
	private LinkedHashMap<Integer, HashMap<Integer, SubItem>> vendorCartMap = new LinkedHashMap<>();
	/** The city of the cart's stores: FreshActivity.changeCity keeps it here (setItemCount) and asks before a cart goes to another. */
	private int itemCount;

	public LinkedHashMap<Integer, HashMap<Integer, SubItem>> getVendorCartMap() {
		return vendorCartMap;
	}

	public HashMap<Integer, SubItem> getCartItems(Integer vendorId) {
		HashMap<Integer, SubItem> items = vendorCartMap.get(vendorId);
		if (items == null) {
			items = new HashMap<>();
			vendorCartMap.put(vendorId, items);
		}
		return items;
	}

	public void addItem(Integer vendorId, SubItem subItem) {
		getCartItems(vendorId).put(subItem.getSubItemId(), subItem);
	}

	/** Drops the sub items no longer selected. */
	public void saveItems() {
		for (HashMap<Integer, SubItem> items : vendorCartMap.values()) {
			Iterator<SubItem> it = items.values().iterator();
			while (it.hasNext()) {
				SubItem subItem = it.next();
				if (subItem.getSubItemQuantitySelected() == null || subItem.getSubItemQuantitySelected() <= 0) {
					it.remove();
				}
			}
		}
	}

	/** Called once the cart is read back; its items and city are as they were stored, so nothing is recomputed. */
	public void refresh() {
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * The total payable for the cart's order, given its items' amount less the coupon's discount: the checkout shows it
	 * as the order's total and takes it as what is paid (FreshCheckoutMergedFragment.computePayableAmount, where the
	 * server names none). The cart keeps items alone, no charges of its own, so for every order type it is that amount.
	 */
	public double getPayableTotal(int orderType, double amount) {
		return amount;
	}
}
