package com.mimevo.enums;

/**
 * The state of a UPI (ICICI) payment request; PENDING until it ends in one of the others.
 */
public enum IciciPaymentOrderStatus {
	PENDING, PROCESSED, SUCCESSFUL, COMPLETED, FAILURE, CANCELLED, EXPIRED
}
