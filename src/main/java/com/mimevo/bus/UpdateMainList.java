package com.mimevo.bus;

/**
 * Otto event: the main item list must be redrawn.
 */
public class UpdateMainList {
	public boolean flag;

	public UpdateMainList(boolean flag) {
		this.flag = flag;
	}
}
