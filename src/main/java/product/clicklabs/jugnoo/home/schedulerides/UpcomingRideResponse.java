/*
 * Gson model of the upcoming rides answer, holding flag, message and the ride list under data. The
 * list defaults to empty, so an answer without a data key reads as no rides.
 */
package product.clicklabs.jugnoo.home.schedulerides;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The answer of the upcoming rides API. */
public class UpcomingRideResponse {
    @SerializedName("flag") private int flag;
    @SerializedName("message") private String message;
    @SerializedName("data") private ArrayList<UpcomingRide> upcomingRides = new ArrayList<>();

    public int getFlag() { return flag; }
    public String getMessage() { return message; }
    public ArrayList<UpcomingRide> getUpcomingRides() { return upcomingRides; }
}
