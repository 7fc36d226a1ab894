package product.clicklabs.jugnoo.t20;

import android.app.Activity;

import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.jugnoo.utils.Prefs;

/**
 * Shows the T20 dialog of the ride's match once before the ride starts and once during it
 * (the "crossed" prefs, reset for each new ride).
 */
public class T20Ops {

    public void openDialog(Activity activity, Schedule schedule, PassengerScreenMode mode, T20Dialog.T20DialogCallback callback) {
        if (schedule == null) {
            return;
        }
        String key = mode == PassengerScreenMode.P_IN_RIDE ? "sp_t20_dialog_in_ride_crossed" : "sp_t20_dialog_before_start_crossed";
        if (Prefs.with(activity).getInt(key, 0) == 0) {
            Prefs.with(activity).save(key, 1);
            new T20Dialog(activity, callback).show(schedule);
        }
    }
}
