/*
 * Gson fills a rental package's fare terms, which ServiceType holds in its packages list. The
 * getters hand each value back unchanged, and the class does no fare arithmetic of its own.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A rental package of a region. */
public class Package {

    /**
     * Every field is boxed (Integer or Double), so a key that the server leaves out reads back as
     * null. Unboxing such a getter result into an int or a double throws NullPointerException.
     */
    @Expose
    @SerializedName("package_id")
    private Integer packageId;
    @Expose
    @SerializedName("fixed_fare")
    private Double fixedFare;
    @Expose
    @SerializedName("trip_type")
    private Integer tripType;
    /**
     * The included amounts and the extra thresholds come as separate Doubles. How they combine
     * with per_km_fare and extra_per_km_fare is decided by the code that reads them, not here.
     */
    @Expose
    @SerializedName("included_distance")
    private Double includedDistance;
    @Expose
    @SerializedName("included_time")
    private Double includedTime;
    @Expose
    @SerializedName("per_km_fare")
    private Double perKmFare;
    @Expose
    @SerializedName("extra_distance_threshold")
    private Double extraDistanceThreshold;
    @Expose
    @SerializedName("extra_per_km_fare")
    private Double extraPerKmFare;
    @Expose
    @SerializedName("per_min_fare")
    private Double perMinFare;
    @Expose
    @SerializedName("extra_time_threshold")
    private Double extraTimeThreshold;
    @Expose
    @SerializedName("extra_per_min_fare")
    private Double extraPerMinFare;
    /**
     * waiting_charges and free_waiting_time are read as plain numbers, with no unit conversion or
     * rounding applied.
     */
    @Expose
    @SerializedName("waiting_charges")
    private Double waitingCharges;
    @Expose
    @SerializedName("free_waiting_time")
    private Double freeWaitingTime;

    public Integer getPackageId() {
        return packageId;
    }

    public Double getFixedFare() {
        return fixedFare;
    }

    public Integer getTripType() {
        return tripType;
    }

    public Double getIncludedDistance() {
        return includedDistance;
    }

    public Double getIncludedTime() {
        return includedTime;
    }

    public Double getPerKmFare() {
        return perKmFare;
    }

    public Double getExtraDistanceThreshold() {
        return extraDistanceThreshold;
    }

    public Double getExtraPerKmFare() {
        return extraPerKmFare;
    }

    public Double getPerMinFare() {
        return perMinFare;
    }

    public Double getExtraTimeThreshold() {
        return extraTimeThreshold;
    }

    public Double getExtraPerMinFare() {
        return extraPerMinFare;
    }

    public Double getWaitingCharges() {
        return waitingCharges;
    }

    public Double getFreeWaitingTime() {
        return freeWaitingTime;
    }
}
