package com.belretec.utils;

import org.npci.upi.security.services.CLServices;

public class Constants {

	public static final String PSP_HANDLER_CODE = "UPI";
	public static String location = "";
	public static String geoCode = "0.0,0.0";
	public static String type = "MOB";
	public static String os = "ANDROID";
	public static String capability = "";
	public static String xmlPayloadString = "";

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
