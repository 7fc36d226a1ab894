package product.clicklabs.jugnoo.home;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * A ride request of a kind that drivers are not dispatched for: it is sent once, marked so, and the
 * server's answer is shown; the host then resets its request. Runs on the request thread.
 */
public class RideRequestNoDispatch {

    public interface Callback {
        void onNoDispatch(JSONObject jsonObject, int flag, String message, boolean checkPickUp);
    }

    /** True: the request was handled here, so the caller sends nothing more. */
    public static boolean showDialog(final Activity activity, HashMap<String, String> params, final boolean isScheduled,
                                     boolean dispatchSettingsKnown, final Callback callback) {
        try {
            HashMap<String, String> request = new HashMap<>(params);
            request.put("is_no_dispatch", "1");
            Response response = RestClient.getApiService().requestRide(request);
            final JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
            final int flag = jObj.optInt("flag");
            final String message = jObj.optString("message");
            activity.runOnUiThread(() -> DialogPopup.showOneButtonDialogWithListener(activity, "", message,
                    v -> callback.onNoDispatch(jObj, flag, message, isScheduled)));
        } catch (Exception e) {
            e.printStackTrace();
            // No answer: the user is told, and the host resets its request as after one.
            final String message = activity.getString(R.string.connection_lost_please_try_again);
            activity.runOnUiThread(() -> DialogPopup.showOneButtonDialogWithListener(activity, "", message,
                    v -> callback.onNoDispatch(new JSONObject(), 0, message, isScheduled)));
        }
        return true;
    }
}
