/*
 * Gathers device and network facts for gateway requests and holds the gateway's endpoint URLs. The
 * IMEI helper falls back to ANDROID_ID, the SIM, Wi-Fi, Bluetooth and IP helpers fall back to an
 * empty string, and geocode falls back to Constants.location, while getSystemAndroidUniqueId,
 * getLastKnownLocation and isNetworkReady catch nothing. The alert helpers show a modal OK dialog
 * that can also close the calling screen.
 */
package com.belretec.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import product.clicklabs.jugnoo.config.Config;

/**
 * Lint's permission and hardware-id checks are silenced for the whole class; the runtime still
 * enforces permissions, and the try blocks around the telephony, Wi-Fi and Bluetooth reads turn a
 * SecurityException into the fallback value.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class Util {

	// The UPI gateway is the app's server (the setting server_url, as for every other call) under /upi/, read when the library is first used.
	public static final String SERVER_URL = Config.getServerUrl() + "/upi/";

	// Each endpoint is SERVER_URL plus one path, for example SERVER_URL + "payment" gives
	// .../upi/payment; all are computed once, when the class loads.
	public static final String URL_CHECK_DEVICE_ID = SERVER_URL + "checkDevice";
	public static final String URL_PAYMENT = SERVER_URL + "payment";
	public static final String URL_TRANS = SERVER_URL + "trans";
	public static final String URL_LISTACCOUNT_BANK = SERVER_URL + "listAccountBank";
	public static final String URL_REGISTER_REQUEST = SERVER_URL + "registerRequest";
	public static final String URL_REG_MOB = SERVER_URL + "regMob";
	public static final String URL_SETMPIN = SERVER_URL + "setMpin";
	public static final String URL_COLLECT_INIT = SERVER_URL + "collectInit";
	public static final String URL_ADDACCOUNT = SERVER_URL + "addAccount";
	public static final String URL_SUBMIT_COLLECT = SERVER_URL + "submitCollect";
	public static final String URL_MERCHANT_REG = SERVER_URL + "merchantReg";
	public static final String URL_INTENT_CALL = SERVER_URL + "intentCall";
	public static final String URL_RAISEDISPUTE = SERVER_URL + "raiseDispute";
	public static final String URL_TRAN_STATUS = SERVER_URL + "tranStatus";
	public static final String URL_LISTKEYS = SERVER_URL + "listKeys";

	/** Whether a URL is one of the gateway's own pages, the only ones the screens load where their "Android" interface is exposed. */
	public static boolean isGatewayUrl(String url) {
		// Compares hosts only, so scheme, port and path don't matter; a URL without a host, such
		// as a relative one, gives a null host and never matches.
		return Uri.parse(SERVER_URL).getHost().equals(Uri.parse(url).getHost());
	}

	public static String getSystemIMEI(Context context) {
		try {
			// A null device id and any exception, such as a missing permission, both fall back to
			// ANDROID_ID.
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id != null ? id : getSystemAndroidUniqueId(context);
		} catch (Exception e) {
			return getSystemAndroidUniqueId(context);
		}
	}

	public static String getSystemSimserial(Context context) {
		try {
			String serial = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
			return serial != null ? serial : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSystemWifiMac(Context context) {
		try {
			// The Wi-Fi service is fetched from the application context rather than the caller's,
			// so an Activity passed in is not held by the service.
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSystemBluetoothMac(Context context) {
		try {
			// getDefaultAdapter returns null on a device without Bluetooth; the resulting
			// NullPointerException is caught and gives "".
			return BluetoothAdapter.getDefaultAdapter().getAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSystemAndroidUniqueId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getSystemIP(Context context) {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// Returns the first non-loopback address whose text has no colon, which is the
					// first IPv4 address in interface order; IPv6 addresses are skipped, and ""
					// means none was found.
					if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(':') < 0) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static Location getLastKnownLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		// Only enabled providers are asked, and the fix with the smallest accuracy radius wins
		// whatever its age, for example a 5 m fix over a 20 m one; the result is null when no
		// provider has a fix.
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
				best = location;
			}
		}
		return best;
	}

	public static String geocode(Context context, Location location) {
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			// Only the first result's locality is used; a missing locality, an empty result, a
			// geocoder error or a null location (its NullPointerException is caught) all fall back
			// to Constants.location.
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
				return addresses.get(0).getLocality();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Constants.location;
	}

	public static boolean isNetworkReady(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null and so false; a network that exists but is not connected is
		// also false.
		return info != null && info.isConnected();
	}

	public static void showAlertMsg(Activity activity, String message, String title) {
		showAlertDialg(activity, message, title, false);
	}

	public static void showAlertDialg(final Activity activity, String message, String title, final boolean finish) {
		// Not cancelable, so back or an outside tap cannot skip it; only OK dismisses it, and with
		// finish set OK also closes the activity.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (finish) {
							activity.finish();
						}
					}
				}).show();
	}
}
