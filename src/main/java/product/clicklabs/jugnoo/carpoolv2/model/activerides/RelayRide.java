package product.clicklabs.jugnoo.carpoolv2.model.activerides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Pairs the two legs of a relay ride, a FirstRide and a SecondRide, with the match details, match
 * percentage and fares read from the same JSON object. Each getter returns its piece unchanged,
 * including null when a key is missing.
 */
public class RelayRide implements Serializable {

    @SerializedName("first_ride")
    @Expose
    private FirstRide firstRide;
    @SerializedName("second_ride")
    @Expose
    private SecondRide secondRide;
    @SerializedName("match_details")
    @Expose
    private RelayMatchDetails matchDetails;
    @SerializedName("match_percentage")
    @Expose
    private Double matchPercentage;
    /**
     * fare and actualFare come from the relay object's own keys and are separate from the fare
     * fields inside each leg.
     */
    @SerializedName("fare")
    @Expose
    private Double fare;
    @SerializedName("actual_fare")
    @Expose
    private Double actualFare;

    public Double getActualFare() {
        return actualFare;
    }

    public Double getFare() {
        return fare;
    }

    public FirstRide getFirstRide() {
        return firstRide;
    }

    public RelayMatchDetails getMatchDetails() {
        return matchDetails;
    }

    public Double getMatchPercentage() {
        return matchPercentage;
    }

    public SecondRide getSecondRide() {
        return secondRide;
    }

}
