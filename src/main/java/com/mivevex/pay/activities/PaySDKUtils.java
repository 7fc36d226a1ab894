package com.mivevex.pay.activities;

import android.content.Intent;

import com.mimevo.home.FreshActivity;
import com.mivevex.pay.models.MessageRequest;

/** Reads the pay screen's result (request 1011) into a MessageRequest. */
public class PaySDKUtils {

	public MessageRequest getMessageRequest(Intent data) {
		return new MessageRequest(data.getStringExtra("order_id"), data.getStringExtra("txn_id"),
				data.getStringExtra("status"), data.getStringExtra("message"));
	}

	/** Pays a placed order through the bank's pay SDK, which the app does not ship: the payment ends cancelled (no result). */
	public void startPayment(FreshActivity activity, Object paymentObject) {
		activity.getCheckoutFragment().onPaymentResult(null);
	}
}
