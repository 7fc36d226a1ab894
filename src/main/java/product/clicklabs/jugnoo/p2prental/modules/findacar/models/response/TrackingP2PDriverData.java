/*
 * Gson model of a driver's tracked position and destination, with every field marked @Expose so it
 * is still read when Gson is set to honour only exposed fields. The two getters turn each
 * latitude/longitude pair into a LatLng and give null unless both halves arrived.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.response;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TrackingP2PDriverData {

    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    @Expose
    @SerializedName("destination_latitude")
    private Double destinationLatitude;

    @Expose
    @SerializedName("destination_longitude")
    private Double destinationLongitude;

    @Expose
    @SerializedName("destination_address")
    private String destinationAddress;

    public final LatLng getDestinationLatLng() {
        // For example, destination_latitude 28.5 with no destination_longitude yields null, not a
        // point at longitude zero.
        return (destinationLatitude != null && destinationLongitude != null) ? new LatLng(destinationLatitude, destinationLongitude) : null;
    }

    public final LatLng getLatLng() {
        return (latitude != null && longitude != null) ? new LatLng(latitude, longitude) : null;
    }

}
