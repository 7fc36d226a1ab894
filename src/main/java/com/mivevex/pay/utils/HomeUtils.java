package com.mivevex.pay.utils;

import android.util.Pair;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.wallet.models.TransactionInfo;
import product.clicklabs.jugnoo.wallet.models.TransactionType;

/** Texts of a pay transfer's row in the wallet transactions. */
public class HomeUtils {

	/** The status text and colour for status 1 (done), 2 (pending), 3 (failed), 4 (cancelled); (-1, -1) otherwise. */
	public Pair<Integer, Integer> getStatusTextAndColor(TransactionInfo transaction) {
		switch (transaction.getStatus()) {
			case 1:
				return new Pair<>(R.string.transaction_successful, R.color.green_transaction_type);
			case 2:
				return new Pair<>(R.string.transaction_pending, R.color.grey_dark);
			case 3:
				return new Pair<>(R.string.transaction_failed, R.color.red);
			case 4:
				return new Pair<>(R.string.transaction_cancelled, R.color.grey_dark);
			default:
				return new Pair<>(-1, -1);
		}
	}

	/** "Received" for a credit, "paid" for a debit; -1 for neither. */
	public int getExtraTextRes(TransactionInfo transaction) {
		if (transaction.transactionType == TransactionType.CREDIT.getOrdinal()) {
			return R.string.money_received;
		} else if (transaction.transactionType == TransactionType.DEBIT.getOrdinal()) {
			return R.string.money_paid;
		}
		return -1;
	}
}
