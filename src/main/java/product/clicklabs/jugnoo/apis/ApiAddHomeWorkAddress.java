/*
 * Sends one address to the server as a form, then mirrors the answer locally: the in-memory saved
 * places list of Data.userData and, for home or work places, a preference entry.
 * addHomeWorkAddress checks connectivity, shows a loader and posts the request; the Retrofit
 * callback closes the loader before anything else. On a completed flag the list is updated first,
 * then the preference, then the caller's onSuccess, so the caller already sees the updated list.
 * Other flags end in onFailure. Network or parsing trouble also opens a dialog whose buttons hand
 * control back to the caller.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;

import org.json.JSONObject;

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
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Saves, edits or deletes one of the user's addresses, and the saved places of Data.userData with it. On success the callback gets the address,
 * the saved address as JSON ("" after a delete), whether it was deleted, and its place id.
 */
public class ApiAddHomeWorkAddress {

    private final Activity activity;
    private final Callback callback;

    public ApiAddHomeWorkAddress(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Only a positive searchResult id goes as address_id, and only a positive matchedWithOtherId
     * is sent, so 0 or a null id leaves those keys out; both booleans travel as "1" or "0".
     */
    public void addHomeWorkAddress(final SearchResult searchResult, final boolean deleteAddress, final int matchedWithOtherId,
                                   final boolean editThisAddress, final int placeRequestCode) {
        // Offline, nothing is sent and no loader is shown; retryDialog reports the failure and
        // leaves any retry to the caller.
        if (!MyApplication.getInstance().isOnline()) {
            retryDialog(DialogErrorType.NO_NET);
            return;
        }
        DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        // String.valueOf turns a null getter result into the text "null" rather than leaving the
        // key out.
        params.put("address", String.valueOf(searchResult.getAddress()));
        params.put("latitude", String.valueOf(searchResult.getLatitude()));
        params.put("longitude", String.valueOf(searchResult.getLongitude()));
        params.put("type", String.valueOf(searchResult.getDisplayName()));
        params.put("place_id", String.valueOf(searchResult.getPlaceId()));
        params.put("is_confirmed", String.valueOf(searchResult.getConfirmed()));
        params.put("freq", String.valueOf(searchResult.getFrequency()));
        if (searchResult.getId() != null && searchResult.getId() > 0) {
            params.put("address_id", String.valueOf(searchResult.getId()));
        }
        if (matchedWithOtherId > 0) {
            params.put("matched_with_other_id", String.valueOf(matchedWithOtherId));
        }
        params.put("delete_flag", deleteAddress ? "1" : "0");
        params.put("edit_flag", editThisAddress ? "1" : "0");
        params.put("place_request_code", String.valueOf(placeRequestCode));
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().addHomeAndWorkAddress(params, new retrofit.Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogPopup.dismissProgressDialog();
                try {
                    // The reply is read from the raw body, not from the parsed model; a body that
                    // is not a byte array or not JSON lands in the catch below.
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        // Adopting the server's id gives a newly added address the id that the
                        // list lookup below and later edits match on.
                        if (jObj.has("address_id")) {
                            searchResult.setId(jObj.optInt("address_id"));
                        }
                        // the user's saved places, which the callers show again, follow the server
                        Data.userData.getSearchResults().removeIf(saved -> searchResult.getId().equals(saved.getId()));
                        // The same-id entry was just removed, so an edit replaces the old entry
                        // instead of adding a second one, and a delete leaves it out.
                        if (!deleteAddress) {
                            Data.userData.getSearchResults().add(searchResult);
                        }
                        keepHomeWork(activity, searchResult, deleteAddress);
                        callback.onSuccess(searchResult, deleteAddress ? "" : new Gson().toJson(searchResult, SearchResult.class),
                                deleteAddress, searchResult.getPlaceId());
                    } else {
                        // A reply with any other flag shows the server's text and reports failure
                        // without offering a retry.
                        DialogPopup.showOneButtonMessageDialog(activity, "", JSONParser.getServerMessage(jObj));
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

    /** A home or work place is also kept under "Home" or "Work" ("" once deleted), which the place search's add home / add work row reads. */
    public static void keepHomeWork(Context context, SearchResult place, boolean deleted) {
        // Only places with a name are kept: type code 200 writes the "Home" key, any code other
        // than 200 or 400 writes "Work", and 400 writes nothing.
        if (place.getName() != null && place.getTypeCode() != 400) {
            Prefs.with(context).save(place.getTypeCode() == 200 ? "Home" : "Work", deleted ? "" : new Gson().toJson(place, SearchResult.class));
        }
    }

    /**
     * onFailure fires before the dialog appears; the buttons only forward to onRetry or onNoRetry,
     * so resending the request is the caller's job.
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
     * onSuccess or onFailure reports the outcome of a request; onRetry and onNoRetry come only
     * from the error dialog's buttons, after onFailure.
     */
    public interface Callback {
        void onSuccess(SearchResult searchResult, String strResult, boolean addressDeleted, String placeId);

        void onFailure();

        void onRetry(View view);

        void onNoRetry(View view);
    }
}
