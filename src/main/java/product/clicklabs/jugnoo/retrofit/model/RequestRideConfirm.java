/*
 * An immutable snapshot of the ride request: the constructor stores eleven values in final fields
 * and the getters return them, so every dialog reads one consistent set. Serializable lets it pass
 * in an Intent or a Bundle.
 */
package product.clicklabs.jugnoo.retrofit.model;

import java.io.Serializable;

/** What the ride-confirm dialogs show of the ride being requested. */
public class RequestRideConfirm implements Serializable {

    private final String pickupAddress, dropAddress, fareText, currency;
    private final int vehicleId, vehicleType, operatorId;
    private final double poolFare, baseFare, fareFactor;
    private final boolean bidRequest;

    /**
     * Parameter order differs from field order. The three ints follow dropAddress, fareText
     * follows operatorId, and currency comes after the three doubles. Adjacent parameters of one
     * type, such as pickupAddress and dropAddress, or poolFare, baseFare and fareFactor, can be
     * swapped without a compile error, so callers must keep this order.
     */
    public RequestRideConfirm(String pickupAddress, String dropAddress, int vehicleId, int vehicleType, int operatorId, String fareText,
                              double poolFare, double baseFare, double fareFactor, String currency, boolean bidRequest) {
        this.pickupAddress = pickupAddress;
        this.dropAddress = dropAddress;
        this.vehicleId = vehicleId;
        this.vehicleType = vehicleType;
        this.operatorId = operatorId;
        this.fareText = fareText;
        this.poolFare = poolFare;
        this.baseFare = baseFare;
        this.fareFactor = fareFactor;
        this.currency = currency;
        this.bidRequest = bidRequest;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public String getFareText() {
        return fareText;
    }

    public double getPoolFare() {
        return poolFare;
    }

    public double getBaseFare() {
        return baseFare;
    }

    public double getFareFactor() {
        return fareFactor;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isBidRequest() {
        return bidRequest;
    }
}
