/*
 * Sends a ride's engagement id, a share flag and optionally a list of contacts, and hands the
 * caller either the server's message or a share link. sendRideStatus builds the contacts as a JSON
 * array string inside a try, so a failure while building stops before any request and only closes
 * the loader. The reply callback closes the loader, then routes a completed flag to onSuccess and
 * another flag to a message and onFailure. A transport or parsing failure goes to retryDialog.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Sends the status of a ride to the chosen contacts, or with share "1" asks for a link to share
 * it; the callback gets the server's message or that link.
 */
public class ApiEmergencySendRideStatus {

    private final Activity activity;
    private final Callback callback;

    public ApiEmergencySendRideStatus(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * share is sent as given and also decides what onSuccess receives; the two booleans go as "1"
     * or "0".
     */
    public void sendRideStatus(String engagementId, ArrayList<ContactBean> contacts, final String share, boolean isCpRide, boolean isCpDriver) {
        if (!MyApplication.getInstance().isOnline()) {
            retryDialog(DialogErrorType.NO_NET);
            return;
        }
        // The loader opens inside the try, so the catch at the end can close it if building the
        // parameters throws.
        try {
            DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", Data.userData.accessToken);
            params.put("engagement_id", String.valueOf(engagementId));
            params.put("share", share);
            params.put("is_cp_ride", isCpRide ? "1" : "0");
            params.put("is_cp_driver", isCpDriver ? "1" : "0");
            // null contacts leaves the "emergency_contacts" key out, while an empty list sends
            // "[]".
            if (contacts != null) {
                JSONArray array = new JSONArray();
                // Each contact becomes an object with name, phone_no and country_code;
                // JSONObject.put drops a key whose value is null, and the whole array is sent as
                // one string parameter.
                for (ContactBean contact : contacts) {
                    JSONObject object = new JSONObject();
                    object.put("name", contact.getName());
                    object.put("phone_no", contact.getPhoneNo());
                    object.put("country_code", contact.getCountryCode());
                    array.put(object);
                }
                params.put("emergency_contacts", array.toString());
            }
            new HomeUtil().putDefaultParams(params);
            RestClient.getApiService().emergencySendRideStatus(params, new retrofit.Callback<SettleUserDebt>() {
                @Override
                public void success(SettleUserDebt settleUserDebt, Response response) {
                    DialogPopup.dismissProgressDialog();
                    try {
                        JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                        // message falls back to "error", then to empty text.
                        String message = jObj.optString("message", jObj.optString("error"));
                        if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                            // With share "1" the caller gets "share_link", or the message if that
                            // key is missing; with any other share value it gets the message.
                            callback.onSuccess("1".equals(share) ? jObj.optString("share_link", message) : message);
                        } else {
                            DialogPopup.showOneButtonMessageDialog(activity, "", message);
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
        } catch (Exception e) {
            // Reached when building or sending the request throws synchronously; the loader is
            // closed and the callback is not told.
            e.printStackTrace();
            DialogPopup.dismissProgressDialog();
        }
    }

    /**
     * onFailure runs first; the buttons map to positiveClick and negativeClick, and nothing is
     * resent here.
     */
    private void retryDialog(DialogErrorType dialogErrorType) {
        callback.onFailure();
        DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                callback.positiveClick(view);
            }

            @Override
            public void negativeClick(View view) {
                callback.negativeClick(view);
            }
        });
    }

    public interface Callback {
        void positiveClick(View view);

        void negativeClick(View view);

        void onSuccess(String message);

        void onFailure();
    }
}
