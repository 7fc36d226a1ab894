/*
 * Gson model of one category: the id and name are read from JSON, and a selected flag is kept only
 * in the app and toggled by the selection dialog.
 */
package com.mimevo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category of the pick-up-and-drop (anywhere) service.
 */
public class AnywhereCategory {
	@SerializedName("id")
	@Expose
	private int id;
	@SerializedName("name")
	@Expose
	private String name;
	/**
	 * Has no JSON name; it starts false and changes only through setSelected.
	 */
	private boolean selected;

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
