/*
 * Holds the first leg of a relay ride as Gson reads it from the first_ride key. Its fields mirror
 * ActiveRide's ride and driver data, without the nested driver, engagement and match objects. Gson
 * fills the fields by reflection from their @SerializedName keys, and callers read them through
 * getters. Every getter except getGender returns the raw value, which may be null.
 */
package product.clicklabs.jugnoo.carpoolv2.model.activerides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

import product.clicklabs.jugnoo.carpool.poolride.utiles.CarPoolUtils;
import product.clicklabs.jugnoo.carpoolv2.model.VehicleInfoData;

public class FirstRide implements Serializable {

    @SerializedName("actual_fare")
    @Expose
    private Double actualFare;
    @SerializedName("discount")
    @Expose
    private Double discount;
    @SerializedName("estimated_distance")
    @Expose
    private Double estimatedDistance;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Typed Object, so Gson sets the runtime type from the JSON: a number arrives as a Double (12
     * reads as 12.0), and text arrives as a String.
     */
    @SerializedName("engagement_id")
    @Expose
    private Object engagementId;
    @SerializedName("engagement_status")
    @Expose
    private Object engagementStatus;
    @SerializedName("driver_name")
    @Expose
    private String driverName;
    @SerializedName("driver_image")
    @Expose
    private String driverImage;
    @SerializedName("driver_phone_no")
    @Expose
    private String driverPhoneNo;
    @SerializedName("driver_note")
    @Expose
    private String driverNote;
    @SerializedName("tour_type")
    @Expose
    private String tourType;
    @SerializedName("gender")
    @Expose
    private Integer gender;
    @SerializedName("session_id")
    @Expose
    private Integer sessionId;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("city_id")
    @Expose
    private Integer cityId;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("trip_time")
    @Expose
    private String tripTime;
    @SerializedName("vehicle_type")
    @Expose
    private Integer vehicleType;
    @SerializedName("num_seats")
    @Expose
    private Integer numSeats;
    @SerializedName("seats_available")
    @Expose
    private Integer seatsAvailable;
    @SerializedName("is_corporate")
    @Expose
    private Integer isCorporate;
    /**
     * Read under two getters, getVehicleInfo and getVehicleDetails, which both return this one
     * field.
     */
    @SerializedName("vehicle_info")
    @Expose
    private VehicleInfoData vehicleInfo;
    @SerializedName("driver_rating_count")
    @Expose
    private Integer driverRatingCount;
    @SerializedName("is_flexible")
    @Expose
    private Integer isFlexible;
    /**
     * Typed Object like engagementId, so a numeric rating reads as a Double and must be checked or
     * cast before use.
     */
    @SerializedName("rating")
    @Expose
    private Object rating;
    @SerializedName("is_emergency_enabled")
    @Expose
    private Integer isEmergencyEnabled;
    @SerializedName("fare")
    @Expose
    private Double fare;

    public String getDriverImage() {
        return driverImage;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverNote() {
        return driverNote;
    }

    public Integer getDriverRatingCount() {
        return driverRatingCount;
    }

    public Integer getGender() {
        // Returns gender when it was sent, otherwise the ordinal of CarPoolUtils.Gender.ALL. The
        // supplier runs only in the null case, so the result is never null.
        return Objects.requireNonNullElseGet(gender, CarPoolUtils.Gender.ALL::ordinal);
    }

    public Object getRating() {
        return rating;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public String getTripTime() {
        return tripTime;
    }

    public VehicleInfoData getVehicleInfo() {
        return vehicleInfo;
    }

    // The vehicle's category (e.g. its body type), shown with the vehicle details.
    @SerializedName("category")
    @Expose
    private String category;

    /**
     * Alias of getVehicleInfo, returning the same vehicleInfo reference.
     */
    public VehicleInfoData getVehicleDetails() {
        return vehicleInfo;
    }

    /**
     * Alias of getDriverRatingCount over the same driver_rating_count value.
     */
    public Integer getReviewCount() {
        return driverRatingCount;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns the user_id field, so the leg's user id is what callers receive as the driver id; it
     * is null when the key is absent.
     */
    public Integer getDriverId() {
        return userId;
    }
}
