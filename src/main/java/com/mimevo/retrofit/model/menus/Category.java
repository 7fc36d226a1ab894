/*
 * Gson target for one menu category with its id, name, image and two nested lists, subcategories
 * and items. The accessors return the parsed lists themselves, so changes made through them alter
 * this Category.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** A category of a restaurant's menu: its subcategories or its items. */
public class Category {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("category_name")
    private String categoryName;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Either list may be absent from the JSON and then reads as null.
     */
    @Expose
    @SerializedName("subcategories")
    private ArrayList<Subcategory> subcategories;

    @Expose
    @SerializedName("items")
    private ArrayList<Item> items;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<Subcategory> getSubcategories() {
        return subcategories;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
