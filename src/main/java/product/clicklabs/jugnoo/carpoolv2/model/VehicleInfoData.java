/*
 * Read-only Gson holder: its fields are private, and the final class has only final getters with
 * no setters, so values come from deserialization alone. Boxed fields stay null for any key the
 * JSON omits.
 */
package product.clicklabs.jugnoo.carpoolv2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for vehicle details, whose keys carry a "vehicle_" prefix. The year is deserialized
 * but has no getter.
 */
public final class VehicleInfoData implements Serializable {

    @SerializedName("vehicle_brand")
    @Expose
    private String brand;

    @SerializedName("vehicle_no")
    @Expose
    private String vehicleNumber;

    @SerializedName("vehicle_model_name")
    @Expose
    private String modelName;

    /**
     * Integer rather than int, so a missing "vehicle_type" gives null instead of 0.
     */
    @SerializedName("vehicle_type")
    @Expose
    private Integer vehicleType;

    @SerializedName("vehicle_color")
    @Expose
    private String color;

    @SerializedName("vehicle_year")
    @Expose
    private Integer year;

    /* GETTERS         -------              ------------               -------------  */

    public final String getColor() {
        return color;
    }

    public final String getModelName() {
        return modelName;
    }

    public final String getVehicleNumber() {
        return vehicleNumber;
    }

    public final Integer getVehicleType() {
        return vehicleType;
    }

    /**
     * Declared among the getters but still filled from "vehicle_transmission", and null when that
     * key is missing.
     */
    @SerializedName("vehicle_transmission")
    @Expose
    private Integer transmission;

    public final String getBrand() {
        return brand;
    }

    /**
     * Returns the same field as getModelName; both names read "vehicle_model_name".
     */
    public final String getModel() {
        return modelName;
    }

    public final Integer getTransmission() {
        return transmission;
    }
}
