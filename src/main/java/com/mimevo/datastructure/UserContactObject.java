/*
 * Gson model of a contact read from name and phone_no; the name can be replaced through setName,
 * while the phone number has only a getter.
 */
package com.mimevo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A phone contact who uses the app.
 */
public class UserContactObject {
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("phone_no")
	@Expose
	private String phoneNo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}
}
