/*
 * Mutable holder that SelectContactActivity fills from one contacts row: display name, phone
 * number and photo thumbnail URI string, any of which may be null.
 */
package com.mivevex.pay.models;

/** A contact to pay or ask money from. */
public class SelectUser {
	private String name;
	private String phone;
	private String thumb;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
