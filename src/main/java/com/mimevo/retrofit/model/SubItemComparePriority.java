package com.mimevo.retrofit.model;

import java.util.Comparator;

/** Sorts products by their priority id, lowest first. */
public class SubItemComparePriority implements Comparator<SubItem> {

	@Override
	public int compare(SubItem lhs, SubItem rhs) {
		return Integer.compare(lhs.getPriorityId() != null ? lhs.getPriorityId() : 0, rhs.getPriorityId() != null ? rhs.getPriorityId() : 0);
	}
}
