package com.mimevo.home;

import java.util.HashMap;

import product.clicklabs.jugnoo.retrofit.RestClient;
import retrofit.client.Response;

/** The Paytm counterpart of RazorpayCallbackService: the same hand-over, its own status call. */
public class PaytmCallbackService extends RazorpayCallbackService {

	@Override
	protected Response callServer(HashMap<String, String> params) {
		return RestClient.getApiService().paytmCallback(params);
	}
}
