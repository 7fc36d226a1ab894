/*
 * Declares what a payment-option picker needs from its host screen: read and change the current
 * payment mode, learn its name, and report selection, confirmation, dismissal, closing and whether
 * a payment is in progress.
 */
package com.mimevo.home;

import product.clicklabs.jugnoo.datastructure.PaymentOption;

public interface CallbackPaymentOptionSelector {

	int getSelectedPaymentMode();

	void setPaymentMode(int paymentMode);

	String getPaymentModeName();

	void setPaymentOption(PaymentOption paymentOption);

	void onPaymentOptionSelected(PaymentOption paymentOption);

	void onPaymentDialogDismiss();

	void onPaymentModeUpdated();

	boolean isPaymentInProgress();

	void resetPaymentMode();

	void onPaymentModeConfirmationClicked();

	void onPaymentDialogClosed();

}
