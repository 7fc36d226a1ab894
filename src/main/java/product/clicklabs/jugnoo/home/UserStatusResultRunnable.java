package product.clicklabs.jugnoo.home;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;

class UserStatusResultRunnable implements Runnable {
    final UserStatusTask this$1;
    final PassengerScreenMode val$screenMode;
    final String val$response;

    UserStatusResultRunnable(UserStatusTask this$1, PassengerScreenMode passengerScreenMode, String str) {
        this.this$1 = this$1;
        this.val$screenMode = passengerScreenMode;
        this.val$response = str;
    }

    public void run() {
        try {
            // Dismissed before any check, so the dialog closes even on reject_api or when the
            // panel is expanded.
            DialogPopup.dismissProgressDialog();
            // While the panel is expanded the response is dropped and the screen is not refreshed.
            if (!this.this$1.homeActivity.isPanelExpanded) {
                if (PassengerScreenMode.P_IN_RIDE != this.val$screenMode) {
                    if (PassengerScreenMode.P_IN_RIDE == HomeActivity.passengerScreenMode) {
                        Data.autoData.getLastLatLng();
                    }
                }
                if (this.val$response.equalsIgnoreCase("reject_api")) {
                    return;
                }
                if (PassengerScreenMode.P_REQUEST_FINAL == this.val$screenMode || PassengerScreenMode.P_DRIVER_ARRIVED == this.val$screenMode) {
                    if (PassengerScreenMode.P_INITIAL == HomeActivity.passengerScreenMode) {
                        HomeActivity.updateMapState(this.this$1.homeActivity, true, true);
                    }
                }
                // If the mode captured before the request was past search and the screen is now
                // initial, the stored user_identifier is cleared.
                if (PassengerScreenMode.P_INITIAL != this.val$screenMode && PassengerScreenMode.P_SEARCH != this.val$screenMode && PassengerScreenMode.P_INITIAL == HomeActivity.passengerScreenMode) {
                    Prefs.with(this.this$1.homeActivity).save("user_identifier", "");
                }
                // The refresh flag is true only for the duration of refreshPassengerMode.
                HomeActivity.setRefreshFlag(this.this$1.homeActivity, true);
                this.this$1.homeActivity.refreshPassengerMode();
                HomeActivity.setRefreshFlag(this.this$1.homeActivity, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
