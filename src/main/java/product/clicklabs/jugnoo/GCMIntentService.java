package product.clicklabs.jugnoo;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;

import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.wallet.EventsHolder;

/** Push service: keeps the device token that the login sends, shows the pushes, and clears the app's notifications. */
public class GCMIntentService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Prefs.with(this).save("sp_device_token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("INTENT_ACTION_DEVICE_TOKEN_UPDATE").putExtra("device_token", token));
    }

    /**
     * A push (title, message, deepindex and the ids a link reads) shows a notification that opens the launcher with the
     * push's keys as its link's query and as its extras (numbers as ints: campaign_id, order_id...), which Data.handleDeepLink
     * reads; one with show_dialog 1 waits for the home's push dialog.
     * A push with a flag also reaches the open screens' receivers of "fatafat-cart-broadcast" (a broadcast without a flag is
     * their app switch by open_type), its numbers as the ints they read, its texts (message, client_id, to_pay) as strings.
     * Each counts as unread (notification_unread_count: the drawer's inbox count, which a load of the inbox clears); the
     * screen that shows pushes (EventsHolder.listener, the open inbox) hears of each.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if ("1".equals(data.get("show_dialog"))) {
            Prefs.with(this).save("push_dialog_content", new JSONObject(data).toString());
        }
        Uri.Builder link = new Uri.Builder().scheme("app").authority(getPackageName());
        Intent push = new Intent("fatafat-cart-broadcast");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            link.appendQueryParameter(entry.getKey(), entry.getValue());
            push.putExtra(entry.getKey(), entry.getValue());
            if (entry.getValue().matches("-?\\d{1,9}") && !Arrays.asList("message", "client_id", "to_pay").contains(entry.getKey())) {
                push.putExtra(entry.getKey(), Integer.parseInt(entry.getValue()));
            }
        }
        if (data.containsKey("flag")) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(push);
        }
        int flag = push.getIntExtra("flag", -1);
        if (flag >= PushFlags.P2P_REQUEST_FOR_APPROVAL.getOrdinal() && flag <= PushFlags.P2P_RIDE_END_RATING.getOrdinal()) {
            // a car rental push goes to the screen that handleP2pPush picks, from the screen in front where there is one
            Prefs.with(this).save("p2p_push_data", new JSONObject(data).toString());
            Activity screen = MyApplication.getInstance().getCurrentActivity();
            HomeActivity.handleP2pPush(screen != null ? screen : this);
        }
        Intent intent = new Intent(this, SplashNewActivity.class).setData(link.build()).putExtras(push)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int id = (int) System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        notificationManager.notify(id, new NotificationCompat.Builder(this, "push").setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.get("title")).setContentText(data.get("message")).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
        Prefs.with(this).save("notification_unread_count", Prefs.with(this).getInt("notification_unread_count", 0) + 1);
        if (EventsHolder.listener != null) {
            EventsHolder.listener.onPushReceived();
        }
    }

    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
