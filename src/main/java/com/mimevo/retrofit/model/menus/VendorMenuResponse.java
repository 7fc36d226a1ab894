/*
 * Maps a vendor's menu reply: status flag and message, client id, default currency, search text,
 * raw data and vendor info, the vendor with its settings, and the categories. data and vendorInfo
 * are typed Object, so Gson fills them with its generic maps, lists and numbers rather than model
 * classes.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The menu of one vendor (a store of the special vendor types). */
public class VendorMenuResponse {

    @Expose
    @SerializedName("flag")
    private int flag;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("client_id")
    private String clientId;

    @Expose
    @SerializedName("default_currency")
    private String defaultCurrency;

    @Expose
    @SerializedName("search_text")
    private String searchText;

    @Expose
    @SerializedName("data")
    private Object data;

    @Expose
    @SerializedName("vendor_info")
    private Object vendorInfo;

    @Expose
    @SerializedName("vendor")
    private Vendor vendor;

    /**
     * Refers to this package's top-level Category, not the nested MenusResponse.Category.
     */
    @Expose
    @SerializedName("categories")
    private ArrayList<Category> categories;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public String getSearchText() {
        return searchText;
    }

    public Object getData() {
        return data;
    }

    public void setVendorInfo(Object vendorInfo) {
        this.vendorInfo = vendorInfo;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    /** The store settings of a vendor. */
    public static class Settings {

        @Expose
        @SerializedName("enabled")
        private Integer enabled;

        /**
         * True only when enabled is exactly 1; a missing key leaves it null, which reads false.
         */
        public boolean isEnabled() {
            return enabled != null && enabled == 1;
        }
    }

    /** The vendor of the menu. */
    public static class Vendor {

        /**
         * Null when the reply has no settings object, so check it before calling isEnabled.
         */
        @Expose
        @SerializedName("settings")
        private Settings settings;

        public Settings getSettings() {
            return settings;
        }
    }
}
