/*
 * Gson model of one tutorial page, read from image_url and text, with getters only.
 */
package com.mimevo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of the pick-up-and-drop tutorial.
 */
public class FatafatTutorialData {
	@SerializedName("image_url")
	@Expose
	private String imageUrl;
	@SerializedName("text")
	@Expose
	private String text;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getText() {
		return text;
	}
}
