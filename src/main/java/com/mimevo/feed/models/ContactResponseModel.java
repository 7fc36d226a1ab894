/*
 * Gson model that adds the contacts list to the flag, message and error fields inherited from
 * FeedCommonResponse; getContacts returns the parsed list itself.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.datastructure.UserContactObject;

import java.util.ArrayList;

/**
 * The user's phone contacts who use the app.
 */
public class ContactResponseModel extends FeedCommonResponse {
	@SerializedName("contacts")
	@Expose
	private ArrayList<UserContactObject> contacts;

	public ArrayList<UserContactObject> getContacts() {
		return contacts;
	}
}
