/*
 * Gson-mapped record of one recent order: status text and colour, delivery times and coordinates,
 * restaurant details, and flags for live tracking, routes and delivery confirmation. Most members
 * are plain getters. getCustomParams parses the loosely typed additional_info value the first time
 * it is a string and keeps the result. getDeliveryId and getShowLiveTracking turn null into 0 and
 * store it. Only the delivery confirmation value and its message can be set afterwards.
 */
package com.mimevo.retrofit.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.retrofit.model.menus.CustomParams;

import java.io.Serializable;

public class RecentOrder implements Serializable {
	@SerializedName("currency")
	private String currency;
	@SerializedName("currency_code")
	private String currencyCode;

	@SerializedName("end_time")
	@Expose
	private String endTime;
	@SerializedName("order_status_text")
	@Expose
	private String orderStatusText;
	@SerializedName("order_status_color")
	private String orderStatusColor;

	@SerializedName("delivery_time_text")
	private String deliveryTimeText;
	/**
	 * Declared as Object, so Gson fills it with whatever JSON type arrives: a String for a JSON
	 * string, or a map for a JSON object, which getCustomParams does not match and so answers with
	 * an empty CustomParams.
	 */
	@SerializedName("additional_info")
	private Object additionalInfo;
	@SerializedName("restaurant_name")
	@Expose
	private String restaurantName;



	@SerializedName("line1_start")
	private String line1Start;
	@SerializedName("line1_end")
	private String line1End;
	@SerializedName("line2")
	private String line2;
	@SerializedName("delivery_time")
	@Expose
	private String deliveryTime;
	/**
	 * An absent key leaves 0.
	 */
	@SerializedName("is_immediate")
	private int isImmediate;

	/**
	 * The first call on a string parses it and replaces the field with the parsed object, so later
	 * calls take the second branch without parsing again. If the string is not valid JSON, Gson
	 * throws. A null field gives a new empty CustomParams on every call, and none is stored.
	 */
	public CustomParams getCustomParams(){
		if(additionalInfo instanceof String){
			Gson gson = new Gson();
			additionalInfo = gson.fromJson((String)additionalInfo, CustomParams.class);
			return ((CustomParams)additionalInfo);
		} else if(additionalInfo instanceof CustomParams){
			return ((CustomParams)additionalInfo);
		} else {
			return new CustomParams();
		}
	}


	@Expose
	@SerializedName("restaurant_number")
	private String restaurantNumber;
	@Expose
	@SerializedName("order_amount")
	private Double orderAmount;
	@Expose
	@SerializedName("status")
	private Integer status;
	@Expose
	@SerializedName("order_id")
	private Integer orderId;
	@SerializedName("pickup_latitude")
	@Expose
	private Double pickupLatitude;
	@SerializedName("pickup_longitude")
	@Expose
	private Double pickupLongitude;
	@Expose
	@SerializedName("delivery_latitude")
	private Double deliveryLatitude;
	@Expose
	@SerializedName("delivery_longitude")
	private Double deliveryLongitude;
	@Expose
	@SerializedName("expected_delivery_date")
	private String expectedDeliveryDate;
	@Expose
	@SerializedName("support_category")
	private int supportCategory;
	@Expose
	@SerializedName("product_type")
	private int productType;
	@Expose
	@SerializedName("delivery_confirmation")
	private int deliveryConfirmation = -1;
	@Expose
	@SerializedName("show_live_tracking")
	private Integer showLiveTracking;
	@Expose
	@SerializedName("show_delivery_route")
	private int showDeliveryRoute;
	@Expose
	@SerializedName("driver_phone_no")
	private String driverPhoneNo;
	@Expose
	@SerializedName("track_delivery_message")
	private String trackDeliveryMessage;
	@Expose
	@SerializedName("delivery_confirmation_msg")
	private String deliveryConfirmationMessage;
	@Expose
	@SerializedName("delivery_not_done")
	private boolean deliveryNotDone;
	@Expose
	@SerializedName("delivery_not_done_msg")
	private String deliveryNotDoneMessage;

	@Expose
	@SerializedName("delivery_id")
	private Integer deliveryId;


	public Integer getDeliveryId() {
		// Writes 0 back into the field, so later reads and serialization see 0 instead of null.
		if (deliveryId == null){
			deliveryId = 0;
		}
		return deliveryId;
	}

	public Integer getShowLiveTracking() {
		// Same as getDeliveryId: null becomes a stored 0.
		if (showLiveTracking == null){
			showLiveTracking = 0;
		}
		return showLiveTracking;
	}

	/**
	 * Unlike the two getters above, this can return null when the key is absent.
	 */
	public Integer getStatus() {
		return status;
	}

	public int getSupportCategory() {
		return supportCategory;
	}

	public String getTrackDeliveryMessage() {
		return trackDeliveryMessage;
	}

	public boolean isDeliveryNotDone() {
		return deliveryNotDone;
	}

	public void setDeliveryConfirmation(int deliveryConfirmation) {
		this.deliveryConfirmation = deliveryConfirmation;
	}

	public void setDeliveryConfirmationMessage(String deliveryConfirmationMessage) {
		this.deliveryConfirmationMessage = deliveryConfirmationMessage;
	}

	public int getDeliveryConfirmation() {
		return deliveryConfirmation;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public String getDeliveryTimeText() {
		return deliveryTimeText;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExpectedDeliveryDate() {
		return expectedDeliveryDate;
	}

	public int getIsImmediate() {
		return isImmediate;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public String getLine1End() {
		return line1End;
	}

	public String getLine1Start() {
		return line1Start;
	}

	public String getLine2() {
		return line2;
	}

	public String getOrderStatusColor() {
		return orderStatusColor;
	}

	public String getOrderStatusText() {
		return orderStatusText;
	}

	public Double getPickupLatitude() {
		return pickupLatitude;
	}

	public Double getPickupLongitude() {
		return pickupLongitude;
	}

	public int getProductType() {
		return productType;
	}

	public String getRestaurantNumber() {
		return restaurantNumber;
	}
}
