/*
 * Gson model of the address-list answer: vpa_list maps to VpaList entries holding user_name and
 * vpa. If vpa_list is missing from the JSON, getVpaList returns null.
 */
package com.mivevex.pay.models;

import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;

/** The user's saved payment addresses (VPAs). */
public class FetchPaymentAddressResponse extends FeedCommonResponse {

	@SerializedName("vpa_list")
	private ArrayList<VpaList> vpaList;

	public ArrayList<VpaList> getVpaList() {
		return vpaList;
	}

	public static class VpaList {
		@SerializedName("user_name")
		private String name;
		@SerializedName("vpa")
		private String vpa;

		public String getName() {
			return name;
		}

		public String getVpa() {
			return vpa;
		}
	}
}
