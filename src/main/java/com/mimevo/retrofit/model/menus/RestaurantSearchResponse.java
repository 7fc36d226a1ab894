/*
 * Read-only Gson model of a restaurant search reply: Gson fills the fields from the keys flag,
 * message, error and restaurant_ids, and callers read them through the getters; any key absent
 * from the JSON makes its getter return null.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestaurantSearchResponse {

    @SerializedName("flag")
    @Expose
    private Integer flag;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("restaurant_ids")
    @Expose
    private List<Integer> restaurantIds;

    public Integer getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public List<Integer> getRestaurantIds() {
        return restaurantIds;
    }
}
