package com.mimevo.bus;

/**
 * Otto event: a delivery address was added or changed.
 */
public class AddressAdded {
	public boolean to;
	public boolean from;
	public boolean fromActivity;
	public boolean shouldRefresh;

	public AddressAdded(boolean to, boolean from) {
		this.to = to;
		this.from = from;
		this.shouldRefresh = to;
	}
}
