package product.clicklabs.jugnoo.carpoolv2.model.activerides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson target for a relay ride's match data. It adds a relay distance and a relay point to the
 * pickup and drop values that MatchDetails also carries.
 */
public class RelayMatchDetails implements Serializable {

    @SerializedName("pickup_distance")
    @Expose
    private Double pickupDistance;
    /**
     * Read from its own relay_distance key, with nothing here deriving it from the pickup or drop
     * distances; it is null when absent.
     */
    @SerializedName("relay_distance")
    @Expose
    private Double relayDistance;
    @SerializedName("drop_distance")
    @Expose
    private Double dropDistance;
    @SerializedName("match_percentage")
    @Expose
    private Double matchPercentage;
    @SerializedName("pickup_details")
    @Expose
    private PickupDetails pickupDetails;
    @SerializedName("drop_details")
    @Expose
    private DropDetails dropDetails;
    @SerializedName("relay_details")
    @Expose
    private RelayDetails relayDetails;

    public Double getDropDistance() {
        return dropDistance;
    }

    public Double getPickupDistance() {
        return pickupDistance;
    }

    public RelayDetails getRelayDetails() {
        return relayDetails;
    }

    public Double getRelayDistance() {
        return relayDistance;
    }

}
