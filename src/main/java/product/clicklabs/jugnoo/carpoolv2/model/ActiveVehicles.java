/*
 * Gson model for a vehicle-list response: the common response fields from FeedCommonResponse plus
 * a "data" array of vehicles. Each ActiveVehicle maps snake_case server keys onto fields. Only
 * image, model name, seat belts, vehicle id, type and verification status have getters; brand,
 * fuel points, vehicle number, city id and user vehicle id are parsed but not read here.
 */
package product.clicklabs.jugnoo.carpoolv2.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ActiveVehicles extends FeedCommonResponse {

    /**
     * Stays null when the response has no "data" key, so callers of getVehicles must allow for
     * null as well as an empty list.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<ActiveVehicle> vehicleList;

    public ArrayList<ActiveVehicle> getVehicles() {
        return vehicleList;
    }

    /**
     * Non-static inner class, so every entry carries a hidden reference to an enclosing
     * ActiveVehicles.
     */
    public class ActiveVehicle implements Serializable {

        @SerializedName("vehicle_id")
        @Expose
        private Integer vehicleId;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("verification_status")
        @Expose
        private Integer verificationStatus;
        @SerializedName("brand")
        @Expose
        private String brand;
        @SerializedName("model_name")
        @Expose
        private String modelName;
        @SerializedName("fuel_points")
        @Expose
        private Integer fuelPoints;
        @SerializedName("vehicle_no")
        @Expose
        private String vehicleNumber;
        /**
         * Kept as text rather than a number, so any caller needing a count must parse it.
         */
        @SerializedName("no_of_seat_belts")
        @Expose
        private String seatBelts;
        @SerializedName("city_id")
        @Expose
        private Integer cityId;
        @SerializedName("user_vehicle_id")
        @Expose
        private Integer userVehicleId;
        /**
         * Boxed Integer fields stay null when their key is missing, unlike primitive ints, which
         * would read 0.
         */
        @SerializedName("vehicle_type")
        @Expose
        private Integer vehicleType;

        public String getImage() {
            return image;
        }

        public String getModelName() {
            return modelName;
        }

        public String getSeatBelts() {
            return seatBelts;
        }

        public Integer getVehicleId() {
            return vehicleId;
        }

        public Integer getVehicleType() {
            return vehicleType;
        }

        public Integer getVerificationStatus() {
            return verificationStatus;
        }

        @NonNull
        @Override
        public String toString() {
            // Shows an entry by its model name alone, so anything that converts it to text, such
            // as a default ArrayAdapter, displays just that name.
            return getModelName();
        }

    }


}
