package product.clicklabs.jugnoo.rentals.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The current vehicle rental: its GPS lock status (a GpsLockStatus ordinal). */
public class RentalData implements Serializable {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
