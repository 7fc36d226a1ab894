/*
 * Wraps the carpool active-rides reply. Gson fills four lists: direct rides as ActiveRide, two-leg
 * rides as RelayRide, and a separate remaining-after-filter list of each type. These sit alongside
 * any FeedCommonResponse fields found in the same JSON object.
 */
package product.clicklabs.jugnoo.carpoolv2.model.activerides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;

public class CarpoolActiveRidesResponse extends FeedCommonResponse {
    /**
     * Each list starts empty, so a missing key yields an empty list, but an explicit JSON null
     * replaces the list with null.
     */
    @SerializedName("active_rides")
    @Expose
    private ArrayList<ActiveRide> activeRides = new ArrayList<>();

    @SerializedName("relay_rides")
    @Expose
    private ArrayList<RelayRide> relayRides = new ArrayList<>();

    @SerializedName("remaining_active_rides_after_filter")
    @Expose
    private ArrayList<ActiveRide> remainingActiveRides = new ArrayList<>();

    @SerializedName("remaining_relay_rides_after_filter")
    @Expose
    private ArrayList<RelayRide> remainingRelayRides = new ArrayList<>();

    public ArrayList<ActiveRide> getActiveRides() {
        return activeRides;
    }

    public ArrayList<RelayRide> getRelayRides() {
        return relayRides;
    }

    public ArrayList<ActiveRide> getRemainingActiveRides() {
        return remainingActiveRides;
    }

    public ArrayList<RelayRide> getRemainingRelayRides() {
        return remainingRelayRides;
    }
}
