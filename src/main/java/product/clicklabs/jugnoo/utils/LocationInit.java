/*
 * Asks the Play services settings client whether the device settings allow high-accuracy location
 * updates. When they do not and the user can change them, it shows the system dialog to turn
 * location on. The user's answer reaches the activity's onActivityResult under request code 1001.
 */
package product.clicklabs.jugnoo.utils;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;

/** Asks the user to turn on location when the device's settings do not allow precise location. */
public class LocationInit {

    private static final int LOCATION_SETTINGS_REQUEST_CODE = 1001;

    public static void checkLocationSettings(final Activity activity) {
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000).build();
        // setAlwaysShow marks location as needed for the app to go on, which changes how the
        // dialog asks.
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(request).setAlwaysShow(true).build();
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
                .addOnFailureListener(activity, e -> {
                    // Failures the user cannot resolve, and a dialog that fails to launch, end
                    // here without any report.
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(activity, LOCATION_SETTINGS_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                    }
                });
    }
}
