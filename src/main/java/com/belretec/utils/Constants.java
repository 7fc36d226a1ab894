package com.belretec.utils;

import org.npci.upi.security.services.CLServices;

public class Constants {

	public static final String PSP_HANDLER_CODE = "UPI";
	public static String location = "";
	public static String geoCode = "0.0,0.0";
	public static String type = "MOB";
	public static String os = "ANDROID";
	public static String capability = "";
	/**
	 * The key list each credential request hands the NPCI common library (getCredential's key XML payload): the key it
	 * encrypts the credentials with, by the code and index that the token and credential requests name (NPCI, 20150822).
	 * The stand-in library encrypts nothing, so the key carries no value here.
	 */
	public static String xmlPayloadString = "<keyList><key code=\"NPCI\" owner=\"NPCI\" type=\"PKI\" ki=\"20150822\"><keyValue></keyValue></key></keyList>";

	private static String mid;
	private static String merchantKey;
	private static CLServices services;

	public static String getMid() {
		return mid;
	}

	public static void setMid(String mid) {
		Constants.mid = mid;
	}

	public static String getMerchantKey() {
		return merchantKey;
	}

	public static void setMerchantKey(String merchantKey) {
		Constants.merchantKey = merchantKey;
	}

	public static void setServices(CLServices services) {
		Constants.services = services;
	}
}
