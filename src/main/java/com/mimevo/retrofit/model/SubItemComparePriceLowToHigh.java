/*
 * Orders SubItems by ascending price with Double.compare; a null price counts as 0, so unpriced
 * items sort first.
 */
package com.mimevo.retrofit.model;

import java.util.Comparator;

/** Sorts products by price, lowest first. */
public class SubItemComparePriceLowToHigh implements Comparator<SubItem> {

	@Override
	public int compare(SubItem lhs, SubItem rhs) {
		return Double.compare(lhs.getPrice() != null ? lhs.getPrice() : 0, rhs.getPrice() != null ? rhs.getPrice() : 0);
	}
}
