/*
 * Gson model of the answer ApiService.getFavouriteDrivers reads: a list of Driver entries, each a
 * driver id with an is_favourite int.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The drivers the user has marked (is_favourite 1) or blocked. */
public class FavouriteDriverResponse {

    /**
     * Null when the drivers key is missing, because no empty list is set as a default.
     */
    @Expose
    @SerializedName("drivers")
    private ArrayList<Driver> driverList;

    public ArrayList<Driver> getDriverList() {
        return driverList;
    }

    public static class Driver {
        @Expose
        @SerializedName("driver_id")
        private int driverId;

        /**
         * Kept as the raw int that was sent; no boolean is derived from it here.
         */
        @Expose
        @SerializedName("is_favourite")
        private int isFavourite;

        public int getDriverId() {
            return driverId;
        }

        public int getIsFavourite() {
            return isFavourite;
        }
    }
}
