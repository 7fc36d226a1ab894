// Stand-in for com.google.android.gms.analytics.CampaignTrackingReceiver (play-services-analytics: its implementation is not served); the referrer goes nowhere
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
