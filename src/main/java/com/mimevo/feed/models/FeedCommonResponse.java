/*
 * Base Gson model for server answers, holding the flag, message and error fields that subclasses
 * share and read through getters.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedCommonResponse {

	@Expose
	@SerializedName("flag")
	protected int flag;

	@Expose
	@SerializedName("message")
	protected String message;

	@Expose
	@SerializedName("error")
	protected String error;

	public int getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public String getError() {
		return error;
	}

}
