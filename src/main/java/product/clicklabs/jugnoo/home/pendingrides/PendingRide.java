/*
 * Gson model of one pending request, read from the scheduled rides answer. Each field maps one
 * JSON key and is read only through its getter, so any key the server leaves out stays null.
 */
package product.clicklabs.jugnoo.home.pendingrides;

import com.google.gson.annotations.SerializedName;

/** A scheduled request of the user that waits for a driver. */
public class PendingRide {
    @SerializedName("pickup_id") private String pickupId;
    @SerializedName("pickup_location_address") private String pickupAddress;
    @SerializedName("drop_location_address") private String dropAddress;
    @SerializedName("pickup_time") private String pickupTime;

    public String getPickupId() { return pickupId; }
    public String getPickupAddress() { return pickupAddress; }
    public String getDropAddress() { return dropAddress; }
    public String getPickupTime() { return pickupTime; }
}
