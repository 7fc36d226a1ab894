package com.mivevex.pay.utils;

import android.content.Context;

import product.clicklabs.jugnoo.utils.DialogPopup;

/** The pay screens' loading wheel: the app's loading dialog. */
public class CallProgressWheel {

	public static void showLoadingDialog(Context context, String message) {
		DialogPopup.showLoadingDialog(context, message);
	}

	public static void dismissLoadingDialog() {
		DialogPopup.dismissProgressDialog();
	}
}
