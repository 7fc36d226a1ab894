/*
 * Gson model of the answer that ApiService.findADriver reads: the regions and drivers near the
 * pickup, the ride request levels and the detected city, each filled from its @SerializedName key
 * and read through getters. Only isRedirect derives a value of its own; every other getter returns
 * its field as parsed. RequestLevels is declared as a non-static inner class and is the only part
 * that offers setters.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.home.models.MenuInfo;
import product.clicklabs.jugnoo.home.models.Region;

/** The answer of find_a_driver: the regions and drivers near the pickup, and the city. */
public class FindADriverResponse {

    /**
     * An int, so a missing flag reads as 0.
     */
    @Expose
    @SerializedName("flag")
    private int flag;

    /**
     * The list fields, regions, drivers, request levels, menu info and service types, have no
     * defaults and stay null when their keys are absent.
     */
    @Expose
    @SerializedName("regions")
    private ArrayList<Region> regions;

    @Expose
    @SerializedName("drivers")
    private ArrayList<DriverInfo> drivers;

    @Expose
    @SerializedName("request_levels")
    private ArrayList<RequestLevels> requestLevels;

    @Expose
    @SerializedName("menu_info")
    private ArrayList<MenuInfo> menuInfo;

    @Expose
    @SerializedName("nearby_pickup_regions")
    private NearbyPickupRegions nearbyPickupRegions;

    /**
     * An Integer, so an absent city_id stays null rather than 0; unboxing it without a check would
     * throw.
     */
    @Expose
    @SerializedName("city_id")
    private Integer cityId;

    @Expose
    @SerializedName("city_name")
    private String cityName;

    @Expose
    @SerializedName("redirect")
    private int redirect;

    @Expose
    @SerializedName("service_types")
    private ArrayList<ServiceType> serviceTypes;

    public int getFlag() {
        return flag;
    }

    public ArrayList<Region> getRegions() {
        return regions;
    }

    public ArrayList<DriverInfo> getDrivers() {
        return drivers;
    }

    public ArrayList<RequestLevels> getRequestLevels() {
        return requestLevels;
    }

    public ArrayList<MenuInfo> getMenuInfo() {
        return menuInfo;
    }

    public NearbyPickupRegions getNearbyPickupRegions() {
        return nearbyPickupRegions;
    }

    public Integer getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Turns the int into a boolean by comparing with 1. For example, 1 gives true, while 0, 2 or a
     * missing key (read as 0) give false.
     */
    public boolean isRedirect() {
        return redirect == 1;
    }

    public ArrayList<ServiceType> getServiceTypes() {
        return serviceTypes;
    }

    /** One level of a ride request: after its time the request moves on to the next level. */
    public class RequestLevels {
        @Expose
        @SerializedName("level")
        private int level;

        @Expose
        @SerializedName("time")
        private int time;

        @Expose
        @SerializedName("enabled")
        private int enabled;

        @Expose
        @SerializedName("level_type")
        private int levelType;

        public int getLevel() {
            return level;
        }

        /**
         * setLevel and setEnabled let a caller change a parsed level in place without rebuilding
         * the list.
         */
        public void setLevel(int level) {
            this.level = level;
        }

        public void setTime(int time) {
            this.time = time;
        }

        /**
         * Returned as the raw int that was sent; no boolean is derived from it here.
         */
        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public int getLevelType() {
            return levelType;
        }
    }
}
