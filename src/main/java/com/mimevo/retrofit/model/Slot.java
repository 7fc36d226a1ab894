/*
 * Gson-mapped delivery time slot: slot id, day, start, end and threshold times, counts and an
 * active flag, plus a label and view type that the app sets. Two slots are equal when their
 * deliverySlotId values are equal. getDisplayTime builds a short range text from the start and end
 * times. setDayName writes the same value to both the day and the label.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import product.clicklabs.jugnoo.utils.DateOperations;

public class Slot {

    @SerializedName("delivery_slot_id")
    @Expose
    private Integer deliverySlotId;
    @SerializedName("ctotal")
    @Expose
    private String totalCount;
    @SerializedName("cdelivery")
    @Expose
    private String deliveryCount;
    @SerializedName("isdelivery")
    @Expose
    private String isDelivery;
    @SerializedName("caddress")
    @Expose
    private String address;
    @SerializedName("camount")
    @Expose
    private String amount;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("day_id")
    @Expose
    private Integer dayId;
    @SerializedName("threshold_time")
	@Expose
	private String thresholdTime;

	private String label;
	private SlotViewType viewType;

    @SerializedName("is_active_slot")
    @Expose
    private Integer isActiveSlot;

    @Override
    public boolean equals(Object object) {
        boolean isEqual= false;
        // The argument's deliverySlotId must not be null, because equals is called on it. When
        // only this slot's id is null, the result is false.
        if (object != null && object instanceof Slot)
        {
			isEqual = (((Slot) object).deliverySlotId.equals(this.deliverySlotId));
        }
        return isEqual;
    }

	public String getDisplayTime(){
		// Only the start time loses "AM", "PM" and every space, while the end keeps them. If the
		// formatter gave "9 AM" and "11 AM", the text would be "9-11 AM".
		return DateOperations.formatTimeOfDayOptionalHour(getStartTime(), false).replace("AM", "").replace("PM", "").replace(" ", "")
				+ "-" + DateOperations.formatTimeOfDayOptionalHour(getEndTime(), false);
	}

	public String getLabel() {
		return label;
	}

	public Integer getDeliverySlotId() {
		return deliverySlotId;
	}

	public String getEndTime() {
		return endTime;
	}

	public Integer getIsActiveSlot() {
		return isActiveSlot;
	}

	public String getStartTime() {
		return startTime;
	}

	/** The day of the slot, as the day's name or date. */
	public String getDate() {
		return day;
	}

	/** The day's name is the slot's date and its label (getLabel, the slots strip's title). */
	public void setDayName(String dayName) {
		// Overwrites the day from the server, so getDate then returns the name instead of the
		// original value.
		this.day = dayName;
		this.label = dayName;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setViewType(SlotViewType viewType) {
		this.viewType = viewType;
	}
}
