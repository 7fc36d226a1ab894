/*
 * Sends a login request built from a saved access token, the current position and a client id, and
 * reports the outcome to a Callback. When the device is online, it can show a loader, builds the
 * request parameters and sends them through RestClient. The answer's "flag", read from the raw
 * body, picks one of three branches: a completed login, a rejected token, or a server refusal.
 * Transport failures and unreadable answers all go through retryDialog. retryDialog only forwards
 * the user's button choice to the Callback, so calling login again is the caller's job.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Signs in with a saved access token and reads the answer into Data. A login for a client (a
 * clientId given) also reports onSuccess; silent leaves the error messages to the callback. A token the server no longer
 * knows logs the user out, as the other answers' invalid-token flag does.
 */
public class ApiLoginUsingAccessToken {

    /**
     * The activity that shows the dialogs, supplies the loading string, receives the parsed user
     * data and is passed to logoutUser.
     */
    private final Activity activity;

    public ApiLoginUsingAccessToken(Activity activity) {
        this.activity = activity;
    }

    /**
     * When offline, it returns at once through retryDialog and sends no request. Otherwise every
     * Callback call comes later, from the request's answer.
     */
    public void login(final String accessToken, final double latitude, final double longitude, final String clientId,
                      final boolean showLoader, final Callback callback, final boolean silent) {
        if (!MyApplication.getInstance().isOnline()) {
            retryDialog(DialogErrorType.NO_NET, callback);
            return;
        }
        if (showLoader) {
            DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        // A null clientId is replaced by the default only in the request. The check before
        // onSuccess below still sees the original null, so onSuccess is skipped in that case.
        params.put("client_id", clientId != null ? clientId : Config.getDefaultClientId());
        // The map is handed to putDefaultParams after the fields above are set, so anything it
        // puts is also sent.
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().loginUsingAccessToken(params, new retrofit.Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                // This is called on every answer, whether or not showLoader put a loader up.
                DialogPopup.dismissProgressDialog();
                try {
                    // The cast assumes the body is a TypedByteArray. A different body type, or a
                    // body that is not JSON, ends in the catch below as a SERVER_ERROR dialog.
                    String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
                    JSONObject jObj = new JSONObject(responseStr);
                    String message = JSONParser.getServerMessage(jObj);
                    if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        // User data is parsed before onLoginResult is called. A throw here skips
                        // both success calls and goes to the catch instead.
                        new JSONParser().parseUserData(activity, responseStr, loginResponse, new LatLng(latitude, longitude));
                        callback.onLoginResult(true, message, loginResponse);
                        if (clientId != null) {
                            callback.onSuccess(message);
                        }
                    } else if (jObj.optInt("flag") == ApiResponseFlags.INVALID_ACCESS_TOKEN.getOrdinal()) {
                        // No Callback method is called on this branch.
                        HomeActivity.logoutUser(activity);
                    } else {
                        callback.onLoginResult(false, message, loginResponse);
                        if (!silent) {
                            DialogPopup.showOneButtonMessageDialog(activity, "", message);
                        }
                        // onFailure follows the message dialog, or follows directly when silent is
                        // true.
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    retryDialog(DialogErrorType.SERVER_ERROR, callback);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                // Any Retrofit failure, whatever its cause, is shown as CONNECTION_LOST.
                retryDialog(DialogErrorType.CONNECTION_LOST, callback);
            }
        });
    }

    /**
     * onFailure is called before the dialog appears. The two buttons then pass their view to
     * onRetry or onNoRetry.
     */
    private void retryDialog(DialogErrorType dialogErrorType, final Callback callback) {
        callback.onFailure();
        DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                callback.onRetry(view);
            }

            @Override
            public void negativeClick(View view) {
                callback.onNoRetry(view);
            }
        });
    }

    /**
     * Outcomes by path. A completed login calls onLoginResult(true), then onSuccess when a
     * clientId was given. A refusal calls onLoginResult(false), then onFailure. Errors call
     * onFailure, then onRetry or onNoRetry once the user picks a button.
     */
    public interface Callback {
        void onLoginResult(boolean success, String message, LoginResponse loginResponse);

        void onSuccess(String message);

        void onFailure();

        void onRetry(View view);

        void onNoRetry(View view);
    }
}
