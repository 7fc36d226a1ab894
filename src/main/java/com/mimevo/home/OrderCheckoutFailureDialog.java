/*
 * Shows the server's message in an alert with retry and cancel buttons, each forwarding to the
 * matching Callback method.
 */
package com.mimevo.home;

import android.app.Activity;
import android.app.AlertDialog;

import product.clicklabs.jugnoo.R;

/**
 * The order could not be placed: the server's message, to retry or to leave.
 */
public class OrderCheckoutFailureDialog {

	public interface Callback {
		void onRetry();

		void onDismiss();
	}

	private final Activity activity;
	private final Callback callback;

	public OrderCheckoutFailureDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void show(String message) {
		// The dialog is not cancelable, so back presses and outside taps leave it open until a
		// button is pressed.
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(R.string.retry, (dialog, which) -> callback.onRetry())
				.setNegativeButton(R.string.cancel, (dialog, which) -> callback.onDismiss())
				.setCancelable(false)
				.show();
	}
}
