package com.mimevo.datastructure;

/**
 * A vendor (and item) to open straight from a search; the menu fetch carries it.
 */
public class VendorDirectSearch {
	private int vendorId;
	private int itemId;
}
