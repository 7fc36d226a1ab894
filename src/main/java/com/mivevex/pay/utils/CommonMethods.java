package com.mivevex.pay.utils;

/** Helpers of the pay screens. */
public class CommonMethods {

	/** The text's digits (a leading + kept) when they make a phone number of 10 to 13 digits, else "". */
	public static String extractPhoneNumber(String text) {
		String digits = text.replaceAll("[^0-9+]", "");
		int count = digits.replace("+", "").length();
		return count >= 10 && count <= 13 && digits.lastIndexOf('+') <= 0 ? digits : "";
	}
}
