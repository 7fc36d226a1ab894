/*
 * Sends one status request for the UPI payment of the order stored as the placed order for the
 * given service type, and passes a usable status to the listener. fetchStatus returns quietly when
 * offline or when no placed order exists, and the listener is then never called. The listener is
 * also not called on a failed call, on a flag other than ACTION_COMPLETE, or when the status is
 * missing. When a loader is asked for, it is dismissed on every answer and on every failure.
 */
package com.mimevo.commoncalls;

import android.app.Activity;

import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Asks for the state of the UPI payment of the placed order of the current delivery service. */
public class ApiCurrentStatusIciciUpi {

	public static void fetchStatus(Activity activity, boolean showLoader, final ApiCurrentStatusListener listener, int serviceType) {
		// Both checks run before the loader is shown, so an early return leaves no dialog open;
		// the placed order is read again below and must still be non-null then.
		if (!MyApplication.getInstance().isOnline() || Data.getPlaceOrderResponse(serviceType) == null) {
			return;
		}
		if (showLoader) {
			DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("order_id", String.valueOf(Data.getPlaceOrderResponse(serviceType).getOrderId()));
		new HomeUtil().putDefaultParams(params);
		// A failure only closes the loader and reports nothing, so a caller that wants a later
		// status must call fetchStatus again itself.
		RestClient.getFreshApiService().getIciciPaymentStatus(params, new Callback<IciciPaymentRequestStatus>() {
			@Override
			public void success(IciciPaymentRequestStatus iciciPaymentRequestStatus, Response response) {
				DialogPopup.dismissProgressDialog();
				if (iciciPaymentRequestStatus != null && iciciPaymentRequestStatus.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()
						&& iciciPaymentRequestStatus.getStatus() != null) {
					listener.onStatusReceived(iciciPaymentRequestStatus.getStatus());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
			}
		});
	}

	public interface ApiCurrentStatusListener {
		void onStatusReceived(IciciPaymentOrderStatus iciciPaymentOrderStatus);
	}
}
