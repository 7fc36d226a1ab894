/*
 * Gson target for a direct ride's match data: pickup and drop distances, a match percentage, and
 * the pickup and drop coordinates.
 */
package product.clicklabs.jugnoo.carpoolv2.model.activerides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatchDetails implements Serializable {


    /**
     * Both distances are boxed Doubles that are null when missing, and their unit is whatever the
     * server sends, with no conversion here.
     */
    @SerializedName("pickup_distance")
    @Expose
    private Double pickupDistance;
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

    public Double getDropDistance() {
        return dropDistance;
    }

    public Double getPickupDistance() {
        return pickupDistance;
    }

}
