package com.mimevo.datastructure;

/**
 * A vendor (and item) to open straight from a search.
 */
public class VendorDirectSearch {
	private int vendorId;
	private int itemId;

	public VendorDirectSearch(int vendorId, int itemId) {
		this.vendorId = vendorId;
		this.itemId = itemId;
	}

	public int getVendorId() {
		return vendorId;
	}

	public int getItemId() {
		return itemId;
	}
}
