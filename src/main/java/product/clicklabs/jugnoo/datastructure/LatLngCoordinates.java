/*
 * Serializable Gson model of a latitude, longitude and accuracy; getLatLng turns the pair into a
 * Maps LatLng.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LatLngCoordinates implements Serializable {

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("accuracy")
    private double accuracy;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public LatLng getLatLng() {
        // Builds a new LatLng on each call; coordinates missing from the JSON read as 0.0, which
        // gives the point (0, 0).
        return new LatLng(latitude, longitude);
    }
}
