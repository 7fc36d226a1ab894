package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Extra settings an order carries in its additional info. */
public class CustomParams {

    @Expose
    @SerializedName("hide_address")
    private Integer hideAddress;

    public boolean hideAddress() {
        return hideAddress != null && hideAddress == 1;
    }
}
