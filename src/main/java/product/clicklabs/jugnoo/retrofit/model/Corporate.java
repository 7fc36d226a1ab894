package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.SerializedName;

/** A corporate account the user may bill a ride to (a payment mode's "corporates"). */
public class Corporate {

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("manual_ride_request")
    private int manualRideRequest;

    public String getBusinessName() {
        return businessName;
    }

    public int getManualRideRequest() {
        return manualRideRequest;
    }
}
