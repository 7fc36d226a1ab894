// Stand-in for com.paytm.pgsdk.TransactionManager (Paytm All-in-One SDK, not served): every transaction is cancelled, unless a test set a response with setTestResponse
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;

public class TransactionManager {
	private static Bundle sTestResponse;
	private final PaytmOrder order;
	private final PaytmPaymentTransactionCallback callback;

	public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
		this.order = order;
		this.callback = callback;
	}

	/** For tests: the response the next transactions answer with; null to cancel them again. */
	public static void setTestResponse(Bundle response) {
		sTestResponse = response;
	}

	public void setShowPaymentUrl(String url) {
	}

	public void startTransaction(Activity activity, int requestCode) {
		Bundle response = new Bundle();
		response.putString("ORDERID", order.orderId);
		response.putString("TXNAMOUNT", order.amount);
		if (sTestResponse != null) {
			response.putAll(sTestResponse);
			callback.onTransactionResponse(response);
		} else {
			response.putString("STATUS", "TXN_FAILURE");
			callback.onTransactionCancel("Transaction cancelled", response);
		}
	}
}
