/*
 * Posts the user's input for one order to the Paytm recharge endpoint with the access token and
 * default parameters, behind a loading dialog. A completed flag closes the caller's dialog and
 * calls onSuccess; a refused answer shows the server's message and calls onFailure. Being offline,
 * losing the connection or getting an unreadable reply all go through retryDialog, which reports
 * failure and lets the caller react to the user's retry or cancel choice.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Sends the user's answer to a recharge request of a Paytm order ("-1" declines it); on success
 * the recharge dialog is closed.
 */
public class ApiAuthenticatePaytmRecharge {

    private final Activity activity;
    private final Dialog dialog;
    private final Callback callback;

    /**
     * dialog may be null; a successful reply then only calls onSuccess.
     */
    public ApiAuthenticatePaytmRecharge(Activity activity, Dialog dialog, Callback callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * input is sent as given, while orderId passes through String.valueOf, so a null order id goes
     * as the text "null".
     */
    public void authenticateRecharge(String orderId, String input) {
        if (!MyApplication.getInstance().isOnline()) {
            retryDialog(DialogErrorType.NO_NET);
            return;
        }
        DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("order_id", String.valueOf(orderId));
        params.put("input", input);
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().authenticatePaytmRecharge(params, new retrofit.Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogPopup.dismissProgressDialog();
                try {
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        // The dialog is dismissed before onSuccess runs, so the callback sees it
                        // already closed.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        callback.onSuccess();
                    } else {
                        DialogPopup.showOneButtonMessageDialog(activity, "", JSONParser.getServerMessage(jObj));
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not a byte-array body or not JSON counts as a server error.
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
     * onFailure is called before the dialog shows; the buttons forward to onRetry and onNoRetry
     * without resending anything.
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
                callback.onNoRetry(view);
            }
        });
    }

    public interface Callback {
        void onSuccess();

        void onFailure();

        void onRetry(View view);

        void onNoRetry(View view);
    }
}
