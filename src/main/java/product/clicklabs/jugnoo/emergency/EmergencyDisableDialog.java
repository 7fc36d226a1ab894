package product.clicklabs.jugnoo.emergency;

import android.app.Activity;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;

/** Tells the user that the ride's emergency mode was switched off. */
public class EmergencyDisableDialog {

    private final Activity activity;

    public EmergencyDisableDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        DialogPopup.showOneButtonDialogWithListener(activity, activity.getString(R.string.emergency), activity.getString(R.string.emergency_mode_disabled), null);
    }
}
