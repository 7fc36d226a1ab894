/*
 * Requests the match schedule from the server with the user's access token plus the default params
 * from HomeUtil, and reports the result through Callback. An offline device or a network failure
 * goes to retryDialog, which calls onFailure first and then shows an error dialog whose two
 * buttons map to onRetry and onNoRetry. A null reply, or one whose flag is not ACTION_COMPLETE,
 * shows a one-button message and calls onFailure without offering retry.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.t20.models.MatchScheduleResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Fetches the match schedule, the teams and the user's selections. */
public class ApiFetchT20Schedule {

    private final Activity activity;
    private final Callback callback;

    public ApiFetchT20Schedule(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The loading dialog is shown only after the online check passes, so the offline path has no
     * loader to dismiss; both network callbacks dismiss it before anything else.
     */
    public void hit() {
        if (!MyApplication.getInstance().isOnline()) {
            retryDialog(DialogErrorType.NO_NET);
            return;
        }
        DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().fetchT20Schedule(params, new retrofit.Callback<MatchScheduleResponse>() {
            @Override
            public void success(MatchScheduleResponse scheduleResponse, Response response) {
                DialogPopup.dismissProgressDialog();
                // A null body falls to the else branch, where the connection-lost string stands in
                // for the server message.
                if (scheduleResponse != null && scheduleResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                    callback.onSuccess(scheduleResponse);
                } else {
                    DialogPopup.showOneButtonMessageDialog(activity, "", scheduleResponse != null ? scheduleResponse.getMessage()
                            : activity.getString(R.string.connection_lost_please_try_again));
                    callback.onFailure();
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
     * onFailure runs before the dialog is shown, so the caller learns of the failure even if no
     * button is ever pressed.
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

    /**
     * onSuccess only ever gets a reply flagged ACTION_COMPLETE; onRetry and onNoRetry come only
     * from the error dialog's buttons, and this class does not call hit again itself, so a retry
     * is left to the caller.
     */
    public interface Callback {
        void onSuccess(MatchScheduleResponse scheduleResponse);

        void onFailure();

        void onRetry(View view);

        void onNoRetry(View view);
    }
}
