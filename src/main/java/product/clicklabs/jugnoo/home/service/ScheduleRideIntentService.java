package product.clicklabs.jugnoo.home.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mimevo.feed.ui.api.ApiName;

import java.util.Date;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.utils.DateOperations;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Books a scheduled ride in the background (dispatch other than normal): every extra of the
 * booking goes to the schedule API as a param, dates in UTC; the answer is broadcast to the home.
 */
public class ScheduleRideIntentService extends IntentService {

    public ScheduleRideIntentService() {
        super("ScheduleRideIntentService");
    }

    public static void startScheduleRide(Context context, Bundle bundle) {
        context.startService(new Intent(context, ScheduleRideIntentService.class).putExtras(bundle));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || Data.userData == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Date) {
                params.put(key, DateOperations.formatMillisDateTime(((Date) value).getTime(), true));
            } else if (value != null) {
                params.put(key, String.valueOf(value));
            }
        }
        // the pickup, drop, time and region under the names the schedule API takes (as HomeActivity.scheduleRide sends them)
        params.put("latitude", params.get("pickup_latitude"));
        params.put("longitude", params.get("pickup_longitude"));
        if (extras.containsKey("drop_latitude")) {
            params.put("op_drop_latitude", params.get("drop_latitude"));
            params.put("op_drop_longitude", params.get("drop_longitude"));
        }
        params.put("pickup_time", DateOperations.localToUtcDateTime(extras.getString("schedule_ride_formated_date_time")));
        params.put("region_id", params.get("schedule_ride_selected_region_id"));
        params.put("access_token", Data.userData.accessToken);
        new HomeUtil().putDefaultParams(params);
        // the answer goes to the home's scheduleRideReceiver, with the booking's addresses and time (UTC, as the home reads it)
        Context context = getApplicationContext();
        Intent result = new Intent("product.clicklabs.jugnoo.INTENT_ACTION_SCHEDULE_RIDE_RESPONSE").setPackage(getPackageName())
                .putExtra("pickup_location_address", extras.getString("pickup_location_address"))
                .putExtra("drop_location_address", extras.getString("drop_location_address"))
                .putExtra("pickup_time", params.get("pickup_time"));
        RestClient.getApiService().callApi(ApiName.SCHEDULE_RIDE.getRoute(), params, new Callback<Response>() {
            @Override
            public void success(Response response, Response raw) {
                context.sendBroadcast(result.putExtra("response", new String(((TypedByteArray) response.getBody()).getBytes())));
            }

            @Override
            public void failure(RetrofitError error) {
                context.sendBroadcast(result.putExtra("error", context.getString(R.string.connection_lost_please_try_again)));
            }
        });
    }
}
