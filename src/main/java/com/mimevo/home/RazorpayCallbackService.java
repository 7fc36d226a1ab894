package com.mimevo.home;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Sends a finished checkout's extras to the server for the payment's final status, and hands the
 * server's answer ("response", null when the call failed) to the open screens.
 */
public class RazorpayCallbackService extends IntentService {

	public RazorpayCallbackService() {
		super("RazorpayCallbackService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		HashMap<String, String> params = new HashMap<>();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				params.put(key, String.valueOf(extras.get(key)));
			}
		}
		new HomeUtil().putDefaultParams(params);
		String response = null;
		try {
			response = new String(((TypedByteArray) callServer(params).getBody()).getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("INTENT_ACTION_RAZOR_PAY_CALLBACK").putExtra("response", response));
	}

	protected Response callServer(HashMap<String, String> params) {
		return RestClient.getApiService().razorpayCallback(params);
	}
}
