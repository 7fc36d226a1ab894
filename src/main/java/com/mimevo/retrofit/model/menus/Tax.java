package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A tax or charge line of a bill; a tax of an item is a percent or a flat value per unit. */
public class Tax {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("value")
    private Double value;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Tax(String name, Double value) {
        this.name = name;
        this.value = value;
    }

    /** The tax on the subtotal and extras, value being a percent. */
    public double calculateValue(double subtotal, double extras) {
        return (subtotal + extras) * (value / 100.0);
    }
}
