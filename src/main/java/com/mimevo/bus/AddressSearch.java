package com.mimevo.bus;

/**
 * Otto event: the address search was opened or closed.
 */
public class AddressSearch {
	public int type;

	public AddressSearch(int type) {
		this.type = type;
	}
}
