// Stand-in for com.sydedex.retrofit.RestClient (the chat SDK, not served): the chat server's URL can be set, for tests
package com.sydedex.retrofit;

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
			apiInterface = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
		}
		return apiInterface;
	}
}
