/*
 * Holds one carpool ride offer as Gson reads it from the active-rides response. It pairs ride data
 * such as fares, times and seats with nested driver, engagement, match and vehicle objects. Gson
 * fills the private fields by reflection from each @SerializedName key, so the class has no
 * setters and callers only read through getters. Every boxed field is null when its key is
 * missing, and getGender is the only getter that substitutes a default.
 */
package product.clicklabs.jugnoo.carpoolv2.model.activerides;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

import product.clicklabs.jugnoo.carpool.poolride.utiles.CarPoolUtils;
import product.clicklabs.jugnoo.carpoolv2.model.VehicleInfoData;

public class ActiveRide implements Serializable {

    @SerializedName("actual_fare")
    @Expose
    private Double actualFare;
    @SerializedName("discount")
    @Expose
    private Double discount;
    @SerializedName("estimated_distance")
    @Expose
    private Double estimatedDistance;

    @SerializedName("city_id")
    @Expose
    private Integer cityId;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * Typed Object, so Gson's default handling picks the runtime type from the JSON. A number
     * becomes a Double (5 reads as 5.0), text becomes a String and a nested object becomes a map,
     * so readers must check the type before casting.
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

    @SerializedName("driver_vehicle_type")
    @Expose
    private Integer driverVehicleType;

    @SerializedName("driver_rating_count")
    @Expose
    private Integer driverRatingCount;

    @SerializedName("is_flexible")
    @Expose
    private Integer isFlexible;
    /**
     * Typed Object like engagementId, so a numeric rating arrives as a Double rather than an
     * Integer.
     */
    @SerializedName("rating")
    @Expose
    private Object rating;
    @SerializedName("driver_info")
    @Expose
    private DriverInfo driverInfo;
    /**
     * Nested object with its own engagement_id and engagement_status, which Gson fills separately
     * from the top-level fields of the same names.
     */
    @SerializedName("engagement_info")
    @Expose
    private EngagementInfo engagementInfo;
    @SerializedName("match_details")
    @Expose
    private MatchDetails matchDetails;
    /**
     * Read from the top-level match_percentage key, which is a separate value from the
     * match_percentage inside matchDetails; getMatchPercentage returns only this one.
     */
    @SerializedName("match_percentage")
    @Expose
    private Double matchPercentage;
    @SerializedName("vehicle_info")
    @Expose
    private VehicleInfoData vehicleInfo;
    @SerializedName("is_emergency_enabled")
    @Expose
    private Integer isEmergencyEnabled;
    @SerializedName("fare")
    @Expose
    private Double fare;

    // Falls back to Gender.ALL when no gender was sent
    public Integer getGender() {
        try {
            // Both branches return gender when it is present. The API-level test is there because
            // Objects.requireNonNullElseGet exists only from Android R (API 30), so older devices
            // use the equivalent ternary.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
                return Objects.requireNonNullElseGet(gender, CarPoolUtils.Gender.ALL::ordinal);
            } else {
                return gender != null ? gender : CarPoolUtils.Gender.ALL.ordinal();
            }
        } catch (Exception e) {
            e.toString();
        }
        // Reached only if a branch throws, in which case the literal 1 is returned instead of the
        // Gender.ALL ordinal.
        return 1;
    }
    public Double getActualFare() {
        return actualFare;
    }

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

    public Double getFare() {
        return fare;
    }

    /**
     * Returns the raw is_flexible number, or null when it is absent, so unboxing it to an int
     * needs a null check first.
     */
    public Integer getFlexible() {
        return isFlexible;
    }

    public MatchDetails getMatchDetails() {
        return matchDetails;
    }

    public Double getMatchPercentage() {
        return matchPercentage;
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
     * Alias of getDriverRatingCount, reading the same driver_rating_count value.
     */
    public Integer getReviewCount() {
        return driverRatingCount;
    }

    public String getCategory() {
        return category;
    }
}
