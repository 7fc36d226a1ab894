// Stand-in for com.sydedex.HippoNotificationConfig (the chat SDK, not served): with no chat screens, a chat push opens nothing
package com.sydedex;

import android.content.Context;
import android.os.Bundle;

public class HippoNotificationConfig {
	public static void handleHippoPushNotification(Context context, Bundle data) {
	}
}
