package product.clicklabs.jugnoo.home.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mimevo.feed.ui.api.ApiName;

import java.util.Date;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.utils.DateOperations;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Books a scheduled ride in the background (dispatch other than normal): every extra of the
 * booking goes to the schedule API as a param, dates in UTC.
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
		params.put("access_token", Data.userData.accessToken);
		new HomeUtil().putDefaultParams(params);
		RestClient.getApiService().callApi(ApiName.SCHEDULE_RIDE.getRoute(), params, new Callback<Response>() {
			@Override
			public void success(Response response, Response raw) {
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}
}
