package product.clicklabs.jugnoo.home.trackinglog;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.home.HomeActivity;

/**
 * The screen modes a ride went through, in order, with their times. No route for sending the log
 * stands in the code, so uploadLogs ends the ride's log.
 */
public class TrackingLogHelper {

    private final HomeActivity activity;
    private final ArrayList<String> entries = new ArrayList<>();

    public TrackingLogHelper(HomeActivity activity) {
        this.activity = activity;
    }

    public void logModeChange(PassengerScreenMode mode, String accessToken) {
        entries.add(System.currentTimeMillis() + " " + mode);
    }

    public void uploadLogs() {
        entries.clear();
    }
}
