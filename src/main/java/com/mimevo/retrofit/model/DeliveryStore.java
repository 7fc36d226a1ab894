/*
 * Gson model of a store carrying the same delivery terms as DeliveryInfo plus a display name. All
 * mapped fields are read-only through getters.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A store that delivers the products, with its delivery terms. */
public class DeliveryStore {

	/**
	 * Has no Gson annotations and is set locally through setIsSelected. The class offers no getter
	 * for it.
	 */
	private int isSelected;

	@Expose
	@SerializedName("name")
	private String name;

	/**
	 * Boxed, so a missing key leaves null.
	 */
	@Expose
	@SerializedName("vendor_id")
	private Integer vendorId;

	@Expose
	@SerializedName("vendor_name")
	private String vendorName;

	@Expose
	@SerializedName("city_id")
	private Integer cityId;

	/**
	 * Primitive doubles, so an absent key reads as 0.
	 */
	@Expose
	@SerializedName("min_delivery_amount")
	private double minDeliveryAmount;

	@Expose
	@SerializedName("min_amount_for_free_delivery")
	private double minAmountForFreeDelivery;

	@Expose
	@SerializedName("delivery_charges")
	private double deliveryCharges;

	@Expose
	@SerializedName("delivery_time")
	private String deliveryTime;

	@Expose
	@SerializedName("delivery_message")
	private String deliveryMessage;

	@Expose
	@SerializedName("store_type")
	private Integer storeType;

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public String getName() {
		return name;
	}

	public Integer getVendorId() {
		return vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public Integer getCityId() {
		return cityId;
	}

	public double getMinDeliveryAmount() {
		return minDeliveryAmount;
	}

	public double getMinAmountForFreeDelivery() {
		return minAmountForFreeDelivery;
	}

	public double getDeliveryCharges() {
		return deliveryCharges;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public String getDeliveryMessage() {
		return deliveryMessage;
	}

	public Integer getStoreType() {
		return storeType;
	}
}
