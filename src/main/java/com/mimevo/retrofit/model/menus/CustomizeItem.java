/*
 * Holds one customization of a menu item as Gson maps it: an id, a display name and the options it
 * offers. Each nested Option has its own id and name, and a price kept as a primitive double, so
 * an option whose price key is missing reads as 0 rather than null.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** A customization of a menu item (extras, size...) and the options it offers, each with its added price. */
public class CustomizeItem {

    @Expose
    @SerializedName("customize_id")
    private Integer customizeId;

    @Expose
    @SerializedName("customize_item_name")
    private String customizeItemName;

    /**
     * Starts empty so a reply without this key still gives a list to loop over; an explicit JSON
     * null would replace it.
     */
    @Expose
    @SerializedName("customize_options")
    private ArrayList<Option> customizeOptions = new ArrayList<>();

    public Integer getCustomizeId() {
        return customizeId;
    }

    public String getCustomizeItemName() {
        return customizeItemName;
    }

    public ArrayList<Option> getCustomizeOptions() {
        return customizeOptions;
    }

    public static class Option {
        @Expose
        @SerializedName("customize_option_id")
        private Integer id;

        @Expose
        @SerializedName("customize_option_name")
        private String name;

        @Expose
        @SerializedName("customize_price")
        private double price;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }
    }
}
