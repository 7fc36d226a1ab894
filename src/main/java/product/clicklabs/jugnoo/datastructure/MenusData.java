/*
 * Holds a menus block with the same core fields as FreshData and GroceryData, plus a second JSON
 * array of side items and a footer string. The constructor sets all fields but the promo coupons,
 * which begin as an empty list and are replaced through setPromoCoupons. Position, total and
 * distance can change after construction through their setters. Distance has both a getter and a
 * setter here. Every getter returns the stored reference, not a copy.
 */
package product.clicklabs.jugnoo.datastructure;

import com.mimevo.datastructure.PopupData;
import com.mimevo.retrofit.model.Store;

import java.util.ArrayList;

import org.json.JSONArray;

public class MenusData{
	/**
	 * name, quantity and stores have no accessors and are used through these public fields only.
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
	/**
	 * Set once by the constructor and never replaced, since no setter exists for sideItems or
	 * footer.
	 */
	private JSONArray sideItems;
	private String footer;

	public MenusData(String name, String title, int quantity, int distance, ArrayList<Store> stores, PopupData popup,
					 double amount, String code, int position, int total, String label, JSONArray items,
					 JSONArray sideItems, String footer){
		// Begins empty, never null, until setPromoCoupons installs another list.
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
		this.sideItems = sideItems;
		this.footer = footer;
	}

	/**
	 * The array returned is the one held here, so edits to it persist in this object.
	 */
	public JSONArray getSideItems() {
		return sideItems;
	}

	public String getTitle() {
		return title;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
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

	public String getFooter() {
		return footer;
	}
}
