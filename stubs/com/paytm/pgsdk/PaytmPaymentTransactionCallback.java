// Stand-in for com.paytm.pgsdk.PaytmPaymentTransactionCallback (Paytm All-in-One SDK, not served)
package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * Receives the outcome of a Paytm transaction.
 */
public interface PaytmPaymentTransactionCallback {
	void onTransactionResponse(Bundle inResponse);

	void onTransactionCancel(String inErrorMessage, Bundle inResponse);

	void clientAuthenticationFailed(String inErrorMessage);

	void someUIErrorOccurred(String inErrorMessage);

	void onBackPressedCancelTransaction();
}
