/*
 * Handles the install-referrer broadcast by logging every extra, then saving the "referrer" string
 * in preferences under sp_install_referrer_content. It also logs an install event and passes the
 * same intent on to the Google Analytics CampaignTrackingReceiver.
 */
package product.clicklabs.jugnoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class CustomCampaignTrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			String referrerString;

            BaseBundle bundle = intent.getExtras();
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                Log.debug("CustomCampaignTrackingReceiver", key + " => " + obj);
            }

			referrerString = intent.getStringExtra("referrer");

            Prefs.with(context).save("sp_install_referrer_content", referrerString);

			Utils.logEvent("App installed from playstore");

		} catch(Exception e){
			e.printStackTrace();
		}

        // The hand-off sits outside the try block, so Analytics still gets the intent even if
        // reading the extras throws.
        new CampaignTrackingReceiver().onReceive(context, intent);
	}



}
