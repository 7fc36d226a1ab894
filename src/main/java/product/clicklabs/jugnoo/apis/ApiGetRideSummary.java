/*
 * Requests the details of one past ride or order with the support menu to show for it, then hands
 * the caller the parsed end-ride data, the first history entry and the menu items. The ids and
 * ride type are fixed at construction, while each getRideSummary call supplies the support
 * category, product type and menu switch. Offline, network and parse failures go through
 * retryDialog, which calls onFailure and offers a retry. A reply with another flag goes to
 * onActionFailed instead, and this class shows the message only when the callback returns false.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fetches the summary of a ride (engagementId) or an order (orderId), with the support items
 * for it. The answer counts when its flag is RIDE_ENDED.
 */
public class ApiGetRideSummary {

    private final Activity activity;
    private final String accessToken;
    /**
     * An id of zero or less is left out of the request, so either one can be passed as 0 when the
     * other identifies the record.
     */
    private final int engagementId, orderId, rideType;
    private final Callback callback;

    public ApiGetRideSummary(Activity activity, String accessToken, int engagementId, int orderId, int rideType, Callback callback) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.engagementId = engagementId;
        this.orderId = orderId;
        this.rideType = rideType;
        this.callback = callback;
    }

    public void getRideSummary(int supportCategory, ProductType productType, boolean showRideMenu) {
        if (!MyApplication.getInstance().isOnline()) {
            retryDialog(DialogErrorType.NO_NET);
            return;
        }
        DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        if (engagementId > 0) {
            params.put("engagement_id", String.valueOf(engagementId));
        }
        if (orderId > 0) {
            params.put("order_id", String.valueOf(orderId));
        }
        params.put("ride_type", String.valueOf(rideType));
        params.put("support_category", String.valueOf(supportCategory));
        params.put("product_type", String.valueOf(productType.getOrdinal()));
        params.put("show_ride_menu", showRideMenu ? "1" : "0");
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().getRideSummary(params, new retrofit.Callback<ShowPanelResponse>() {
            @Override
            public void success(ShowPanelResponse showPanelResponse, Response response) {
                DialogPopup.dismissProgressDialog();
                try {
                    String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
                    JSONObject jObj = new JSONObject(responseStr);
                    // The body string is read twice: once as JSON for the flag and end-ride data,
                    // and once through Gson as a HistoryResponse.
                    if (jObj.optInt("flag") == ApiResponseFlags.RIDE_ENDED.getOrdinal()) {
                        // End-ride data is parsed only when an engagement id was given; when no
                        // fare structure is stored, the peak fare passed is 1.
                        EndRideData endRideData = engagementId > 0 ? JSONParser.parseEndRideData(activity, jObj,
                                String.valueOf(engagementId), Data.autoData.getFareStructure() == null ? 1 : Data.autoData.getFareStructure().getPeakFare()) : null;
                        HistoryResponse historyResponse = new Gson().fromJson(responseStr, HistoryResponse.class);
                        // Only the first history entry is passed on, or null when the list is
                        // empty.
                        HistoryResponse.Datum datum = historyResponse.getHistory().size() > 0 ? historyResponse.getHistory().get(0) : null;
                        callback.onSuccess(endRideData, datum, showPanelResponse.getMenu());
                    } else if (!callback.onActionFailed(JSONParser.getServerMessage(jObj))) {
                        // Reached only when onActionFailed returns false; a reply with any other
                        // flag neither calls onFailure nor offers a retry.
                        DialogPopup.showOneButtonMessageDialog(activity, "", JSONParser.getServerMessage(jObj));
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
     * Also used for parse errors inside the success callback, where the loader has already been
     * dismissed.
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
        void onSuccess(EndRideData endRideData, HistoryResponse.Datum datum, ArrayList<ShowPanelResponse.Item> items);

        /** Returns true when it showed the message itself. */
        boolean onActionFailed(String message);

        void onFailure();

        void onRetry(View view);

        void onNoRetry(View view);
    }
}
