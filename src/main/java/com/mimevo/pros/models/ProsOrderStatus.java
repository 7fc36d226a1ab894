package com.mimevo.pros.models;

/**
 * The states of a pros job, by the server's number.
 */
public enum ProsOrderStatus {
	ASSIGNED(0), STARTED(1), SUCCESSFUL(2), FAILED(3), INPROGRESS(4), UNASSIGNED(6), ACCEPTED(7), DECLINE(8), CANCEL(9),
	DELETED(10), IGNORED(11);

	private final int ordinal;

	ProsOrderStatus(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
