// Stand-in for com.sydedex.retrofit.RestClient (the chat SDK, not served): answers come on the main thread, as on Android; the chat server is the app's server (its setting server_url), where the stand-in server answers for it
package com.sydedex.retrofit;

import android.os.Handler;
import android.os.Looper;

import product.clicklabs.jugnoo.config.Config;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
	private static String baseUrl;
	private static ApiInterface apiInterface;

	public static ApiInterface getApiInterface() {
		String url = Config.getServerUrl() + "/";
		if (apiInterface == null || !url.equals(baseUrl)) {
			baseUrl = url;
			apiInterface = new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(new Handler(Looper.getMainLooper())::post).addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
		}
		return apiInterface;
	}
}
