/*
 * Sends a cancel request for an order and reports the outcome through its Callback. With no
 * network it goes straight to the error dialog; otherwise it shows a loading dialog, posts the
 * params and dismisses the dialog on either reply. A flag equal to ACTION_COMPLETE gives onSuccess
 * with the server message, and any other flag shows that message and calls onFailure. A parse
 * error or a network failure calls onFailure and then shows an error dialog whose buttons call
 * onRetry or onNoRetry, so any retry is left to the caller.
 */
package com.mimevo.commoncalls;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/** Cancels a placed delivery order; the callback gets the server's message. */
public class ApiCancelOrder {

	private final Activity activity;
	private final Callback callback;

	public ApiCancelOrder(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void cancelOrder(int orderId, String clientId, int reasonId, int productType, Object requestId, String reason) {
		if (!MyApplication.getInstance().isOnline()) {
			retryDialog(DialogErrorType.NO_NET);
			return;
		}
		DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		// Needs a logged-in user, since the access token is read from Data.userData.
		params.put("access_token", Data.userData.accessToken);
		params.put("order_id", String.valueOf(orderId));
		params.put("client_id", clientId);
		params.put("product_type", String.valueOf(productType));
		// reason_id is sent only for a positive id; zero or less leaves it out.
		if (reasonId > 0) {
			params.put("reason_id", String.valueOf(reasonId));
		}
		// String.valueOf turns a null requestId into the text "null".
		params.put("request_id", String.valueOf(requestId));
		params.put("reasons", reason);
		// The common params from HomeUtil are added after the order fields.
		new HomeUtil().putDefaultParams(params);
		RestClient.getFreshApiService().cancelOrder(params, new retrofit.Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					// The raw body is read again as JSON to get the flag and the server message.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					String message = JSONParser.getServerMessage(jObj);
					if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						callback.onSuccess(message);
					} else {
						DialogPopup.showOneButtonMessageDialog(activity, "", message);
						callback.onFailure();
					}
				} catch (Exception e) {
					// Any failure while parsing or handling the reply is reported as a server
					// error.
					e.printStackTrace();
					retryDialog(DialogErrorType.SERVER_ERROR);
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
		// onFailure runs before the dialog shows; the dialog's buttons then call onRetry or
		// onNoRetry with the clicked view.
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
		void onSuccess(String message);

		void onFailure();

		void onRetry(View view);

		void onNoRetry(View view);
	}
}
