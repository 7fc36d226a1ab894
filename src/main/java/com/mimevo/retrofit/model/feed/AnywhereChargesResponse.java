/*
 * Gson target for the price of an anywhere trip, adding to FeedCommonResponse a breakdown list, a
 * total, a currency string and a note. Accessors return the parsed values as they are; the total
 * is not recomputed from the breakdown.
 */
package com.mimevo.retrofit.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;
import java.util.ArrayList;
import java.util.HashMap;

/** What an anywhere trip costs: each charge by name, the total and a note. */
public class AnywhereChargesResponse extends FeedCommonResponse {

	/**
	 * Each list element is a HashMap from charge name to amount, and HashMap iteration does not
	 * follow the JSON key order.
	 */
	@Expose
	@SerializedName("charges_break_down")
	private ArrayList<HashMap<String, Double>> chargesBreakDown;

	@Expose
	@SerializedName("total_amount")
	private double totalAmount;

	@Expose
	@SerializedName("currency")
	private String currency;

	@Expose
	@SerializedName("note")
	private String note;

	public ArrayList<HashMap<String, Double>> getChargesBreakDown() {
		return chargesBreakDown;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getNote() {
		return note;
	}
}
