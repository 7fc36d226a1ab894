/*
 * Gson model of a vendor's delivery terms: who delivers, in which city, the minimum order, the
 * amount for free delivery, the charge, and the time and message to show. Every field has a plain
 * getter and setter, so code can also build or adjust an instance locally.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The delivery terms of the store chosen on the delivery home. */
public class DeliveryInfo {

	/**
	 * Boxed, so a missing key leaves null, and unboxing that into an int would throw.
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
	 * The amounts are primitive doubles, so a reply without these keys leaves 0 rather than null.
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

	/**
	 * Kept as text as received. Nothing here parses it into a time.
	 */
	@Expose
	@SerializedName("delivery_time")
	private String deliveryTime;

	@Expose
	@SerializedName("delivery_message")
	private String deliveryMessage;

	/**
	 * Boxed like the ids, so it is null when the reply omits it.
	 */
	@Expose
	@SerializedName("store_type")
	private Integer storeType;

	public Integer getVendorId() {
		return vendorId;
	}

	public void setVendorId(Integer vendorId) {
		this.vendorId = vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public double getMinDeliveryAmount() {
		return minDeliveryAmount;
	}

	public void setMinDeliveryAmount(double minDeliveryAmount) {
		this.minDeliveryAmount = minDeliveryAmount;
	}

	public double getMinAmountForFreeDelivery() {
		return minAmountForFreeDelivery;
	}

	public void setMinAmountForFreeDelivery(double minAmountForFreeDelivery) {
		this.minAmountForFreeDelivery = minAmountForFreeDelivery;
	}

	public double getDeliveryCharges() {
		return deliveryCharges;
	}

	public void setDeliveryCharges(double deliveryCharges) {
		this.deliveryCharges = deliveryCharges;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getDeliveryMessage() {
		return deliveryMessage;
	}

	public void setDeliveryMessage(String deliveryMessage) {
		this.deliveryMessage = deliveryMessage;
	}

	public Integer getStoreType() {
		return storeType;
	}

	public void setStoreType(Integer storeType) {
		this.storeType = storeType;
	}
}
