/*
 * Runs on the UI thread with the user-status response and the screen mode captured before the
 * request. It dismisses the progress dialog and, unless the panel is expanded or the response is
 * "reject_api", refreshes the passenger screen. It updates the map state when the screen went from
 * request-final or driver-arrived to initial. It clears the saved user identifier when the screen
 * reached P_INITIAL from any mode other than initial or search.
 */
package product.clicklabs.jugnoo.home;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;

class UserStatusResultRunnable implements Runnable {
    final UserStatusTask task;
    final PassengerScreenMode screenMode;
    final String response;

    UserStatusResultRunnable(UserStatusTask task, PassengerScreenMode screenMode, String response) {
        this.task = task;
        this.screenMode = screenMode;
        this.response = response;
    }

    public void run() {
        try {
            // Dismissal comes before every check, so the loading dialog closes even when the rest
            // is skipped.
            DialogPopup.dismissProgressDialog();
            if (!this.task.homeActivity.isPanelExpanded) {
                if (PassengerScreenMode.P_IN_RIDE != this.screenMode) {
                    if (PassengerScreenMode.P_IN_RIDE == HomeActivity.passengerScreenMode) {
                        Data.autoData.getLastLatLng();
                    }
                }
                // Compared ignoring case; a null response throws here and is caught below,
                // skipping the refresh.
                if (this.response.equalsIgnoreCase("reject_api")) {
                    return;
                }
                if (PassengerScreenMode.P_REQUEST_FINAL == this.screenMode || PassengerScreenMode.P_DRIVER_ARRIVED == this.screenMode) {
                    if (PassengerScreenMode.P_INITIAL == HomeActivity.passengerScreenMode) {
                        HomeActivity.updateMapState(this.task.homeActivity, true, true);
                    }
                }
                if (PassengerScreenMode.P_INITIAL != this.screenMode && PassengerScreenMode.P_SEARCH != this.screenMode && PassengerScreenMode.P_INITIAL == HomeActivity.passengerScreenMode) {
                    Prefs.with(this.task.homeActivity).save("user_identifier", "");
                }
                // The refresh flag is raised only for the span of refreshPassengerMode and lowered
                // right after it.
                HomeActivity.setRefreshFlag(this.task.homeActivity, true);
                this.task.homeActivity.refreshPassengerMode();
                HomeActivity.setRefreshFlag(this.task.homeActivity, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
