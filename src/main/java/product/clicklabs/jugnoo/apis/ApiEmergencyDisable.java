/*
 * Tells the server to end emergency mode for one engagement and, only once it confirms, clears the
 * local flag in Prefs. The request carries the access token, the engagement id and two "1"/"0"
 * flags for the ride and driver kind. Refusals show the server's text. Being offline, a lost
 * connection or an unreadable reply go through retryDialog, which calls onFailure and then offers
 * a retry.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/** Ends the emergency mode of a ride. */
public class ApiEmergencyDisable {

    private final Activity activity;
    private final Callback callback;

    public ApiEmergencyDisable(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void emergencyDisable(String engagementId, boolean isCpRide, boolean isCpDriver) {
        if (!MyApplication.getInstance().isOnline()) {
            retryDialog(DialogErrorType.NO_NET);
            return;
        }
        DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        // A null engagementId goes as the text "null" through String.valueOf.
        params.put("engagement_id", String.valueOf(engagementId));
        params.put("is_cp_ride", isCpRide ? "1" : "0");
        params.put("is_cp_driver", isCpDriver ? "1" : "0");
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().emergencyDisable(params, new retrofit.Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogPopup.dismissProgressDialog();
                try {
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        // Saving 0 happens only on a completed flag, so a failed request leaves
                        // "sp_emergency_mode_enabled" as it was.
                        Prefs.with(activity).save("sp_emergency_mode_enabled", 0);
                        callback.onSuccess();
                    } else {
                        // Shows "message", else "error", else empty text, then reports failure.
                        DialogPopup.showOneButtonMessageDialog(activity, "", jObj.optString("message", jObj.optString("error")));
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    retryDialog(DialogErrorType.SERVER_ERROR);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                retryDialog(DialogErrorType.CONNECTION_LOST);
            }
        });
    }

    /**
     * Here the negative button goes to onDismiss; onFailure has already run when either button is
     * tapped.
     */
    private void retryDialog(DialogErrorType dialogErrorType) {
        callback.onFailure();
        DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                callback.onRetry(view);
            }

            @Override
            public void negativeClick(View view) {
                callback.onDismiss(view);
            }
        });
    }

    /**
     * onDismiss plays the part that onNoRetry plays in the other request classes here.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();

        void onRetry(View view);

        void onDismiss(View view);
    }
}
