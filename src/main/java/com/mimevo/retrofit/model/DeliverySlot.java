/*
 * Gson model of one day's delivery slots: the day's name and its list of Slot entries, read only
 * through getters.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The delivery slots of one day. */
public class DeliverySlot {

	@Expose
	@SerializedName("day_name")
	private String dayName;

	@Expose
	@SerializedName("slots")
	private ArrayList<Slot> slots;

	public String getDayName() {
		return dayName;
	}

	public ArrayList<Slot> getSlots() {
		return slots;
	}
}
