/*
 * Carries a subscription's pricing as Gson reads it from JSON, including fare structure, distance
 * fare, luggage threshold rules, applicable seats and amounts. It is Serializable so it can be
 * written through Java serialization, and only the amount, distance fare and fare instructions are
 * readable through getters.
 */
package product.clicklabs.jugnoo.subscriptions.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Data implements Serializable {
    /**
     * ShuttleFareStructure must also be Serializable, or serializing a Data with this field set
     * fails.
     */
    @Expose
    @SerializedName("fare_structure")
    private ShuttleFareStructure fareStructure;
    /**
     * Numeric fields are boxed, so a key absent from the JSON leaves them null. The getters return
     * that null as is, and a caller unboxing it would throw.
     */
    @Expose
    @SerializedName("distance_fare")
    private Double distanceFare;
    @SerializedName("fare_per_luggage_after_threshold")
    @Expose
    private Double farePerLuggageAfterThreshold;
    @SerializedName("threshold_luggage_count")
    @Expose
    private Integer thresholdLuggageCount;
    @SerializedName("subscription_applicable_seats")
    @Expose
    private Integer subscriptionApplicableSeats;
    @Expose
    @SerializedName("amount")
    private Double amount;
    @SerializedName("subscription_benefit_amount")
    @Expose
    private Double subscriptionBenefitAmount;
    @Expose
    @SerializedName("fare_instructions")
    private String fareInstructions;

    public final Double getAmount() {
        return this.amount;
    }

    public final Double getDistanceFare() {
        return this.distanceFare;
    }

    public final String getFareInstructions() {
        return this.fareInstructions;
    }
}
