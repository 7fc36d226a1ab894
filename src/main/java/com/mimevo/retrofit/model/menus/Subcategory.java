/*
 * Groups a menu subcategory's id with its items as Gson parses them; items has no default, so it
 * is null when the reply omits the key.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** A subcategory of a menu category. */
public class Subcategory {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("items")
    private ArrayList<Item> items;

    public int getId() {
        return id;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
