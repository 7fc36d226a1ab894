/*
 * Builds the restaurant-menu request from the location, the cart, the delivery point and an
 * optional vendor, posts it, and on an ACTION_COMPLETE answer stores the MenusResponse in the
 * FreshActivity before calling onSuccess. Being offline or having the connection fail both lead to
 * retryDialog. retryDialog passes the pressed button to the Callback with the same serviceType and
 * showLoader, so the caller can repeat the fetch. The other inputs are not kept here, so a repeat
 * must supply them again. A server answer with any other flag only shows its message and calls
 * back nothing.
 */
package com.mimevo.commoncalls;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.MenusResponse;

import org.json.JSONArray;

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

/**
 * Fetches the restaurants around the delivery point with their menus into the FreshActivity. On
 * a failed connection the retry dialog's buttons go to onFetchRetry and onFetchStarted.
 */
public class ApiFetchRestaurantMenu {

	private final FreshActivity activity;
	private final Callback callback;

	public ApiFetchRestaurantMenu(FreshActivity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void fetch(final int serviceType, double latitude, double longitude, final boolean showLoader, JSONArray cartArray,
					  LatLng deliveryLatLng, int initialVendorId, String storeTypeImpressions, VendorDirectSearch vendorDirectSearch) {
		// When offline, no loader is shown and no request is made; what happens next is left to
		// the caller through the dialog's buttons.
		if (!MyApplication.getInstance().isOnline()) {
			retryDialog(DialogErrorType.NO_NET, serviceType, showLoader);
			return;
		}
		if (showLoader) {
			DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		params.put("service_type", String.valueOf(serviceType));
		// Optional inputs are sent only when present: a null cart or a null delivery point leaves
		// those keys out, and an initialVendorId of 0 or less sends no vendor_id.
		if (cartArray != null) {
			params.put("cart", cartArray.toString());
		}
		if (deliveryLatLng != null) {
			params.put("delivery_latitude", String.valueOf(deliveryLatLng.latitude));
			params.put("delivery_longitude", String.valueOf(deliveryLatLng.longitude));
		}
		if (initialVendorId > 0) {
			params.put("vendor_id", String.valueOf(initialVendorId));
		}
		if (storeTypeImpressions != null) {
			params.put("store_type_impressions", storeTypeImpressions);
		}
		new HomeUtil().putDefaultParams(params);
		RestClient.getFreshApiService().fetchRestaurantMenu(params, new retrofit.Callback<MenusResponse>() {
			@Override
			public void success(MenusResponse menusResponse, Response response) {
				DialogPopup.dismissProgressDialog();
				if (menusResponse != null && menusResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
					// The response is set on the activity before onSuccess runs, so the callback
					// can read it from there.
					activity.setMenusResponse(menusResponse);
					callback.onSuccess();
				} else {
					// A null body falls back to the connection-lost text, and no Callback method
					// runs on this path.
					DialogPopup.showOneButtonMessageDialog(activity, "", menusResponse != null ? menusResponse.getMessage()
							: activity.getString(R.string.connection_lost_please_try_again));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				retryDialog(DialogErrorType.CONNECTION_LOST, serviceType, showLoader);
			}
		});
	}

	/**
	 * The positive button goes to onFetchRetry with the serviceType and showLoader of the failed
	 * call; the negative button goes to onFetchStarted.
	 */
	private void retryDialog(DialogErrorType dialogErrorType, final int serviceType, final boolean showLoader) {
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				callback.onFetchRetry(view, serviceType, showLoader);
			}

			@Override
			public void negativeClick(View view) {
				callback.onFetchStarted(view);
			}
		});
	}

	public interface Callback {
		void onFetchStarted(View view);

		void onSuccess();

		void onFetchRetry(View view, int serviceType, boolean showLoader);
	}
}
