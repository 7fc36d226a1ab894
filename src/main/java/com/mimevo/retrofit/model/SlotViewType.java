package com.mimevo.retrofit.model;

/** How a slot row of the checkout is shown. */
public enum SlotViewType {
	SLOT_TIME
}
