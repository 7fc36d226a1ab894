/*
 * Holds the data for a meals block: a title, distance, amount, code, position, label, JSON items
 * array and a note, plus a promo coupon list and an optional bottom strip message. The constructor
 * takes everything except the coupons and the strip. Coupons start as an empty list and are
 * replaced through setPromoCoupons. The strip is attached afterwards through setBottomStrip.
 * Unlike its sibling classes here, every field is private.
 */
package product.clicklabs.jugnoo.datastructure;

import java.util.ArrayList;

import org.json.JSONArray;

import product.clicklabs.jugnoo.retrofit.model.LoginResponse;

public class MealsData{
	private String title;
	private int distance;
	private ArrayList<PromoCoupon> promoCoupons;
	private double amount;
	private String code;
	private int position;
	private String label;
	private JSONArray items;
	private String note;
	/**
	 * Left unset by the constructor, so it reads as null until setBottomStrip runs.
	 */
	private LoginResponse.Message bottomStrip;

	public MealsData(String title, int distance, double amount, String code, int position, String label, JSONArray items, String note){
		// Empty list from the start, so coupon reads before setPromoCoupons see zero entries
		// rather than null.
		this.promoCoupons = new ArrayList<>();
		this.title = title;
		this.distance = distance;
		this.amount = amount;
		this.code = code;
		this.position = position;
		this.label = label;
		this.items = items;
		this.note = note;
	}

	public ArrayList<PromoCoupon> getPromoCoupons() {
		return promoCoupons;
	}

	public void setPromoCoupons(ArrayList<PromoCoupon> promoCoupons) {
		this.promoCoupons = promoCoupons;
	}

	public double getAmount() {
		return amount;
	}

	public String getCode() {
		return code;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getLabel() {
		return label;
	}

	public JSONArray getItems() {
		return items;
	}

	public String getNote() {
		return note;
	}

	/** The strip of text at the bottom of the meals home; null when there is none. */
	public LoginResponse.Message getBottomStrip() {
		return bottomStrip;
	}

	public void setBottomStrip(LoginResponse.Message bottomStrip) {
		this.bottomStrip = bottomStrip;
	}
}
