package product.clicklabs.jugnoo;

import android.content.Context;
import android.util.Pair;

import product.clicklabs.jugnoo.utils.Prefs;

/** The saved access token of the signed-in user; "" when no one is signed in. */
public class AccessTokenGenerator {

    private static final String ACCESS_TOKEN = "access_token";

    public static void saveAuthToken(Context context, String accessToken) {
        Prefs.with(context).save(ACCESS_TOKEN, accessToken);
    }

    public static Pair<String, String> getAccessTokenPair(Context context) {
        return new Pair<>(Prefs.with(context).getString(ACCESS_TOKEN, ""), "");
    }

    public static void clearAccessToken(Context context) {
        Prefs.with(context).remove(ACCESS_TOKEN);
    }
}
