package com.mivevex.pay.activities;

import android.content.Intent;

import com.google.gson.Gson;
import com.mimevo.home.FreshActivity;
import com.mivevex.pay.models.MessageRequest;

/** Reads the pay screen's result (request 1011) into a MessageRequest. */
public class PaySDKUtils {

	public MessageRequest getMessageRequest(Intent data) {
		return new MessageRequest(data.getStringExtra("order_id"), data.getStringExtra("txn_id"),
				data.getStringExtra("status"), data.getStringExtra("message"));
	}

	/**
	 * Pays a placed order through the bank's pay SDK, which the app does not ship: the SDK's pay screen is asked for
	 * (request 1011) and nothing answers it but a test playing the screen (cancelled, or paid).
	 */
	public void startPayment(FreshActivity activity, Object paymentObject) {
		activity.startActivityForResult(new Intent("com.mivevex.pay.PAY").putExtra("payment_object", new Gson().toJson(paymentObject)), 1011);
	}
}
