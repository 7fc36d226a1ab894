package com.mivevex.pay.activities;

import android.content.Intent;

import com.mivevex.pay.models.MessageRequest;

/** Reads the pay screen's result (request 1011) into a MessageRequest. */
public class PaySDKUtils {

	public MessageRequest getMessageRequest(Intent data) {
		return new MessageRequest(data.getStringExtra("order_id"), data.getStringExtra("txn_id"),
				data.getStringExtra("status"), data.getStringExtra("message"));
	}
}
