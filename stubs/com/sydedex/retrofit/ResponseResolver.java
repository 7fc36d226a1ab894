// Stand-in for com.sydedex.retrofit.ResponseResolver (the chat SDK, not served): a successful reply goes to success, anything else to failure
package com.sydedex.retrofit;

import android.app.Activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseResolver<T> implements Callback<T> {
	public ResponseResolver(Activity activity, boolean showLoading, boolean showError) {
	}

	public abstract void success(T t);

	public abstract void failure(APIError error);

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (response.isSuccessful() && response.body() != null) success(response.body());
		else failure(new APIError(response.message()));
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		failure(new APIError(t.getMessage()));
	}
}
