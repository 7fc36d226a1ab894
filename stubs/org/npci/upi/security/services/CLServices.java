// Stand-in for org.npci.upi.security.services.CLServices (NPCI UPI common library, not served): registers, gives challenges, and answers every credential request as cancelled by the user
package org.npci.upi.security.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import java.security.SecureRandom;

public class CLServices {
	private CLServices() {
	}

	public static void initService(Context context, ServiceConnectionStatusNotifier notifier) {
		notifier.serviceConnected(new CLServices());
	}

	public String getChallenge(String type, String deviceId) {
		byte[] bytes = new byte[32];
		new SecureRandom().nextBytes(bytes);
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public boolean registerApp(String appId, String mobileNumber, String deviceId, String appHmac) {
		return appId != null && mobileNumber != null && deviceId != null && appHmac != null;
	}

	public void getCredential(String keyCode, String keyXmlPayload, String controls, String configuration, String salt, String payInfo, String trust, String languagePref, CLRemoteResultReceiver receiver) {
		Bundle result = new Bundle();
		result.putString("error", "{\"errorCode\":\"USER_ABORTED\",\"errorText\":\"Cancelled\"}");
		receiver.send(0, result);
	}
}
