/*
 * Carries the same shape as FreshData: display fields, stores, a popup, an amount, a code, a
 * position and total pair, a label and a JSON items array, plus a promo coupon list. The
 * constructor fills everything but the coupons, which start empty and are swapped in later through
 * setPromoCoupons. No accessor copies anything; each returns or replaces the field's own
 * reference.
 */
package product.clicklabs.jugnoo.datastructure;

import com.mimevo.datastructure.PopupData;
import com.mimevo.retrofit.model.Store;

import java.util.ArrayList;

import org.json.JSONArray;

public class GroceryData {
	/**
	 * Only title has a getter and distance only a setter; name, quantity and stores are reached
	 * solely through these public fields.
	 */
	public String name;
	public String title;
	public int quantity;
	public int distance;
	public ArrayList<Store> stores;
	private PopupData popup;
	private ArrayList<PromoCoupon> promoCoupons;
	private double amount;

	private String code;
	private int position;
	private int total;
	private String label;
	private JSONArray items;

	public GroceryData(String name, String title, int quantity, int distance, ArrayList<Store> stores, PopupData popup,
                       double amount, String code, int position, int total, String label, JSONArray items){
		// An empty list rather than null, so reading coupons before setPromoCoupons is called
		// yields zero entries.
		this.promoCoupons = new ArrayList<>();
		this.name = name;
		this.title = title;
		this.quantity = quantity;
		this.distance = distance;
		this.stores = stores;
		this.popup = popup;
		this.amount = amount;
		this.code = code;
		this.position = position;
		this.total = total;
		this.label = label;
		this.items = items;
	}

	public String getTitle() {
		return title;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public PopupData getPopup() {
		return popup;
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

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the held array itself, so a caller that edits it edits this object's items.
	 */
	public JSONArray getItems() {
		return items;
	}
}
