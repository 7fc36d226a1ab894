/*
 * Resolves server endpoints and client ids. Every URL is built from getServerUrl, which reads the
 * "server_url" pref with the server_url string resource as its default, so one pref override moves
 * support, Paytm and mode checks together. getConfigMode compares that resolved URL with the
 * resource one to report LIVE or DEV. Client ids are fixed constants, and the last opened one is
 * kept in prefs under "last_opened_client_id".
 */
package product.clicklabs.jugnoo.config;

import android.content.Context;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Prefs;

/**
 * Server and client settings. The server URL is the string resource server_url unless the pref
 * "server_url" holds another one.
 */
public class Config {

    // The delivery clients' ids are the ones FreshActivity.isDataAvailable tells apart.
    private static final String AUTOS_CLIENT_ID = "autos";
    private static final String FRESH_CLIENT_ID = "DC311uhPSZV6tKjT";
    private static final String MEALS_CLIENT_ID = "FHkmrtv6zn0KuGcW";
    private static final String GROCERY_CLIENT_ID = "grocery";
    private static final String MENUS_CLIENT_ID = "MEgLeJgyr1gwfv1D";
    private static final String DELIVERY_CUSTOMER_CLIENT_ID = "MbxtwTaDolAD7cow";
    private static final String FEED_CLIENT_ID = "feed";
    private static final String PROS_CLIENT_ID = "F20A9fb009e282F1";
    private static final String ANYWHERE_CLIENT_ID = "anywhere";
    private static final String PAY_CLIENT_ID = "pay";

    public static String getServerUrl(Context context) {
        // The resource string is only the fallback handed to Prefs, so a stored "server_url" takes
        // precedence over it.
        return Prefs.with(context).getString("server_url", context.getString(R.string.server_url));
    }

    public static String getServerUrl() {
        // Uses the application instance, so callers need no Context of their own.
        return getServerUrl(MyApplication.getInstance());
    }

    public static String getLiveServerUrl() {
        // Reads the resource directly and ignores the pref, giving the baseline that getConfigMode
        // compares against.
        return MyApplication.getInstance().getString(R.string.server_url);
    }

    public static ConfigMode getConfigMode() {
        // With no pref stored, both sides are the resource URL and the mode is LIVE. Storing any
        // other URL gives DEV, while one that differs only in letter case still counts as LIVE.
        return getServerUrl().equalsIgnoreCase(getLiveServerUrl()) ? ConfigMode.LIVE : ConfigMode.DEV;
    }

    public static String getSupportUrl(Context context) {
        // Without a "support_url" pref this is the resolved server URL plus "/support", so it
        // follows a server override.
        return Prefs.with(context).getString("support_url", getServerUrl(context) + "/support");
    }

    public static String getDebugPassword() {
        return MyApplication.getInstance().getString(R.string.debug_password);
    }

    public static String getAppKey() {
        return MyApplication.getInstance().getString(R.string.app_key);
    }

    public static String getPaytmMid() {
        return MyApplication.getInstance().getString(R.string.paytm_mid);
    }

    public static String getPaytmUrl() {
        // Rebuilt from the current server URL on each call, so a changed pref takes effect on the
        // next call.
        return getServerUrl() + "/paytm/";
    }

    public static String getPaytmCallbackUrl() {
        // The URL ends at "ORDER_ID=", so the caller appends the order id.
        return getServerUrl() + "/paytm/callback?ORDER_ID=";
    }

    /** The client last opened, the rides client when none was. */
    public static String getClientId(Context context) {
        // Falls back to the autos id from getDefaultClientId until saveClientId has stored one.
        return Prefs.with(context).getString("last_opened_client_id", getDefaultClientId());
    }

    public static void saveClientId(Context context, String clientId) {
        Prefs.with(context).save("last_opened_client_id", clientId);
    }

    public static String getDefaultClientId() {
        return AUTOS_CLIENT_ID;
    }

    public static String getAutosClientId() {
        return AUTOS_CLIENT_ID;
    }

    public static String getFreshClientId() {
        return FRESH_CLIENT_ID;
    }

    public static String getMealsClientId() {
        return MEALS_CLIENT_ID;
    }

    public static String getGroceryClientId() {
        return GROCERY_CLIENT_ID;
    }

    public static String getMenusClientId() {
        return MENUS_CLIENT_ID;
    }

    public static String getDeliveryCustomerClientId() {
        return DELIVERY_CUSTOMER_CLIENT_ID;
    }

    public static String getFeedClientId() {
        return FEED_CLIENT_ID;
    }

    public static String getProsClientId() {
        return PROS_CLIENT_ID;
    }

    public static String getAnywhereClientId() {
        return ANYWHERE_CLIENT_ID;
    }

    public static String getPayClientId() {
        return PAY_CLIENT_ID;
    }
}
