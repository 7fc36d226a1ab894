package product.clicklabs.jugnoo;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import product.clicklabs.jugnoo.utils.Prefs;

/** Push service: keeps the device token that the login sends, and clears the app's notifications. */
public class GCMIntentService extends FirebaseMessagingService {

	@Override
	public void onNewToken(@NonNull String token) {
		super.onNewToken(token);
		Prefs.with(this).save("sp_device_token", token);
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("INTENT_ACTION_DEVICE_TOKEN_UPDATE").putExtra("device_token", token));
	}

	public static void clearNotifications(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}
}
