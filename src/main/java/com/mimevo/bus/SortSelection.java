package com.mimevo.bus;

/**
 * Otto event: a sort option was picked.
 */
public class SortSelection {
	public int sortType;

	public SortSelection(int sortType) {
		this.sortType = sortType;
	}
}
