/*
 * Gson model of one product category: its id, name, group id and sub items. ProsHomeFragment
 * flattens each category's sub items into one list of services. The boxed ids stay null when their
 * keys are absent.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** A category of products. */
public class Category {

	@Expose
	@SerializedName("category_id")
	private Integer categoryId;

	@Expose
	@SerializedName("category_name")
	private String categoryName;

	@Expose
	@SerializedName("group_id")
	private Integer groupId;

	@Expose
	@SerializedName("sub_items")
	private ArrayList<SubItem> subItems;

	public Integer getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public ArrayList<SubItem> getSubItems() {
		return subItems;
	}
}
