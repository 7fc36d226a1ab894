package com.mimevo.bus;

/**
 * Otto event: the checkout slider state.
 */
public class SwipeCheckout {
	public int type;

	public SwipeCheckout(int type) {
		this.type = type;
	}
}
