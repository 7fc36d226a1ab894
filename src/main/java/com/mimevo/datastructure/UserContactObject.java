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

	public UserContactObject(String name, String phoneNo) {
		this.name = name;
		this.phoneNo = phoneNo;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}
}
