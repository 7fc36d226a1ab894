package product.clicklabs.jugnoo.carpoolv2.model.activerides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson target for the relay point of a two-leg ride, holding its coordinates and address.
 */
public class RelayDetails implements Serializable {

    @SerializedName("lat")
    @Expose
    private Double latitude;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("lng")
    @Expose
    private Double longitude;

    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * getLat and getLng are aliases of getLatitude and getLongitude and return the same fields.
     */
    public Double getLat() {
        return latitude;
    }

    public Double getLng() {
        return longitude;
    }
}
