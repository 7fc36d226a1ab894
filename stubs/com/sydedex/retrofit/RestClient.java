// Stand-in for com.sydedex.retrofit.RestClient (the chat SDK, not served): answers come on the main thread, as on Android; the chat server's URL can be set, for tests
package com.sydedex.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
	private static String baseUrl = "http://127.0.0.1/";
	private static ApiInterface apiInterface;

	public static void setBaseUrl(String url) {
		baseUrl = url;
		apiInterface = null;
	}

	public static ApiInterface getApiInterface() {
		if (apiInterface == null) {
			apiInterface = new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(new Handler(Looper.getMainLooper())::post).addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
		}
		return apiInterface;
	}
}
