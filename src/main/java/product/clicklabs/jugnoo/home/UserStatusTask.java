/*
 * Background job that works only when user data exists. It queues the loading dialog and fetches
 * the user status with the access token, vehicle service ids, driver-finder setting and current
 * position. It then queues UserStatusResultRunnable with the response. Without user data it queues
 * nothing.
 */
package product.clicklabs.jugnoo.home;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;

class UserStatusTask implements Runnable {
    final HomeActivity homeActivity;
    final boolean showMessage;

    UserStatusTask(HomeActivity homeActivity, boolean showMessage) {
        this.homeActivity = homeActivity;
        this.showMessage = showMessage;
    }

    public void run() {
        try {
            if (Data.userData != null) {
                this.homeActivity.runOnUiThread(new UserStatusLoadingRunnable(this));
                // The mode is captured before the network call so UserStatusResultRunnable can compare it
                // with the mode after the response.
                PassengerScreenMode screenMode = HomeActivity.passengerScreenMode;
                HashMap<String, String> params = new HashMap();
                // The vehicle service ids go into params under the key "vehicle_service_ids".
                this.homeActivity.putVehicleServicesIds(params, "vehicle_service_ids");

                // This call blocks the job's thread until the response string is returned.
                String response = new JSONParser().getUserStatus(this.homeActivity, Data.userData.accessToken, 2,
                        HomeActivity.getDriverFinderApi(this.homeActivity), this.homeActivity.getCurrentLatLng2(), params);
                // The mode captured before the call travels with the response for comparison on
                // the UI thread.
                this.homeActivity.runOnUiThread(new UserStatusResultRunnable(this, screenMode, response));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
