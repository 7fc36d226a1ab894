/*
 * Gson model of one store entry; each field maps to the JSON key in its @SerializedName, and
 * @Expose keeps it for Gson instances that handle exposed fields only. The class has setters but
 * no getters, so values are put in here for Gson to write out, not read back.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Store {

    @SerializedName("store_id")
    @Expose
    private Integer storeId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("text_color")
    @Expose
    private String textColor;

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

}
