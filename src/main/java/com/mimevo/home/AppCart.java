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
		refresh();
	}

	/** Drops the sub items no longer selected and counts the rest. */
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
		refresh();
	}

	/** Recounts the selected quantity over all vendors. */
	public void refresh() {
		int count = 0;
		for (HashMap<Integer, SubItem> items : vendorCartMap.values()) {
			for (SubItem subItem : items.values()) {
				if (subItem.getSubItemQuantitySelected() != null) {
					count += subItem.getSubItemQuantitySelected();
				}
			}
		}
		itemCount = count;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/** The local cart total: the amount the checkout computed from the cart. */
	public double getPayableTotal(int orderType, double amount) {
		return amount;
	}
}
