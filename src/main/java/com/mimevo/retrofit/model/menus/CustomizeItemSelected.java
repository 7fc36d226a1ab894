/*
 * Records, for the customization with the given id, the ids of the options the user picked. The
 * constructor keeps the caller's list itself rather than a copy, so later changes to that list
 * show up here and in what Gson writes out.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The options chosen for one customization of an item. */
public class CustomizeItemSelected {

    @Expose
    @SerializedName("customize_id")
    private Integer customizeId;

    @Expose
    @SerializedName("customize_options")
    private ArrayList<Integer> customizeOptions;

    public CustomizeItemSelected(Integer customizeId, ArrayList<Integer> customizeOptions) {
        this.customizeId = customizeId;
        this.customizeOptions = customizeOptions;
    }

    public Integer getCustomizeId() {
        return customizeId;
    }

    public ArrayList<Integer> getCustomizeOptions() {
        return customizeOptions;
    }
}
