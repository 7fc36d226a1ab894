/*
 * Posts an emergency alert with the user's coordinates, the ride's driver and engagement ids and
 * the alert type, behind a loading dialog. Failures never offer a retry: each failing path shows a
 * one-button message and calls onFailure once. The callback doubles as a location source for when
 * no fix is passed in.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.location.Location;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/** Raises the emergency alert of a ride at the user's location. */
public class ApiEmergencyAlert {

    private final Activity activity;
    private final Callback callback;

    public ApiEmergencyAlert(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Without a location the callback's coordinates are sent. */
    public void raiseAlert(Location location, String alertType, String driverId, String engagementId, boolean isCpRide, boolean isCpDriver) {
        // Offline, the connection-lost text is shown and nothing is sent.
        if (!MyApplication.getInstance().isOnline()) {
            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connection_lost_please_try_again));
            callback.onFailure();
            return;
        }
        DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        // With location null both coordinates come from the callback, e.g. getLatitude() returning
        // 30.7 sends "30.7"; a non-null location supplies both.
        params.put("latitude", String.valueOf(location != null ? location.getLatitude() : callback.getLatitude()));
        params.put("longitude", String.valueOf(location != null ? location.getLongitude() : callback.getLongitude()));
        params.put("alert_type", alertType);
        // driverId and engagementId pass through String.valueOf, so a null id goes as the text
        // "null"; alertType is put as given.
        params.put("driver_id", String.valueOf(driverId));
        params.put("engagement_id", String.valueOf(engagementId));
        params.put("is_cp_ride", isCpRide ? "1" : "0");
        params.put("is_cp_driver", isCpDriver ? "1" : "0");
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().emergencyAlert(params, new retrofit.Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogPopup.dismissProgressDialog();
                try {
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    // The shown text is "message" when present, else "error", else an empty
                    // string.
                    String message = jObj.optString("message", jObj.optString("error"));
                    if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        callback.onSuccess();
                        // Returning after onSuccess keeps the onFailure at the end from running
                        // too.
                        return;
                    }
                    DialogPopup.showOneButtonMessageDialog(activity, "", message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unreadable reply is shown as a lost connection, not as a server message.
                    DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connection_lost_please_try_again));
                }
                callback.onFailure();
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connection_lost_please_try_again));
                callback.onFailure();
            }
        });
    }

    /**
     * onSuccess or onFailure reports each sent alert; getLatitude and getLongitude are read only
     * when raiseAlert gets no location.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();

        double getLatitude();

        double getLongitude();
    }
}
