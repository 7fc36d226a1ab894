package com.mimevo.home;

/**
 * The states of a delivery order that a push reports, by the server's number.
 */
public enum OrderStatus {
	ORDER_COMPLETED(3), RETURN(4);

	private final int ordinal;

	OrderStatus(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
