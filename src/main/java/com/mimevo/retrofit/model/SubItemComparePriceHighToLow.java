/*
 * Orders SubItems by descending price by comparing rhs before lhs; a null price counts as 0, so
 * unpriced items sort last.
 */
package com.mimevo.retrofit.model;

import java.util.Comparator;

/** Sorts products by price, highest first. */
public class SubItemComparePriceHighToLow implements Comparator<SubItem> {

	@Override
	public int compare(SubItem lhs, SubItem rhs) {
		return Double.compare(rhs.getPrice() != null ? rhs.getPrice() : 0, lhs.getPrice() != null ? lhs.getPrice() : 0);
	}
}
