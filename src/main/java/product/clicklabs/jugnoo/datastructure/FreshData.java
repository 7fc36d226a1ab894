/*
 * Holds one block of display data: a name, title, quantity, distance, store list, popup, amount,
 * code, a position and total pair, a label and a JSON array of items. It also holds a promo coupon
 * list that starts empty. The constructor sets every field except the coupons, which arrive later
 * through setPromoCoupons. Getters return the stored references themselves, so changes made
 * through a returned list or array show up in this object.
 */
package product.clicklabs.jugnoo.datastructure;

import com.mimevo.datastructure.PopupData;
import com.mimevo.retrofit.model.Store;

import java.util.ArrayList;

import org.json.JSONArray;

public class FreshData{
	/**
	 * name, quantity and stores have no getters, so callers read and write these public fields
	 * directly; title and distance are public too despite their accessors.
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

	public FreshData(String name, String title, int quantity, int distance, ArrayList<Store> stores, PopupData popup,
					 double amount, String code, int position, int total, String label, JSONArray items){
		// Starts as an empty list, so getPromoCoupons returns non-null until setPromoCoupons
		// replaces the list, possibly with null.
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

	public JSONArray getItems() {
		return items;
	}
}
