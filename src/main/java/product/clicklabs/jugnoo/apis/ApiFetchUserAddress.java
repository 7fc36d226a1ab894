/*
 * Loads the user's saved addresses and refills the shared list from
 * Data.userData.getSearchResults() with them, passing each one to
 * ApiAddHomeWorkAddress.keepHomeWork. showLoader decides whether any dialog appears: the loader,
 * the server's message and the retry error dialog are all skipped when it is false, so a
 * background refresh stays silent. Every path through fetchAddresses ends in exactly one onFinish,
 * after onSuccess or onFailure, so callers can put their cleanup there.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/** Fetches the user's saved addresses into Data.userData.getSearchResults(). */
public class ApiFetchUserAddress {

    private final Activity activity;
    private final Callback callback;

    public ApiFetchUserAddress(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void fetchAddresses(final boolean showLoader) {
        if (!MyApplication.getInstance().isOnline()) {
            failed(showLoader, DialogErrorType.NO_NET);
            callback.onFinish();
            return;
        }
        if (showLoader) {
            DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().fetchUserAddress(params, new retrofit.Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                // dismissProgressDialog is called whether or not showLoader raised a loader.
                DialogPopup.dismissProgressDialog();
                try {
                    // The typed SettleUserDebt argument is not read; the raw body bytes are parsed
                    // again as JSON, and a body that is not a TypedByteArray throws into the catch
                    // below.
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        JSONArray addresses = jObj.optJSONArray("addresses");
                        // A missing addresses array is parsed as "[]", so the shared list ends up
                        // empty rather than keeping its old entries.
                        ArrayList<SearchResult> results = new Gson().fromJson(addresses != null ? addresses.toString() : "[]",
                                new TypeToken<ArrayList<SearchResult>>() {}.getType());
                        // The list is cleared and refilled in place, so anything holding that same
                        // list object sees the new addresses.
                        Data.userData.getSearchResults().clear();
                        Data.userData.getSearchResults().addAll(results);
                        for (SearchResult result : results) {
                            ApiAddHomeWorkAddress.keepHomeWork(activity, result, false);
                        }
                        callback.onSuccess();
                    } else {
                        if (showLoader) {
                            DialogPopup.showOneButtonMessageDialog(activity, "", JSONParser.getServerMessage(jObj));
                        }
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the try, including one thrown from a callback, is reported
                    // as SERVER_ERROR through failed.
                    failed(showLoader, DialogErrorType.SERVER_ERROR);
                }
                callback.onFinish();
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                failed(showLoader, DialogErrorType.CONNECTION_LOST);
                callback.onFinish();
            }
        });
    }

    /**
     * onFailure is called on every use, while the error dialog, and with it onPositiveClick and
     * onNegativeClick, appears only when showDialog is true.
     */
    private void failed(boolean showDialog, DialogErrorType dialogErrorType) {
        callback.onFailure();
        if (showDialog) {
            DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
                @Override
                public void positiveClick(View view) {
                    callback.onPositiveClick(view);
                }

                @Override
                public void negativeClick(View view) {
                    callback.onNegativeClick(view);
                }
            });
        }
    }

    public interface Callback {
        void onSuccess();

        void onFailure();

        void onFinish();

        void onPositiveClick(View view);

        void onNegativeClick(View view);
    }
}
