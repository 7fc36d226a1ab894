/*
 * Fetches wallet balances at a given point or at the position stored in Data, and on success
 * writes them into Data.userData and the wallet core's payment modes. The four short overloads all
 * funnel into the five-argument fetchBalance, filling the arguments they lack with defaults.
 * showDialog gates the loader, the server-message dialog and the retry dialog, while onFailure is
 * called whether or not any dialog shows. Results reach the caller through Callback, with an
 * optional Kotlin Function0 run last on success.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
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

/** Fetches the user's wallet balances into Data.userData. */
public class ApiFetchWalletBalance {

    private final Activity activity;
    private final Callback callback;

    public ApiFetchWalletBalance(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void fetchBalance(boolean showDialog) {
        // No point and no service: the coordinates fall back to Data.latitude and Data.longitude,
        // and the -1 is never sent because forService is false.
        fetchBalance(showDialog, false, null, -1, null);
    }

    public void fetchBalance(boolean showDialog, LatLng latLng) {
        fetchBalance(showDialog, false, latLng, -1, null);
    }

    public void fetchBalance(boolean showDialog, int serviceType) {
        // This is the only short overload that sets forService to true; for example
        // fetchBalance(true, 3) sends service_type "3" with the coordinates from Data.
        fetchBalance(showDialog, true, null, serviceType, null);
    }

    public void fetchBalance(boolean showDialog, boolean forService, LatLng latLng, int serviceType) {
        fetchBalance(showDialog, forService, latLng, serviceType, null);
    }

    /**
     * showDialog shows the loader and, on a failed connection, the retry dialog; with forService
     * the balance is asked for the service type. onComplete runs after a successful fetch.
     */
    public void fetchBalance(final boolean showDialog, final boolean forService, final LatLng latLng, final int serviceType,
                             final Function0<Unit> onComplete) {
        // Unlike the other paths, going offline returns without calling onFinish, so the caller
        // sees only onFailure.
        if (!MyApplication.getInstance().isOnline()) {
            failed(showDialog, DialogErrorType.NO_NET);
            return;
        }
        if (showDialog) {
            DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        // A given latLng overrides both coordinates together; null uses the position stored in
        // Data.
        params.put("latitude", String.valueOf(latLng != null ? latLng.latitude : Data.latitude));
        params.put("longitude", String.valueOf(latLng != null ? latLng.longitude : Data.longitude));
        if (forService) {
            params.put("service_type", String.valueOf(serviceType));
        }
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().fetchWalletBalance(params, new retrofit.Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogPopup.dismissProgressDialog();
                try {
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        // Balances are stored before the payment modes are updated, and both
                        // happen before onSuccess, so the callback reads the fresh values.
                        Data.userData.updateWalletBalances(jObj, true);
                        MyApplication.getInstance().getWalletCore().updatePaymentModes(jObj);
                        callback.onSuccess();
                        // onComplete runs only on an ACTION_COMPLETE reply and after
                        // callback.onSuccess; an error reply, a parse error or a network failure
                        // never reaches it.
                        if (onComplete != null) {
                            onComplete.invoke();
                        }
                    } else {
                        if (showDialog) {
                            DialogPopup.showOneButtonMessageDialog(activity, "", JSONParser.getServerMessage(jObj));
                        }
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed(showDialog, DialogErrorType.SERVER_ERROR);
                }
                // Reached after the flag branch or the catch, so every reply that arrives ends in
                // onFinish.
                callback.onFinish();
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                failed(showDialog, DialogErrorType.CONNECTION_LOST);
                callback.onFinish();
            }
        });
    }

    /**
     * onFailure comes first; onRetry and onNoRetry can follow only when showDialog is true and the
     * user presses a button.
     */
    private void failed(boolean showDialog, DialogErrorType dialogErrorType) {
        callback.onFailure();
        if (showDialog) {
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
    }

    public interface Callback {
        void onSuccess();

        void onFailure();

        void onFinish();

        void onRetry(View view);

        void onNoRetry(View view);
    }
}
