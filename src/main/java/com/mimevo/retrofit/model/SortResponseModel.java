/*
 * Holds one sort option: id and name are fixed at construction, while the selected flag is toggled
 * through setSelected.
 */
package com.mimevo.retrofit.model;

/** A sort option of the delivery lists. */
public class SortResponseModel {

	private final int id;
	private final String name;
	private boolean selected;

	public SortResponseModel(int id, String name, boolean selected) {
		this.id = id;
		this.name = name;
		this.selected = selected;
	}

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
