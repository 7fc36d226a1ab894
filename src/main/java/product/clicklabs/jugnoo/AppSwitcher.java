/*
 * Opens the screen for a client id and saves that id as the current client. The overloads fill in
 * defaults and all end in the eight-argument switchApp. That method picks the target activity,
 * puts the data, bundle and coordinates into the intent, sets the task flags and may finish the
 * caller.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.home.FreshActivity;
import com.mivevex.pay.activities.MainActivity;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.home.HomeActivity;

/**
 * Opens the screen of a client: rides open HomeActivity, pay opens the pay home (MainActivity), the delivery clients open FreshActivity.
 */
public class AppSwitcher {

    public void switchApp(Activity activity, String clientId, LatLng latLng, boolean clearActivityStack) {
        switchApp(activity, clientId, null, latLng, null, clearActivityStack);
    }

    /**
     * This overload always clears the task stack.
     */
    public void switchApp(Activity activity, String clientId, Uri data, LatLng latLng, Bundle bundle) {
        switchApp(activity, clientId, data, latLng, bundle, true);
    }

    /**
     * clearActivityStack is passed as both clearActivityStack and finishActivity, so clearing the
     * stack also finishes the caller; clearTop stays false.
     */
    public void switchApp(Activity activity, String clientId, Uri data, LatLng latLng, Bundle bundle, boolean clearActivityStack) {
        switchApp(activity, clientId, data, latLng, bundle, clearActivityStack, false, clearActivityStack);
    }

    /** clearTop brings a running copy of the client's screen to the front; finishActivity closes the calling screen. */
    public void switchApp(Activity activity, String clientId, Uri data, LatLng latLng, Bundle bundle, boolean clearActivityStack,
            boolean clearTop, boolean finishActivity) {
        // A null or empty id is replaced by Config's default before it is saved or compared.
        if (clientId == null || "".equals(clientId)) {
            clientId = Config.getDefaultClientId();
        }
        Config.saveClientId(activity, clientId);
        // The match ignores case; any other id, unknown ones included, opens FreshActivity.
        Class<?> target = clientId.equalsIgnoreCase(Config.getAutosClientId()) ? HomeActivity.class
                : clientId.equalsIgnoreCase(Config.getPayClientId()) ? MainActivity.class : FreshActivity.class;
        Intent intent = new Intent(activity, target);
        intent.putExtra("last_opened_client_id", clientId);
        if (data != null) {
            intent.setData(data);
        }
        if (bundle != null) {
            intent.putExtra("app_switch_bundle", bundle);
        }
        if (latLng != null) {
            intent.putExtra("latitude", latLng.latitude);
            intent.putExtra("longitude", latLng.longitude);
        }
        if (clearActivityStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
        // The caller is kept when it is itself the target class, for example HomeActivity
        // switching to the autos client.
        if (finishActivity && activity.getClass() != target) {
            activity.finish();
        }
    }
}
