/*
 * A single static CLServices slot, null until some code assigns it.
 */
package com.belretec.utils;

import org.npci.upi.security.services.CLServices;

public class GlobalClass {
	public static CLServices clServices;
}
