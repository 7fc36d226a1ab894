// Stand-in for org.npci.upi.security.services.CLServices (NPCI UPI common library, not served): registers, gives challenges, and
// asks for the credentials a request allows (its CredAllowed: OTP, MPIN ...) on its pad. What the user types there is a test's
// call, typeOnPad; with nothing typed, or not one entry of each credential's length, the user cancelled. Its "encryption" is
// none: each credential block's data is the plain Base64 of what was typed, which the gateway stand-in reads back.
package org.npci.upi.security.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CLServices {
	private static String[] typed;

	private CLServices() {
	}

	/** The user types these on the pad of the next credential request, one for each credential it asks for, in its order. */
	public static void typeOnPad(String... entries) {
		typed = entries;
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
		String[] entries = typed;
		typed = null;
		try {
			JSONArray allowed = new JSONObject(controls).getJSONArray("CredAllowed");
			Matcher key = Pattern.compile("code=\"(\\w+)\".*?ki=\"(\\w+)\"").matcher(keyXmlPayload);
			HashMap<String, String> blocks = new HashMap<>();
			for (int i = 0; i < allowed.length(); i++) {
				JSONObject asked = allowed.getJSONObject(i);
				if (entries == null || i >= entries.length || entries[i].length() != asked.getInt("dLength") || !key.find(0)) {
					throw new JSONException("cancelled");
				}
				blocks.put(asked.getString("subtype"), new JSONObject().put("type", asked.getString("type")).put("subType", asked.getString("subtype"))
						.put("data", new JSONObject().put("code", key.group(1)).put("ki", key.group(2)).put("encryptedBase64String",
								Base64.encodeToString(entries[i].getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))).toString());
			}
			result.putSerializable("credBlocks", blocks);
		} catch (JSONException e) {
			result.putString("error", "{\"errorCode\":\"USER_ABORTED\",\"errorText\":\"Cancelled\"}");
		}
		receiver.send(0, result);
	}
}
