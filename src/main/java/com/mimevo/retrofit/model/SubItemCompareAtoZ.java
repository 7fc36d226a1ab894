package com.mimevo.retrofit.model;

import java.util.Comparator;

/** Sorts products by name, A to Z. */
public class SubItemCompareAtoZ implements Comparator<SubItem> {

	@Override
	public int compare(SubItem lhs, SubItem rhs) {
		return String.valueOf(lhs.getSubItemName()).compareToIgnoreCase(String.valueOf(rhs.getSubItemName()));
	}
}
