/*
 * Loads one page of feedback for a restaurant and reports it through Callback. When online,
 * fetchFeedback always shows a loader and sends restaurant_id plus the optional feedback_id and
 * offset. The refresh flag is passed through unchanged to onSuccess, so the caller can tell a
 * reload from a further page. Each unsuccessful path calls onFailure once: a bad flag calls it
 * after showing the server message, while being offline or a connection failure call it through
 * retryDialog. retryDialog also lets the user choose between onRetry and onNoRetry.
 */
package com.mimevo.commoncalls;

import android.app.Activity;
import android.view.View;

import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Fetches the reviews and the rating of a restaurant. */
public class ApiRestaurantFetchFeedback {

	private final Activity activity;
	private final Callback callback;

	public ApiRestaurantFetchFeedback(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** feedbackId and offset narrow the list when given (non-null, not negative). */
	public void fetchFeedback(int restaurantId, final boolean refresh, Integer feedbackId, int offset) {
		if (!MyApplication.getInstance().isOnline()) {
			retryDialog(DialogErrorType.NO_NET);
			return;
		}
		DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("restaurant_id", String.valueOf(restaurantId));
		if (feedbackId != null) {
			params.put("feedback_id", String.valueOf(feedbackId));
		}
		// An offset of 0 is still sent; only a negative offset such as -1 leaves the key out.
		if (offset >= 0) {
			params.put("offset", String.valueOf(offset));
		}
		new HomeUtil().putDefaultParams(params);
		RestClient.getFreshApiService().restaurantFetchFeedback(params, new retrofit.Callback<FetchFeedbackResponse>() {
			@Override
			public void success(FetchFeedbackResponse feedbackResponse, Response response) {
				DialogPopup.dismissProgressDialog();
				if (feedbackResponse != null && feedbackResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
					// refresh is the value the caller passed in, captured as final for this
					// callback.
					callback.onSuccess(feedbackResponse, refresh);
				} else {
					DialogPopup.showOneButtonMessageDialog(activity, "", feedbackResponse != null ? feedbackResponse.getMessage()
							: activity.getString(R.string.connection_lost_please_try_again));
					callback.onFailure();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				retryDialog(DialogErrorType.CONNECTION_LOST);
			}
		});
	}

	private void retryDialog(DialogErrorType dialogErrorType) {
		// onFailure runs before the dialog is shown, so the caller hears of the failure before,
		// and whether or not, a button is pressed.
		callback.onFailure();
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

	public interface Callback {
		void onSuccess(FetchFeedbackResponse feedbackResponse, boolean refresh);

		void onFailure();

		void onRetry(View view);

		void onNoRetry(View view);
	}
}
