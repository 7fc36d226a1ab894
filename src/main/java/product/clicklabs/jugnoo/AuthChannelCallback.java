/*
 * Handles the reply to the auth channel request started from the splash screen. On success it
 * clears the in-progress flag, parses the body into auth data and app config, may wait for dynamic
 * locale strings, then calls proceedAfterAuth on the splash activity. On a network failure, or a
 * body that does not parse, it either retries the auth channel or shows its error, as
 * retryOnFailure decides.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import product.clicklabs.jugnoo.restring.LocaleFetcherUtil;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class AuthChannelCallback implements Callback<SettleUserDebt> {
    final SplashNewActivity splashActivity;
    final Activity activity;
    /**
     * When true, every failure path retries the auth channel; when false, showAuthChannelError
     * runs and is given showError.
     */
    final boolean retryOnFailure;
    final boolean showError;

    @Override
    public void success(SettleUserDebt settleUserDebt, Response response) {
        // The flag and the progress dialog are reset before any parsing, so they are already
        // cleared even when parsing throws and the catch below retries or shows the error.
        SplashNewActivity.setAuthInProgress(this.splashActivity, false);
        DialogPopup.dismissProgressDialog();
        // The body is read as raw bytes through a TypedByteArray cast; the same string is later
        // handed to the locale fetch.
        String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
        Log.info("Splash Screen", "Auth channel response = " + responseStr);
        try {
            JSONObject jObj = new JSONObject(responseStr);
            JSONParser.parseAuthResponse(this.activity, jObj);
            JSONParser.parseAppConfig(this.splashActivity, jObj);
            // A stored preference wins; the resource boolean is only the default when no value is
            // stored.
            if (Prefs.with(this.splashActivity).getBoolean("enable_dynamic_locale_translations", this.activity.getResources().getBoolean(R.bool.enable_dynamic_locale_translations))) {
                final SplashNewActivity splashNewActivity = this.splashActivity;
                final Activity activity = this.activity;
                final boolean retryOnFailure = this.retryOnFailure;
                final boolean showError = this.showError;
                // Continue with the login flow whether or not the locale strings could be fetched
                LocaleFetcherUtil.INSTANCE.fetchLocaleStrings(splashNewActivity, null, responseStr, new LatLng(this.splashActivity.getLocationFetcher().getLatitude(), this.splashActivity.getLocationFetcher().getLongitude()), new LocaleFetcherUtil.Callback() {

                    @Override
                    public void onComplete() {
                        DialogPopup.dismissProgressDialog();
                        splashNewActivity.proceedAfterAuth(activity, retryOnFailure, showError);
                    }

                    @Override
                    public void onError(Exception e) {
                        DialogPopup.dismissProgressDialog();
                        splashNewActivity.proceedAfterAuth(activity, retryOnFailure, showError);
                    }
                });
                // Returning here leaves proceedAfterAuth to the locale callback, so it runs once,
                // after the fetch ends, and not twice.
                return;
            }
            this.splashActivity.proceedAfterAuth(this.activity, this.retryOnFailure, this.showError);
        } catch (Exception exception) {
            // A response that does not parse is handled like a failed request.
            exception.printStackTrace();
            if (this.retryOnFailure) {
                SplashNewActivity.retryAuthChannel(this.splashActivity);
            } else {
                SplashNewActivity.showAuthChannelError(this.splashActivity, this.showError);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // As in success, the flag and dialog are reset before choosing between retry and error.
        SplashNewActivity.setAuthInProgress(this.splashActivity, false);
        DialogPopup.dismissProgressDialog();
        if (this.retryOnFailure) {
            SplashNewActivity.retryAuthChannel(this.splashActivity);
        } else {
            SplashNewActivity.showAuthChannelError(this.splashActivity, this.showError);
        }
    }

    AuthChannelCallback(SplashNewActivity splashActivity, Activity activity, boolean retryOnFailure, boolean showError) {
        this.splashActivity = splashActivity;
        this.activity = activity;
        this.retryOnFailure = retryOnFailure;
        this.showError = showError;
    }
}
