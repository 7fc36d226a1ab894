package com.mivevex.pay.utils;

/** Flags of the pay server's answers. */
public enum ApiResponseFlags {
	ACTION_COMPLETE(143),
	TRANSACTION_HISTORY(410);

	private final int ordinal;

	ApiResponseFlags(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
